/*
 * Serializable data holder for award settings: scalar fields, a list of description strings and a
 * nested Awards object, with getters, setters and a toString. It holds no logic.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Award implements Serializable {

    private String brief;
    private int is_allow;
    /**
     * Never initialized here, so it is null rather than empty until set; callers iterating it need
     * a null check.
     */
    private ArrayList<String> descriptions;
    private float platform_award_ratio;
    /**
     * Held by reference; the getter returns the same Awards object, so changes made through it
     * affect this Award.
     */
    private Awards awards;

    @Override
    public String toString() {
        return "Award{" +
                "is_allow=" + is_allow +
                ", brief='" + brief + '\'' +
                ", descriptions=" + descriptions +
                ", platform_award_ratio=" + platform_award_ratio +
                ", awards=" + awards +
                '}';
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getIs_allow() {
        return is_allow;
    }

    public void setIs_allow(int is_allow) {
        this.is_allow = is_allow;
    }

    public ArrayList<String> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(ArrayList<String> descriptions) {
        this.descriptions = descriptions;
    }

    public float getPlatform_award_ratio() {
        return platform_award_ratio;
    }

    public void setPlatform_award_ratio(float platform_award_ratio) {
        this.platform_award_ratio = platform_award_ratio;
    }

    public Awards getAwards() {
        return awards;
    }

    public void setAwards(Awards awards) {
        this.awards = awards;
    }

}
