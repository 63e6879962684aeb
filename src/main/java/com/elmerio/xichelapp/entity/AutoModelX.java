/*
 * Maps one vehicle model row of the local xUtils database and also carries the data-access calls
 * for that table. Reads of the whole table and batch saves each run on a newly started background
 * thread. The cheapest-model lookup runs synchronously on the caller's thread, and the
 * Context-taking overloads hand the work to DPUtil instead of the database. None of the access
 * methods use the instance's own fields, so any instance, even an empty one, can serve as the
 * entry point.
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

@Table(name = "AutoModelX")
public class AutoModelX implements Serializable {

    /**
     * Primary key: saveOrUpdate uses it to choose between insert and update, so saving a model
     * whose _id already exists replaces the stored row.
     */
    @Column(name = "_id", isId = true)
    private String _id;

    @Column(name = "model_name")
    private String model_name;

    @Column(name = "brand_id")
    private String brand_id;

    @Column(name = "brand_name")
    private String brand_name;

    @Column(name = "series_id")
    private String series_id;

    @Column(name = "series_name")
    private String series_name;

    @Column(name = "model_name_py")
    private String model_name_py;

    @Column(name = "exhaust_volume")
    private float exhaust_volume;

    @Column(name = "exhaust_volume_str")
    private String exhaust_volume_str;

    @Column(name = "list_price")
    private float list_price;

    @Column(name = "manufacturer")
    private String manufacturer;

    @Column(name = "manufacture_year")
    private int manufacture_year;

    @Column(name = "gearbox")
    private int gearbox;

    @Column(name = "is_overseas")
    private int is_overseas;

    @Column(name = "is_on_sale")
    private int is_on_sale;

    @Column(name = "status")
    private int status;

    /**
     * Ascending sort order used by the full-table read below.
     */
    @Column(name = "sort")
    private int sort;

    private String brief;

    @Override
    public String toString() {
        return "AutoModelX{" +
                "_id='" + _id + '\'' +
                ", model_name='" + model_name + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", series_id='" + series_id + '\'' +
                ", series_name='" + series_name + '\'' +
                ", model_name_py='" + model_name_py + '\'' +
                ", exhaust_volume=" + exhaust_volume +
                ", exhaust_volume_str='" + exhaust_volume_str + '\'' +
                ", list_price=" + list_price +
                ", manufacturer='" + manufacturer + '\'' +
                ", manufacture_year=" + manufacture_year +
                ", gearbox=" + gearbox +
                ", is_overseas=" + is_overseas +
                ", is_on_sale=" + is_on_sale +
                ", status=" + status +
                ", sort=" + sort +
                '}';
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

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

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

    public String getModel_name_py() {
        return model_name_py;
    }

    public void setModel_name_py(String model_name_py) {
        this.model_name_py = model_name_py;
    }

    public float getExhaust_volume() {
        return exhaust_volume;
    }

    public void setExhaust_volume(float exhaust_volume) {
        this.exhaust_volume = exhaust_volume;
    }

    public String getExhaust_volume_str() {
        return exhaust_volume_str;
    }

    public void setExhaust_volume_str(String exhaust_volume_str) {
        this.exhaust_volume_str = exhaust_volume_str;
    }

    public float getList_price() {
        return list_price;
    }

    public void setList_price(float list_price) {
        this.list_price = list_price;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getManufacture_year() {
        return manufacture_year;
    }

    public void setManufacture_year(int manufacture_year) {
        this.manufacture_year = manufacture_year;
    }

    public int getGearbox() {
        return gearbox;
    }

    public void setGearbox(int gearbox) {
        this.gearbox = gearbox;
    }

    public int getIs_overseas() {
        return is_overseas;
    }

    public void setIs_overseas(int is_overseas) {
        this.is_overseas = is_overseas;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(int is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Loads every stored model ordered by sort on a freshly started thread. It passes the list to
     * onSuccess on that same worker thread, so a caller that updates views must switch back to the
     * UI thread itself.
     */
    public void getAutoModels(final OnObjectCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                ArrayList<AutoModelX> data = null;
                try {
                    data = (ArrayList<AutoModelX>) MimiApplication.getDbManager().selector(AutoModelX.class).orderBy("sort").findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Covers both a failed query and a null result, so the callback never receives
                // null; an empty list can therefore mean either no rows or a database error.
                if (data == null) {
                    data = new ArrayList<>();
                }

                callBack.onSuccess(data);
            }
        }.start();
    }

    public void getAutoModels(Context context, String seriesid, OnObjectCallBack callBack) {
        DPUtil.getAutoModels(context, seriesid, callBack);
    }

    /**
     * isLoan picks DPUtil's loan lookup or the ordinary one. Either way macid is the id passed on,
     * and the result arrives through callBack as DPUtil delivers it.
     */
    public void getAutoModels(Context context, boolean isLoan, String macid, String aid, OnObjectCallBack callBack) {
        if (isLoan) {
            DPUtil.getAutoLoanModels(context, macid, callBack);
        } else {
            DPUtil.getAutoModels(context, macid, callBack);
        }
    }

    /**
     * Writes the batch on a background thread and returns at once with no completion signal, so a
     * read started right after may not see the new rows. The caller should not change the list
     * while the thread may still be reading it, and errors are only printed.
     */
    public void saveAutoModels(final ArrayList<AutoModelX> autoModels) {
        new Thread() {
            @Override
            public void run() {
                try {
                    MimiApplication.getDbManager().saveOrUpdate(autoModels);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                super.run();
            }
        }.start();
    }

    /**
     * Runs on the calling thread and returns the model of series sid with the lowest list_price,
     * because the ascending sort puts it first: for stored prices 12.5 and 9.8 it returns the 9.8
     * model. Returns null when the series has no rows or the query throws.
     */
    public AutoModelX getMinPriceAutoModelsByAutoSerie(String sid) {
        AutoModelX entity = null;
        try {
            entity = MimiApplication.getDbManager().selector(AutoModelX.class).where("series_id", "=", sid).orderBy("list_price").findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;

    }

}
