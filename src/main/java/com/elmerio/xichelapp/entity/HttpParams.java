/*
 * Keeps records of HTTP requests in the local FinalDb. The overloaded setters turn a map or an
 * AjaxParams into JSON strings. saveHttp stamps postTime and inserts the row, and getHttpParams
 * loads all rows ordered by postTime on a background thread. getCount reports how many rows are
 * stored, or 0 when the query throws.
 */
package com.elmerio.xichelapp.entity;

import com.google.gson.Gson;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

public class HttpParams {
    private int _id;
    private int requestMode;
    private String url;
    private String getParams;
    private String postParams;
    private String des;
    private String errorMsg;
    /**
     * Milliseconds since the epoch stored as text. Ordering by it is lexical, which matches
     * numeric order while the timestamps have the same number of digits.
     */
    private String postTime;
    private boolean hasLocal;//是否有本地化数据
    private String local_id;//本地化数据id

    @Override
    public String toString() {
        return "HttpParams{" +
                "_id=" + _id +
                ", requestMode=" + requestMode +
                ", url='" + url + '\'' +
                ", getParams='" + getParams + '\'' +
                ", postParams='" + postParams + '\'' +
                ", des='" + des + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", postTime='" + postTime + '\'' +
                ", hasLocal=" + hasLocal +
                ", local_id='" + local_id + '\'' +
                '}';
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isHasLocal() {
        return hasLocal;
    }

    public void setHasLocal(boolean hasLocal) {
        this.hasLocal = hasLocal;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGetParams() {
        return getParams;
    }

    public void setGetParams(String getParams) {
        this.getParams = getParams;
    }

    public String getPostParams() {
        return postParams;
    }

    public void setPostParams(String postParams) {
        this.postParams = postParams;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * Overload of the String setter that stores the map as a Gson JSON object.
     */
    public void setGetParams(HashMap<String, String> params) {
        Gson gson = new Gson();
        this.getParams = gson.toJson(params);
    }

    /**
     * Gson serializes the AjaxParams object's fields reflectively into postParams.
     */
    public void setPostParams(AjaxParams params) {
        Gson gson = new Gson();
        this.postParams = gson.toJson(params);
    }

    /**
     * Overwrites postTime with the current time before inserting. Returns false instead of
     * propagating any exception from the insert.
     */
    public boolean saveHttp() {
        try {
            postTime = System.currentTimeMillis() + "";
            MimiApplication.getDb().save(this);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Raw SQL count over a literal table name; any exception yields 0.
     */
    public static int getCount() {
        FinalDb db = MimiApplication.getDb();
        int count = 0;
        try {
            count = db.findDbModelBySQL("SELECT COUNT(*) FROM com_elmerio_xiche_entity_HttpParams").getInt("COUNT(*)");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Calls back from the new thread. onSuccess receives the list, 0, and the list size twice;
     * onFailed receives an empty message when findAll returns null.
     */
    public static void getHttpParams(final GetArryDataCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                FinalDb db = MimiApplication.getDb();
                ArrayList<HttpParams> httpParamses = (ArrayList<HttpParams>) db.findAll(HttpParams.class, "postTime");
                if (httpParamses != null) {
                    callBack.onSuccess(httpParamses, 0, httpParamses.size(), httpParamses.size());
                } else {
                    callBack.onFailed("");
                }
                super.run();
            }
        }.start();
    }

}
