/*
 * Serializable menu entry pairing a display name, an int resource id and an action code with a
 * Categorie. The ACTION_ constants are the codes meant for action, but the constructor and
 * setAction accept any int, and the Categorie may be null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserAutoCategorie implements Serializable{
    private String name;
    private int resId;
    /**
     * Holds one of the ACTION_ codes when built from them. Nothing here validates it, so code that
     * branches on it must handle other values.
     */
    private int action;
    private Categorie categorie;
    /**
     * The codes run from 1 to 8 with no gaps and no 0, so an int left at its default of 0 matches
     * none of them.
     */
    public static final int ACTION_LIPEI=1;
    public static final int ACTION_DAIKUAN=2;
    public static final int ACTION_BANJIN =3;
    public static final int ACTION_NIANJIAN =4;
    public static final int ACTION_WEIZHANG =5;
    public static final int ACTION_COUPON =6;
    public static final int ACTION_TRADE_LOG=7;
    public static final int ACTION_ORDER_LIST=8;

    public UserAutoCategorie(String name, int resId, int action, Categorie categorie) {
        this.name = name;
        this.resId = resId;
        this.action = action;
        this.categorie = categorie;
    }

    @Override
    public String toString() {
        return "UserAutoCategorie{" +
                "name='" + name + '\'' +
                ", resId=" + resId +
                ", action=" + action +
                ", categorie=" + categorie +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Categorie getCategorie() {
        return categorie;
    }

    public void setCategorie(Categorie categorie) {
        this.categorie = categorie;
    }
}
