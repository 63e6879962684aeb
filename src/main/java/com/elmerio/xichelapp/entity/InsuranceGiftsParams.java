/*
 * Holds seven integer values, one per support package, with a getter and setter for each and a
 * toString that prints all seven; nothing here reads, limits or validates the values, so their
 * meaning and range are set by the code that fills them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InsuranceGiftsParams implements Serializable{

    /**
     * Only this field has an initializer: a new instance starts with support_package_1 at 1 and
     * the other six at the int default 0, so a freshly built object already reports package 1 as 1
     * unless the setter changes it.
     */
    private int support_package_1 = 1;
    private int support_package_2;
    private int support_package_3;
    private int support_package_4;
    private int support_package_5;
    private int support_package_6;
    private int support_package_7;


    /**
     * Prints all seven fields in declaration order, which differs from the accessor order below; a
     * new, untouched instance prints support_package_1=1 and 0 for each of the other six.
     */
    @Override
    public String toString() {
        return "InsuranceGiftsParams{" +
                "support_package_1=" + support_package_1 +
                ", support_package_2=" + support_package_2 +
                ", support_package_3=" + support_package_3 +
                ", support_package_4=" + support_package_4 +
                ", support_package_5=" + support_package_5 +
                ", support_package_6=" + support_package_6 +
                ", support_package_7=" + support_package_7 +
                '}';
    }

    public int getSupport_package_2() {
        return support_package_2;
    }

    public void setSupport_package_2(int support_package_2) {
        this.support_package_2 = support_package_2;
    }

    public int getSupport_package_3() {
        return support_package_3;
    }

    public void setSupport_package_3(int support_package_3) {
        this.support_package_3 = support_package_3;
    }

    public int getSupport_package_4() {
        return support_package_4;
    }

    public void setSupport_package_4(int support_package_4) {
        this.support_package_4 = support_package_4;
    }

    public int getSupport_package_5() {
        return support_package_5;
    }

    public void setSupport_package_5(int support_package_5) {
        this.support_package_5 = support_package_5;
    }

    public int getSupport_package_1() {
        return support_package_1;
    }

    public void setSupport_package_1(int support_package_1) {
        this.support_package_1 = support_package_1;
    }

    public int getSupport_package_6() {
        return support_package_6;
    }

    public void setSupport_package_6(int support_package_6) {
        this.support_package_6 = support_package_6;
    }

    public int getSupport_package_7() {
        return support_package_7;
    }

    public void setSupport_package_7(int support_package_7) {
        this.support_package_7 = support_package_7;
    }
}
