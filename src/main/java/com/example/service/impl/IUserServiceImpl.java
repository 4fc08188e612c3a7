/*
 * Spring service bean for User that adds no logic, taking generic MyBatis-Plus CRUD operations
 * from ServiceImpl through UserMapper.
 */
package com.example.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.dao.UserMapper;
import com.example.domain.User;
import com.example.service.IUserService;

import org.springframework.stereotype.Service;

@Service
public class IUserServiceImpl extends ServiceImpl<UserMapper, User> implements IUserService {

}
