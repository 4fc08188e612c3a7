/*
 * MyBatis-Plus entity for the s_s table: a Long id plus four String columns.
 */
package com.example.domain;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("s_s")
public class UserPri {
    private Long id;
    private String a;
    private String m;
    private String p1;
    private String p2;
}
