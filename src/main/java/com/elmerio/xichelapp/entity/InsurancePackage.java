/*
 * Describes a sellable package: its alias, name, float price, int support flag and explanation
 * text, three gift lists, and the insurance strategies attached to it. _getGiftsString is the only
 * logic, and it reads only the gifts list. gifts_a, gifts_b and insurance_strategies are held and
 * returned as set, with no method here reading them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An insurance gift package: the services it gives (gifts, or the two groups gifts_a / gifts_b) and its price.
 */
public class InsurancePackage implements Serializable {

    private String alias;
    private String name;
    private float price;
    /**
     * is_support is an int rather than a boolean, and no value of it is checked in this class.
     */
    private int is_support;
    private String gift_explain;
    private ArrayList<Gift> gifts;
    private ArrayList<Gift> gifts_a;
    private ArrayList<Gift> gifts_b;
    private ArrayList<InsuranceStrategy> insurance_strategies;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public String getGift_explain() {
        return gift_explain;
    }

    public void setGift_explain(String gift_explain) {
        this.gift_explain = gift_explain;
    }

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
    }

    public ArrayList<Gift> getGifts_a() {
        return gifts_a;
    }

    public void setGifts_a(ArrayList<Gift> gifts_a) {
        this.gifts_a = gifts_a;
    }

    public ArrayList<Gift> getGifts_b() {
        return gifts_b;
    }

    public void setGifts_b(ArrayList<Gift> gifts_b) {
        this.gifts_b = gifts_b;
    }

    public ArrayList<InsuranceStrategy> getInsurance_strategies() {
        return insurance_strategies;
    }

    public void setInsurance_strategies(ArrayList<InsuranceStrategy> insurance_strategies) {
        this.insurance_strategies = insurance_strategies;
    }

    /**
     * The gifts as HTML lines, one "title xN" a line (no "xN" for a quantity of 1 or -1).
     */
    public String _getGiftsString() {
        // With gifts null or empty, the loop adds nothing, so the result is the empty string,
        // never null.
        StringBuilder sb = new StringBuilder();
        if (gifts != null) {
            for (int i = 0; i < gifts.size(); i++) {
                Gift gift = gifts.get(i);
                // The separator goes before every item except the first, so there is no trailing
                // <br>; gifts A (quantity 1) and B (quantity 3) give "A<br>Bx3".
                if (i > 0) {
                    sb.append("<br>");
                }
                // The title is appended exactly as stored, with no HTML escaping, and a null title
                // appends the text "null".
                sb.append(gift.getTitle());
                // Any other quantity is printed, so a quantity of 0 yields "x0" and 2 yields "x2".
                if (gift.getQuantity() != -1 && gift.getQuantity() != 1) {
                    sb.append("x").append(gift.getQuantity());
                }
            }
        }
        return sb.toString();
    }
}
