/*
 * Serializable set of seven boolean switches covering offline and online recharge, password and
 * license requirements, permission for other businesses, automatic pay and senseless payment. Each
 * getter is named after its field, without a get prefix. Five setters are void and the last two
 * return this so they can be chained. A freshly created instance reports every switch as false.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Options implements Serializable{

    /**
     * All flags default to false, so an Options object that was never filled answers false to
     * every query.
     */
    private boolean is_offline_rechargeable;
    private boolean is_online_rechargeable;
    private boolean is_need_password;
    private boolean is_need_license;
    private boolean is_permit_other_businesses;
    private boolean is_automatic_pay;
    private boolean is_senseless_payment;

    /**
     * Prints the fields in a different order from their declaration, with the password and license
     * flags first.
     */
    @Override
    public String toString() {
        return "Options{" +
                "is_need_password=" + is_need_password +
                ", is_need_license=" + is_need_license +
                ", is_permit_other_businesses=" + is_permit_other_businesses +
                ", is_online_rechargeable=" + is_online_rechargeable +
                ", is_offline_rechargeable=" + is_offline_rechargeable +
                ", is_automatic_pay=" + is_automatic_pay +
                ", is_senseless_payment=" + is_senseless_payment +
                '}';
    }

    public boolean is_offline_rechargeable() {
        return is_offline_rechargeable;
    }

    /**
     * Setters from here down to the license pair return void, so they cannot be chained like the
     * two payment setters below.
     */
    public void setIs_offline_rechargeable(boolean is_offline_rechargeable) {
        this.is_offline_rechargeable = is_offline_rechargeable;
    }

    public boolean is_online_rechargeable() {
        return is_online_rechargeable;
    }

    public void setIs_online_rechargeable(boolean is_online_rechargeable) {
        this.is_online_rechargeable = is_online_rechargeable;
    }

    public boolean is_need_password() {
        return is_need_password;
    }

    public void setIs_need_password(boolean is_need_password) {
        this.is_need_password = is_need_password;
    }

    public boolean is_need_license() {
        return is_need_license;
    }

    public void setIs_need_license(boolean is_need_license) {
        this.is_need_license = is_need_license;
    }

    public boolean is_permit_other_businesses() {
        return is_permit_other_businesses;
    }

    public void setIs_permit_other_businesses(boolean is_permit_other_businesses) {
        this.is_permit_other_businesses = is_permit_other_businesses;
    }

    public boolean is_automatic_pay() {
        return is_automatic_pay;
    }

    /**
     * Returns this, so a call can continue, e.g.
     * options.setIs_automatic_pay(true).setIs_senseless_payment(false).
     */
    public Options setIs_automatic_pay(boolean is_automatic_pay) {
        this.is_automatic_pay = is_automatic_pay;
        return this;
    }

    public boolean is_senseless_payment() {
        return is_senseless_payment;
    }

    public Options setIs_senseless_payment(boolean is_senseless_payment) {
        this.is_senseless_payment = is_senseless_payment;
        return this;
    }
}
