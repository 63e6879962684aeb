/*
 * Holds five level values with getters, setters and a toString that prints all of them. Nothing is
 * checked or converted, so each getter returns exactly what was last set, or 0 and null before any
 * set.
 */
package com.elmerio.xichelapp.entity;

public class ShopLevel {
    /**
     * Kept as a long while valid_user_cnt is an int, so it can hold values beyond the int range.
     */
    private long valid_user_modified;
    private String level_badge;
    private int valid_user_cnt;
    private String level_str;
    private int level;

    @Override
    public String toString() {
        return "ShopLevel{" +
                "valid_user_modified=" + valid_user_modified +
                ", level_badge='" + level_badge + '\'' +
                ", valid_user_cnt=" + valid_user_cnt +
                ", level_str='" + level_str + '\'' +
                ", level=" + level +
                '}';
    }

    public long getValid_user_modified() {
        return valid_user_modified;
    }

    public void setValid_user_modified(long valid_user_modified) {
        this.valid_user_modified = valid_user_modified;
    }

    public String getLevel_badge() {
        return level_badge;
    }

    public void setLevel_badge(String level_badge) {
        this.level_badge = level_badge;
    }

    public int getValid_user_cnt() {
        return valid_user_cnt;
    }

    public void setValid_user_cnt(int valid_user_cnt) {
        this.valid_user_cnt = valid_user_cnt;
    }

    public String getLevel_str() {
        return level_str;
    }

    public void setLevel_str(String level_str) {
        this.level_str = level_str;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
