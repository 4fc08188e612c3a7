/*
 * Boots the Spring application with MVC and scheduling enabled, registers a MyBatis-Plus
 * pagination interceptor for MariaDB, and every two minutes asks the injected DealAddrBalance to
 * check for deposits.
 */
package com.example;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.example.service.DealAddrBalance;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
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
	@Autowired
	DealAddrBalance dealAddrBalance;

	/**
	 * Declared static so Spring can create the interceptor without first building this
	 * configuration class; with it, IPage queries run as one limited page plus a count.
	 */
	@Bean //分页插件
	public static MybatisPlusInterceptor mybatisPlusInterceptor() {
		MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
		interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
		return interceptor;
	}

	/**
	 * Fires at second zero of every even minute, for example 10:00:00, 10:02:00, 10:04:00.
	 */
	@Scheduled(cron = "0 0/2 * * * ?") //每两分钟检查一次充值
	public void checkEthBalance() {
		dealAddrBalance.checkDeposit();
	}

}
