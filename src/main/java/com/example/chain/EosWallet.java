/*
 * Generates a fresh EOS key pair: random mnemonic words are turned into a private key along a
 * fixed BIP44 path, the public key is derived from that private key, and both are returned as
 * JSON.
 */
package com.example.chain;

import cn.hutool.json.JSONObject;

import java.math.BigInteger;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import party.loveit.bip44forjava.utils.Bip44Utils;
import party.loveit.eosforandroidlibrary.ecc.EccTool;

public class EosWallet {
    private static final Logger log = LoggerFactory.getLogger(EosWallet.class);

    /**
     * Only the keys leave this method, under pubk and prik; the mnemonic words are not returned,
     * so callers cannot re-derive the pair from them.
     */
    public static JSONObject generatorKey() throws Exception {
        List<String> words = Bip44Utils.generateMnemonicWords();
        BigInteger seed = Bip44Utils.getPathPrivateKey(words, "m/44'/194'/0'/0/0");
        String prik = EccTool.privateKeyFromSeed(seed);
        String pubk = EccTool.privateToPublic(prik);
        JSONObject json = new JSONObject();
        json.put("pubk", pubk);
        json.put("prik", prik);
        return json;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(generatorKey());
    }
}
