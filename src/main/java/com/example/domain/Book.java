/*
 * Row of the book table, mapped by MyBatis-Plus, with accessors generated by Lombok.
 */
package com.example.domain;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("book")
public class Book {
    private Long id;
    private String name;
    private String address;
}
