/*
 * Stores label records in a local database through xUtils annotations and converts them between
 * the object form used in code and the column form the table keeps. Only the fields marked @Column
 * are written. The nested AutoLabel is turned into JSON in auto_label_json before saving and
 * parsed back after loading, and the Created start time is flattened to valid_start_time_long. The
 * save, getAll and delete methods act on the table or on their arguments rather than on the
 * instance they are called on, so any instance, even an empty one, can serve as the entry point.
 * Bulk save and getAll run off the calling thread, and getAll reports through
 * DataCallBack.onSuccess on the main thread.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="ShopLabel")
public class ShopLabel implements Serializable{
/**
 * Persisted status; the bulk save keeps only labels whose status is 1 and drops every other one
 * before writing.
 */
@Column(name="status")
    private int status;
/**
 * Column form of valid_start_time, in the same unit as Created.getSec; both save methods copy it
 * from the Created object just before writing.
 */
@Column(name="valid_start_time")
    private long valid_start_time_long;
    /**
     * Not a column; getValid_start_time rebuilds it from valid_start_time_long on first read while
     * it is still null.
     */
    private Created valid_start_time;
@Column(name="valid_status")
    private int valid_status;
    private Created write_time;
    private int count;
    /**
     * Defaults to true for every constructor except the three-argument one, which sets it from its
     * argument.
     */
    private boolean deleteabel = true;
    private int continue_day;
    ArrayList<ShopLabel> shopLabels=null;
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ShopLabel() {
    }
    public ShopLabel(String name) {
        this.name=name;
    }

    public ShopLabel(String _id, String name) {
        this._id = _id;
        this.name = name;
    }

    public ShopLabel(String _id, String name, boolean deleteabel) {
        this._id = _id;
        this.name = name;
        this.deleteabel = deleteabel;
    }

    @Override
    public String toString() {
        return "ShopLabel{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", valid_status=" + valid_status +
                ", name='" + name + '\'' +
                ", valid_start_time_long=" + valid_start_time_long +
                ", valid_start_time=" + valid_start_time +
                ", write_time=" + write_time +
                ", auto_label=" + auto_label +
                ", count=" + count +
                ", continue_day=" + continue_day +
                ", auto_label_json='" + auto_label_json + '\'' +
                ", selected=" + selected +
                ", deleteabel=" + deleteabel +
                ", shopLabels=" + shopLabels +
                '}';
    }

/**
 * Primary key of the table, which delete uses to find the row.
 */
@Column(name="_id",isId = true)
    private String _id;
@Column(name="name")
    private String name;
    /**     * AutoLabel, automatic label     */
    private AutoLabel auto_label;
/**
 * JSON copy of auto_label, written by both save methods and parsed back in getAll; auto_label
 * itself has no column.
 */
