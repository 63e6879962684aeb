/*
 * Each of the three levels pairs an int code with a name string, and code and name are set
 * separately, so nothing here keeps them matching.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A shop's (or 4S shop's) region: province, city and district codes with their names, and the street address.
 */
public class Region implements Serializable {

    /**
     * The int codes for province, city and district all read 0 until set.
     */
    private int province;
    /**
     * Set through setProvince_name, separately from setProvince; changing one does not update the
     * other.
     */
    private String province_name;
    private int city;
    private String city_name;
    private int district;
    private String district_name;
    /**
     * Free text held beside the coded levels, with no link to them.
     */
    private String address;
    /**
     * A further string that no other field depends on.
     */
    private String brief;

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
