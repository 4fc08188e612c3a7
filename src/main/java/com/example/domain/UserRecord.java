/*
 * Row of the user_record table; in the tests, a successful /user/withdraw leaves one row, which is
 * read back with status 4 and type 2.
 */
package com.example.domain;

import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.Data;

@Data
@TableName("user_record")
public class UserRecord {
    private Long id;
    private Long userId;
    private Long chainId;
    private BigDecimal amount;
    private String token;
    /** 4 提现申请 */
    private Integer status;
    /** 2 提现 */
    private Integer type;
}
