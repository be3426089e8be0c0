package com.lannorix.furnizing.article;

/**
 * One article row. The second value is the author's full name, which the callers read back with
 * getUser_id.
 */
public class ArticleListModels {
    private String post_id;
    private String user_id;
    private String post_date;
    private String post_status;
    private String post_title;
    private String post_slug;
    private String post_content;
    private String featured_image;

    public ArticleListModels(String post_id, String user_id, String post_date, String post_status,
                             String post_title, String post_slug, String post_content, String featured_image) {
        this.post_id = post_id;
        this.user_id = user_id;
        this.post_date = post_date;
        this.post_status = post_status;
        this.post_title = post_title;
        this.post_slug = post_slug;
        this.post_content = post_content;
        this.featured_image = featured_image;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getPost_status() {
        return post_status;
    }

    public String getPost_title() {
        return post_title;
    }

    public String getPost_slug() {
        return post_slug;
    }

    public String getPost_content() {
        return post_content;
    }

    public String getFeatured_image() {
        return featured_image;
    }
}
