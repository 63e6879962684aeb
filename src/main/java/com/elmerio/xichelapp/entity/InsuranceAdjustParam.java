/*
 * Holds one coverage option for an insurance adjustment: a coverage amount, its price, display
 * text for each, and a selected marker stored as an int. Unlike most neighbouring entities it is
 * not Serializable. Both argument constructors leave coverage and selected at 0.
 */
package com.elmerio.xichelapp.entity;

public class InsuranceAdjustParam {
    private int coverage;

    private String coverage_data;
    private float coverage_price;
    private String coverage_price_data;
    /**
     * selected is an int, not a boolean, and nothing here limits it to 0 or 1.
     */
    private int selected;

    public InsuranceAdjustParam() {
    }

    /**
     * Leaves coverage_price at 0.0, so a caller using this form must call setCoverage_price if the
     * numeric price is needed.
     */
    public InsuranceAdjustParam(String coverage_data, String coverage_price_data) {
        this.coverage_data = coverage_data;
        this.coverage_price_data = coverage_price_data;
    }

    public InsuranceAdjustParam(String coverage_data, float coverage_price, String coverage_price_data) {
        this.coverage_data = coverage_data;
        this.coverage_price = coverage_price;
        this.coverage_price_data = coverage_price_data;
    }

    public int getCoverage() {
        return coverage;
    }

    public void setCoverage(int coverage) {
        this.coverage = coverage;
    }

    public String getCoverage_data() {
        return coverage_data;
    }

    public void setCoverage_data(String coverage_data) {
        this.coverage_data = coverage_data;
    }

    public float getCoverage_price() {
        return coverage_price;
    }

    public void setCoverage_price(float coverage_price) {
        this.coverage_price = coverage_price;
    }

    public String getCoverage_price_data() {
        return coverage_price_data;
    }

    public void setCoverage_price_data(String coverage_price_data) {
        this.coverage_price_data = coverage_price_data;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "InsuranceAdjustParam{" +
                "coverage=" + coverage +
                ", coverage_data='" + coverage_data + '\'' +
                ", coverage_price=" + coverage_price +
                ", coverage_price_data='" + coverage_price_data + '\'' +
                ", selected=" + selected +
                '}';
    }
}
