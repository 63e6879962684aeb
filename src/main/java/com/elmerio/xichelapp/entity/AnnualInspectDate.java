/*
 * Holds two long date values and four URL strings, with plain accessors and a toString that prints
 * all six fields.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AnnualInspectDate implements Serializable {

    /**
     * The two dates are longs whose unit is not fixed here; both default to 0 when unset, and
     * toString prints them as 0, not as a missing value.
     */
    private long register_date;
    private long next_force_start_date;
    /**
     * The four URLs are stored as given, with no format check, and stay null until set; toString
     * wraps each one in single quotes, so an unset URL prints as 'null'.
     */
    private String driving_license_front_url;
    private String driving_license_back_url;
    private String guarantee_pic_url;
    private String guarantee_pdf_url;




    public long getRegister_date() {
        return register_date;
    }

    public void setRegister_date(long register_date) {
        this.register_date = register_date;
    }

    public long getNext_force_start_date() {
        return next_force_start_date;
    }

    public void setNext_force_start_date(long next_force_start_date) {
        this.next_force_start_date = next_force_start_date;
    }

    public String getDriving_license_front_url() {
        return driving_license_front_url;
    }

    public void setDriving_license_front_url(String driving_license_front_url) {
        this.driving_license_front_url = driving_license_front_url;
    }

    public String getDriving_license_back_url() {
        return driving_license_back_url;
    }

    public void setDriving_license_back_url(String driving_license_back_url) {
        this.driving_license_back_url = driving_license_back_url;
    }

    public String getGuarantee_pic_url() {
        return guarantee_pic_url;
    }

    public void setGuarantee_pic_url(String guarantee_pic_url) {
        this.guarantee_pic_url = guarantee_pic_url;
    }

    public String getGuarantee_pdf_url() {
        return guarantee_pdf_url;
    }

    public void setGuarantee_pdf_url(String guarantee_pdf_url) {
        this.guarantee_pdf_url = guarantee_pdf_url;
    }

    @Override
    public String toString() {
        return "AnnualInspectDate{" +
                "register_date=" + register_date +
                ", next_force_start_date=" + next_force_start_date +
                ", driving_license_front_url='" + driving_license_front_url + '\'' +
                ", driving_license_back_url='" + driving_license_back_url + '\'' +
                ", guarantee_pic_url='" + guarantee_pic_url + '\'' +
                ", guarantee_pdf_url='" + guarantee_pdf_url + '\'' +
                '}';
    }
}
