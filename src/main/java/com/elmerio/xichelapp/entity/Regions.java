/*
 * Region row for the xUtils table "Regions"; it is also a Parcelable and holds the helpers that
 * load regions. saveRegionList stores a list and, only on success, writes an expiry under the
 * cache key REGIONS_expires_in_xutils. getRegionsPicker reads that key: when it is blank it
 * fetches through DPUtil.getAddress, otherwise it reads the local table through getRegions, and
 * either way it wraps the list in a RegionsPicker. getRegions and getRegionList run the same level
 * query, the first asynchronously and the second on the calling thread. None of the helpers reads
 * an instance field, so any Regions object can call them.
 */
package com.elmerio.xichelapp.entity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "Regions")
public class Regions implements Parcelable,Serializable {
    /**
     * _id is the primary-key column, which saveOrUpdate uses to choose between updating an
     * existing row and inserting a new one.
     */
    @Column(name = "_id", isId = true)
    private String _id;
    @Column(name = "p_id")
    private String p_id;
    @Column(name = "name")
    private String name;
    /**
     * getRegions and getRegionList filter on this column; passing -1 to them skips the filter
     * rather than matching rows whose level is -1.
     */
    @Column(name = "level")
    private int    level;
    @Column(name = "priority")
    private int    priority;
    @Column(name = "fname")
    private String fname;

