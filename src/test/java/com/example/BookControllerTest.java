/*
 * Drives the /book endpoints over HTTP: it adds books under a random name tag, then pages,
 * filters, updates and deletes them. The tag keeps each test's rows apart from others in the
 * shared book table. Each page call asserts the total before it returns the records.
 */
package com.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.example.domain.Book;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

class BookControllerTest extends ApiTest {

    /** Adds a book an address through /book/addRow, named tag-a, tag-b, …, and returns the tag. */
    private String addBooks(String... addresses) {
        String tag = UUID.randomUUID().toString();
        for (int i = 0; i < addresses.length; i++) {
            Map<String, String> book = Map.of("name", tag + "-" + (char) ('a' + i), "address", addresses[i]);
            rest.exchange("/book/addRow", HttpMethod.PUT, new HttpEntity<>(book), Boolean.class);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> page(int current, int size, Map<String, String> filter, long total) {
        Map<String, Object> page = post("/book/PageList/" + current + "/" + size, filter);
        assertThat(((Number) page.get("total")).longValue()).isEqualTo(total);
        return (List<Map<String, Object>>) page.get("records");
    }

    @Test
    void pageListFiltersAndPages() {
        String tag = addBooks("北京", "上海", "北京");
        // Filtering by the bare tag finds all three books, so the name filter matches part of a
        // name. With size 2, page 1 holds 2 books and page 2 holds the last one.
        assertThat(page(1, 2, Map.of("name", tag), 3)).hasSize(2);
        assertThat(page(2, 2, Map.of("name", tag), 3)).hasSize(1);
        // Both filters apply together, so only tag-a and tag-c, the two in 北京, match.
        assertThat(page(1, 10, Map.of("name", tag, "address", "北京"), 2))
                .extracting(b -> b.get("name")).containsExactlyInAnyOrder(tag + "-a", tag + "-c");
    }

    @Test
    void selectUpdateAndDelete() {
        String tag = addBooks("x", "y", "z");
        List<Map<String, Object>> books = page(1, 10, Map.of("name", tag), 3);
        // No order is asserted, so whichever book comes first is the one changed, and the other
        // two are deleted later.
        Long a = ((Number) books.get(0).get("id")).longValue();

        Book changed = new Book();
        changed.setId(a);
        changed.setName(tag + "-changed");
        changed.setAddress("广州");
        assertThat(rest.postForObject("/book/updateRow", changed, Boolean.class)).isTrue();
        Book read = rest.getForObject("/book/selectId/" + a, Book.class);
        assertThat(read.getName()).isEqualTo(tag + "-changed");
        assertThat(read.getAddress()).isEqualTo("广州");

        rest.delete("/book/deleteRow/" + a);
        // After the deletion the lookup returns no body, so getForObject yields null.
        assertThat(rest.getForObject("/book/selectId/" + a, Book.class)).isNull();
        // The batch delete takes the two remaining record maps; afterwards the tag's total is 0.
        assertThat(rest.postForObject("/book/delete", books.subList(1, 3), Boolean.class)).isTrue();
        page(1, 10, Map.of("name", tag), 0);
    }
}
