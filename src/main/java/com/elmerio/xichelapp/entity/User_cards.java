/*
 * Models one user's shop card and derives renewal reminders, totals and validity from its own
 * fields and its Shop_card. getHint picks a reminder code per card: it checks the stored-value
 * balance or the remaining count first, and checks the expiry window only when neither of those
 * triggers. getAllCardHint returns the first non-zero code over a list. getUserCardsTotal folds a
 * list into a fresh User_cards holding the summed balance, the summed count and the earliest
 * expiry. Time checks compare against System.currentTimeMillis() / 1000, and both getAutoLicense
 * and getIs_free_advance write back to their fields when read.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import android.content.Context;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

/**
 * Being Serializable, writing an instance also writes the nested shop_card, auto_license, belongs
 * and user, so those types must be serializable too.
 */
public class User_cards implements Serializable {

    /**
     * 无效
     */
    public static final int STATUS_INVALID = 100;

    /**
     * 已过期
     */
    public static final int STATUS_EXPIRE = 10;

    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 1;

    private String _id;
    /**
     * Compared against the STATUS_ constants; only STATUS_NORMAL lets isValid return true.
     */
    private int status;
    private Shop_card shop_card;
    private int balance_quantity;
    private float balance_after;
    private int balance_quantity_after;
    private float total_recharge;
    private float total_consume;
    private float balance;
    private int is_official;
    /**
     * Epoch seconds, not milliseconds, because getHint and isValid compare it with
     * System.currentTimeMillis() / 1000; the default 0 reads as long past.
     */
    private long expires;
    private String remark;
    /**
     * Cached plate text. getAutoLicense fills it from auto_license only while it is blank, so once
     * it is set it does not follow later changes to auto_license.
     */
    private String autoLicense;
    private AutoLicense auto_license;
    /**
     * 1 代表免支付，由 shop_card 的 options.is_senseless_payment 决定
     */
    private int is_free_advance;
    private String physical_id;
    private String shop_card_id;
    /**
     * Kept apart from shop_card; nothing here parses it or keeps it in step with shop_card.
     */
    private String shopCardJson;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;
    private ArrayList<UserAuto> belongs;
    private User user;
    private int is_online;
    /**
     * Not transient, so it is written out with the card when serialized; it defaults to false.
     */
    private boolean selected;

    public int getBalance_quantity() {
        return balance_quantity;
    }

    public void setBalance_quantity(int balance_quantity) {
        this.balance_quantity = balance_quantity;
    }

    public float getBalance_after() {
        return balance_after;
    }

    public void setBalance_after(float balance_after) {
        this.balance_after = balance_after;
    }

    public int getBalance_quantity_after() {
        return balance_quantity_after;
    }

    public void setBalance_quantity_after(int balance_quantity_after) {
        this.balance_quantity_after = balance_quantity_after;
    }

    public String getShopCardJson() {
        return shopCardJson;
    }

