/*
 * A certificate's name and number, both held as strings and null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class CertificateEntity implements Serializable {

    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
