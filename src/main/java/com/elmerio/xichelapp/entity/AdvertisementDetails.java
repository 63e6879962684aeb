package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class AdvertisementDetails implements Serializable {

    private List<User> staffs;
    private List<Product> products;
    private List<Business> businesses;
    private List<String> texts;

    public List<User> getStaffs() {
        return staffs;
    }

    public void setStaffs(List<User> staffs) {
        this.staffs = staffs;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

    public List<String> getTexts() {
        return texts;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }
}
