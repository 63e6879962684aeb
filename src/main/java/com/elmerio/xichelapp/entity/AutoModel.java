/*
 * Vehicle model record with brand, series and pricing fields, plus helpers that read and replace
 * one series' models in the app database on worker threads. getAutoModels returns the rows whose
 * auto_serie_id matches, ordered by sort. saveAutoModels deletes that series' rows, stamps each
 * given model with the series id, saves it and finally stores an "auto_models" cache entry with
 * the given lifetime. Both methods build their where clause by wrapping the id in double quotes
 * and doubling any quote inside it.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import java.io.Serializable;
import java.util.ArrayList;

public class AutoModel implements Serializable {
    private String _id;
    private String model_name;//车型名称
    private int sort;
    /**
     * Link used by both the query and the delete; saveAutoModels overwrites it on every saved
     * model, so incoming values for it are not kept.
     */
    private String auto_serie_id;
    private String auto_brand_id;

    private int sale;
    private float price;
    private float channel_price;//渠道价格
    private int status;
    private String brand_id;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    private String brand_name;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    private String series_id;
    private String series_name;
    private String model_id;
    private String brief;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }


    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getChannel_price() {
        return channel_price;
    }

    public void setChannel_price(float channel_price) {
        this.channel_price = channel_price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuto_brand_id() {
        return auto_brand_id;
    }

    public void setAuto_brand_id(String auto_brand_id) {
        this.auto_brand_id = auto_brand_id;
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getAuto_serie_id() {
        return auto_serie_id;
    }

    public void setAuto_serie_id(String auto_serie_id) {
        this.auto_serie_id = auto_serie_id;
    }

    @Override
    public String toString() {
        return "AutoModel{" +
                "_id='" + _id + '\'' +
                ", model_name='" + model_name + '\'' +
                ", sort=" + sort +
                ", auto_serie_id='" + auto_serie_id + '\'' +
                ", auto_brand_id='" + auto_brand_id + '\'' +
                ", sale=" + sale +
                ", price=" + price +
                ", channel_price=" + channel_price +
                ", status=" + status +
                ", brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", series_id='" + series_id + '\'' +
                ", series_name='" + series_name + '\'' +
                ", model_id='" + model_id + '\'' +
                ", brief='" + brief + '\'' +
                '}';
    }

    /**
     * 从本地数据库查询车系下的车型
     */
    public void getAutoModels(final String auto_serie_id, final OnObjectCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                // 转义双引号，避免拼接进查询条件时破坏语句
                ArrayList<AutoModel> autoModels = (ArrayList<AutoModel>) MimiApplication.getDb().findAllByWhere(AutoModel.class, "auto_serie_id=\"" + String.valueOf(auto_serie_id).replace("\"", "\"\"") + "\"", "sort");
                // A null result becomes an empty list, so the callback always receives a non-null
                // list.
                if (null == autoModels) {
                    autoModels = new ArrayList<>();
                }
                // Delivered on this worker thread; callers must move UI work to the main thread
                // themselves.
                callBack.onSuccess(autoModels);
            }
        }.start();
    }

    /**
     * 保存车系下的车型到本地数据库
     */
    public void saveAutoModels(final ArrayList<AutoModel> autoModels, final String auto_serie_id, final int cache_expires_in) {
        new Thread() {
            @Override
            public void run() {
                // The clause is built exactly as in getAutoModels, so only this series' rows are
                // removed and models of other series stay.
                MimiApplication.getDb().deleteByWhere(AutoModel.class, "auto_serie_id=\"" + String.valueOf(auto_serie_id).replace("\"", "\"\"") + "\"");
                // Removed before writing, so the marker is absent while the rows are being
                // replaced.
                MimiApplication.getCache().remove("auto_models");
                for (int i = 0; i < autoModels.size(); i++) {
                    // Stamped before saving so every row carries the series id the query and
                    // delete filter on, whatever the input held.
                    autoModels.get(i).setAuto_serie_id(auto_serie_id);
                    try {
                        MimiApplication.getDb().save(autoModels.get(i));
                    } catch (Exception e) {
                        // When save throws for a model, update is tried for that same model and
                        // the loop continues.
                        MimiApplication.getDb().update(autoModels.get(i));
                    }
                }

                // One key serves every series, so saving any series renews its lifetime; the
                // stored value is the string "autoSeries".
                MimiApplication.getCache().put("auto_models", "autoSeries", cache_expires_in);

                super.run();
            }
        }.start();
    }
}
