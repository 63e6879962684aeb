/*
 * Holds one dated account record for a project: a remark plus view, sale, sale-amount and clue
 * figures, kept once for the program channel and once for the WeChat channel. It has no logic
 * beyond accessors and toString, so values go in and come out unchanged, with no validation and no
 * totals computed across the two channels.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or renaming a field makes earlier serialized copies unreadable. The referenced
 * BusinessGallery must itself be serializable, or writing an instance throws
 * NotSerializableException.
 */
public class BusinessGalleryAccount  implements Serializable {

    //当前模块主键
    private String _id;
    //所属项目
    private BusinessGallery shop_business_galleriy;
    //账户记录时间
    private String date_index;
    //业绩备注信息
    private String index_remark;
    //程序查看客户数量
    private int saas_view_cnt;
    //程序销售数量
    private int saas_sale_cnt;
    //程序销售金额
    private float saas_sale_price;
    //程序线索数量
    private int saas_sale_clues_cnt;
    //微信查看客户数量
    private int wx_view_cnt;
    //微信销售数量
    private int wx_sale_cnt;
    //微信销售金额
    private float wx_sale_price;
    //微信线索数量
    private int wx_sale_clues_cnt;

    /**
     * Builds a text from every field in declaration order; the nested project is printed through
     * its own toString, and a null project or string prints as "null".
     */
    @Override
    public String toString() {
        return "BusinessGalleryAccount{" +
                "_id='" + _id + '\'' +
                ", shop_business_galleriy=" + shop_business_galleriy +
                ", date_index='" + date_index + '\'' +
                ", index_remark='" + index_remark + '\'' +
                ", saas_view_cnt=" + saas_view_cnt +
                ", saas_sale_cnt=" + saas_sale_cnt +
                ", saas_sale_price=" + saas_sale_price +
                ", saas_sale_clues_cnt=" + saas_sale_clues_cnt +
                ", wx_view_cnt=" + wx_view_cnt +
                ", wx_sale_cnt=" + wx_sale_cnt +
                ", wx_sale_price=" + wx_sale_price +
                ", wx_sale_clues_cnt=" + wx_sale_clues_cnt +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public BusinessGallery getShop_business_galleriy() {
        return shop_business_galleriy;
    }

    public void setShop_business_galleriy(BusinessGallery shop_business_galleriy) {
        this.shop_business_galleriy = shop_business_galleriy;
    }

    public String getDate_index() {
        return date_index;
    }

    public void setDate_index(String date_index) {
        this.date_index = date_index;
    }

    public String getIndex_remark() {
        return index_remark;
    }

    public void setIndex_remark(String index_remark) {
        this.index_remark = index_remark;
    }

    public int getSaas_view_cnt() {
        return saas_view_cnt;
    }

    public void setSaas_view_cnt(int saas_view_cnt) {
        this.saas_view_cnt = saas_view_cnt;
    }

    public int getSaas_sale_cnt() {
        return saas_sale_cnt;
    }

    public void setSaas_sale_cnt(int saas_sale_cnt) {
        this.saas_sale_cnt = saas_sale_cnt;
    }

    /**
     * Sale amounts are float, so decimal money values such as 0.1 are stored approximately, and
     * summing many of them can drift by small fractions.
     */
    public float getSaas_sale_price() {
        return saas_sale_price;
    }

    public void setSaas_sale_price(float saas_sale_price) {
        this.saas_sale_price = saas_sale_price;
    }

    public int getSaas_sale_clues_cnt() {
        return saas_sale_clues_cnt;
    }

    public void setSaas_sale_clues_cnt(int saas_sale_clues_cnt) {
        this.saas_sale_clues_cnt = saas_sale_clues_cnt;
    }

    public int getWx_view_cnt() {
        return wx_view_cnt;
    }

    public void setWx_view_cnt(int wx_view_cnt) {
        this.wx_view_cnt = wx_view_cnt;
    }

    public int getWx_sale_cnt() {
        return wx_sale_cnt;
    }

    public void setWx_sale_cnt(int wx_sale_cnt) {
        this.wx_sale_cnt = wx_sale_cnt;
    }

    /**
     * The same float precision applies here; with no checks in the setters, negative amounts or
     * counts are stored exactly as given.
     */
    public float getWx_sale_price() {
        return wx_sale_price;
    }

    public void setWx_sale_price(float wx_sale_price) {
        this.wx_sale_price = wx_sale_price;
    }

    public int getWx_sale_clues_cnt() {
        return wx_sale_clues_cnt;
    }

    public void setWx_sale_clues_cnt(int wx_sale_clues_cnt) {
        this.wx_sale_clues_cnt = wx_sale_clues_cnt;
    }
}
