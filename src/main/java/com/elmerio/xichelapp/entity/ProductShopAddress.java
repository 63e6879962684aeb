/*
 * Serializable shipping address: identity, recipient, a default flag, province, city and district
 * as Regions objects, plus a free-text address and a postcode. Setters return this, so an address
 * can be filled in one chained expression, e.g. new
 * ProductShopAddress().setMobile(m).setConsignee(c).setIs_default(1).
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ProductShopAddress implements Serializable {
    /**
     * ShopAddress
     * _id String 地址id
     * mobile String 收件人手机 没有则传 shop.mobile
     * consignee String 收件人姓名 没有则传 shop.shop_name
     * is_default Number 是否默认中心(最多有一个),1是
     * province Object 省
     * city Object 市
     * district Object 县/区
     * address String 完整地址
     * postcode String 邮编
     */
    private String _id;
    private String mobile;
    private String consignee;
    /**
     * An int flag, not a boolean. The at-most-one rule in the notes above is not enforced here,
     * since each address holds only its own flag.
     */
    private int is_default;
    /**
     * Each level is a separate Regions object, so province, city and district can be set
     * independently. Nothing checks that they agree with each other or with address.
     */
    private Regions province;
    private Regions city;
    private Regions district;
    private String address;
    private String postcode;

    @Override
    public String toString() {
        // Region fields print through their own toString. String fields are printed in single
        // quotes, so a missing mobile shows as 'null'.
        return "ProductShopAddress{" +
                "_id='" + _id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", consignee='" + consignee + '\'' +
                ", is_default=" + is_default +
                ", province=" + province +
                ", city=" + city +
                ", district=" + district +
                ", address='" + address + '\'' +
                ", postcode='" + postcode + '\'' +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public ProductShopAddress set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public ProductShopAddress setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getConsignee() {
        return consignee;
    }

    public ProductShopAddress setConsignee(String consignee) {
        this.consignee = consignee;
        return this;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * Accepts any int; only the notes above give the value 1 a meaning.
     */
    public ProductShopAddress setIs_default(int is_default) {
        this.is_default = is_default;
        return this;
    }

    public Regions getProvince() {
        return province;
    }

    public ProductShopAddress setProvince(Regions province) {
        this.province = province;
        return this;
    }

    public Regions getCity() {
        return city;
    }

    public ProductShopAddress setCity(Regions city) {
        this.city = city;
        return this;
    }

    public Regions getDistrict() {
        return district;
    }

    public ProductShopAddress setDistrict(Regions district) {
        this.district = district;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public ProductShopAddress setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getPostcode() {
        return postcode;
    }

    public ProductShopAddress setPostcode(String postcode) {
        this.postcode = postcode;
        return this;
    }
}
