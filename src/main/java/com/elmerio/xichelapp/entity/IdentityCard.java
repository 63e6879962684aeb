/*
 * Holds two Strings for the obverse and reverse images of an identity card; it has the same shape
 * as DrivingCertificate and DrivingPermit but is a distinct type.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class IdentityCard implements Serializable {

    private String img_obverse;
    private String img_reverse;

    public String getImg_obverse() {
        return img_obverse;
    }

    public void setImg_obverse(String img_obverse) {
        this.img_obverse = img_obverse;
    }

    public String getImg_reverse() {
        return img_reverse;
    }

    public void setImg_reverse(String img_reverse) {
        this.img_reverse = img_reverse;
    }
}
