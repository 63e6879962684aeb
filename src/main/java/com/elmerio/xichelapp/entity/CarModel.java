/*
 * Describes one vehicle model entry: identifier, alias and name, seats, exhaust, year, a numeric
 * source with its display name, renewal, lowest and selected flags, and a YBAutoModelCode
 * reference. It has only accessors and toString; no field is validated or derived from another.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class CarModel implements Serializable {

    /**
     * Without equals or hashCode, two instances with the same vehicle_no are still distinct
     * objects in collections.
     */
    private String vehicle_no;
    //购车价格
    private String purchase_price;
    //车型别名
    private String vehicle_alias;
    //车型名称
    private String vehicle_name;
    //车座数
    private int vehicle_seat;
    //排气量
    private float vehicle_exhaust;
    //年份
    private int vehicle_year;
    //车型来源
    private int source;
    //车型来源名称
    private String source_name;
    //续保
    private boolean renewal;
    //是否最低
    private boolean lowest;
    /**
     * This is the one field left out of toString, so two printed models can look identical while
     * differing in selection; it starts false.
     */
    private boolean selected;
    /**
     * Held by reference and printed through its own toString; it must be serializable for this
     * model to serialize.
     */
    private YBAutoModelCode yb_rt;

    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    /**
     * Unlike the numeric fields, purchase price is a String, so callers that compute with it must
     * parse it and handle null or non-numeric text.
     */
    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getVehicle_alias() {
        return vehicle_alias;
    }

    public void setVehicle_alias(String vehicle_alias) {
        this.vehicle_alias = vehicle_alias;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public int getVehicle_seat() {
        return vehicle_seat;
    }

    public void setVehicle_seat(int vehicle_seat) {
        this.vehicle_seat = vehicle_seat;
    }

    /**
     * Exhaust is a float while seats and year are ints; an unset value reads as 0.0 rather than
     * null.
     */
    public float getVehicle_exhaust() {
        return vehicle_exhaust;
    }

    public void setVehicle_exhaust(float vehicle_exhaust) {
        this.vehicle_exhaust = vehicle_exhaust;
    }

    public int getVehicle_year() {
        return vehicle_year;
    }

    public void setVehicle_year(int vehicle_year) {
        this.vehicle_year = vehicle_year;
    }

    /**
     * The int source and the String source_name are separate fields and nothing keeps them
     * consistent, so both need setting together.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public boolean isRenewal() {
        return renewal;
    }

    public void setRenewal(boolean renewal) {
        this.renewal = renewal;
    }

    public boolean isLowest() {
        return lowest;
    }

    public void setLowest(boolean lowest) {
        this.lowest = lowest;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public YBAutoModelCode getYb_rt() {
        return yb_rt;
    }

    public void setYb_rt(YBAutoModelCode yb_rt) {
        this.yb_rt = yb_rt;
    }

    @Override
    public String toString() {
        return "CarModel{" +
                "vehicle_no='" + vehicle_no + '\'' +
                ", purchase_price='" + purchase_price + '\'' +
                ", vehicle_alias='" + vehicle_alias + '\'' +
                ", vehicle_name='" + vehicle_name + '\'' +
                ", vehicle_seat=" + vehicle_seat +
                ", vehicle_exhaust=" + vehicle_exhaust +
                ", vehicle_year=" + vehicle_year +
                ", source=" + source +
                ", source_name='" + source_name + '\'' +
                ", renewal=" + renewal +
                ", lowest=" + lowest +
                ", yb_rt=" + yb_rt +
                '}';
    }
}
