/*
 * Tests account creation per chain, the deposit check and EOS key generation. A separate explorer
 * process from stubs/ExplorerStub.java runs on port 18545, where ApiTest points chain.eth-scan,
 * and the tests credit balances through its /credit URL. Each address is recomputed from the
 * decrypted stored private key to show that the two match.
 */
package com.example;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.digest.Digester;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.example.chain.EosWallet;
import com.example.constant.ChainSetting;
import com.example.domain.UserAccount;
import com.example.domain.UserPri;
import com.example.service.IUserAccountService;
import com.example.service.IUserPriService;
import com.example.untils.CipherUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import party.loveit.eosforandroidlibrary.ecc.EccTool;

class ChainTest extends ApiTest {
    /**
     * Static, so one process serves every test in the class and is stopped after all of them have
     * run.
     */
    private static Process explorer;

    @Autowired
    private IUserAccountService accountService;

    @Autowired
    private IUserPriService priService;

    @Autowired
    private Springboot5Application app;

    @BeforeAll
    static void startExplorer() throws Exception {
        // Runs the source file with the same JDK's java launcher; the relative path needs the
        // project root as the working directory.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        explorer = new ProcessBuilder(java, "stubs/ExplorerStub.java", "18545").inheritIO().start();
        // Polls up to 300 times, 100 ms apart (about 30 seconds), until a connection succeeds,
        // which means the server is listening.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 18545)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("explorer stand-in did not start");
    }

    @AfterAll
    static void stopExplorer() {
        explorer.destroy();
    }

    /** The 20 address bytes of the key that the stored, encrypted private key holds. */
    private static byte[] addressOf(String priKey) {
        // The stored key decrypts to hex and is parsed in base 16; false gives the uncompressed
        // key, which is hashed the way EthWallet does it.
        byte[] pub = ECKey.fromPrivate(new BigInteger(CipherUtils.decrypt(priKey), 16), false).getPubKey();
        byte[] hash = new Digester("KECCAK-256").digest(Arrays.copyOfRange(pub, 1, pub.length));
        return Arrays.copyOfRange(hash, 12, 32);
    }

    /** Creates the account through /user/account and returns it as stored. */
    @SuppressWarnings("unchecked")
    private UserAccount newAccount(Long userId, String chainId) {
        Map<String, Object> res = post("/user/account/" + chainId, Map.of("id", userId));
        assertThat(res).containsEntry("code", "200");
        Map<String, Object> reply = (Map<String, Object>) res.get("data");
        // The reply must not expose the encrypted private key.
        assertThat(reply).doesNotContainKey("priKey");
        UserAccount account = accountService.getById(((Number) reply.get("id")).longValue());
        assertThat(reply.get("address")).isEqualTo(account.getAddress());
        // The UserPri row with this address holds the same encrypted key in p1 as the account
        // does.
        assertThat(priService.getOne(new QueryWrapper<UserPri>().eq("a", account.getAddress())).getP1())
                .isEqualTo(account.getPriKey());
        // Asking again for the same chain returns the existing account as a one-element list
        // instead of creating another.
        List<Map<String, Object>> stored = (List<Map<String, Object>>) post("/user/account/" + chainId, Map.of("id", userId)).get("data");
        assertThat(stored).singleElement().satisfies(a -> assertThat(a.get("address")).isEqualTo(account.getAddress()));
        return account;
    }

    @Test
    void accountPerChain() {
        Long id = register(newEmail(), "pw");
        UserAccount eth = newAccount(id, "1");
        assertThat(eth.getAddress()).isEqualTo("0x" + HexUtil.encodeHexStr(addressOf(eth.getPriKey())));
        UserAccount trx = newAccount(id, "9999");
        // The same 20 bytes, base58check-encoded with version byte 0x41, which makes the address
        // start with T.
        assertThat(trx.getAddress()).isEqualTo(Base58.encodeChecked(0x41, addressOf(trx.getPriKey())));
        assertThat(trx.getAddress()).startsWith("T");

        assertThat(post("/user/account/5", Map.of("id", id))).containsEntry("code", "9999");
        assertThat(post("/user/account/1", Map.of())).containsEntry("code", "1024");
        assertThat(post("/user/account/1", Map.of("id", 1))).containsEntry("code", "1234");
    }

    @Test
    void depositRaisesCashAndBalance() {
        Long userId = register(newEmail(), "pw");
        UserAccount account = newAccount(userId, "1");
        Long id = account.getId();
        account.setBalance(new BigDecimal("10"));
        account.setSubCashBalance(new BigDecimal("4"));
        accountService.updateById(account);
        // Credits 6×10^18 raw units; the check must read this contract with 18 decimals to arrive
        // at the 6 tokens below.
        HttpUtil.get("http://127.0.0.1:18545/credit?contractaddress=" + ChainSetting.USDT_TEST_ADDRESS + "&address="
                + account.getAddress() + "&amount=6000000000000000000");

        app.checkEthBalance();
        // The 2 tokens above the recorded 4 are added to balance (10 + 2 = 12), and subCashBalance
        // becomes the on-chain 6.
        assertThat(accountService.getById(id).getBalance()).isEqualByComparingTo("12");
        assertThat(accountService.getById(id).getSubCashBalance()).isEqualByComparingTo("6");

        // With the chain still at 6, a second check adds nothing.
        app.checkEthBalance();
        assertThat(accountService.getById(id).getBalance()).isEqualByComparingTo("12");

        account = accountService.getById(id);
        account.setSubCashBalance(new BigDecimal("8"));
        accountService.updateById(account);
        // A recorded 8 above the chain's 6 neither lowers balance nor resets subCashBalance.
        app.checkEthBalance();
        assertThat(accountService.getById(id).getBalance()).isEqualByComparingTo("12");
        assertThat(accountService.getById(id).getSubCashBalance()).isEqualByComparingTo("8");
    }

    @Test
    void eosKeyPairMatches() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output so the test can check that the private key is not printed;
        // finally restores it even if generation throws.
        System.setOut(new PrintStream(printed));
        JSONObject json;
        try {
            json = EosWallet.generatorKey();
        } finally {
            System.setOut(out);
        }
        assertThat(printed.toString()).doesNotContain(json.getStr("prik"));
        // The public key that EccTool derives from prik must equal pubk.
        assertThat(EccTool.privateToPublic(json.getStr("prik"))).isEqualTo(json.getStr("pubk"));
    }
}
