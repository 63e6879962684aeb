/*
 * Defines a shop card record that xUtils stores in the local "ShopCard" table, along with the
 * methods that save, query and update those records through MimiApplication.getDbManager(). The
 * nested business list, options, coupon templates and expiry unit are not table columns. Before a
 * save they are written as Gson text into the four *_json columns, and completeShopCard parses
 * that text back onto the objects after a query. The list queries run on the AsyncTask thread pool
 * and deliver their result through a callback on the main thread, while the lookups by type_alias
 * run on the caller's thread. None of the methods reads or writes the fields of the instance it is
 * called on; each works on the cards passed in or read from the database.
 */
package com.elmerio.xichelapp.entity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "ShopCard")
public class Shop_card implements Serializable {
    /**
     * Status values compared against the "status" column; _getAll also accepts -1, which is not
     * one of these values, to mean no status filter.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_INVALID = 100;
    public static final int TYPE_CIKA = 0;
    public static final int TYPE_CHUZHI = 1;

    /**
     * Primary key column, so saveOrUpdate and findById match stored rows by this value.
     */
    @Column(name = "_id", isId = true)
    private String _id;
    @Column(name = "name")
    private String name;
    @Column(name = "status")
    private int status;
    @Column(name = "type_alias")
    private String type_alias;
    @Column(name = "expires_in")
    private String expires_in;
    /**
     * Starts at 1, so a newly constructed card counts as rechargeable until a setter or Gson
     * parsing overwrites it.
     */
    @Column(name = "is_rechargeable")
    private int is_rechargeable = 1;
    @Column(name = "default_promotion")
    private float default_promotion;
    @Column(name = "default_promotion_quantity")
    private int default_promotion_quantity;
    private ArrayList<CouponTemplate> coupon_templates;//优惠券模板
    @Column(name = "default_recharge")
    private float default_recharge;
    /**
     * This field is not a column. It round-trips through options_json, and after completeShopCard
     * it drives the filtering in _getAll and _getSenselessPaymentCard.
     */
    private Options options;
    @Column(name = "min_recharge_amount")
    private float min_recharge_amount;
    @Column(name = "max_recharge_amount")
    private float max_recharge_amount;
    @Column(name = "max_promotion_amount")
    private float max_promotion_amount;
    @Column(name = "show_in_gallery")
    private boolean show_in_gallery;
    @Column(name = "priority")
    private int priority;
    @Column(name = "is_recommend")
    private int is_recommend;
    /**
     * Like expires_in_unit below, this field has no column of its own and is stored as Gson text
     * in businesses_json and expires_in_unit_json.
     */
    private ArrayList<Business> businesses;
    private ExpiresInUnit expires_in_unit;
    /**
     * These four columns hold the Gson form of the four object fields. A null object is written as
     * the text "null", which Gson parses back to null.
     */
    @Column(name = "coupon_templates_json")
    private String coupon_templates_json;
    @Column(name = "options_json")
    private String options_json;
    @Column(name = "businesses_json")
    private String businesses_json;
    @Column(name = "expires_in_unit_json")
    private String expires_in_unit_json;
    @Column(name = "remark")
    private String remark;
    @Column(name = "commission_type")
    private int commission_type;
    @Column(name = "commission_value")
    private float commission_value;

