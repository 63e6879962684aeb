package com.elmerio.xichelapp.entity;

/**
 * A banner of the shop's home page or of a 4S group-buy page: a Banner (picture, link, priority)
 * with its text, whether it shows (0 hides it) and the dealer it belongs to.
 */
public class Banners extends Banner {

    private String content;
    private int show;
    private Dealer dealer;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }
}
