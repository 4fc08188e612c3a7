/*
 * Exercises the /user endpoints for registration, login sessions in Redis, password reset by code,
 * session refresh, logout, withdrawal records and card buy-out. Each test registers a fresh email
 * and checks both the reply code and what the database or Redis holds afterwards.
 */
package com.example;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.crypto.digest.BCrypt;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.example.domain.User;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class UserControllerTest extends ApiTest {
    @Autowired
    private StringRedisTemplate redis;

    @Test
    void registerStoresHashedPasswordOnce() {
        String email = newEmail();
        assertThat(post("/user/register", Map.of("email", email, "password", "pw1"))).containsEntry("code", "200");
        String stored = userService.getOne(new QueryWrapper<User>().eq("email", email)).getPassword();
        // The password is stored as a BCrypt hash, which checkpw accepts for the original
        // password.
        assertThat(stored).isNotEqualTo("pw1");
        assertThat(BCrypt.checkpw("pw1", stored)).isTrue();

        // Registering the same email again is refused with 1011; a missing password or email gives
        // 1024.
        assertThat(post("/user/register", Map.of("email", email, "password", "pw2"))).containsEntry("code", "1011");
        assertThat(post("/user/register", Map.of("email", newEmail()))).containsEntry("code", "1024");
        assertThat(post("/user/register", Map.of("password", "pw"))).containsEntry("code", "1024");
    }

    @Test
    void loginSetsSessionAndRejectsBadInput() {
        String email = newEmail();
        Long id = register(email, "pw1");
        Map<String, Object> res = post("/user/login", Map.of("email", email, "password", "pw1"));
        // data is in the UserResult form: the id as a string, and no password.
        assertThat(res).containsEntry("code", "200").containsEntry("data", Map.of("id", id.toString(), "email", email));
        assertThat(redis.opsForHash().entries("login:user" + id)).isEqualTo(Map.of("id", id.toString(), "email", email));
        // Converting seconds to hours rounds down, so a fresh 24-hour TTL reads 23 a moment later.
        assertThat(redis.getExpire("login:user" + id, TimeUnit.HOURS)).isBetween(23L, 24L);

        assertThat(post("/user/login", Map.of("email", newEmail(), "password", "pw1"))).containsEntry("code", "1234");
        assertThat(post("/user/login", Map.of("email", email, "password", "pw2"))).containsEntry("code", "9999");
        assertThat(post("/user/login", Map.of("email", email))).containsEntry("code", "1024");
    }

    @Test
    void resetPasswordInfoAndLogout() {
        String email = newEmail();
        Long id = register(email, "old");
        assertThat(post("/user/resetPassword", Map.of("email", email, "password", "new"))).containsEntry("code", "1014");
        // Puts a known code in Redis directly, under the key that emailCode fills, with the same
        // 2-minute TTL.
        redis.opsForValue().set("login:code:" + email, "Ab12Cd", 2, TimeUnit.MINUTES);
        assertThat(post("/user/resetPassword", Map.of("email", email, "password", "new", "verCode", "xxxxxx"))).containsEntry("code", "1014");
        // The lowercased form of Ab12Cd is accepted, so the code check ignores case.
        assertThat(post("/user/resetPassword", Map.of("email", email, "password", "new", "verCode", "ab12cd"))).containsEntry("code", "200");
        // Reusing the code fails, so a successful reset uses it up.
        assertThat(post("/user/resetPassword", Map.of("email", email, "password", "again", "verCode", "ab12cd"))).containsEntry("code", "1014");
        // An unknown email gives 1234 even without a verCode, so the user check comes before the
        // code check.
        assertThat(post("/user/resetPassword", Map.of("email", newEmail(), "password", "new"))).containsEntry("code", "1234");
        assertThat(post("/user/resetPassword", Map.of("password", "new"))).containsEntry("code", "1024");
        // The reset replaced the stored hash, so the old password now fails.
        assertThat(post("/user/login", Map.of("email", email, "password", "old"))).containsEntry("code", "9999");
        // This login also creates the session hash that /user/info needs below.
        assertThat(post("/user/login", Map.of("email", email, "password", "new"))).containsEntry("code", "200");

        String key = "login:user" + id;
        // Shortening the TTL to 60 seconds shows that /user/info resets it to about 24 hours.
        redis.expire(key, 60, TimeUnit.SECONDS);
        assertThat(post("/user/info", Map.of("id", id))).containsEntry("data", Map.of("id", id.toString(), "email", email));
        assertThat(redis.getExpire(key, TimeUnit.HOURS)).isBetween(23L, 24L);

        post("/user/logout", Map.of("id", id));
        // Logout deletes the session hash.
        assertThat(redis.hasKey(key)).isFalse();
    }

    @Test
    void withdrawRecordsAndBuyOutCard() {
        Long id = register(newEmail(), "pw");
        Map<String, Object> req = Map.of("userId", id, "chainId", 9999, "amount", "1.5", "token", "USDT", "type", 2);
        assertThat(post("/user/withdraw", req)).containsEntry("code", "200");
        // Chain 7 is refused with 9999; the requests below that lack chainId, amount or type, or
        // that send -1, get 1024.
        assertThat(post("/user/withdraw", Map.of("userId", id, "chainId", 7, "amount", "1", "type", 2))).containsEntry("code", "9999");
        assertThat(post("/user/withdraw", Map.of("userId", id, "chainId", 1))).containsEntry("code", "1024");
        assertThat(post("/user/withdraw", Map.of("userId", id, "type", 2))).containsEntry("code", "1024");
        assertThat(post("/user/withdraw", Map.of("userId", id, "chainId", 1, "amount", "-1", "type", 2))).containsEntry("code", "1024");
        assertThat(post("/user/withdraw", Map.of("userId", id, "chainId", 1, "type", 2))).containsEntry("code", "1024");

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> records = (List<Map<String, Object>>) post("/user/records", Map.of("id", id)).get("data");
        // Only the accepted withdrawal left a record; the refused requests left none.
        assertThat(records).singleElement().satisfies(r -> {
            assertThat(r).containsEntry("chainId", 9999).containsEntry("token", "USDT").containsEntry("status", 4).containsEntry("type", 2);
            // Compared by prefix so that trailing zeros from the stored scale do not matter.
            assertThat(r.get("amount").toString()).startsWith("1.5");
        });
        assertThat(post("/user/records", Map.of())).containsEntry("code", "1024");

        // buyOutCard succeeds for a freshly registered user, with no account or balance set up.
        assertThat(post("/user/buyOutCard", Map.of("userId", id))).containsEntry("code", "200");
        assertThat(post("/user/buyOutCard", Map.of())).containsEntry("code", "1024");
    }
}
