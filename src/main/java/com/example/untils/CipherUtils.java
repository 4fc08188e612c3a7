/*
 * Encrypts with one AES key, made at class load from the 32-byte SHA-256 of ChainSetting.PASSWORD.
 * encrypt returns Base64, and decrypt reverses it only under the same PASSWORD.
 */
package com.example.untils;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.crypto.symmetric.AES;

import com.example.constant.ChainSetting;

/**
 * 可逆加密（AES，密钥由 ChainSetting.PASSWORD 派生），用于私钥。
 */
public class CipherUtils {
    private static final AES AES = SecureUtil.aes(DigestUtil.sha256(ChainSetting.PASSWORD));

    public static String encrypt(String text) {
        return AES.encryptBase64(text);
    }

    public static String decrypt(String text) {
        return AES.decryptStr(text);
    }
}
