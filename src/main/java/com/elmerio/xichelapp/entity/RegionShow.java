/*
 * Holds the same province, city and district levels as Region, but every field is a String, the
 * ids included: names sit under province, city and district, and codes under the *_id fields.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RegionShow implements Serializable {

    private String address;
    /**
     * Here city holds the name and city_id the code, whereas in Region city is the code and
     * city_name the name; copying between the two by field name swaps names and codes.
     */
    private String city;
    /**
     * The id is a String, so Region's int code must be converted, for example with
     * String.valueOf(12) giving "12". Going back with Integer.parseInt throws
     * NumberFormatException on text that is not a number.
     */
    private String city_id;
    private String district;
    private String district_id;
    private String province;
    private String province_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }
}
