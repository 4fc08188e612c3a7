/*
 * Polls the token balance of each stored account address and credits any increase to that
 * account's cash and total balances. checkDeposit loads every user_account row through
 * IUserAccountService, reads the chain balance through EthWallet, and writes back only rows whose
 * chain balance went up.
 */
package com.example.service;

import com.example.chain.EthWallet;
import com.example.constant.ChainSetting;
import com.example.domain.UserAccount;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DealAddrBalance {
    private static final Logger log = LoggerFactory.getLogger(DealAddrBalance.class);

    @Autowired
    private IUserAccountService userAccountService;

    public void checkDeposit(){
        //1.检查user_account表
        List<UserAccount> list = userAccountService.list();
        list.forEach(userAccount -> {

            // The contract address and its decimals (main USDT 6) depend on ChainSetting.ETH_IS_MAIN;
            // the result must parse as BigDecimal.
            BigDecimal newBalance = new BigDecimal(EthWallet.getERC20Balance(ChainSetting.ETH_IS_MAIN ? ChainSetting.USDT_ADDRESS : ChainSetting.USDT_TEST_ADDRESS
                    , userAccount.getAddress(), ChainSetting.ETH_IS_MAIN ? 6 : 18));
            // compareTo ignores scale, so 1.0 and 1.00 count as equal; a null subCashBalance
            // throws here and stops the remaining rows. Example: cash 10, total 15, chain 12 gives
            // total 17, cash 12.
            if(userAccount.getSubCashBalance().compareTo(newBalance) == 0) {
                return;//账户无变化则跳过
            }
            else if(userAccount.getSubCashBalance().compareTo(newBalance) < 0){
                //链上余额高于已记录的现货余额：入金计入现货账户和总余额
                userAccount.setBalance(userAccount.getBalance().subtract(userAccount.getSubCashBalance())
                        .add(newBalance));
                // Set only after balance is computed, because that computation subtracts the old
                // cash value.
                userAccount.setSubCashBalance(newBalance);
                userAccountService.updateById(userAccount);

            }
            else if(userAccount.getSubCashBalance().compareTo(newBalance) > 0){
                //链上余额低于已记录的现货余额：暂不处理

            }
        });
    }
}
