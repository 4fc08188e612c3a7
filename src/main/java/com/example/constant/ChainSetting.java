/*
 * Holds the shared chain constants: main-network flags, API and RPC settings, token contract
 * addresses, and the BIP44 derivation paths used to derive wallets.
 */
package com.example.constant;

import com.google.common.collect.ImmutableList;

import org.bitcoinj.crypto.ChildNumber;

/**
 * Each path is a list of ChildNumber entries where the boolean marks a hardened level, so the ETH
 * and TRON paths differ only in the second, coin-type entry; ImmutableList keeps callers from
 * altering the shared paths.
 */
public class ChainSetting {
    /******根据使用的链进行修改*******/
//是否为区块链主网
    public static final Boolean ETH_IS_MAIN = false;
    /**
     * These are compile-time static constants, so changing any of them needs a rebuild rather than
     * a configuration edit.
     */
    public static final String PASSWORD = "YOUR_PASSWORD";
    public static final String ETH_SCAN_KEY = "YOUR_ETHERSCAN_API_KEY";//etherscan_api key
    public static final String ETH_SCAN = "https://api.etherscan.io/api"; //主网链接地址
    public static final String ETH_TEST_SCAN = "https://api.goerli.io/api"; //测试链接地址
    public static final String USDT_ADDRESS = "0xdAC17F958D2ee523a2206206994597C13D831ec7";  //主网usdt合约地址
    public static final String USDT_TEST_ADDRESS = "0x6550ceFf7B45f85bD0623e9e54099fB4512D1539"; //测试链usdt合约
    public static final String ETH_RPC = "https://mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID"; //主网rpc节点
    public static final String ETH_TEST_RPC = "https://starknet-goerli.infura.io/v3/YOUR_INFURA_PROJECT_ID";//测试网络
    //以太坊 BIP44 派生路径 m/44'/60'/0'/0
    public static final ImmutableList<ChildNumber> BIP44_ETH_ACCOUNT_ZERO_PATH = ImmutableList.of(new ChildNumber(44, true), new ChildNumber(60, true), ChildNumber.ZERO_HARDENED, ChildNumber.ZERO);

    /************************************************************************/

    public static final Boolean TRON_IS_MAIN = false;
    //波场 BIP44 派生路径 m/44'/195'/0'/0
    public static final ImmutableList<ChildNumber> BIP44_TRX_ACCOUNT_ZERO_PATH = ImmutableList.of(new ChildNumber(44, true), new ChildNumber(195, true), ChildNumber.ZERO_HARDENED, ChildNumber.ZERO);
}
