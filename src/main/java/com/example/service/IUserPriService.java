package com.example.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.domain.UserPri;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IUserPriService extends IService<UserPri> {

}
