/*
 * Holds one demand record: a string id, category, name, mobile and address, an int status, and six
 * nested objects for the licence, brand, dealer, creation, service time and time section. Nothing
 * is computed here; each getter returns the stored reference and each setter replaces it, so
 * nested objects are shared with the caller, not copied.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A customer's service demand (booked 4S shop service) that the shop settles.
 */
public class ServiceDemand implements Serializable {

    private String _id;
    private String category;
    private String name;
    private String mobile;
    private String address;
    /**
     * An int code with no range check, so it reads 0 until set.
     */
    private int status;
    private AutoLicense auto_license;
    private AutoBrand auto_brand;
    /**
     * Typed Claims4SShop, so the dealer carries exactly what that class holds.
     */
    private Claims4SShop authorized_dealer;
    private Created created;
    /**
     * Reuses the Created type of created, so both values have the same shape.
     */
    private Created service_time;
    /**
     * Stored apart from service_time; setting one leaves the other as it was, so callers keep the
     * two in step themselves.
     */
    private ServiceTimeSection service_time_section;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public AutoBrand getAuto_brand() {
        return auto_brand;
    }

    public void setAuto_brand(AutoBrand auto_brand) {
        this.auto_brand = auto_brand;
    }

    public Claims4SShop getAuthorized_dealer() {
        return authorized_dealer;
    }

    public void setAuthorized_dealer(Claims4SShop authorized_dealer) {
        this.authorized_dealer = authorized_dealer;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public Created getService_time() {
        return service_time;
    }

    public void setService_time(Created service_time) {
        this.service_time = service_time;
    }

    public ServiceTimeSection getService_time_section() {
        return service_time_section;
    }

    public void setService_time_section(ServiceTimeSection service_time_section) {
        this.service_time_section = service_time_section;
    }
}
