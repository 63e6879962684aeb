/*
 * Pairs a path and a url with an integer status for one file.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MimiFile implements Serializable {

    private String path;
    /**
     * Reads 0 until set. The class puts no check or meaning on its values.
     */
    private int status;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
