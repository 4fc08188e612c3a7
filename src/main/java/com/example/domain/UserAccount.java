/*
 * MyBatis-Plus entity for the user_account table, holding a user's chain address, encrypted key
 * and balances; Lombok generates the accessors.
 */
package com.example.domain;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

@Data
@TableName("user_account")
@ApiModel(description="用户账户表")
public class UserAccount {
    private Long id;

    @ApiModelProperty(notes = "用户id", dataType = "Long")
    private Long userId;

    @ApiModelProperty(notes = "链ID：1以太坊 9999波场", dataType = "Long")
    private Long chainId;

    @ApiModelProperty(notes = "用户地址", dataType = "String")
    private String address;

    /**
     * JsonIgnore keeps the encrypted key out of any JSON this entity is serialized into.
     */
    @ApiModelProperty(notes = "非对称加密后的私钥", dataType = "String")
    @JsonIgnore
    private String priKey;

    @ApiModelProperty(notes = "用户总余额")
    private BigDecimal balance;

    @ApiModelProperty(notes = "用户社区账户余额")
    private BigDecimal subComBalance;

    /**
     * DealAddrBalance overwrites this with the on-chain token balance when that is higher, moving
     * balance by the same difference.
     */
    @ApiModelProperty(notes = "用户现货账户余额")
    private BigDecimal subCashBalance;
}
