package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Four lists an advertisement can carry: staff as User, products, businesses and plain strings.
 * Each getter returns the stored ArrayList itself, so adding to it changes this object. An unset
 * list is null, not empty, so callers must check for null before iterating.
 */
public class AdvertisementDetails implements Serializable {

    private ArrayList<User> staffs;
    private ArrayList<Product> products;
    private ArrayList<Business> businesses;
    private ArrayList<String> texts;

    public ArrayList<User> getStaffs() {
        return staffs;
    }

    public void setStaffs(ArrayList<User> staffs) {
        this.staffs = staffs;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public ArrayList<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }
}
