package com.example.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.domain.User;

/**
 * <p>
 * 用户表服务类
 * </p>
 *
 */
public interface IUserService extends IService<User> {

}
