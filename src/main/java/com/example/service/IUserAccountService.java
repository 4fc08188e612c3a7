package com.example.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.domain.UserAccount;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IUserAccountService extends IService<UserAccount> {

}
