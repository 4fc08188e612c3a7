/*
 * Sends mail through Spring's JavaMailSender, always from the configured spring.mail.username.
 * Plain text goes out as a SimpleMailMessage. HTML mail and attachment mail share send, which
 * builds a MimeMessage and switches to multipart only when a file is given.
 */
package com.example.service.impl;

import com.example.service.IEmailService;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.MailPreparationException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

@Service
public class EmailServiceImpl implements IEmailService {
    @Autowired
    private JavaMailSender mailSender;

    //发件人
    @Value("${spring.mail.username}")
    private String from;

    @Override
    public void sendSimpleMail(String to, String subject, String content) {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom(from);
        message.setTo(to);
        message.setSubject(subject);
        message.setText(content);
        mailSender.send(message);
    }

    @Override
    public void sendHtmlMail(String to, String subject, String content) {
        send(to, subject, content, null);
    }

    @Override
    public void sendAttachmentsMail(String to, String subject, String content, String filePath) {
        // Nothing here checks that the path exists before the attachment is added.
        send(to, subject, content, new File(filePath));
    }

    //HTML正文，file 不为空时作为附件
    private void send(String to, String subject, String content, File file) {
        MimeMessage message = mailSender.createMimeMessage();
        try {
            // Multipart mode is needed for addAttachment, which throws IllegalStateException on a
            // helper that is not multipart; plain HTML stays a single text/html part.
            MimeMessageHelper helper = new MimeMessageHelper(message, file != null);
            helper.setFrom(from);
            helper.setTo(to);
            helper.setSubject(subject);
            // true sends the content as text/html rather than text/plain.
            helper.setText(content, true);
            if (file != null) {
                helper.addAttachment(file.getName(), new FileSystemResource(file));
            }
        } catch (MessagingException e) {
            // Wraps the checked exception in Spring's unchecked MailException family, the same
            // family that send throws.
            throw new MailPreparationException(e);
        }
        mailSender.send(message);
    }
}
