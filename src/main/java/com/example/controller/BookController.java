/*
 * Exposes create, read, update, delete and paged search for Book rows over REST, passing every
 * operation to IBookService; the paged search relies on the pagination interceptor registered at
 * startup to return one page with a total rather than every row.
 */
package com.example.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.domain.Book;
import com.example.service.IBookService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.util.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/book")
@Api(tags = "测试用", description = "本地测试时使用的，请勿使用！！！！！！！！！")
public class BookController {
    @Autowired
    private IBookService iBookService;

    @PostMapping("/PageList/{currentPage}/{pageSize}")
    public IPage<Book> listPage(@PathVariable int currentPage, @PathVariable int pageSize, @RequestBody Book book) {
        // Pages count from 1: currentPage 2 with pageSize 10 asks for rows 11 to 20.
        IPage<Book> ipage = new Page<>(currentPage, pageSize);
        LambdaQueryWrapper<Book> wrapper = new LambdaQueryWrapper<>();
        // Each like filter is added only when its field is non-empty, so a body with no name and
        // no address returns all rows, paged.
        wrapper.like(Strings.isNotEmpty(book.getName()), Book::getName, book.getName());
        wrapper.like(Strings.isNotEmpty(book.getAddress()), Book::getAddress, book.getAddress());
        return iBookService.page(ipage, wrapper);
    }

    @GetMapping("/selectId/{id}")
    public Book selectId(@PathVariable Long id) {
        return iBookService.getById(id);
    }

    @PostMapping("/updateRow")
    public Boolean updateRow(@RequestBody Book book) {
        // Returns false rather than throwing when no row matched the id in the body.
        return iBookService.updateById(book);
    }

    @DeleteMapping("/deleteRow/{id}")
    public Boolean deleteRow(@PathVariable Long id) {
        return iBookService.removeById(id);
    }

    @PostMapping("/delete")
    public Boolean delete(@RequestBody List<Book> list) {
        // Only the ids of the posted books are used; every other field in the body is ignored.
        List<Long> ids = new ArrayList<>();
        for (Book book : list) {
            ids.add(book.getId());
        }
        return iBookService.removeByIds(ids);
    }

    @PutMapping("/addRow")
    public Boolean addRow(@RequestBody Book book) {
        // save inserts a new row, and the result is true when one row was written.
        return iBookService.save(book);
    }

}
