/*
 * Keeps only the id and the email, leaving the password out; Convert.toStr turns the id into a
 * string, and a null id stays null.
 */
package com.example.result;

import cn.hutool.core.convert.Convert;

import com.example.domain.User;

import lombok.Data;

/**
 * 登陆用户信息（不含密码），以字符串字段存入 Redis 的 login:user<id> 哈希。
 */
@Data
public class UserResult {
    private String id;
    private String email;

    public UserResult(User user) {
        this.id = Convert.toStr(user.getId());
        this.email = user.getEmail();
    }
}
