/*
 * Holds one blog post's data as a plain serializable bean. The constructor fills all ten fields at
 * once, and each field then has its own getter and setter with no checks or conversion, so any
 * value, including null, is stored and returned as given.
 */
package com.evnetor.myblogger;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BlogItem implements Serializable {

    private String author;
    private String blogId;
    /**
     * Both Integer fields are boxed and may hold null, and unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer bp_read;
    private Integer bp_vafo;
    private String dcontent;
    private String imageUrl;
    private String labels;
    private String published;
    private String title;
    private String urlPost;

    /**
     * Parameters come in a different order than the fields: title, dcontent, urlPost, published,
     * author, imageUrl, labels, blogId, then bp_vafo before bp_read. Swapping two arguments of the
     * same type still compiles, so nothing flags the mix-up.
     */
    public BlogItem(String title, String dcontent, String urlPost, String published, String author, String imageUrl, String labels, String blogId, Integer bp_vafo, Integer bp_read) {
        this.title = title;
        this.dcontent = dcontent;
        this.urlPost = urlPost;
        this.published = published;
        this.author = author;
        this.imageUrl = imageUrl;
        this.labels = labels;
        this.blogId = blogId;
        this.bp_vafo = bp_vafo;
        this.bp_read = bp_read;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getBlogId() {
        return this.blogId;
    }

    public Integer getBp_read() {
        return this.bp_read;
    }

    public Integer getBp_vafo() {
        return this.bp_vafo;
    }

    public String getDcontent() {
        return this.dcontent;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLabels() {
        return this.labels;
    }

    public String getPublished() {
        return this.published;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrlPost() {
        return this.urlPost;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public void setBp_read(Integer bp_read) {
        this.bp_read = bp_read;
    }

    public void setBp_vafo(Integer bp_vafo) {
        this.bp_vafo = bp_vafo;
    }

    public void setDcontent(String dcontent) {
        this.dcontent = dcontent;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlPost(String urlPost) {
        this.urlPost = urlPost;
    }
}
