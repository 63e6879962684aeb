/*
 * Groups delivery details as a bean: consignee name and mobile, an express code, and nested
 * RegionShow, Driver, Created and ServiceTimeSection objects, each reached through a plain getter
 * and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Delivery implements Serializable {

    private String consignee;
    private String mobile;
    private String express_code;
    private RegionShow region;
    /**
     * Nested objects are held by reference, and getters return those same instances, so editing
     * them edits this delivery; each nested type must itself be Serializable for this object to
     * serialize.
     */
    private Driver driver;
    /**
     * The time is kept as a Created object, not as a millisecond number.
     */
    private Created time;
    private ServiceTimeSection service_time_section;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }

    public RegionShow getRegion() {
        return region;
    }

    public void setRegion(RegionShow region) {
        this.region = region;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Created getTime() {
        return time;
    }

    public void setTime(Created time) {
        this.time = time;
    }

    public ServiceTimeSection getService_time_section() {
        return service_time_section;
    }

    public void setService_time_section(ServiceTimeSection service_time_section) {
        this.service_time_section = service_time_section;
    }
}
