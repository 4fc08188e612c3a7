/*
 * Email login request; Lombok generates its accessors and a builder.
 */
package com.example.vo;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class LoginEmailReq {
    /**验证码*/
    String verCode;
    /**邮箱*/
    String email;

}
