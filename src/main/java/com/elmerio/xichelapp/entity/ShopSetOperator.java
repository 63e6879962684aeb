/*
 * Describes one entry of a shop settings list: a display name, an int icon id and an action code
 * matching one of the ACTION_ constants. Objects are built through the three-argument constructor
 * and can be changed afterwards with setters that return the object for chaining.
 */
package com.elmerio.xichelapp.entity;

public class ShopSetOperator {
    private int action;
    private String name;
    private int icoId;

    /**
     * The action codes run from 1 to 15 with no gaps or repeats, so a switch over getAction() can
     * cover each one.
     */
    public static final int ACTION_SHOP_MSG                     = 1;
    public static final int ACTION_SHOP_BALANCE                 = 2;
    public static final int ACTION_SHOP_MESSAGE                 = 3;
    public static final int ACTION_SHOP_BUSIUNESS               = 4;
    public static final int ACTION_SHOP_SHOP_CARD               = 5;
    public static final int ACTION_SHOP_UNPAY_CARD              = 6;
    public static final int ACTION_SHOP_DEVICES                 = 7;
    public static final int ACTION_SHOP_POWER                   = 8;
    public static final int ACTION_SHOP_SYSTEM_SETTING          = 9;
    public static final int ACTION_SHOP_AWARD_TASK              = 10;
    public static final int ACTION_SHOP_LABLE                   = 11;
    public static final int ACTION_SHOP_CARD                    = 12;
    public static final int ACTION_SHOP_CONTACT_CUSTOMER_SERVICE= 13;
    public static final int ACTION_SHOP_AN_FANG                 = 14;
    public static final int ACTION_SHOP_WX_MANAGER              = 15;

    /**
     * The arguments come as name, icon id, action, which differs from the field order above. Both
     * ints have the same type, so passing them swapped still compiles.
     */
    public ShopSetOperator(String name, int icoId, int action) {
        this.name = name;
        this.icoId = icoId;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public ShopSetOperator setName(String name) {
        this.name = name;
        return this;
    }

    public int getIcoId() {
        return icoId;
    }

    public ShopSetOperator setIcoId(int icoId) {
        this.icoId = icoId;
        return this;
    }

    public int getAction() {
        return action;
    }

    public ShopSetOperator setAction(int action) {
        this.action = action;
        return this;
    }
}
