/*
 * Holds one violation record: where and when it occurred, its action and code, points, fine,
 * zhinajin and service fee, handling flags and a selected marker. date and time are separate
 * Created values that are kept independently. The handling state is spread over the is_handled,
 * status and can_handle ints, whose values are not interpreted here. Only getters, setters and
 * toString are present.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Violation implements Serializable {

    private String _id;
    /**
     * date and time are independent Created values; setting one leaves the other unchanged.
     */
    private Created date;
    private String area;
    private String action;
    private String code;
    private int points;
    /**
     * fine and service_fee are ints while zhinajin is a float, so adding them together produces
     * float arithmetic.
     */
    private int fine;
    private float zhinajin;
    private int is_handled;
    private int status;
    /**
     * Separate from _id; nothing here links the two ids.
     */
    private String recordId;
    private Created time;
    private int service_fee;
    private String address;
    /**
     * A plain int; nothing here ties it to is_handled or status.
     */
    private int can_handle;

    /**
     * Not transient, so it is serialized with the record; it defaults to false.
     */
    private boolean selected;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Created getDate() {
        return date;
    }

    public void setDate(Created date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getIs_handled() {
        return is_handled;
    }

    public void setIs_handled(int is_handled) {
        this.is_handled = is_handled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getZhinajin() {
        return zhinajin;
    }

    public void setZhinajin(float zhinajin) {
        this.zhinajin = zhinajin;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Created getTime() {
        return time;
    }

    public void setTime(Created time) {
        this.time = time;
    }

    public int getService_fee() {
        return service_fee;
    }

    public void setService_fee(int service_fee) {
        this.service_fee = service_fee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCan_handle() {
        return can_handle;
    }

    public void setCan_handle(int can_handle) {
        this.can_handle = can_handle;
    }

    @Override
    public String toString() {
        // date and time print through Created's own toString, and the strings are quoted while the
        // numbers are not.
        return "Violation{" +
                "_id='" + _id + '\'' +
                ", date=" + date +
                ", area='" + area + '\'' +
                ", action='" + action + '\'' +
                ", code='" + code + '\'' +
                ", points=" + points +
                ", fine=" + fine +
                ", zhinajin=" + zhinajin +
                ", is_handled=" + is_handled +
                ", status=" + status +
                ", recordId='" + recordId + '\'' +
                ", time=" + time +
                ", service_fee=" + service_fee +
                ", address='" + address + '\'' +
                ", can_handle=" + can_handle +
                ", selected=" + selected +
                '}';
    }
}
