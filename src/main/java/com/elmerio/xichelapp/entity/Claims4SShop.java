/*
 * A shop with id, name, address, mobile, principal, a distance, a Location, a Region and an
 * AutoBrandX brand. distance is a plain stored double and is not computed from location in this
 * class. It reads 0.0 until set, so an unset distance sorts as nearest.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Claims4SShop implements Serializable {

    private String _id;
    private String name;
    private String address;
    private String mobile;
    private String principal;
    /**
     * Stored as given. Its unit is not fixed by this class.
     */
    private double distance;
    private Location location;
    private Region region;
    private AutoBrandX brand;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public AutoBrandX getBrand() {
        return brand;
    }

    public void setBrand(AutoBrandX brand) {
        this.brand = brand;
    }
}
