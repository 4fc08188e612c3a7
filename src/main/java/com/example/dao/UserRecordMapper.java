/*
 * MyBatis-Plus mapper giving UserRecord the inherited BaseMapper CRUD operations via @Mapper.
 */
package com.example.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.domain.UserRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UserRecordMapper extends BaseMapper<UserRecord> {
}
