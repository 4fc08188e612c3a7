package com.example.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.domain.UserRecord;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IUserRecordService extends IService<UserRecord> {

}
