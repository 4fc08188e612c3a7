/*
 * MyBatis-Plus mapper giving UserPri the inherited BaseMapper CRUD operations via @Mapper.
 */
package com.example.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.domain.UserPri;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UserPriMapper extends BaseMapper<UserPri> {
}
