/*
 * Models one entry in a coupon issuance log: a record id, the coupon that was sent, and the user's
 * car it relates to. The sent coupon is a nested class with its own id, recipient, licence record
 * and creation time, so an entry forms a two-level tree of plain data handled through getters,
 * setters and toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * 优惠券发券明细数据模型
 */
public class CouponTemplateDetailLog implements Serializable {
    private String _id;
    private SentCoupon coupon;//用户优惠券
    private UserAuto user_auto;//用户爱车

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public SentCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(SentCoupon coupon) {
        this.coupon = coupon;
    }

    public UserAuto getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(UserAuto user_auto) {
        this.user_auto = user_auto;
    }

    /**
     * Because the class is static, it can be created without an enclosing log instance. Because it
     * is Serializable, serializing a log entry can also write its coupon.
     */
    public static class SentCoupon implements Serializable {
        private String _id;
        private User user;
        private AutoLicense auto_license;
        private Created created;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public AutoLicense getAuto_license() {
            return auto_license;
        }

        public void setAuto_license(AutoLicense auto_license) {
            this.auto_license = auto_license;
        }

        public Created getCreated() {
            return created;
        }

        public void setCreated(Created created) {
            this.created = created;
        }

        @Override
        public String toString() {
            return "SentCoupon{" +
                    "_id='" + _id + '\'' +
                    ", user=" + user +
                    ", auto_license=" + auto_license +
                    ", created=" + created +
                    '}';
        }
    }

    /**
     * Prints the nested coupon through SentCoupon.toString, so one string covers both levels. Null
     * members print as null.
     */
    @Override
    public String toString() {
        return "CouponTemplateDetailLog{" +
                "_id='" + _id + '\'' +
                ", coupon=" + coupon +
                ", user_auto=" + user_auto +
                '}';
    }
}
