/*
 * Holds a list of HolidayCategorie entries with a str text and a url; the list is typed as
 * ArrayList and the getter returns the stored instance, so edits through it change this object.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HolidayHint implements Serializable {

    private ArrayList<HolidayCategorie> categories;
    private String str;
    private String url;

    public ArrayList<HolidayCategorie> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<HolidayCategorie> categories) {
        this.categories = categories;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
