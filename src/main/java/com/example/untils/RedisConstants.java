/*
 * TTLs for the login keys; the tests expect 23–24 hours and at most 120 seconds.
 */
package com.example.untils;

public class RedisConstants {
    /** 登陆状态有效期（小时） */
    public static final Long LOGIN_USER_TTL = 24L;
    /** 邮箱验证码有效期（分钟） */
    public static final Long LOGIN_CODE_TTL = 2L;
}
