/*
 * Holds four integer settings named car, suv5, suv7 and mpv, each 0 until set; BussinessParams
 * holds one instance of it.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class CarTypes implements Serializable {

    /**
     * All four are primitive ints, so an unset value cannot be told apart from an explicit 0.
     */
    private int car;
    private int suv5;
    private int suv7;
    private int mpv;

    @Override
    public String toString() {
        return "CarTypes{" +
                "car=" + car +
                ", suv5=" + suv5 +
                ", suv7=" + suv7 +
                ", mpv=" + mpv +
                '}';
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getSuv5() {
        return suv5;
    }

    public void setSuv5(int suv5) {
        this.suv5 = suv5;
    }

    public int getSuv7() {
        return suv7;
    }

    public void setSuv7(int suv7) {
        this.suv7 = suv7;
    }

    public int getMpv() {
        return mpv;
    }

    public void setMpv(int mpv) {
        this.mpv = mpv;
    }
}
