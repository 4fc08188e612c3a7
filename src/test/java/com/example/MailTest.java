package com.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.example.service.IEmailService;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

class MailTest extends ApiTest {
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(3026, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private IEmailService emailService;

    /** The one mail received, to the given address. */
    private MimeMessage received(String to) throws Exception {
        // Waits up to 5 seconds for at least one message.
        assertThat(greenMail.waitForIncomingEmail(5000, 1)).isTrue();
        // Takes the first message, so the server must hold no earlier mail; see the purge between
        // the two sends below.
        MimeMessage message = greenMail.getReceivedMessages()[0];
        assertThat(message.getAllRecipients()[0].toString()).isEqualTo(to);
        return message;
    }

    /** Checks that the mailed code is the one stored for the email with its TTL, and returns it. */
    private String mailedCode(String email) throws Exception {
        // The mail body must keep the wording "Use <code> as", with a six-character word code, or
        // this match finds nothing.
        Matcher m = Pattern.compile("Use (\\w{6}) as").matcher(GreenMailUtil.getBody(received(email)));
        assertThat(m.find()).isTrue();
        assertThat(redis.opsForValue().get("login:code:" + email)).isEqualTo(m.group(1));
        // A TTL between 1 and 120 seconds matches LOGIN_CODE_TTL of 2 minutes.
        assertThat(redis.getExpire("login:code:" + email, TimeUnit.SECONDS)).isBetween(1L, 120L);
        return m.group(1);
    }

    @Test
    void emailCodeThenVerifyLogsIn() throws Exception {
        String email = newEmail();
        Long id = register(email, "pw");
        // A code is refused for an email with no account (1013) and for a missing email (1024).
        assertThat(post("/user/emailCode", Map.of("email", newEmail()))).containsEntry("code", "1013");
        assertThat(post("/user/emailCode", Map.of())).containsEntry("code", "1024");
        assertThat(post("/user/emailCode", Map.of("email", email))).containsEntry("code", "200");
        String code = mailedCode(email);

        assertThat(post("/user/emailVerify", Map.of("email", email, "verCode", "######"))).containsEntry("code", "1014");
        // A wrong code creates no session.
        assertThat(redis.hasKey("login:user" + id)).isFalse();
        // The lowercased code is accepted, so verification ignores case.
        assertThat(post("/user/emailVerify", Map.of("email", email, "verCode", code.toLowerCase()))).containsEntry("code", "200");
        // The session hash matches what login stores: the id as a string, and the email.
        assertThat(redis.opsForHash().entries("login:user" + id)).isEqualTo(Map.of("id", id.toString(), "email", email));
    }

    @Test
    void emailCodeRegisterNeedsNoUser() throws Exception {
        String email = newEmail();
        assertThat(post("/user/emailCodeRegister", Map.of())).containsEntry("code", "1024");
        // Unlike /user/emailCode, this sends a code to an address with no account, and that code
        // verifies.
        assertThat(post("/user/emailCodeRegister", Map.of("email", email))).containsEntry("code", "200");
        assertThat(post("/user/emailVerify", Map.of("email", email, "verCode", mailedCode(email)))).containsEntry("code", "200");
    }

    @Test
    void htmlMailAndAttachment(@TempDir Path dir) throws Exception {
        emailService.sendHtmlMail("h@test.local", "html", "<b>hi</b>");
        MimeMessage html = received("h@test.local");
        // text/html follows from setText(content, true) in send.
        assertThat(html.getContentType()).startsWith("text/html");
        assertThat(GreenMailUtil.getBody(html)).contains("<b>hi</b>");

        greenMail.purgeEmailFromAllMailboxes();
        Path file = Files.writeString(dir.resolve("report.txt"), "contents");
        emailService.sendAttachmentsMail("a@test.local", "file", "see file", file.toString());
        // Two parts: the text body, then the attachment with the file's own name and contents.
        Multipart parts = (Multipart) received("a@test.local").getContent();
        assertThat(parts.getCount()).isEqualTo(2);
        assertThat(parts.getBodyPart(1).getFileName()).isEqualTo("report.txt");
        assertThat(GreenMailUtil.getBody(parts.getBodyPart(1))).isEqualTo("contents");
    }
}
