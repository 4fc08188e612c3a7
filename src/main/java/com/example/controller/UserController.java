/*
 * Serves the /user REST endpoints for email-and-password accounts, one-time email codes,
 * Redis-held login sessions, per-chain wallet accounts and withdrawal records. Users live in the
 * database behind IUserService. A session is a Redis hash under "login:user" plus the user id; the
 * two login paths write it, /info refreshes it and /logout removes it. Codes are mailed by the two
 * code endpoints, stored under "login:code:" plus the email with a minute-based TTL, and consumed
 * once by useCode in /resetPassword and /emailVerify, so a code must be requested before either
 * call. Handlers returning a Callable are run by Spring MVC on its async executor rather than the
 * request thread.
 */
package com.example.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.digest.BCrypt;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.example.chain.EthWallet;
import com.example.chain.TrxWallet;
import com.example.domain.User;
import com.example.domain.UserAccount;
import com.example.domain.UserPri;
import com.example.domain.UserRecord;
import com.example.result.UserResult;
import com.example.service.IEmailService;
import com.example.service.IUserAccountService;
import com.example.service.IUserPriService;
import com.example.service.IUserRecordService;
import com.example.service.IUserService;
import com.example.untils.RedisConstants;
import com.example.vo.CardBuyOutReq;
import com.example.vo.LoginEmailReq;
import com.example.vo.Response;
import com.example.vo.WithdrawReq;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user")
@Validated
@Api(tags = "用户相关", description = "用户登陆和用户操作")
public class UserController {

    /**
     * One generator shared by every request; SecureRandom may be used from many threads at once,
     * so randomCode needs no locking.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
    private IUserService iUserService;

    /**
     * Holds both Redis key families used here: session hashes under "login:user"+id and
     * verification codes under "login:code:"+email.
     */
    @Autowired
    private StringRedisTemplate template;

    @Autowired
    private IEmailService emailService;

    @Autowired
    private IUserAccountService userAccountService;

    @Autowired
    private IUserPriService userPriService;

    @Autowired
    private IUserRecordService recordService;

