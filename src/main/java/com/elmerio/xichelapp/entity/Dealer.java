/*
 * A dealer's address, mobile, name, principal, working hours and list of StorePic pictures.
 * work_time is a single string that is not parsed here. pictures is null until set and is returned
 * as stored, so edits through the getter change this dealer.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class Dealer implements Serializable {

    private String address;
    private String mobile;
    private String name;
    private List<StorePic> pictures;
    private String principal;
    private String work_time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StorePic> getPictures() {
        return pictures;
    }

    public void setPictures(List<StorePic> pictures) {
        this.pictures = pictures;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }
}
