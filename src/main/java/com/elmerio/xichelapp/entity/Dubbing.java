/*
 * Holds one dubbing entry: text content, a URL and three int codes (status, timbre, type), each
 * with a plain getter and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Dubbing implements Serializable {

    private String content;
    /**
     * status, timbre and type are bare ints with no named constants here, and each reads 0 when
     * unset.
     */
    private int status;
    private int timbre;
    private int type;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTimbre() {
        return timbre;
    }

    public void setTimbre(int timbre) {
        this.timbre = timbre;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
