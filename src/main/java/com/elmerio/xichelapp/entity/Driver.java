/*
 * Pairs a User with a mobile number as a Serializable bean; the User is held and returned by
 * reference.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Driver implements Serializable {

    private User user;
    private String mobile;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
