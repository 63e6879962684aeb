/*
 * Holds one material item: article URL, picture URL, text, title and an _id, each a String with a
 * plain getter and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class FriendsCircleMaterial implements Serializable {

    private String article_url;
    /**
     * The picture group count is a String, not a number, so it must be parsed before any
     * arithmetic, and Integer.parseInt throws NumberFormatException if it holds non-digits.
     */
    private String picture_group_cnt;
    private String picture_url;
    private String text;
    private String title;
    private String _id;

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getPicture_group_cnt() {
        return picture_group_cnt;
    }

    public void setPicture_group_cnt(String picture_group_cnt) {
        this.picture_group_cnt = picture_group_cnt;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
