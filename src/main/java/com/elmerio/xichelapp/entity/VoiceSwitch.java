/*
 * Holds eighteen int settings: device_type plus one field per event or business kind, each with a
 * plain getter and setter, and a toString. No range is enforced and no constants name the values,
 * so each field starts at 0 and holds whatever int is set. The accessors are written in a
 * different order from the fields, with key_customer first, while toString follows field order.
 * Because every field is a primitive, serializing an instance needs no nested type.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class VoiceSwitch implements Serializable {
    /**
     * Stored and read the same way as the other fields; nothing in this class branches on it.
     */
    private int device_type;
    private int vehicle_enter;
    /**
     * An int here, while VehicleResult holds its auto_brand as a String.
     */
    private int auto_brand;
    private int maintain_business;
    private int tyre_business;
    private int other_business;
    /**
     * Its accessors come first in the class, ahead of device_type's, though the field is declared
     * seventh.
     */
    private int key_customer;
    private int user_card;
    private int marketing_log;
    private int renewal_vehicle;
    private int strategy_hit;
    private int insurance_rights;
    private int insurance_activity;
    private int auto_portrait;
    private int annual_check;
    /**
     * cash_trade, user_card_trade and user_card_recharge are independent fields; setting one never
     * touches the others.
     */
    private int cash_trade;
    private int user_card_trade;
    private int user_card_recharge;

    public int getKey_customer() {
        return key_customer;
    }

    public void setKey_customer(int key_customer) {
        this.key_customer = key_customer;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getVehicle_enter() {
        return vehicle_enter;
    }

    public void setVehicle_enter(int vehicle_enter) {
        this.vehicle_enter = vehicle_enter;
    }

    public int getUser_card() {
        return user_card;
    }

    public void setUser_card(int user_card) {
        this.user_card = user_card;
    }

    public int getMarketing_log() {
        return marketing_log;
    }

    public void setMarketing_log(int marketing_log) {
        this.marketing_log = marketing_log;
    }

    public int getRenewal_vehicle() {
        return renewal_vehicle;
    }

    public void setRenewal_vehicle(int renewal_vehicle) {
        this.renewal_vehicle = renewal_vehicle;
    }

    public int getStrategy_hit() {
        return strategy_hit;
    }

    public void setStrategy_hit(int strategy_hit) {
        this.strategy_hit = strategy_hit;
    }

    public int getInsurance_rights() {
        return insurance_rights;
    }

    public void setInsurance_rights(int insurance_rights) {
        this.insurance_rights = insurance_rights;
    }

    public int getInsurance_activity() {
        return insurance_activity;
    }

    public void setInsurance_activity(int insurance_activity) {
        this.insurance_activity = insurance_activity;
    }

    public int getAuto_portrait() {
        return auto_portrait;
    }

    public void setAuto_portrait(int auto_portrait) {
        this.auto_portrait = auto_portrait;
    }

    public int getAnnual_check() {
        return annual_check;
    }

    public void setAnnual_check(int annual_check) {
        this.annual_check = annual_check;
    }

    public int getCash_trade() {
        return cash_trade;
    }

    public void setCash_trade(int cash_trade) {
        this.cash_trade = cash_trade;
    }

    public int getUser_card_trade() {
        return user_card_trade;
    }

    public void setUser_card_trade(int user_card_trade) {
        this.user_card_trade = user_card_trade;
    }

    public int getUser_card_recharge() {
        return user_card_recharge;
    }

    public void setUser_card_recharge(int user_card_recharge) {
        this.user_card_recharge = user_card_recharge;
    }

    public int getAuto_brand() {
        return auto_brand;
    }

    public void setAuto_brand(int auto_brand) {
        this.auto_brand = auto_brand;
    }

    public int getMaintain_business() {
        return maintain_business;
    }

    public void setMaintain_business(int maintain_business) {
        this.maintain_business = maintain_business;
    }

    public int getTyre_business() {
        return tyre_business;
    }

    public void setTyre_business(int tyre_business) {
        this.tyre_business = tyre_business;
    }

    public int getOther_business() {
        return other_business;
    }

    public void setOther_business(int other_business) {
        this.other_business = other_business;
    }


    /**
     * Prints all eighteen fields in declaration order. Adding a field means adding it here as well
     * as its accessors, because nothing else lists the fields.
     */
    @Override
    public String toString() {
        return "VoiceSwitch{" +
                "device_type=" + device_type +
                ", vehicle_enter=" + vehicle_enter +
                ", auto_brand=" + auto_brand +
                ", maintain_business=" + maintain_business +
                ", tyre_business=" + tyre_business +
                ", other_business=" + other_business +
                ", key_customer=" + key_customer +
                ", user_card=" + user_card +
                ", marketing_log=" + marketing_log +
                ", renewal_vehicle=" + renewal_vehicle +
                ", strategy_hit=" + strategy_hit +
                ", insurance_rights=" + insurance_rights +
                ", insurance_activity=" + insurance_activity +
                ", auto_portrait=" + auto_portrait +
                ", annual_check=" + annual_check +
                ", cash_trade=" + cash_trade +
                ", user_card_trade=" + user_card_trade +
                ", user_card_recharge=" + user_card_recharge +
                '}';
    }
}
