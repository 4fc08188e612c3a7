/*
 * Body of /user/withdraw; in the tests, a missing chainId or amount, or a negative amount, gets
 * code 1024.
 */
package com.example.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class WithdrawReq {
    private Long userId;
    private Long chainId;
    private BigDecimal amount;
    private String token;
    private Integer type;
}
