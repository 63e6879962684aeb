/*
 * Records one write-off against an insurance gift package: the coupon used, the amount written off
 * with before and after amounts, the write-off and creation times, auto and manual audit statuses
 * with a list of auto audit logs, and the gift package itself. Most setters return this for
 * chaining. setAuto_audit_status_logs and setInsurance_order_gift_package return void, so a chain
 * must end before them or they must be set separately.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * entity: InsuranceGiftPackageWriteOffLog
 * description: 大礼包核销记录
 */
public class InsuranceGiftPackageWriteOffLog implements Serializable {
    /**
     * Status codes 1, 100 and 101. The audit status fields are plain ints, so nothing here limits
     * them to these values, and a fresh record holds 0, which is none of them.
     */
    public static final int STATUS_REVIEWING = 1;
    public static final int STATUS_SUCCESS = 100;
    public static final int STATUS_FAIL = 101;

    private int auto_audit_status;
    private int manual_audit_status;
    private Coupon coupon;//使用的优惠券
    //核销大礼包的金额
    private float write_off_price;
    /**
     * Before and after amounts are stored beside write_off_price, and the class does not compute
     * any of the three from the others.
     */
    private float write_off_price_before;
    private float write_off_price_after;
    private Created write_off_time;
    private Created created;
    /**
     * The audit log list is stored and returned by reference, so adding to the returned list
     * changes this record.
     */
    private List<AutoAuditLog> auto_audit_status_logs;
    private InsuranceGiftPackage insurance_order_gift_package;

    /**
     * The nested coupon, gift package and audit log list print through their own toString, so the
     * output grows with every log entry.
     */
    @Override
    public String toString() {
        return "InsuranceGiftPackageWriteOffLog{" +
                "auto_audit_status=" + auto_audit_status +
                ", manual_audit_status=" + manual_audit_status +
                ", coupon=" + coupon +
                ", write_off_price=" + write_off_price +
                ", write_off_price_before=" + write_off_price_before +
                ", write_off_price_after=" + write_off_price_after +
                ", write_off_time=" + write_off_time +
                ", created=" + created +
                ", auto_audit_status_logs=" + auto_audit_status_logs +
                ", insurance_order_gift_package=" + insurance_order_gift_package +
                '}';
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public InsuranceGiftPackageWriteOffLog setCoupon(Coupon coupon) {
        this.coupon = coupon;
        return this;
    }

    public float getWrite_off_price() {
        return write_off_price;
    }

    public InsuranceGiftPackageWriteOffLog setWrite_off_price(float write_off_price) {
        this.write_off_price = write_off_price;
        return this;
    }

    public float getWrite_off_price_before() {
        return write_off_price_before;
    }

    public InsuranceGiftPackageWriteOffLog setWrite_off_price_before(float write_off_price_before) {
        this.write_off_price_before = write_off_price_before;
        return this;
    }

    public float getWrite_off_price_after() {
        return write_off_price_after;
    }

    public InsuranceGiftPackageWriteOffLog setWrite_off_price_after(float write_off_price_after) {
        this.write_off_price_after = write_off_price_after;
        return this;
    }

    public Created getWrite_off_time() {
        return write_off_time;
    }

    public InsuranceGiftPackageWriteOffLog setWrite_off_time(Created write_off_time) {
        this.write_off_time = write_off_time;
        return this;
    }

    public int getAuto_audit_status() {
        return auto_audit_status;
    }

    public InsuranceGiftPackageWriteOffLog setAuto_audit_status(int auto_audit_status) {
        this.auto_audit_status = auto_audit_status;
        return this;
    }

    public int getManual_audit_status() {
        return manual_audit_status;
    }

    public InsuranceGiftPackageWriteOffLog setManual_audit_status(int manual_audit_status) {
        this.manual_audit_status = manual_audit_status;
        return this;
    }

    public Created getCreated() {
        return created;
    }

    public List<AutoAuditLog> getAuto_audit_status_logs() {
        return auto_audit_status_logs;
    }

    public void setAuto_audit_status_logs(List<AutoAuditLog> auto_audit_status_logs) {
        this.auto_audit_status_logs = auto_audit_status_logs;
    }

    public InsuranceGiftPackageWriteOffLog setCreated(Created created) {
        this.created = created;
        return this;
    }

    public InsuranceGiftPackage getInsurance_order_gift_package() {
        return insurance_order_gift_package;
    }

    public void setInsurance_order_gift_package(InsuranceGiftPackage insurance_order_gift_package) {
        this.insurance_order_gift_package = insurance_order_gift_package;
    }
}
