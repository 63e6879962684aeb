/*
 * Field-only holder for a vehicle's display data: status codes, licence and brand, series and
 * model details, timestamps, labels, linked users, cards and trade logs. It declares no
 * constructor, methods or accessors, so its private fields can be reached only through reflection.
 */
package com.elmerio.xichelapp.entity;

import java.util.ArrayList;

public class UserAutoShow {

    private String _id;
    private int auto_status;
    private int annual_status;
    private int auto_loan_status;
    private AutoLicense auto_license;
    private AutoMsg auto_brand;
    private AutoMsg auto_series;
    private AutoMsg auto_model;
    private String source;
    private int status;
    private Created modified;
    private Created created;
    private Created leave_date;
    private Created enter_date;
    private Created last_leave_date;
    private String remark;
    private int is_device_scanned;
    private int violation_status;
    private AutoViolation auto_violation;
    private ArrayList<AutoLabel> system_labels;
    private ArrayList<ShopLabel> labels;
    /**
     * A single userinfo and a users list are held side by side; nothing here links one to the
     * other.
     */
    private User userinfo;
    private ArrayList<User_cards> user_card;
    private Auto related_auto;
    private ArrayList<User> users;
    private ArrayList<TradeLog> trade_logs;
}
