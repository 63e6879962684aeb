/*
 * Carries one vehicle's registration details, such as brand, VIN, engine number, model, seats,
 * type and location, all as plain strings with getters and setters. Nothing is parsed or checked:
 * dates, seat count and exhaust are held as text, so a caller needing a number or a date has to
 * convert it. Being Serializable, the whole record can be written as one object.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Every field starts null until its setter is called.
 */
public class VehicleResult implements Serializable {

    private String auto_brand;
    private String vin;
    private String engine_number;
    /**
     * Kept as raw text; no date format is enforced or checked here.
     */
    private String register_date;
    private String model;
    /**
     * A String rather than a number, so an empty or non-numeric value is stored as it is.
     */
    private String seat_count;
    /**
     * Text, like register_date; it is never compared or parsed here.
     */
    private String last_business_start_date;
    private String car_type;
    private String province;
    private String city;
    private String used_car_num;
    /**
     * Also text, so any unit or number inside it stays unparsed.
     */
    private String vehicle_exhaust;

    public String getAuto_brand() {
        return auto_brand;
    }

    public void setAuto_brand(String auto_brand) {
        this.auto_brand = auto_brand;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(String seat_count) {
        this.seat_count = seat_count;
    }

    public String getLast_business_start_date() {
        return last_business_start_date;
    }

    public void setLast_business_start_date(String last_business_start_date) {
        this.last_business_start_date = last_business_start_date;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUsed_car_num() {
        return used_car_num;
    }

    public void setUsed_car_num(String used_car_num) {
        this.used_car_num = used_car_num;
    }

    public String getVehicle_exhaust() {
        return vehicle_exhaust;
    }

    public void setVehicle_exhaust(String vehicle_exhaust) {
        this.vehicle_exhaust = vehicle_exhaust;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; seat_count alone is printed without quotes.
        return "VehicleResult{" +
                "auto_brand='" + auto_brand + '\'' +
                ", vin='" + vin + '\'' +
                ", engine_number='" + engine_number + '\'' +
                ", register_date='" + register_date + '\'' +
                ", model='" + model + '\'' +
                ", seat_count=" + seat_count +
                ", last_business_start_date='" + last_business_start_date + '\'' +
                ", car_type='" + car_type + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", used_car_num='" + used_car_num + '\'' +
                ", vehicle_exhaust='" + vehicle_exhaust + '\'' +
                '}';
    }
}
