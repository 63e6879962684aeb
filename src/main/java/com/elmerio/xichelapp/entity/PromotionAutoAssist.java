/*
 * Models one user auto entry with its id, mobile, selection state and WeChat binding flag. Static
 * helpers keep a JSON array of these entries in the application cache, one per portrait id.
 * _savePortraitAuto stores the array string as given on a background thread, and _getPortraitAuto
 * reads it back and parses it with Gson.
 */
package com.elmerio.xichelapp.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.MimiApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromotionAutoAssist implements Serializable {

    private String _id;
    private String mobile;
    private boolean selected;
    private boolean bindWX;

    public PromotionAutoAssist() {
        super();
    }

    public PromotionAutoAssist(String userAutoId, String mobile, boolean selected, boolean bindWX) {
        this._id = userAutoId;
        this.mobile = mobile;
        this.selected = selected;
        this.bindWX = bindWX;
    }

    /**
     * The accessor name differs from the field: Gson reads and writes the JSON key _id, not
     * userAutoId.
     */
    public String getUserAutoId() {
        return _id;
    }

    public void setUserAutoId(String _id) {
        this._id = _id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBindWX() {
        return bindWX;
    }

    public void setBindWX(boolean bindWX) {
        this.bindWX = bindWX;
    }


    /**
     * With portraitId p1 the key is promotion_portrait_cache_of_p1; a missing entry yields a new
     * empty list, and a string that is not a JSON array of these objects makes Gson throw.
     */
    public static List<PromotionAutoAssist> _getPortraitAuto(String portraitId) {
        String data = MimiApplication.getCache().getAsString("promotion_portrait_cache_of_" + portraitId);
        if(data == null) {
            return new ArrayList<>();
        }

        return new Gson().fromJson(data, new TypeToken<ArrayList<PromotionAutoAssist>>(){}.getType());
    }


    /**
     * Returns before the write runs, so a _getPortraitAuto call right after it may still see the
     * old value or none.
     */
    public static void _savePortraitAuto(final String portraitId, final String jsonArray) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                MimiApplication.getCache().put("promotion_portrait_cache_of_" + portraitId, jsonArray);
            }
        }).start();
    }

    @Override
    public String toString() {
        return "PromotionAutoAssist{" +
                "_id='" + _id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", bindWX=" + bindWX +
                ", selected=" + selected +
                '}';
    }
}
