/*
 * Car series record tied to a brand by auto_brand_id, with helpers that read and replace one
 * brand's series in the app database on worker threads. Reads filter on the brand and are ordered
 * by sort. Saves delete that brand's rows, stamp each series with the brand id and write it,
 * trying update if save throws. They then store an "auto_series" cache entry with the given
 * lifetime.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;

public class AutoSerie implements Serializable {
    @Id(column = "_id")
    private String _id;
    private String series_name;
    private int sort;
    private String auto_brand_id;

    @Override
    public String toString() {
        return "AutoSerie{" +
                "_id='" + _id + '\'' +
                ", series_name='" + series_name + '\'' +
                ", sort=" + sort +
                ", auto_brand_id='" + auto_brand_id + '\'' +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getAuto_brand_id() {
        return auto_brand_id;
    }

    public void setAuto_brand_id(String auto_brand_id) {
        this.auto_brand_id = auto_brand_id;
    }

    /**
     * 从本地数据库查询品牌下的车系
     */
    public void getAutoSeries(final String auto_brand_id, final OnObjectCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                // 转义双引号，避免拼接进查询条件时破坏语句
                ArrayList<AutoSerie> autoSeries = (ArrayList<AutoSerie>) MimiApplication.getDb().findAllByWhere(AutoSerie.class, "auto_brand_id=\"" + String.valueOf(auto_brand_id).replace("\"", "\"\"") + "\"", "sort");
                // A null result becomes an empty list, so callers never receive null.
                if (null == autoSeries) {
                    autoSeries = new ArrayList<>();
                }
                callBack.onSuccess(autoSeries);
            }
        }.start();
    }

    /**
     * 保存品牌下的车系到本地数据库
     */
    public void saveAutoSeries(final ArrayList<AutoSerie> autoSeries, final String auto_brand_id, final int cache_expires_in) {
        new Thread() {
            @Override
            public void run() {
                // Same clause as the query, so only this brand's series are removed before
                // writing.
                MimiApplication.getDb().deleteByWhere(AutoSerie.class, "auto_brand_id=\"" + String.valueOf(auto_brand_id).replace("\"", "\"\"") + "\"");
                MimiApplication.getCache().remove("auto_series");
                for (int i = 0; i < autoSeries.size(); i++) {
                    // Stamping makes each saved row match the brand filter on later reads.
                    autoSeries.get(i).setAuto_brand_id(auto_brand_id);
                    try {
                        MimiApplication.getDb().save(autoSeries.get(i));
                    } catch (Exception e) {
                        MimiApplication.getDb().update(autoSeries.get(i));
                    }
                }

                // One key serves every brand, so saving any brand's series renews it.
                MimiApplication.getCache().put("auto_series", "autoSeries", cache_expires_in);

                super.run();
            }
        }.start();
    }
}
