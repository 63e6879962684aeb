/*
 * Serializable holder of twelve String values grouped by the prefixes picc_, pa_ and cpic_, each
 * with one getter, one setter and a toString entry. The groups are not uniform: pa_ has five
 * fields with separate force and logo values, picc_ has four with one combined force_logo, and
 * cpic_ has three led by a summary. Nothing is checked or derived, and every field stays null
 * until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PolicyPdf implements Serializable {

    /**
     * picc_ group: force_logo, business, and the bus/for invoice pair that the pa_ and cpic_
     * groups also carry.
     */
    private String picc_force_logo;
    private String picc_business;
    private String picc_bus_invoice;
    private String picc_for_invoice;
    /**
     * pa_ group: the only one that keeps force and logo apart, and the largest group at five
     * fields.
     */
    private String pa_force;
    private String pa_business;
    private String pa_logo;
    private String pa_bus_invoice;
    private String pa_for_invoice;
    /**
     * cpic_ group: a summary in place of separate force or business values, plus the shared
     * invoice pair.
     */
    private String cpic_summary;
    private String cpic_bus_invoice;
    private String cpic_for_invoice;

    public String getPicc_force_logo() {
        return picc_force_logo;
    }

    /**
     * Setters store the value as given, null or empty included, with no check; the same holds for
     * every setter below.
     */
    public void setPicc_force_logo(String picc_force_logo) {
        this.picc_force_logo = picc_force_logo;
    }

    public String getPicc_business() {
        return picc_business;
    }

    public void setPicc_business(String picc_business) {
        this.picc_business = picc_business;
    }

    public String getPicc_bus_invoice() {
        return picc_bus_invoice;
    }

    public void setPicc_bus_invoice(String picc_bus_invoice) {
        this.picc_bus_invoice = picc_bus_invoice;
    }

    public String getPicc_for_invoice() {
        return picc_for_invoice;
    }

    public void setPicc_for_invoice(String picc_for_invoice) {
        this.picc_for_invoice = picc_for_invoice;
    }

    public String getPa_force() {
        return pa_force;
    }

    public void setPa_force(String pa_force) {
        this.pa_force = pa_force;
    }

    public String getPa_business() {
        return pa_business;
    }

    public void setPa_business(String pa_business) {
        this.pa_business = pa_business;
    }

    public String getPa_logo() {
        return pa_logo;
    }

    public void setPa_logo(String pa_logo) {
        this.pa_logo = pa_logo;
    }

    public String getPa_bus_invoice() {
        return pa_bus_invoice;
    }

    public void setPa_bus_invoice(String pa_bus_invoice) {
        this.pa_bus_invoice = pa_bus_invoice;
    }

    public String getPa_for_invoice() {
        return pa_for_invoice;
    }

    public void setPa_for_invoice(String pa_for_invoice) {
        this.pa_for_invoice = pa_for_invoice;
    }

    public String getCpic_summary() {
        return cpic_summary;
    }

    public void setCpic_summary(String cpic_summary) {
        this.cpic_summary = cpic_summary;
    }

    public String getCpic_bus_invoice() {
        return cpic_bus_invoice;
    }

    public void setCpic_bus_invoice(String cpic_bus_invoice) {
        this.cpic_bus_invoice = cpic_bus_invoice;
    }

    public String getCpic_for_invoice() {
        return cpic_for_invoice;
    }

    public void setCpic_for_invoice(String cpic_for_invoice) {
        this.cpic_for_invoice = cpic_for_invoice;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, each wrapped in single quotes, so an unset
        // field shows as 'null'.
        return "PolicyPdf{" +
                "picc_force_logo='" + picc_force_logo + '\'' +
                ", picc_business='" + picc_business + '\'' +
                ", picc_bus_invoice='" + picc_bus_invoice + '\'' +
                ", picc_for_invoice='" + picc_for_invoice + '\'' +
                ", pa_force='" + pa_force + '\'' +
                ", pa_business='" + pa_business + '\'' +
                ", pa_logo='" + pa_logo + '\'' +
                ", pa_bus_invoice='" + pa_bus_invoice + '\'' +
                ", pa_for_invoice='" + pa_for_invoice + '\'' +
                ", cpic_summary='" + cpic_summary + '\'' +
                ", cpic_bus_invoice='" + cpic_bus_invoice + '\'' +
                ", cpic_for_invoice='" + cpic_for_invoice + '\'' +
                '}';
    }
}
