/*
 * Generates HD wallets and reads ERC20 token balances from a block explorer's HTTP API.
 * createWallet() supplies the path and a 0x-hex address format, and the static overload derives
 * the key and fills a UserPri. The static scanUrl is overridden only when Spring builds this bean,
 * so static calls made earlier use the ChainSetting default.
 */
package com.example.chain;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.digest.Digester;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.example.constant.ChainSetting;
import com.example.domain.UserPri;
import com.example.untils.CipherUtils;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicHierarchy;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.wallet.DeterministicSeed;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EthWallet {
    //区块浏览器接口地址，可由配置 chain.eth-scan 指定
    private static String scanUrl = ChainSetting.ETH_IS_MAIN ? ChainSetting.ETH_SCAN : ChainSetting.ETH_TEST_SCAN;

    @Value("${chain.eth-scan:}")
    public void setScanUrl(String url) {
        if (!url.isEmpty()) {
            scanUrl = url;
        }
    }

    public UserPri createWallet() {
        return createWallet(ChainSetting.BIP44_ETH_ACCOUNT_ZERO_PATH, hash -> "0x" + HexUtil.encodeHexStr(hash));
    }

    /**
     * 新助记词按 path/0 派生私钥，address 由公钥 Keccak-256 的后20字节生成地址。
     */
    static UserPri createWallet(List<ChildNumber> path, Function<byte[], String> address) {
        // 128 bits of entropy give a 12-word mnemonic; with the empty passphrase the seed follows
        // from the words alone.
        DeterministicSeed seed = new DeterministicSeed(new SecureRandom(), 128, "");
        DeterministicKey master = HDKeyDerivation.createMasterPrivateKey(seed.getSeedBytes());
        // Derives the path and then non-hardened child 0 from the master key, creating any missing
        // parents on the way.
        DeterministicKey key = new DeterministicHierarchy(master).deriveChild(path, false, true, ChildNumber.ZERO);
        byte[] pub = ECKey.fromPrivate(key.getPrivKey(), false).getPubKey();
        // The uncompressed key is 65 bytes; dropping its 0x04 prefix leaves the 64 coordinate
        // bytes that are hashed.
        byte[] hash = new Digester("KECCAK-256").digest(Arrays.copyOfRange(pub, 1, pub.length));
        UserPri pri = new UserPri();
        pri.setA(address.apply(Arrays.copyOfRange(hash, 12, 32)));
        pri.setM(String.join(" ", seed.getMnemonicCode()));
        pri.setP1(CipherUtils.encrypt(key.getPrivateKeyAsHex()));
        pri.setP2(HexUtil.encodeHexStr(pub));
        return pri;
    }

    /**
     * 查询地址的ERC20代币余额（已按 decimals 换算为整币）。
     */
    public static String getERC20Balance(String contract, String address, int decimals) {
        // Map.of rejects nulls, so a null contract or address throws NullPointerException before
        // any request is made.
        String body = HttpUtil.get(scanUrl, Map.of("module", "account", "action", "tokenbalance",
                "contractaddress", contract, "address", address, "tag", "latest", "apikey", ChainSetting.ETH_SCAN_KEY));
        JSONObject json = JSONUtil.parseObj(body);
        if (!"1".equals(json.getStr("status"))) {
            throw new IllegalStateException("tokenbalance failed: " + body);
        }
        // Example: result "6000000000000000000" with decimals 18 gives "6", and toPlainString
        // keeps it out of exponent form.
        return new BigDecimal(json.getStr("result")).movePointLeft(decimals).toPlainString();
    }
}