@Column(name="auto_label_json")
    private String auto_label_json;
    private boolean selected;
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValid_status() {
        return valid_status;
    }

    public void setValid_status(int valid_status) {
        this.valid_status = valid_status;
    }

    public AutoLabel getAuto_label() {
        return auto_label;
    }

    public void setAuto_label(AutoLabel auto_label) {
        this.auto_label = auto_label;
    }

    public String getAuto_label_json() {
        return auto_label_json;
    }

    public void setAuto_label_json(String auto_label_json) {
        this.auto_label_json = auto_label_json;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Falls back to the AutoLabel's name when StringUtils.isBlank reports name blank and an
     * AutoLabel is set. It stores that value into name, so later reads return it even if
     * auto_label changes.
     */
    public String getName() {
        if (StringUtils.isBlank(name)&&auto_label!=null){
            name=auto_label.getName();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValid_start_time_long() {
        return valid_start_time_long;
    }

    public void setValid_start_time_long(long valid_start_time_long) {
        this.valid_start_time_long = valid_start_time_long;
    }

    /**
     * Never returns null: the first call with no Created set wraps valid_start_time_long in a new
     * Created and keeps it, so later changes to the long field are not seen here.
     */
    public Created getValid_start_time() {
        if (valid_start_time==null){
            valid_start_time=new Created();
            valid_start_time.setSec(valid_start_time_long);
        }
        return valid_start_time;
    }

    public void setValid_start_time(Created valid_start_time) {
        this.valid_start_time = valid_start_time;
    }

    public Created getWrite_time() {
        return write_time;
    }

    public void setWrite_time(Created write_time) {
        this.write_time = write_time;
    }

    public boolean isDeleteabel() {
        return deleteabel;
    }

    public void setDeleteabel(boolean deleteabel) {
        this.deleteabel = deleteabel;
    }

    public int getContinue_day() {
        return continue_day;
    }

    public void setContinue_day(int continue_day) {
        this.continue_day = continue_day;
    }

    /**
     * Saves the given label, not this instance, on the calling thread; any exception, including a
     * database error, is printed and swallowed, so callers cannot tell whether the write happened.
     */
    public void save(ShopLabel shopLabel){
        try {
            // getValid_start_time never returns null, so this always copies its seconds into the
            // column before the write.
            if (shopLabel.getValid_start_time()!=null)
                shopLabel.setValid_start_time_long(shopLabel.getValid_start_time().getSec());
            Gson gson=new Gson();
            // Gson writes a null auto_label as the text null, which getAll parses back to null.
            shopLabel.setAuto_label_json(gson.toJson(shopLabel.getAuto_label()));
            MimiApplication.getDbManager().save(shopLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the whole table with the given list on a new thread and returns at once; callers
     * get no signal when the write ends or fails.
     */
    public void save(ArrayList<ShopLabel> shopLabels){
       new Thread(){
           @Override
           public void run() {
               try {
                   // Clearing comes first, so a null or empty list still leaves the table empty.
                   MimiApplication.getDbManager().delete(ShopLabel.class);
                   if (shopLabels==null||shopLabels.isEmpty())
                       return;
                   Gson gson=new Gson();
                   for (int i=0;i<shopLabels.size();i++){
                       ShopLabel shopLabel=shopLabels.get(i);
                       if (shopLabel.getValid_start_time()!=null)
                           shopLabel.setValid_start_time_long(shopLabel.getValid_start_time().getSec());
                       // Removing from the caller's own list shifts later items down one place, so
                       // i is stepped back to check the item that moved into this slot. For
                       // [a(status 1), b(status 0), c(status 1)], b is removed at i=1, i returns
                       // to 0, the loop advances to 1 and checks c, leaving [a, c].
                       if (shopLabel.getStatus()!=1){
                           shopLabels.remove(i);
                           i--;
                           continue;
                       }else {
                           shopLabel.setAuto_label_json(gson.toJson(shopLabel.getAuto_label()));
                       }
                   }
                   // The list saved here holds only status-1 labels, and the caller's list has
                   // been trimmed the same way.
                   MimiApplication.getDbManager().save(shopLabels);
               } catch (Exception e) {
                   e.printStackTrace();
               }

               super.run();
           }
       }.start();

    }

    /**
     * Loads every stored label on a background AsyncTask and hands the list to the callback.
     */
    public void getAll(Context context, final DataCallBack dataCallBack){
                 new AsyncTask<String,String, Object>() {
                     @Override
                     protected Object doInBackground(String... o) {
                             // Stays null if findAll throws, in which case onSuccess receives
                             // null; a null result from findAll is replaced by an empty list
                             // instead.
                             List<ShopLabel> shopLabels = null;
                         try {
                             shopLabels = MimiApplication.getDbManager().findAll(ShopLabel.class);
                             if (shopLabels!=null){
                                 Gson gson=new Gson();
                                 // Every loaded label gets the same start time: tomorrow's date at
                                 // hour 5 with the current minutes and seconds kept. For example,
                                 // a call at 14:23:10 on the 9th gives 05:23:10 on the 10th,
                                 // stored in seconds since the epoch. The day rolls into the next
                                 // month when needed, and this replaces whatever start time the
                                 // row held.
                                 Calendar calendar=Calendar.getInstance();
                                 calendar.setTimeInMillis(System.currentTimeMillis());
                                 calendar.add(Calendar.DAY_OF_MONTH,1);
                                 calendar.set(Calendar.HOUR_OF_DAY,5);
                                 for (int i=0;i<shopLabels.size();i++){
                                     // A new Created is made for each label, so changing one
                                     // label's start time object does not change another's.
                                     Created c=new Created();
                                     c.setSec(calendar.getTimeInMillis()/1000);
                                     shopLabels.get(i).setValid_start_time(c);
                                     // Restores auto_label from its JSON column; a null JSON
                                     // string or the text null yields a null AutoLabel.
                                     shopLabels.get(i).setAuto_label(gson.fromJson(shopLabels.get(i).getAuto_label_json(),AutoLabel.class));
                                 }
                             }else
                                 shopLabels = new ArrayList<ShopLabel>();
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         return shopLabels;
                     }

                     @Override
                     protected void onPostExecute(Object o) {
                         // Runs on the main thread after doInBackground, passing the list as a
                         // plain Object that the callback must cast.
                         dataCallBack.onSuccess(o);
                         super.onPostExecute(o);
                     }
                 }.execute();
    }

    /**
     * Deletes the row whose primary key equals _id on the calling thread; errors are printed and
     * swallowed.
     */
    public void delete(String _id){
        try {
            MimiApplication.getDbManager().deleteById(ShopLabel.class,_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
