package com.example.domain;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("user")
public class User {
    private Long id;
    private String email;
    /** 加密后的密码 */
    private String password;
}
