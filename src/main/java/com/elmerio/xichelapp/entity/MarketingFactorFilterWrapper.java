/*
 * Stores one filter choice for the marketing list and defines shared string constants for the
 * alias values used by the intent, reservation, phone and import filters. The fields are plain
 * accessors. The constants are static final, so every caller compares against the same strings.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A filter chip shown above the marketing car list. type: 1 intent, 2 reservation, 3 phone, 4/5 date range, 6 label, 7 business, 8 import; alias or id names the filter flag within its type.
 */
public class MarketingFactorFilterWrapper implements Serializable {

    /**
     * _id, id, name, title and alias are separate strings, and the class never copies one into
     * another; which ones a filter fills depends on its type.
     */
    private String _id;
    private String id;
    private String name;
    private String title;
    private String alias;
    private int type;
    /**
     * start_date and end_date are ints that read 0 until set; the class does not check that the
     * start is before the end.
     */
    private int start_date;
    private int end_date;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStart_date() {
        return start_date;
    }

    public void setStart_date(int start_date) {
        this.start_date = start_date;
    }

    public int getEnd_date() {
        return end_date;
    }

    public void setEnd_date(int end_date) {
        this.end_date = end_date;
    }

    /**
     * The prefixes match the types: reservation_ goes with 2, intent_ with 1, mobile_ with 3 and
     * import_ with 8. INTENT_NO_SET holds "intent_no_code", so this constant's name and its string
     * differ.
     */
    public static final String RESERVATION_TODAY = "reservation_today";
    public static final String RESERVATION_ALL = "reservation_all";
    public static final String RESERVATION_NO = "reservation_no";
    public static final String INTENT_NO = "intent_no";
    public static final String INTENT_DONE = "intent_done";
    public static final String INTENT_HESITATE = "intent_in_hesitate";
    public static final String INTENT_PARTICULAR = "intent_particular";
    public static final String INTENT_NO_SET = "intent_no_code";
    public static final String MOBILE_NO = "mobile_msg_no";
    public static final String MOBILE_OK = "mobile_msg_available";
    public static final String IMPORT_DATA_NO = "import_data_no";
    public static final String IMPORT_DATA_YES = "import_data_yes";
}
