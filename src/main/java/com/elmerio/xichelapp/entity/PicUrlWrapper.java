package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A tile of the car-picture grid: type 0 is the "add a picture" tile (bacRes its icon), type 1 a picture at url.
 */
public class PicUrlWrapper implements Serializable {

    private int type;
    private String url;
    private int bacRes;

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

    public int getBacRes() {
        return bacRes;
    }

    public void setBacRes(int bacRes) {
        this.bacRes = bacRes;
    }

    public PicUrlWrapper(int type) {
        this.type = type;
    }
}