    public void setShopCardJson(String shopCardJson) {
        this.shopCardJson = shopCardJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAutoLicense() {
        // The province and number are joined with no separator, and storing the result makes it
        // stick for later calls and for toString.
        if (StringUtils.isBlank(autoLicense) && auto_license != null) {
            autoLicense = auto_license.getProvince() + auto_license.getNumber();
        }
        return autoLicense;
    }

    public void setAutoLicense(String autoLicense) {
        this.autoLicense = autoLicense;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Shop_card getShop_card() {
        return shop_card;
    }

    public void setShop_card(Shop_card shop_card) {
        this.shop_card = shop_card;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getTotal_recharge() {
        return total_recharge;
    }

    public void setTotal_recharge(float total_recharge) {
        this.total_recharge = total_recharge;
    }

    public float getTotal_consume() {
        return total_consume;
    }

    public void setTotal_consume(float total_consume) {
        this.total_consume = total_consume;
    }

    public int getIs_official() {
        return is_official;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    public String getPhysical_id() {
        return physical_id;
    }

    public void setPhysical_id(String physical_id) {
        this.physical_id = physical_id;
    }

    public String getShop_card_id() {
        return shop_card_id;
    }

    public void setShop_card_id(String shop_card_id) {
        this.shop_card_id = shop_card_id;
    }

    public ArrayList<UserAuto> getBelongs() {
        return belongs;
    }

    public void setBelongs(ArrayList<UserAuto> belongs) {
        this.belongs = belongs;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIs_free_advance() {

        // When the shop card's options report senseless payment, the field is forced to 1 and
        // stored. A later setIs_free_advance(0) is therefore overridden on the next read while
        // that option holds. If shop_card or its options is null, the value returned is the one
        // last set.
        if (getShop_card() != null) {
            if (getShop_card().getOptions() != null) {
                if (getShop_card().getOptions().is_senseless_payment()) {
                    is_free_advance = 1;
                }
            }
        }
        return is_free_advance;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public User_cards setIs_free_advance(int is_free_advance) {
        this.is_free_advance = is_free_advance;
        return this;
    }

    /**
     * 是否提醒续卡
     *
     * @return 0 不提醒，1 次数或余额不足，2 即将到期
     */
    public int getHint() {
//        需要提醒
        int hint = 0;

//        积分卡
        // A card without its shop card counts as a money card, as in getUserCardsTotal.
        if (shop_card != null && shop_card.getIs_rechargeable() != 1) {
            // Count cards remind at 2 or fewer uses left: 2 gives hint 1 and 3 gives none, and 0
            // or negative counts also remind.
            if (balance_quantity <= 2) {
                hint = 1;
            }
        } else {
//            充值卡
            if (balance < 50) {
                // A balance below 50 reminds at once, for example 49.5. The cheapest-business
                // check below runs only at 50 or more.
                hint = 1;
            } else {
                // Integer.MAX_VALUE serves as a "no price found" sentinel. It stays unchanged when
                // the shop card or its businesses is null or empty, so only the 50 threshold
                // applies. Example: cheapest business 30, balance 55, and 55 < 60 gives hint 1.
                float minPrice = Integer.MAX_VALUE;
                if (shop_card != null && shop_card.getBusinesses() != null) {
                    for (int i = 0; i < shop_card.getBusinesses().size(); i++) {
                        if (shop_card.getBusinesses().get(i).getPrice() < minPrice) {
                            minPrice = shop_card.getBusinesses().get(i).getPrice();
                        }
                    }
                }

                if (minPrice != Integer.MAX_VALUE && balance < minPrice * 2) {
                    hint = 1;
                }
            }
        }

//        即将到期（30 天内）
        if (hint == 0) {
            // 30 * 24 * 60 * 60 is 2592000 seconds, or 30 days, and both sides are in seconds. A
            // card already past expiry gives a negative difference and also gets 2. Balance and
            // count reminders win over this one, because it runs only while hint is still 0.
            if (expires - System.currentTimeMillis() / 1000 < 30 * 24 * 60 * 60) {
                hint = 2;
            }
        }

        return hint;
    }

    /**
     * 是否提醒续卡
     *
     * @param user_cards_arr
     * @return 第一张需要提醒的卡的提醒值，都不需要提醒时返回 0
     */
    public int getAllCardHint(ArrayList<User_cards> user_cards_arr) {
        // A null list gives 0, and an empty list also gives 0 because the loop never runs.
        if (user_cards_arr == null) {
            return 0;
        }
        //        需要提醒
        int hint = 0;
        for (int i = 0; i < user_cards_arr.size(); i++) {
            // Cards are checked in list order and the first non-zero code wins, so a later card
            // with a different code never affects the result.
            hint = user_cards_arr.get(i).getHint();
            if (hint != 0) {
                return hint;
            }
        }
        return hint;
    }

    /**
     * Reads only arr, never this instance's own fields, and arr must not be null. Shop cards
     * marked rechargeable (1) and cards with no shop card add to balance; other shop cards add to
     * balance_quantity. Example: money cards with 100 and 30 plus a count card with 5 uses give
     * balance 130 and balance_quantity 5.
     */
    public User_cards getUserCardsTotal(ArrayList<User_cards> arr) {
        User_cards total = new User_cards();
        int balanceQuantity = 0;
        float balance = 0;
        // Starts at Long.MAX_VALUE so that the first card's expiry replaces it; an empty list
        // leaves Long.MAX_VALUE in the result.
        long expires = Long.MAX_VALUE;
        for (int i = 0; i < arr.size(); i++) {

            if (arr.get(i).getShop_card() != null) {
                if (arr.get(i).getShop_card().getIs_rechargeable() == 1) {
                    balance += arr.get(i).getBalance();
                } else {
                    balanceQuantity += arr.get(i).getBalance_quantity();
                }
            } else {
                balance += arr.get(i).getBalance();
            }
            // Keeps the earliest expiry over all cards, expired ones included.
            if (arr.get(i).getExpires() < expires) {
                expires = arr.get(i).getExpires();
            }
        }
        // Only balance, balance_quantity and expires are set. Every other field of total keeps its
        // default, including status 0, so total.isValid() returns false.
        total.setBalance(balance);
        total.setBalance_quantity(balanceQuantity);
        total.setExpires(expires);
        return total;
    }


    /**
     * 判断卡是否有效
     *
     * @return
     */
    public boolean isValid() {
        try {
            // Any status other than STATUS_NORMAL, including STATUS_EXPIRE and STATUS_INVALID,
            // rejects the card before the date is looked at.
            if (getStatus() != STATUS_NORMAL) {
                return false;
            }

//        判断是否到期
            if (expires < System.currentTimeMillis() / 1000) {
                return false;
            }
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * Returns null whatever id is given.
     */
    @Deprecated
    public User_cards getUserCardById(String user_card_id) {
        return null;
    }

    /**
     * Returns false and changes no field.
     */
    @Deprecated
    public boolean updateCard(String user_card_id, String auto_id, float amount, int quantity) {
        return false;
    }


    /**
     * Reads neither argument and changes nothing.
     */
    @Deprecated
    public void updateUserCardLocToNet(String shop_card_id, String auto_id) {
    }

    @Override
    public String toString() {
        // Nested shop_card, auto_license, belongs and user print through their own toString.
        // autoLicense shows the stored field rather than getAutoLicense(), so it can print null
        // while auto_license is set.
        return "User_cards{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", shop_card=" + shop_card +
                ", balance_quantity=" + balance_quantity +
                ", balance_after=" + balance_after +
                ", balance_quantity_after=" + balance_quantity_after +
                ", balance=" + balance +
                ", total_recharge=" + total_recharge +
                ", total_consume=" + total_consume +
                ", is_official=" + is_official +
                ", expires=" + expires +
                ", remark='" + remark + '\'' +
                ", auto_license=" + auto_license +
                ", autoLicense='" + autoLicense + '\'' +
                ", is_free_advance=" + is_free_advance +
                ", physical_id='" + physical_id + '\'' +
                ", shop_card_id='" + shop_card_id + '\'' +
                ", shopCardJson='" + shopCardJson + '\'' +
                ", belongs=" + belongs +
                ", user=" + user +
                ", name='" + name + '\'' +
                ", is_online=" + is_online +
                ", selected=" + selected +
                '}';
    }

    /**
     * Deprecated: cards are no longer kept locally, so there is nothing to add; callBack is told
     * of success at once with the card.
     */
    @Deprecated
    public void addUserCard(User_cards userCard, String physical_id, OnObjectCallBack callBack) {
        // physical_id is not read, and a null callBack is skipped.
        if (callBack != null) {
            callBack.onSuccess(userCard);
        }
    }

    /**
     * Deprecated: cards are no longer kept locally. Returns this card with the new balance.
     */
    @Deprecated
    public User_cards updateBalance(Context context, String physical_id, String user_card_id, float balance) {
        // Only balance changes. context, physical_id and user_card_id are not read, and
        // total_recharge and total_consume keep their old values.
        this.balance = balance;
        return this;
    }
}
