/*
 * Holds the input for a marketing reservation. It has a mode, separate reservation codes and long
 * times for insurance and business, two server flags, an encryption code, the user's name and
 * mobile, a userModified flag and a remark. It is Serializable and Cloneable, and clone gives an
 * independent copy because every field is a primitive or a String.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MarketingReservationParam implements Cloneable, Serializable {
    private int mode;
    private int insurance_reservation;
    private int business_reservation;
    /**
     * Both times are longs starting at 0; this class sets no unit for them.
     */
    private long insurance_time;
    private long business_time;
    private boolean is_server_business;
    private boolean is_server_insurance;
    /**
     * Kept as an int code, unlike the boolean is_server_* flags beside it.
     */
    private int is_encryption;
    private String user_name;
    private String user_mobile;
    /**
     * Starts false, and its getter is isUserModified.
     */
    private boolean userModified;
    private String remark;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getInsurance_reservation() {
        return insurance_reservation;
    }

    public void setInsurance_reservation(int insurance_reservation) {
        this.insurance_reservation = insurance_reservation;
    }

    public int getBusiness_reservation() {
        return business_reservation;
    }

    public void setBusiness_reservation(int business_reservation) {
        this.business_reservation = business_reservation;
    }

    public long getInsurance_time() {
        return insurance_time;
    }

    public void setInsurance_time(long insurance_time) {
        this.insurance_time = insurance_time;
    }

    public long getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(long business_time) {
        this.business_time = business_time;
    }

    public boolean isIs_server_business() {
        return is_server_business;
    }

    public void setIs_server_business(boolean is_server_business) {
        this.is_server_business = is_server_business;
    }

    public boolean isIs_server_insurance() {
        return is_server_insurance;
    }

    public void setIs_server_insurance(boolean is_server_insurance) {
        this.is_server_insurance = is_server_insurance;
    }

    public int getIs_encryption() {
        return is_encryption;
    }

    public void setIs_encryption(int is_encryption) {
        this.is_encryption = is_encryption;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public boolean isUserModified() {
        return userModified;
    }

    public void setUserModified(boolean userModified) {
        this.userModified = userModified;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Object.clone copies each field, and since all of them are primitives or Strings, changing
     * the copy never changes the original. Cloneable on the class keeps super.clone from throwing,
     * and the public override lets code outside the package make copies.
     */
    @Override
    public MarketingReservationParam clone() throws CloneNotSupportedException {
        return (MarketingReservationParam) super.clone();
    }
}
