/*
 * Maps one vehicle series row of the local xUtils table AutoSerieX and carries its access calls.
 * These are a background read of every row ordered by sort, a DPUtil fetch chosen by the loan
 * flag, and a background batch save that first stamps a brand id on each item.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.DPUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "AutoSerieX")
public class AutoSerieX implements Serializable {

    @Column(name = "_id", isId = true)
    private String _id;

    @Column(name = "series_name")
    private String series_name;

    @Column(name = "sort")
    private int sort;

    /**
     * Filled in by saveAutoSeries rather than taken from the incoming data, so rows saved through
     * it all carry the brand id passed there.
     */
    @Column(name = "auto_brand_id")
    private String auto_brand_id;

    @Override
    public String toString() {
        return "AutoSerieX{" +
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
     * Same flow as the model read: a new thread, every series regardless of brand, ordered by
     * sort, an empty list on null or database error, and onSuccess called on the worker thread.
     */
    public void getAutoSeries(final OnObjectCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                ArrayList<AutoSerieX> data = null;
                try {
                    data = (ArrayList<AutoSerieX>) MimiApplication.getDbManager().selector(AutoSerieX.class).orderBy("sort").findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }

                if (data == null) {
                    data = new ArrayList<>();
                }

                callBack.onSuccess(data);
            }
        }.start();
    }

    /**
     * Chooses DPUtil's loan or ordinary series fetch; macid is passed on as the id.
     */
    public void getAutoSeries(Context context, boolean isLoan, String macid, OnObjectCallBack callBack) {
        if (isLoan) {
            DPUtil.getAutoLoanSeries(context, macid, callBack);
        } else {
            DPUtil.getAutoSeries(context, macid, callBack);
        }
    }


    public void saveAutoSeries(final ArrayList<AutoSerieX> autoSeries, final String auto_brand_id) {
        new Thread() {
            @Override
            public void run() {
                // Mutates the caller's objects in place before saving: a list of three series
                // saved with brand id b1 leaves all three with auto_brand_id b1, both in memory
                // and in the table.
                for (int i = 0; i < autoSeries.size(); i++) {
                    autoSeries.get(i).setAuto_brand_id(auto_brand_id);
                }

                try {
                    MimiApplication.getDbManager().saveOrUpdate(autoSeries);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                super.run();
            }
        }.start();
    }

}
