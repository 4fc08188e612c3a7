/*
 * Spring service bean for UserPri that adds no logic, taking generic MyBatis-Plus CRUD operations
 * from ServiceImpl through UserPriMapper.
 */
package com.example.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.dao.UserPriMapper;
import com.example.domain.UserPri;
import com.example.service.IUserPriService;

import org.springframework.stereotype.Service;

@Service
public class UserPriServiceImpl extends ServiceImpl<UserPriMapper, UserPri> implements IUserPriService {

}
