package com.example;

import com.example.service.DealAddrBalance;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

@EnableWebMvc
@EnableScheduling //开启定时任务
@SpringBootApplication
public class Springboot5Application {

	public static void main(String[] args) {
		SpringApplication.run(Springboot5Application.class, args);
	}
	DealAddrBalance dealAddrBalance = new DealAddrBalance();

	@Scheduled(cron = "0 0/2 * * * ?") //每两分钟检查一次充值
	public void checkEthBalance() {
		dealAddrBalance.checkDeposit();
	}

}
