/*
 * Row of the user table mapped by MyBatis-Plus; Lombok @Data generates accessors, equals and
 * hashCode over all four fields.
 */
package com.example.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("user")
public class User {
    private Long id;
    private String email;
    /** BCrypt 哈希后的密码 */
    private String password;
    /** 修改密码时的邮箱验证码，不入库 */
    @TableField(exist = false)
    private String verCode;
}
