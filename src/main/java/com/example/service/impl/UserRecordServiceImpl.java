/*
 * Spring service bean for UserRecord that adds no logic, taking generic MyBatis-Plus CRUD
 * operations from ServiceImpl through UserRecordMapper.
 */
package com.example.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.dao.UserRecordMapper;
import com.example.domain.UserRecord;
import com.example.service.IUserRecordService;

import org.springframework.stereotype.Service;

@Service
public class UserRecordServiceImpl extends ServiceImpl<UserRecordMapper, UserRecord> implements IUserRecordService {

}