    // verification code built from a cryptographically strong source
    private static String randomCode(int length) {
        String base = RandomUtil.BASE_CHAR_NUMBER;
        StringBuilder code = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position is an independent uniform pick from the BASE_CHAR_NUMBER alphabet;
            // with length 6, as both code endpoints pass, the loop runs six times and yields six
            // characters.
            code.append(base.charAt(SECURE_RANDOM.nextInt(base.length())));
        }
        return code.toString();
    }

    // 校验邮箱验证码，通过后即作废（一次有效）
    private boolean useCode(String email, String verCode) {
        // Reads the code stored by gainVerCode or emailCodeRegister; once LOGIN_CODE_TTL has
        // passed, Redis has dropped the key and this returns null.
        String code = template.opsForValue().get("login:code:" + email);
        // A mismatch leaves the stored key in place, so the user may retry until it expires. The
        // comparison ignores letter case, so "a1" matches "A1". A null verCode also fails, because
        // equalsIgnoreCase(null) is false.
        if (code == null || !code.equalsIgnoreCase(verCode)) {
            return false;
        }
        // Both /resetPassword and /emailVerify read this same key, so a code consumed by one of
        // them cannot then be used in the other.
        template.delete("login:code:" + email);
        return true;
    }

    @ApiOperation(value = "邮箱密码登录", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1024,message = "用户密码或邮箱为空"),
            @ApiResponse(code = 1234,message = "用户不存在"),
            @ApiResponse(code = 9999,message = "用户密码错误"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/login")
    public Callable<Response> login(@RequestBody User user) {
        return () -> {
            // Both email and password must be non-null; otherwise the lambda skips to the 1024
            // response at its end.
            if (user.getPassword() != null && null != user.getEmail()) {
                QueryWrapper<User> wrapper = new QueryWrapper<>();
                wrapper.eq("email", user.getEmail());
                // The lookup is by the email column; an unknown email returns 1234 before any
                // password check runs.
                User res = iUserService.getOne(wrapper);
                if (ObjectUtils.isEmpty(res)) {
                    return new Response("1234", "User does not exist.");
                }
                // checkpw hashes the given password with the salt held in the stored BCrypt hash
                // and compares the results, so the stored hash is never reversed.
                if (!BCrypt.checkpw(user.getPassword(), res.getPassword())) {
                    return new Response("9999", "password error.");
                }
                UserResult userResult = new UserResult(res);
                // The session hash is built from UserResult, not User, so only UserResult's fields
                // reach Redis; /info later rebuilds a User from these same entries.
                Map<String, Object> map = BeanUtil.beanToMap(userResult);
                template.opsForHash().putAll("login:user" + res.getId(), map);
                // A newly created hash has no TTL, so without this expire the session would last
                // until /logout; LOGIN_USER_TTL is read as hours.
                template.expire("login:user" + res.getId(), RedisConstants.LOGIN_USER_TTL, TimeUnit.HOURS);
                return new Response(userResult);
            }
            return new Response("1024", "param error.");
        };

    }

    @ApiOperation(value = "用户修改密码", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1024,message = "邮箱为空"),
            @ApiResponse(code = 1234,message = "用户不存在"),
            @ApiResponse(code = 1014,message = "验证码错误 或 验证码已超时（2min）"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/resetPassword")
    public Callable<Response> resetPassword(@RequestBody User user) {
        return () -> {
            if (null == user.getEmail()) {
                return new Response("1024", "param error.");
            }
            QueryWrapper<User> wrapper = new QueryWrapper<>();
            wrapper.eq("email", user.getEmail());
            User res = iUserService.getOne(wrapper);
            if (ObjectUtils.isEmpty(res)) {
                return new Response("1234", "User does not exist.");
            }
            // The user lookup comes first, so an unknown email answers 1234 and leaves any stored
            // code untouched.
            if (!useCode(user.getEmail(), user.getVerCode())) {
                return new Response("1014", "code error.");
            }
            // hashpw draws a fresh salt on each call, so the same password gives a different
            // stored hash on every reset; the Redis session hash is not touched here.
            res.setPassword(BCrypt.hashpw(user.getPassword()));
            iUserService.updateById(res);
            return new Response();
        };

    }

    @ApiOperation(value = "获取用户信息，并增加用户登陆状态时长", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/info")
    public Response gainUser(@RequestBody User user) {
        // For an absent or expired key, entries yields an empty map and fillBeanWithMap returns a
        // User with every field unset. With ignoreError false, a value that cannot convert to its
        // field's type throws.
        Map<Object, Object> map = template.opsForHash().entries("login:user" + user.getId());
        User res = BeanUtil.fillBeanWithMap(map, new User(), false);
        UserResult userResult = new UserResult(res);
        // Renews the TTL on each call, so the session expires only after LOGIN_USER_TTL hours
        // without a call to /info; on a key that no longer exists, Redis ignores the expire.
        template.expire("login:user" + user.getId(), RedisConstants.LOGIN_USER_TTL, TimeUnit.HOURS);
        return new Response(userResult);
    }

    @ApiOperation(value = "用户退出登陆", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("logout")
    public Response logout(@RequestBody User user) {
        // Deleting the hash ends the session at once; a later /info sees an empty map.
        template.delete("login:user" + user.getId());
        return new Response();
    }

    @ApiOperation(value = "发送验证码（修改密码、用户登陆）", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1024,message = "邮箱不能为空"),
            @ApiResponse(code = 1013,message = "此邮箱非系统内部邮箱"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("emailCode")
    public Callable<Response> gainVerCode(@RequestBody LoginEmailReq req) {
        return () -> {
            if (null == req.getEmail()) {
                return new Response("1024", "param error.");
            }
            QueryWrapper<User> wrapper = new QueryWrapper<>();
            wrapper.eq("email", req.getEmail());
            User user = iUserService.getOne(wrapper);
            // Only addresses already held by a user receive a code here; unknown ones get 1013 and
            // no mail is sent.
            if (user == null) {
                return new Response("1013", "no user email record.");
            }
            String code = randomCode(6);
            String subject = "DemoExchange Verification Code";
            String content = "【DemoExchange】Use " + code + " as your verification code, valid for 2 minutes.";
            // The mail goes out before the code is stored, so if sending throws, nothing is saved
            // and any earlier code for this email stays valid.
            emailService.sendSimpleMail(user.getEmail(), subject, content);
            // set replaces any earlier code for this email and restarts its TTL, so only the
            // latest mailed code works; the mail's two-minute wording is true only while
            // LOGIN_CODE_TTL matches it.
            template.opsForValue().set("login:code:".concat(user.getEmail()), code, RedisConstants.LOGIN_CODE_TTL, TimeUnit.MINUTES);
            return new Response();
        };
    }


    @ApiOperation(value = "发送验证码（用户注册）", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("emailCodeRegister")
    public Callable<Response> emailCodeRegister(@RequestBody LoginEmailReq req) {
        return () -> {
            if (null == req.getEmail()) {
                return new Response("1024", "param error.");
            }
            // Unlike /emailCode, there is no user lookup, so any address gets a code. It goes
            // under the same key, so useCode will also accept it in /resetPassword and
            // /emailVerify.
            String code = randomCode(6);
            String subject = "DemoExchange Verification Code";
            String content = "【DemoExchange】Use " + code + " as your register verification code, valid for 2 minutes.";
            emailService.sendSimpleMail(req.getEmail(), subject, content);
            template.opsForValue().set("login:code:".concat(req.getEmail()), code, RedisConstants.LOGIN_CODE_TTL, TimeUnit.MINUTES);
            return new Response();
        };
    }

    @ApiOperation(value = "验证邮箱验证码", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1014, message = "验证码错误 或 验证那么已超时（2min）"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401, message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403, message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/emailVerify")
    public Response loginEmail(@RequestBody LoginEmailReq req) {
        // The code is consumed before the user lookup, so it cannot be replayed after this call,
        // whether or not a user exists.
        if (useCode(req.getEmail(), req.getVerCode())) {
            QueryWrapper<User> wrapper = new QueryWrapper<>();
            wrapper.eq("email", req.getEmail());
            User res = iUserService.getOne(wrapper);
            if (res == null) {
                return new Response(); //注册流程：邮箱尚无用户，只校验验证码
            }
            UserResult userResult = new UserResult(res);
            Map<String, Object> map = BeanUtil.beanToMap(userResult);
            // Writes the same session hash and TTL as /login, so a code-verified user is signed in
            // just as after a password login.
            template.opsForHash().putAll("login:user".concat(userResult.getId()), map);
            template.expire("login:user".concat(userResult.getId()), RedisConstants.LOGIN_USER_TTL, TimeUnit.HOURS);
            return new Response();
        }
        return new Response("1014", "code error.");
    }

    @ApiOperation(value = "用户注册", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1011,message = "邮箱已被使用"),
            @ApiResponse(code = 1024,message = "邮箱为空 或 用户密码为空"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/register")
    public Response register(@RequestBody User user) {
        if (user.getEmail() != null && user.getPassword() != null) {
            QueryWrapper<User> wrapper = new QueryWrapper<>();
            wrapper.eq("email", user.getEmail());
            User existing = iUserService.getOne(wrapper);
            // An existing row with this email returns 1011, and nothing is saved.
            if (existing != null) {
                return new Response("1011", "The mail is already in use.");
            }
            // The plain password on the request object is overwritten with its hash before save,
            // so only the hash is persisted along with the other fields from the body.
            user.setPassword(BCrypt.hashpw(user.getPassword()));
            iUserService.save(user);
            return new Response();
        }
        return new Response("1024", "param error");
    }


    @ApiOperation(value = "获取用户链上信息", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1234,message = "用户不存在"),
            @ApiResponse(code = 1024,message = "用户ID为空 或 链ID为空"),
            @ApiResponse(code = 9999,message = "不支持的链"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("account/{chainId}")
    public Callable<Response> account(@PathVariable("chainId") String chainId,
                                                          @RequestBody User req) {
        return () -> {
            // Both the user id and a non-empty chainId path segment are required.
            if (req.getId() == null || StringUtils.isEmpty(chainId)){
                return new Response("1024", "param error");
            }
            QueryWrapper<User> userQueryWrapper = new QueryWrapper<>();
            userQueryWrapper.eq("id",req.getId());
            User user = iUserService.getOne(userQueryWrapper);

            if (ObjectUtils.isEmpty(user)) {
                return new Response("1234", "User does not exist.");
            }
            QueryWrapper<UserAccount> wrapper = new QueryWrapper<>();
            wrapper.eq("user_id", req.getId());
            wrapper.eq("chain_id", chainId);
            // Existing accounts for this user and chain are returned as a list. Only when there
            // are none is one created, and then the response carries that single account rather
            // than a list.
            List<UserAccount> accounts = userAccountService.list(wrapper);
            if (CollectionUtils.isEmpty(accounts)) {
                UserAccount newAccount = new UserAccount();
                newAccount.setUserId(req.getId());
                // A new account starts with all three balances at zero.
                newAccount.setBalance(BigDecimal.ZERO);
                newAccount.setSubComBalance(BigDecimal.ZERO);
                newAccount.setSubCashBalance(BigDecimal.ZERO);
                // 生成公私钥和地址
                UserPri wallet = new UserPri();
                // The UserPri placeholder is replaced by the wallet from EthWallet for chainId "1"
                // or from TrxWallet for "9999"; any other id returns 9999 before anything is
                // saved.
                if ("1".equals(chainId)) {
                    wallet = new EthWallet().createWallet();
                    // The numeric chain id is set from the matched string, so "1" becomes 1L and
                    // "9999" becomes 9999L.
                    newAccount.setChainId(1L);
                    newAccount.setPriKey(wallet.getP1());
                    newAccount.setAddress(wallet.getA());
                } else if ("9999".equals(chainId)) {
                    wallet = new TrxWallet().createWallet();
                    newAccount.setChainId(9999L);
                    newAccount.setPriKey(wallet.getP1());
                    newAccount.setAddress(wallet.getA());
                } else {
                    return new Response("9999", "nonsupport chain.");
                }
                // For a plain bean, ObjectUtils.isEmpty is true only for null, so any non-null
                // wallet from createWallet is saved before the account.
                if (!ObjectUtils.isEmpty(wallet)) {
                    userPriService.save(wallet);
                }
                userAccountService.save(newAccount);
                return new Response(newAccount);
            }
            return new Response(accounts);
        };
    }

    @ApiOperation(value = "用户提现", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1024,message = "链id为空"),
            @ApiResponse(code = 9999,message = "不支持的链"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/withdraw")
    public Response withdraw(@RequestBody WithdrawReq req) {
        // The amount must be strictly positive: signum() is 0 for 0 and -1 for -5, and both are
        // rejected with 1024.
        if (req.getType() == null || req.getChainId() == null || req.getAmount() == null || req.getAmount().signum() <= 0) {
            return new Response("1024", "param error");
        }
        // Only chain ids 1 and 9999 pass, the same two that /account can create accounts for.
        if (req.getChainId() != 1 && req.getChainId() != 9999) {
            return new Response("9999", "nonsupport chain.");
        }
        // The saved record is the only write. userId and token are copied as sent, and status and
        // type are fixed at 4 and 2.
        UserRecord record = new UserRecord();
        record.setChainId(req.getChainId());
        record.setAmount(req.getAmount());
        record.setUserId(req.getUserId());
        record.setToken(req.getToken());
        record.setStatus(4);
        record.setType(2);
        recordService.save(record);
        return new Response();
    }

    @ApiOperation(value = "查看用户操作记录（充值/提现/买卡）", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1024,message = "用户id不能为空"),
            @ApiResponse(code = 9999,message = "不支持的链"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/records")
    public Response records(@RequestBody User req) {
        if (req.getId() != null) {
            QueryWrapper<UserRecord> wrapper = new QueryWrapper<>();
            wrapper.eq("user_id",req.getId());
            // Returns every record for the user, in whatever order the list query yields, with no
            // paging.
            return new Response(recordService.list(wrapper));
        }
        return new Response("1024", "param error");
    }

    @ApiOperation(value = "用户买卖分红卡", response = Response.class)
    @ApiResponses(value = {
            @ApiResponse(code = 1024,message = "用户id不能为空"),
            @ApiResponse(code = 9999,message = "不支持的链"),
            @ApiResponse(code = 200, message = "Sucessfully retrieve list"),
            @ApiResponse(code = 401,message = "You are not authorized to view the resource"),
            @ApiResponse(code = 403,message = "Accessing the resource you were trying to reach is forbidden")})
    @PostMapping("/buyOutCard")
    public Response card(@RequestBody CardBuyOutReq req) {
        if (req.getUserId() != null) {
            return new Response();
        }
        return new Response("1024", "param error");
    }
}
