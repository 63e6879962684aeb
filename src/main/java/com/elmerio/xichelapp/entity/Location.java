/*
 * Holds one coordinate pair as two doubles, both 0.0 until set, with plain getters, setters and a
 * toString such as Location{baidu_latitude=0.0, baidu_longitude=0.0}; values are stored as given,
 * with no range check.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Location implements Serializable{

    private double baidu_latitude;
    private double baidu_longitude;

    @Override
    public String toString() {
        return "Location{" +
                "baidu_latitude=" + baidu_latitude +
                ", baidu_longitude=" + baidu_longitude +
                '}';
    }

    public double getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(double baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public double getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(double baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }
}
