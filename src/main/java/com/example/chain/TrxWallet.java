/*
 * Creates a TRON wallet by reusing EthWallet.createWallet with the TRON BIP44 path and a
 * Base58Check encoder given version byte 0x41.
 */
package com.example.chain;

import com.example.constant.ChainSetting;
import com.example.domain.UserPri;

import org.bitcoinj.core.Base58;

public class TrxWallet {
    public UserPri createWallet() {
        return EthWallet.createWallet(ChainSetting.BIP44_TRX_ACCOUNT_ZERO_PATH, hash -> Base58.encodeChecked(0x41, hash));
    }
}
