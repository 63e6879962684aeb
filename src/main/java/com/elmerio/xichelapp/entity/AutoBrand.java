/*
 * Brand record persisted in the app database, plus helpers that read and replace the whole brand
 * table on background threads. getAutoBrands returns every row ordered by sort. saveAutoBrands
 * wipes the table, writes the given list and then stores an "auto_brand" cache entry with the
 * given lifetime. That entry is written only after all rows, so it marks the stored brands as
 * complete.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;

public class AutoBrand implements Serializable {

    /**
     * Maps _id to the table's _id id column, the key used when rows are saved or updated.
     */
    @Id(column = "_id")
    private String _id;
    private String brand_name;//品牌名称
    private String brand_letter;//品牌首字母
    private String brand_logo;//品牌logo
    private int is_hot_brand;//是否为热门品牌
    private int sort;

    @Override
    public String toString() {
        return "AutoBrand{" +
                "_id='" + _id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", brand_letter='" + brand_letter + '\'' +
                ", brand_logo='" + brand_logo + '\'' +
                ", is_hot_brand=" + is_hot_brand +
                ", sort=" + sort +
                '}';
    }

    public int getIs_hot_brand() {
        return is_hot_brand;
    }

    public void setIs_hot_brand(int is_hot_brand) {
        this.is_hot_brand = is_hot_brand;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_letter() {
        return brand_letter;
    }

    public void setBrand_letter(String brand_letter) {
        this.brand_letter = brand_letter;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * 从本地数据库查询车辆品牌
     */
    public void getAutoBrands(final OnObjectCallBack callBack) {
        // The callback runs on this worker thread, not the caller's, so any UI work in it must be
        // posted to the main thread.
        new Thread() {
            @Override
            public void run() {
                ArrayList<AutoBrand> autoBrands = (ArrayList<AutoBrand>) MimiApplication.getDb().findAll(AutoBrand.class, "sort");
                // A null result becomes an empty list, so the callback always receives a non-null
                // list.
                if (null == autoBrands) {
                    autoBrands = new ArrayList<>();
                }
                callBack.onSuccess(autoBrands);
            }
        }.start();
    }

    /**
     * 保存车辆品牌到本地数据库
     */
    public void saveAutoBrands(final ArrayList<AutoBrand> autoBrands, final int cache_expires_in) {
        new Thread() {
            @Override
            public void run() {
                // The table is emptied and the marker removed before writing, so while rows are
                // being replaced no marker claims the data is current.
                MimiApplication.getDb().deleteAll(AutoBrand.class);
                MimiApplication.getCache().remove("auto_brand");
                for (int i = 0; i < autoBrands.size(); i++) {
                    try {
                        MimiApplication.getDb().save(autoBrands.get(i));
                    } catch (Exception e) {
                        // When save throws for a brand, update is tried for that same brand, so
                        // one failing row does not stop the rest.
                        MimiApplication.getDb().update(autoBrands.get(i));
                    }
                }

                // Written last, with cache_expires_in as its lifetime.
                MimiApplication.getCache().put("auto_brand", "auto_brand", cache_expires_in);

                super.run();
            }
        }.start();
    }
}
