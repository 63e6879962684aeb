/*
 * Holds one gallery entry as plain fields: the owning Business, a cover image and an image list,
 * sale categories, a priority and status, and separate view, sale and clue figures for the saas
 * and wx sides. There is no database mapping here; an instance can be filled by Gson when a
 * Business is parsed from JSON, since Business holds one in its business_gallery field. Every
 * accessor reads or writes a single field with no checks.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务项目
 */
public class BusinessGallery implements Serializable {

    /**
     * Named values for the status field; nothing in this class checks that status holds one of
     * them, so any int is accepted.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_HIDE = 2;
    public static final int STATUS_FAIL = 100;

    private String _id;
    /**
     * The owning service item; Business in turn keeps a BusinessGallery in its business_gallery
     * field, so the two can refer to each other.
     */
    private Business shop_business;
    private String name;
    private String name_py;
    private String description;
    /**
     * Stored as given; no ordering by it is applied in this class.
     */
    private int priority;
    private int status;
    /**
     * Held apart from the images list; nothing here requires the cover to be one of its entries.
     */
    private Image image_cover;
    private ArrayList<Image> images;
    private ArrayList<SaleCategory> sale_categorys;
    /**
     * The saas_ fields and the wx_ fields below form two parallel sets of view count, sale count,
     * sale amount, clue count and unread clue count; each is stored as given with no range check.
     */
    private int saas_view_cnt;//saas浏览次数

    private int saas_sale_cnt;
    private float saas_sale_price;
    private int saas_sale_clues_cnt;
    private int saas_unread_sale_clues_cnt;

    /**
     * Same five figures as the saas_ group, for the wx side; the sale amount is a float while the
     * counts are ints.
     */
    private int wx_view_cnt;
    private int wx_sale_cnt;
    private float wx_sale_price;
    private int wx_sale_clues_cnt;
    private int wx_unread_sale_clues_cnt;

    /**
     * Held as an int rather than a boolean, so any value passes through unchanged.
     */
    private int is_show_on_advertisement;
    private Created created;

    /**
     * Nested objects print through their own toString, so shop_business expands into the full
     * Business text, which includes that Business's own business_gallery.
     */
    @Override
    public String toString() {
        return "BusinessGallery{" +
                "_id='" + _id + '\'' +
                ", shop_business=" + shop_business +
                ", name='" + name + '\'' +
                ", name_py='" + name_py + '\'' +
                ", description='" + description + '\'' +
                ", priority=" + priority +
                ", status=" + status +
                ", image_cover=" + image_cover +
                ", images=" + images +
                ", sale_categorys=" + sale_categorys +
                ", saas_view_cnt=" + saas_view_cnt +
                ", saas_sale_cnt=" + saas_sale_cnt +
                ", saas_sale_price=" + saas_sale_price +
                ", saas_sale_clues_cnt=" + saas_sale_clues_cnt +
                ", saas_unread_sale_clues_cnt=" + saas_unread_sale_clues_cnt +
                ", wx_view_cnt=" + wx_view_cnt +
                ", wx_sale_cnt=" + wx_sale_cnt +
                ", wx_sale_price=" + wx_sale_price +
                ", wx_sale_clues_cnt=" + wx_sale_clues_cnt +
                ", wx_unread_sale_clues_cnt=" + wx_unread_sale_clues_cnt +
                ", is_show_on_advertisement=" + is_show_on_advertisement +
                ", created=" + created +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Business getShop_business() {
        return shop_business;
    }

    public void setShop_business(Business shop_business) {
        this.shop_business = shop_business;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Image getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(Image image_cover) {
        this.image_cover = image_cover;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object; setImages likewise
     * keeps the passed list rather than a copy.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    /**
     * Shares its list the same way as getImages: the returned list is the field itself.
     */
    public ArrayList<SaleCategory> getSale_categorys() {
        return sale_categorys;
    }

    public void setSale_categorys(ArrayList<SaleCategory> sale_categorys) {
        this.sale_categorys = sale_categorys;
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

    public int getSaas_unread_sale_clues_cnt() {
        return saas_unread_sale_clues_cnt;
    }

    public void setSaas_unread_sale_clues_cnt(int saas_unread_sale_clues_cnt) {
        this.saas_unread_sale_clues_cnt = saas_unread_sale_clues_cnt;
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

    public int getWx_unread_sale_clues_cnt() {
        return wx_unread_sale_clues_cnt;
    }

    public void setWx_unread_sale_clues_cnt(int wx_unread_sale_clues_cnt) {
        this.wx_unread_sale_clues_cnt = wx_unread_sale_clues_cnt;
    }

    public int getIs_show_on_advertisement() {
        return is_show_on_advertisement;
    }

    public void setIs_show_on_advertisement(int is_show_on_advertisement) {
        this.is_show_on_advertisement = is_show_on_advertisement;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
