/*
 * Describes one insurance item with a label type, a name, a float price and an action string; the
 * two constants give the label type values 1 and 2, but the setter accepts any int.
 */
package com.elmerio.xichelapp.entity;

/**
 * Unlike the neighbouring entities, it does not implement Serializable and has no toString, so it
 * prints with the Object default.
 */
public class InsuranceParamEntity {
    /**
     主险
     */
    public static final int LABEL_TYPE_MAIN = 1;
    /**
     附加险
     */
    public static final int LABEL_TYPE_ADDITION = 2;

    /**
     * Starts at 0, which matches neither LABEL_TYPE_MAIN nor LABEL_TYPE_ADDITION until
     * setLabel_type is called.
     */
    private int label_type;
    private String name;
    private float insurance_price;
    private String insure_action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    public float getInsurance_price() {
        return insurance_price;
    }

    public void setInsurance_price(float insurance_price) {
        this.insurance_price = insurance_price;
    }

    public String getInsure_action() {
        return insure_action;
    }

    public void setInsure_action(String insure_action) {
        this.insure_action = insure_action;
    }
}
