package com.example.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.domain.Book;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IBookService extends IService<Book> {

}