    @Override
    public String toString() {
        return "Shop_card{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", type_alias='" + type_alias + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", is_rechargeable=" + is_rechargeable +
                ", default_promotion=" + default_promotion +
                ", default_promotion_quantity=" + default_promotion_quantity +
                ", coupon_templates=" + coupon_templates +
                ", default_recharge=" + default_recharge +
                ", options=" + options +
                ", min_recharge_amount=" + min_recharge_amount +
                ", max_recharge_amount=" + max_recharge_amount +
                ", max_promotion_amount=" + max_promotion_amount +
                ", show_in_gallery=" + show_in_gallery +
                ", priority=" + priority +
                ", is_recommend=" + is_recommend +
                ", commission_type=" + commission_type +
                ", commission_value=" + commission_value +
                ", businesses=" + businesses +
                ", expires_in_unit=" + expires_in_unit +
                ", coupon_templates_json='" + coupon_templates_json + '\'' +
                ", options_json='" + options_json + '\'' +
                ", businesses_json='" + businesses_json + '\'' +
                ", expires_in_unit_json='" + expires_in_unit_json + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType_alias() {
        return type_alias;
    }

    public void setType_alias(String type_alias) {
        this.type_alias = type_alias;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public int getIs_rechargeable() {
        return is_rechargeable;
    }

    public void setIs_rechargeable(int is_rechargeable) {
        this.is_rechargeable = is_rechargeable;
    }

    public float getDefault_promotion() {
        return default_promotion;
    }

    public void setDefault_promotion(float default_promotion) {
        this.default_promotion = default_promotion;
    }

    public int getDefault_promotion_quantity() {
        return default_promotion_quantity;
    }

    public void setDefault_promotion_quantity(int default_promotion_quantity) {
        this.default_promotion_quantity = default_promotion_quantity;
    }

    public ArrayList<CouponTemplate> getCoupon_templates() {
        return coupon_templates;
    }

    public void setCoupon_templates(ArrayList<CouponTemplate> coupon_templates) {
        this.coupon_templates = coupon_templates;
    }

    public float getDefault_recharge() {
        return default_recharge;
    }

    public void setDefault_recharge(float default_recharge) {
        this.default_recharge = default_recharge;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public float getMin_recharge_amount() {
        return min_recharge_amount;
    }

    public void setMin_recharge_amount(float min_recharge_amount) {
        this.min_recharge_amount = min_recharge_amount;
    }

    public float getMax_recharge_amount() {
        return max_recharge_amount;
    }

    public void setMax_recharge_amount(float max_recharge_amount) {
        this.max_recharge_amount = max_recharge_amount;
    }

    public float getMax_promotion_amount() {
        return max_promotion_amount;
    }

    public void setMax_promotion_amount(float max_promotion_amount) {
        this.max_promotion_amount = max_promotion_amount;
    }

    public boolean isShow_in_gallery() {
        return show_in_gallery;
    }

    public void setShow_in_gallery(boolean show_in_gallery) {
        this.show_in_gallery = show_in_gallery;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public ArrayList<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
    }

    public ExpiresInUnit getExpires_in_unit() {
        return expires_in_unit;
    }

    public void setExpires_in_unit(ExpiresInUnit expires_in_unit) {
        this.expires_in_unit = expires_in_unit;
    }

    public String getCoupon_templates_json() {
        return coupon_templates_json;
    }

    public void setCoupon_templates_json(String coupon_templates_json) {
        this.coupon_templates_json = coupon_templates_json;
    }

    public String getOptions_json() {
        return options_json;
    }

    public void setOptions_json(String options_json) {
        this.options_json = options_json;
    }

    public String getBusinesses_json() {
        return businesses_json;
    }

    public void setBusinesses_json(String businesses_json) {
        this.businesses_json = businesses_json;
    }

    public String getExpires_in_unit_json() {
        return expires_in_unit_json;
    }

    public void setExpires_in_unit_json(String expires_in_unit_json) {
        this.expires_in_unit_json = expires_in_unit_json;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCommission_type() {
        return commission_type;
    }

    public void setCommission_type(int commission_type) {
        this.commission_type = commission_type;
    }

    public float getCommission_value() {
        return commission_value;
    }

    public void setCommission_value(float commission_value) {
        this.commission_value = commission_value;
    }

    //保存单独一张卡片
    public void _save(final Shop_card card) {
        // The nested objects are serialized into the *_json columns first, because only annotated
        // columns reach the table. Without this step, a reload would bring back stale or null
        // nested data.
        Gson gson = new Gson();
        card.setBusinesses_json(gson.toJson(card.getBusinesses()));
        card.setOptions_json(gson.toJson(card.getOptions()));
        card.setCoupon_templates_json(gson.toJson(card.getCoupon_templates()));
        card.setExpires_in_unit_json(gson.toJson(card.getExpires_in_unit()));
        // Runs on the caller's thread. Any exception is caught here, so the method returns
        // normally whether or not the row was written.
        try {
            MimiApplication.getDbManager().saveOrUpdate(card);
        } catch (Exception e) {
        }
    }

    //保存多张卡片
    public void _save(final ArrayList<Shop_card> cards) {
        // Runs the whole replacement on a new thread, so this method returns before any delete or
        // insert finishes. A query made right after the call can still see the old rows.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Every stored card is removed before the null-or-empty check, so passing null
                    // or an empty list leaves the table empty.
                    MimiApplication.getDbManager().delete(Shop_card.class);
                    if (cards == null || cards.isEmpty()) return;
                    Gson gson = new Gson();
                    // Each card in the list is mutated in place so that its *_json columns match
                    // its current objects before the batch insert.
                    for (int i = 0; i < cards.size(); i++) {
                        Shop_card card = cards.get(i);
                        card.setBusinesses_json(gson.toJson(card.getBusinesses()));
                        card.setOptions_json(gson.toJson(card.getOptions()));
                        card.setCoupon_templates_json(gson.toJson(card.getCoupon_templates()));
                        card.setExpires_in_unit_json(gson.toJson(card.getExpires_in_unit()));
                    }
                    // A plain save rather than saveOrUpdate is enough here because the table was
                    // just cleared, so no _id from the list should already be stored.
                    MimiApplication.getDbManager().save(cards);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        };
        thread.start();
    }

    @Deprecated
    public void updateShowGallery(final Shop_card shop_card) {

    }

    @Deprecated
    public void updataPriority(final Shop_card shop_card) {

    }

    @Deprecated
    public void getShopCards(final int status, final boolean needCount, final OnObjectCallBack back) {

    }

    /**
     * <p>
     * 根据卡片状态获取卡片
     *
     * @param status   The status of the card.  -1：全部卡片   100：失效   1：正常
     * @param callBack The callBack.
     */
    public void _getAll(final int status, final DataCallBack callBack) {
        // The database work runs off the main thread on the shared thread pool, and onPostExecute
        // then hands the result back on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    ArrayList<Shop_card> result;
                    // Status -1 skips the where clause and returns cards of every status. Both
                    // branches sort descending by is_recommend and then by priority, so
                    // recommended cards come first.
                    if (status == -1) {
                        result = (ArrayList<Shop_card>) MimiApplication.getDbManager().selector(Shop_card.class)
                                .orderBy("is_recommend", true)
                                .orderBy("priority", true)
                                .findAll();
                    } else {
                        result = (ArrayList<Shop_card>) MimiApplication.getDbManager().selector(Shop_card.class)
                                .where("status", "=", status)
                                .orderBy("is_recommend", true)
                                .orderBy("priority", true)
                                .findAll();
                    }
                    // findAll can return null, and in that case null is returned and the caller
                    // gets onFailure.
                    if (result != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < result.size(); i++) {
                            Shop_card card = result.get(i);
                            // Fills in the object fields from their JSON columns; the options are
                            // needed for the filter just below.
                            card = completeShopCard(card);
                            result.set(i, card);
                            // Drops cards whose options say they are not offline rechargeable.
                            // Cards with null options are kept. Example: for [A, B, C] with B
                            // removed at i = 1, i drops back to 0 and the next pass checks C at
                            // index 1, so no card is skipped.
                            if (card.getOptions() != null && !card.getOptions().is_offline_rechargeable()) {
                                result.remove(i);
                                i--;
                            }
                        }
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Null comes from an exception or a null findAll and becomes onFailure(0, ""). An
                // empty list still counts as success.
                if (o == null) {
                    callBack.onFailure(0, "");
                } else {
                    callBack.onSuccess(o);
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //从json字段补充card中的对象信息
    private Shop_card completeShopCard(Shop_card card) {
        // Inverse of the serialization in _save: each *_json column is parsed back into its typed
        // field. A null column or the text "null" gives a null field. The same card instance is
        // mutated and returned.
        Gson gson = new Gson();
        ArrayList<Business> businesses = gson.fromJson(card.getBusinesses_json(), new TypeToken<ArrayList<Business>>() {
        }.getType());
        ArrayList<CouponTemplate> couponTemplates = gson.fromJson(card.getCoupon_templates_json(), new TypeToken<ArrayList<CouponTemplate>>() {
        }.getType());
        Options options = gson.fromJson(card.getOptions_json(), Options.class);
        ExpiresInUnit expiresInUnit = gson.fromJson(card.getExpires_in_unit_json(), ExpiresInUnit.class);
        card.setBusinesses(businesses);
        card.setCoupon_templates(couponTemplates);
        card.setOptions(options);
        card.setExpires_in_unit(expiresInUnit);
        return card;
    }

    /**
     * Only the status is changed, and it is changed on the row reloaded by _id, so the other
     * columns keep their stored values. The caller's card object is not modified, because the
     * parameter is reassigned to the reloaded row.
     */
    public void updateStatus(Shop_card card, int status) {
        try {
            card = MimiApplication.getDbManager().findById(Shop_card.class, card.get_id());
            card.setStatus(status);
            MimiApplication.getDbManager().update(card);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //没有的数据不用补充
    public Shop_card getShopCardByJson(String json) {
        // Parses a whole card from server JSON. On malformed input the exception is printed and
        // null is returned. Nothing is saved or completed from the *_json columns here.
        Gson gson = new Gson();
        Shop_card card = null;
        try {
            card = gson.fromJson(json, Shop_card.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return card;
    }

    // 根据 status 并且允许无感支付的卡片列表
    public void _getSenselessPaymentCard(final DataCallBack callBack) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Same query shape as _getAll(STATUS_NORMAL, ...): only normal-status cards,
                    // sorted descending by is_recommend and then by priority.
                    ArrayList<Shop_card> result = (ArrayList<Shop_card>) MimiApplication.getDbManager().selector(Shop_card.class)
                            .where("status", "=", Shop_card.STATUS_NORMAL)
                            .orderBy("is_recommend", true)
                            .orderBy("priority", true)
                            .findAll();
                    if (result != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < result.size(); i++) {
                            Shop_card card = result.get(i);
                            card = completeShopCard(card);
                            result.set(i, card);
                            // A card with null options stays in the list. A card with options is
                            // kept only if it is both offline rechargeable and senseless payment
                            // capable. Example: offline true and senseless false means it is
                            // removed, and i-- rechecks the card that shifted into index i.
                            if (card.getOptions() != null) {
                                if (!card.getOptions().is_offline_rechargeable() || !card.getOptions().is_senseless_payment()) {
                                    result.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // The callback mapping matches _getAll: null leads to onFailure(0, ""), and any
                // list, including an empty one, leads to onSuccess.
                if (o == null) {
                    callBack.onFailure(0, "");
                } else {
                    callBack.onSuccess(o);
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * <p>
     * 领取促销卡
     */
    public Shop_card getPromotionShopCard() {
        // Synchronous lookup of the first row whose type_alias is "shop_promotion_card", which is
        // the same as _getShopCard with that alias. When no row matches, findFirst gives null,
        // completeShopCard throws on it, and the catch leaves null to return.
        Shop_card card = null;
        try {
            card = MimiApplication.getDbManager().selector(Shop_card.class)
                    .where("type_alias", "=", "shop_promotion_card")
                    .findFirst();
            card = completeShopCard(card);
        } catch (Exception e) {
        }
        return card;

    }

    /**
     * 返利卡
     */
    public Shop_card getRebateCard() {
        // Same lookup pattern with the alias "RebateCard": the result is the first match with its
        // objects filled in, or null.
        Shop_card card = null;
        try {
            card = MimiApplication.getDbManager().selector(Shop_card.class)
                    .where("type_alias", "=", "RebateCard")
                    .findFirst();
            card = completeShopCard(card);
        } catch (Exception e) {
        }
        return card;
    }

    /**
     * Same lookup pattern with the alias "new39card".
     */
    public Shop_card getPromotionNew39ShopCard() {
        Shop_card card = null;
        try {
            card = MimiApplication.getDbManager().selector(Shop_card.class)
                    .where("type_alias", "=", "new39card")
                    .findFirst();
            card = completeShopCard(card);
        } catch (Exception e) {
        }
        return card;
    }

    /**
     * Same lookup pattern with the alias "insurance_gifts".
     */
    public Shop_card getInsuranceGiftsShopCard() {
        Shop_card card = null;
        try {
            card = MimiApplication.getDbManager().selector(Shop_card.class)
                    .where("type_alias", "=", "insurance_gifts")
                    .findFirst();
            card = completeShopCard(card);
        } catch (Exception e) {
        }
        return card;
    }

    /**
     * General form of the alias lookups above. Any exception, including the one from a missing
     * row, ends in a null return. It blocks the calling thread on the database query.
     */
    public Shop_card _getShopCard(String alias) {
        Shop_card card = null;
        try {
            card = MimiApplication.getDbManager().selector(Shop_card.class)
                    .where("type_alias", "=", alias)
                    .findFirst();
            card = completeShopCard(card);
        } catch (Exception e) {
        }
        return card;
    }

    /**
     * Always returns 0 without touching the database.
     */
    @Deprecated
    public int getUserCountByShopId(String shopId) {
        return 0;
    }

    /**
     * The stored cards in normal status (_getAll(1)), handed to callBack on the main thread.
     */
    public void getShopCards(final OnObjectCallBack callBack) {
        // Status 1 is STATUS_NORMAL, so invalid cards are excluded. The same offline-rechargeable
        // filter and sort order as in _getAll apply.
        _getAll(1, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailure(int errorcode, String erros) {
                // The error code is dropped. On the failure path shown in _getAll, the message
                // passed on is the empty string.
                callBack.onFailed(erros);
            }
        });
    }
}
