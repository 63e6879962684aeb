/*
 * Holds one slave card record linked to a master card and persists it through the app-wide FinalDb
 * instance, with slave_physical_id as the primary key. save and getSlaveCardBySlaveCardId are
 * instance methods, but they act only on their argument and never on the receiver's own fields, so
 * any instance can be used to call them. Instances are Serializable, so every field type,
 * including Created, must be serializable too when a SlaveCard is written out that way.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.MimiApplication;

import java.io.Serializable;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;

public class SlaveCard implements Serializable {
    @Override
    public String toString() {
        return "SlaveCard{" +
                "_id='" + _id + '\'' +
                ", slave_physical_id='" + slave_physical_id + '\'' +
                ", master_physical_id='" + master_physical_id + '\'' +
                ", slave_card_id='" + slave_card_id + '\'' +
                ", master_card_id='" + master_card_id + '\'' +
                ", active_time=" + active_time +
                ", sec=" + sec +
                ", usec=" + usec +
                ", active_shop_id='" + active_shop_id + '\'' +
                ", active_shop_name='" + active_shop_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                '}';
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * _id is stored as an ordinary column, not as the key; FinalDb identifies rows by
     * slave_physical_id instead.
     */
    private String _id;
    /**
     * Marks slave_physical_id as the primary key column, so findById and update in this class
     * match rows by it; it must be set before save.
     */
    @Id(column="slave_physical_id")
    private String slave_physical_id;
    private String master_physical_id;
    private String slave_card_id;
    private String master_card_id;
    /**
     * The activation time is kept both as a Created object and as the separate sec and usec
     * numbers; nothing here keeps them in step.
     */
    private Created active_time;
    private long sec;
    private long usec;
    private String active_shop_id;
    private String active_shop_name;
    private String user_id;
    private String user_name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSlave_physical_id() {
        return slave_physical_id;
    }

    public void setSlave_physical_id(String slave_physical_id) {
        this.slave_physical_id = slave_physical_id;
    }

    public String getMaster_physical_id() {
        return master_physical_id;
    }

    public void setMaster_physical_id(String master_physical_id) {
        this.master_physical_id = master_physical_id;
    }

    public String getSlave_card_id() {
        return slave_card_id;
    }

    public void setSlave_card_id(String slave_card_id) {
        this.slave_card_id = slave_card_id;
    }

    public String getMaster_card_id() {
        return master_card_id;
    }

    public void setMaster_card_id(String master_card_id) {
        this.master_card_id = master_card_id;
    }

    public Created getActive_time() {
        return active_time;
    }

    public void setActive_time(Created active_time) {
        this.active_time = active_time;
    }

    public long getSec() {
        return sec;
    }

    public void setSec(long sec) {
        this.sec = sec;
    }

    public long getUsec() {
        return usec;
    }

    public void setUsec(long usec) {
        this.usec = usec;
    }

    public String getActive_shop_id() {
        return active_shop_id;
    }

    public void setActive_shop_id(String active_shop_id) {
        this.active_shop_id = active_shop_id;
    }

    public String getActive_shop_name() {
        return active_shop_name;
    }

    public void setActive_shop_name(String active_shop_name) {
        this.active_shop_name = active_shop_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Inserts first; if the insert throws for any reason, such as a row with the same
     * slave_physical_id already existing, it updates that row instead. An exception from the
     * update is not caught and reaches the caller.
     */
    public void save(SlaveCard slaveCard) {
        FinalDb db = MimiApplication.getDb();
        try {
            db.save(slaveCard);
        } catch (Exception e) {
            db.update(slaveCard);
        }
    }

    public SlaveCard getSlaveCardBySlaveCardId(String slave_physical_id) {
        FinalDb db = MimiApplication.getDb();
        return db.findById(slave_physical_id, SlaveCard.class);
    }
}
