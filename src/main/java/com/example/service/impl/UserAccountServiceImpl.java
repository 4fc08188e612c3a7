/*
 * Spring service bean for UserAccount that adds no logic of its own, taking generic MyBatis-Plus
 * CRUD operations from ServiceImpl through UserAccountMapper.
 */
package com.example.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.dao.UserAccountMapper;
import com.example.domain.UserAccount;
import com.example.service.IUserAccountService;

import org.springframework.stereotype.Service;

@Service
public class UserAccountServiceImpl extends ServiceImpl<UserAccountMapper, UserAccount> implements IUserAccountService {

}
