/*
 * Spring service bean for Book that adds no logic, taking generic MyBatis-Plus CRUD operations
 * from ServiceImpl through BookMapper.
 */
package com.example.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.dao.BookMapper;
import com.example.domain.Book;
import com.example.service.IBookService;

import org.springframework.stereotype.Service;

@Service
public class IBookServiceImpl extends ServiceImpl<BookMapper, Book> implements IBookService {

}
