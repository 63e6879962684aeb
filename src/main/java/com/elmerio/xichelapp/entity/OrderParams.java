/*
 * Carries seven string fields that Gson fills; all are plain strings, timestamp included, so no
 * number parsing takes place in this class.
 */
package com.elmerio.xichelapp.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The WeChat pay request parameters the server signs for an order.
 */
public class OrderParams implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword and cannot be used as a field name, so the field is called
     * packages. This annotation makes Gson read and write it under the JSON key package; without
     * it, Gson would look for a key named packages instead.
     */
    @SerializedName("package")
    private String packages;
    private String noncestr;
    /**
     * A string, not a number, so the value passes on exactly as it was received, with no
     * conversion.
     */
    private String timestamp;
    /**
     * Stored as received; this class does not check it against the other fields.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
