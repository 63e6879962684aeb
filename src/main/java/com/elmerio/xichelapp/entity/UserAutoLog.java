/*
 * Serializable log entry for one visit of a vehicle: an id, entry and leave times as Created
 * values, the UserAuto involved and an entry image string. It only stores these values and prints
 * them in toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserAutoLog implements Serializable {

    @Override
    public String toString() {
        return "UserAutoLog{" +
                "_id='" + _id + '\'' +
                ", enter_date=" + enter_date +
                ", leave_date=" + leave_date +
                ", user_auto=" + user_auto +
                "enter_image="+enter_image+
                '}';
    }

    private String _id;
    /**
     * Times use the Created type rather than a raw long, so their unit and format come from
     * Created.
     */
    private Created enter_date;
    /**
     * Stays null unless a caller sets it; nothing here derives it from enter_date.
     */
    private Created leave_date;
    private UserAuto user_auto;
    /**
     * Plain string; the class neither loads nor checks it.
     */
    private String enter_image;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Created getEnter_date() {
        return enter_date;
    }

    public void setEnter_date(Created enter_date) {
        this.enter_date = enter_date;
    }

    public Created getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(Created leave_date) {
        this.leave_date = leave_date;
    }

    public UserAuto getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(UserAuto user_auto) {
        this.user_auto = user_auto;
    }

    public String getEnter_image() {
        return enter_image;
    }

    public void setEnter_image(String enter_image) {
        this.enter_image = enter_image;
    }
}
