/*
 * Holds one article row as DatabaseHelper fills it from the articles table; the list adapter shows
 * its title and category and hands its title and detail to ViewActivity on a tap.
 */
package com.jalviza.truthguide.model;

/**
 * One article: its category, title and HTML body.
 */
public class ArticleItem {

    private int id;
    private String category;
    private String title;
    private String detail;

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
