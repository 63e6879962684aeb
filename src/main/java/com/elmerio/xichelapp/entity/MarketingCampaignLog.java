/*
 * Records one entry of a marketing campaign log as a serializable data holder. It holds creation,
 * entry and reviced times as Created values, an auto_license string, the User, a status code and
 * an optional AwardLog naming the award's id, level and title. It has only accessors and toString,
 * and nothing checks that its fields agree with each other.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MarketingCampaignLog implements Serializable {
    private String _id;
    private Created created;
    private Created enter_time;
    private String auto_license;
    private User user;
    /**
     * Null until setAward_log is called, and toString then prints award_log=null.
     */
    private AwardLog award_log;
    /**
     * A bare int code, 0 until set; no values for it are defined here.
     */
    private int status;
    private Created reviced_time;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public Created getEnter_time() {
        return enter_time;
    }

    public void setEnter_time(Created enter_time) {
        this.enter_time = enter_time;
    }

    public String getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(String auto_license) {
        this.auto_license = auto_license;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AwardLog getAward_log() {
        return award_log;
    }

    public void setAward_log(AwardLog award_log) {
        this.award_log = award_log;
    }

    public Created getReviced_time() {
        return reviced_time;
    }

    public void setReviced_time(Created reviced_time) {
        this.reviced_time = reviced_time;
    }

    /**
     * Being static, an AwardLog can be created on its own and holds no reference to a
     * MarketingCampaignLog.
     */
    public static class AwardLog implements Serializable {
        private String _id;
        private int level;
        private String title;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "AwardLog{" +
                    "_id='" + _id + '\'' +
                    ", level=" + level +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * reviced_time is not included, so this text never shows it, even when it is set.
     */
    @Override
    public String toString() {
        return "MarketingCampaignLog{" +
                "_id='" + _id + '\'' +
                ", created=" + created +
                ", enter_time=" + enter_time +
                ", auto_license='" + auto_license + '\'' +
                ", user=" + user +
                ", award_log=" + award_log +
                ", status=" + status +
                '}';
    }
}
