/*
 * Serializable holder pairing an update package's MD5 string with a download URL, storing both as
 * given and checking neither.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UpdateDiff implements Serializable {

    private String apk_md5;
    private String url;

    public String getApk_md5() {
        return apk_md5;
    }

    public void setApk_md5(String apk_md5) {
        this.apk_md5 = apk_md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
