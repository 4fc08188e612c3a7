/*
 * Body of /user/buyOutCard; the tests get code 1024 when userId is missing.
 */
package com.example.vo;

import lombok.Data;

@Data
public class CardBuyOutReq {
    private Long userId;
}
