/*
 * MyBatis-Plus mapper giving UserAccount the inherited BaseMapper CRUD operations, used for
 * balance updates.
 */
package com.example.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.domain.UserAccount;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UserAccountMapper extends BaseMapper<UserAccount> {
}
