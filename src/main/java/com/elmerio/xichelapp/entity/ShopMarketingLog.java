/*
 * Carries one log entry's data, including the related user, a list of ShopMarketing items, a voice
 * URL, text content and a Created date. It also holds fields for playback state and progress
 * display, which it stores but never computes. It is Serializable, so it can be passed whole
 * between components, which only works if the nested UserAuto, ShopMarketing and Created objects
 * are themselves serializable.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopMarketingLog implements Serializable{
    private String _id;
    private UserAuto user_auto;
    private ArrayList<ShopMarketing> shop_marketings;
    private String voice_url;
    private String content;
    private Created marketing_date;
    /**
     * A separate string form of marketing_date; nothing here keeps the two in step, so setting one
     * leaves the other unchanged.
     */
    private String marketingSimpleDate;

    /**
     * isPlaying and the length/lengthStr and progress/progressTime pairs are set independently and
     * are not derived from each other here, so a string keeps its old value when its number
     * changes.
     */
    private boolean isPlaying;
    private int length;
    private String lengthStr;
    private int progress;
    private String progressTime;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public UserAuto getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(UserAuto user_auto) {
        this.user_auto = user_auto;
    }

    public ArrayList<ShopMarketing> getShop_marketings() {
        return shop_marketings;
    }

    public void setShop_marketings(ArrayList<ShopMarketing> shop_marketings) {
        this.shop_marketings = shop_marketings;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Created getMarketing_date() {
        return marketing_date;
    }

    public void setMarketing_date(Created marketing_date) {
        this.marketing_date = marketing_date;
    }

    public String getMarketingSimpleDate() {
        return marketingSimpleDate;
    }

    public void setMarketingSimpleDate(String marketingSimpleDate) {
        this.marketingSimpleDate = marketingSimpleDate;
    }

    public Boolean getPlaying() {
        return isPlaying;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; getPlaying boxes the
     * stored value and never returns null.
     */
    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLengthStr() {
        return lengthStr;
    }

    public void setLengthStr(String lengthStr) {
        this.lengthStr = lengthStr;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(String progressTime) {
        this.progressTime = progressTime;
    }
}