    /**
     * Declared explicitly because the Parcel constructor below would otherwise take away the
     * default constructor, and this keeps new Regions() available.
     */
    public Regions() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.p_id);
        dest.writeString(this.name);
        dest.writeInt(this.level);
        dest.writeInt(this.priority);
        dest.writeString(this.fname);
    }

    protected Regions(Parcel in) {
        this._id = in.readString();
        this.p_id = in.readString();
        this.name = in.readString();
        this.level = in.readInt();
        this.priority = in.readInt();
        this.fname = in.readString();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    @Override
    public String toString() {
        return "Regions{" +
                "_id='" + _id + '\'' +
                ", p_id='" + p_id + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", priority=" + priority +
                ", fname='" + fname + '\'' +
                '}';
    }

    /**
     * Android uses CREATOR to rebuild Regions from a Parcel; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<Regions> CREATOR = new Creator<Regions>() {
        @Override
        public Regions createFromParcel(Parcel source) {
            return new Regions(source);
        }

        @Override
        public Regions[] newArray(int size) {
            return new Regions[size];
        }
    };

    /**
     * 保存全国地区
     * @param regionsList
     * @param expires
     */
    public void saveRegionList(final List<Regions> regionsList, final int expires) {
        // The save runs on a bare background thread with no callback, so a getRegionsPicker call
        // made before it finishes still sees a blank key.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    MimiApplication.getDbManager().saveOrUpdate(regionsList);
                    // Runs only when saveOrUpdate succeeded, so the key marks the regions as stored.
                    MimiApplication.getCache().put("REGIONS_expires_in_xutils", expires);
                } catch (DbException e) {
                    // On a DbException the cache key is not written, so later getRegionsPicker
                    // calls keep going through DPUtil.getAddress.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取地区，level 为 -1 时获取全部
     * @param level
     * @param finishListener
     */
    public void getRegions(final int level,final OnObjectCallBack finishListener) {

        new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                // If a query returned null, addAll would throw NullPointerException, which the
                // catch below turns into a failure result.
                final ArrayList<Regions> arrayList = new ArrayList<Regions>();
                try {
                    if (level == -1) {
                        arrayList.addAll(MimiApplication.getDbManager().findAll(Regions.class));
                    } else {
                        arrayList.addAll(MimiApplication.getDbManager().selector(Regions.class).where("level", "=", level).findAll());
                    }
                } catch (Exception e) {
                    // The exception is returned as the result instead of being thrown;
                    // onPostExecute then tells failure from success by the result's type.
                    return e;
                }
                return arrayList;
            }

            @Override
            protected void onPostExecute(Object result) {
                // onPostExecute runs on the main thread, so both callbacks fire there; a failure
                // passes the exception's toString, its class name and message.
                if (result instanceof Exception) {
                    finishListener.onFailed(result.toString());
                } else {
                    finishListener.onSuccess(result);
                }
                super.onPostExecute(result);
            }

        }.execute();
    }

    /**
     * get Regions
     * @param context
     */
    public void getRegionsPicker(final Context context, final OnObjectCallBack callBack) {
        // A blank value under the key that saveRegionList writes sends the request to
        // DPUtil.getAddress for all levels (-1); otherwise the stored table is read through
        // getRegions.
        if(StringUtils.isBlank(MimiApplication.getCache().getAsString("REGIONS_expires_in_xutils"))) {
            DPUtil.getAddress(context, -1, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // The unchecked cast assumes an ArrayList<Regions> arrives, and context has to
                    // be an Activity; either assumption failing throws ClassCastException.
                    ArrayList<Regions> arrayList = (ArrayList<Regions>) obj;
                    RegionsPicker picker = new RegionsPicker((Activity) context, arrayList, null);
                    callBack.onSuccess(picker);
                }

                @Override
                public void onFailed(String errorMsg) {
                    callBack.onFailed(errorMsg);
                }
            });
        }else {
            getRegions(-1, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ArrayList<Regions> arrayList = (ArrayList<Regions>) obj;
                    RegionsPicker picker = new RegionsPicker((Activity) context, arrayList, null);
                    callBack.onSuccess(picker);
                }

                @Override
                public void onFailed(String errorMsg) {
                    callBack.onFailed(errorMsg);
                }
            });
        }
    }

    /**
     * get Regions
     * @param context
     */
    public void getRegionsPicker(final Context context,final String supportProvice, final OnObjectCallBack callBack) {
        // Same flow as the two-argument overload, except that supportProvice is passed to
        // RegionsPicker instead of null.
        if(StringUtils.isBlank(MimiApplication.getCache().getAsString("REGIONS_expires_in_xutils"))) {
            DPUtil.getAddress(context, -1, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ArrayList<Regions> arrayList = (ArrayList<Regions>) obj;
                    RegionsPicker picker = new RegionsPicker((Activity) context, arrayList, supportProvice);
                    callBack.onSuccess(picker);
                }

                @Override
                public void onFailed(String errorMsg) {
                    callBack.onFailed(errorMsg);
                }
            });
        }else {
            getRegions(-1, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    ArrayList<Regions> arrayList = (ArrayList<Regions>) obj;
                    RegionsPicker picker = new RegionsPicker((Activity) context, arrayList, supportProvice);
                    callBack.onSuccess(picker);
                }

                @Override
                public void onFailed(String errorMsg) {
                    callBack.onFailed(errorMsg);
                }
            });
        }
    }

    /**
     * Sorts the list in place by priority, lowest first; equal priorities keep their order.
     */
    public void sortRegions(List<Regions> regionsList) {
        if (regionsList == null) {
            return;
        }
        java.util.Collections.sort(regionsList, new java.util.Comparator<Regions>() {
            @Override
            public int compare(Regions lhs, Regions rhs) {
                // Integer.compare avoids the overflow that subtracting priorities could cause, as
                // with Integer.MIN_VALUE minus 1.
                return Integer.compare(lhs.getPriority(), rhs.getPriority());
            }
        });
    }

    /**
     * The stored regions of this level (every region for -1), read on the caller's thread; empty
     * on a database error.
     */
    public List<Regions> getRegionList(int level) {
        ArrayList<Regions> regions = new ArrayList<>();
        try {
            // The same two queries as getRegions, but here a null result is skipped rather than
            // ending in an exception.
            List<Regions> found = level == -1 ? MimiApplication.getDbManager().findAll(Regions.class)
                    : MimiApplication.getDbManager().selector(Regions.class).where("level", "=", level).findAll();
            if (found != null) {
                regions.addAll(found);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regions;
    }
}
