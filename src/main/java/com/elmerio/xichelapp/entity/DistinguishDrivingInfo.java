/*
 * Carries the text fields of one vehicle record (engine number, model, owner, plate number,
 * register date and VIN), each a String with a plain getter and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class DistinguishDrivingInfo implements Serializable {

    private String engine_num;
    private String model;
    private String owner;
    private String plate_num;
    /**
     * The register date is a String, not a date type, so no format is checked or parsed here and
     * any comparison is done as text.
     */
    private String register_date;
    private String vin;

    public String getEngine_num() {
        return engine_num;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
