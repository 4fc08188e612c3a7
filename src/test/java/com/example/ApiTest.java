/*
 * Base for the integration tests. It starts the whole program on a random port and gives
 * subclasses a TestRestTemplate, the user service, a POST helper, fresh emails and registration.
 * The tests share one database that nothing here clears, so they keep their data apart with random
 * emails and names.
 */
package com.example;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.example.domain.User;
import com.example.service.IUserService;

import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The program on a random port against the real MariaDB (database exchange_test) and Redis; mail
 * goes to port 3026 and the explorer is the stand-in on port 18545.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/exchange_test?createDatabaseIfNotExist=true",
        "spring.mail.port=3026",
        "chain.eth-scan=http://127.0.0.1:18545/api"})
public abstract class ApiTest {
    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected IUserService userService;

    @SuppressWarnings("unchecked")
    protected Map<String, Object> post(String url, Object body) {
        // Replies come back as untyped maps, so JSON numbers arrive as Integer or Long and callers
        // cast through Number.
        return rest.postForObject(url, body, Map.class);
    }

    protected static String newEmail() {
        return UUID.randomUUID() + "@test.local";
    }

    /** Registers through /user/register and returns the new user's id. */
    protected Long register(String email, String password) {
        post("/user/register", Map.of("email", email, "password", password));
        // The reply is ignored; if registering failed, getOne finds no row and getId throws
        // NullPointerException.
        return userService.getOne(new QueryWrapper<User>().eq("email", email)).getId();
    }
}
