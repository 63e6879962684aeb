/*
 * Holds one serializable record made of per-item int settings paired with float prices, percentage
 * discounts, submission status strings and an optional nested record of the same class, nearly all
 * through plain getters and setters. Four methods derive values instead of only storing them.
 * getBarcode and commision apply the same discount-difference formula to the business and force
 * prices, and getBarcode also writes its result back into the barcode field. _getTotalPrice adds
 * the jia_yi_xian price to the stored total, and deepClone copies the whole object graph through
 * Java serialization. Nothing is computed when a field is set, so callers must set company, prices
 * and discounts before reading getBarcode or commision, and must keep total_price consistent
 * themselves.
 */
package com.elmerio.xiche.base.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Every instance field is a primitive, a String or another Insurance, which keeps the whole graph
 * writable by Java serialization as deepClone needs. A new field of a non-serializable type would
 * make deepClone throw NotSerializableException, which is an IOException. Static constants are
 * never part of the serialized form.
 */
public class Insurance implements Serializable{
    /**
     * Stored exactly as given; no method in this class derives, checks or compares _id.
     */
    private String _id;
    /**
     * Holds whatever setBarcode stored or whatever the last getBarcode call wrote, whichever came
     * later; toString prints this stored value, not a freshly computed one.
     */
    private String barcode;
    /**
     * Starts at -1 rather than 0, so a record whose last_company was never set can be told apart
     * from one set to 0. Unlike company, it is a long.
     */
    private long last_company = -1;
    /**
     * The int fields from boli through bujimianpei are per-item settings stored exactly as set.
     * Each has a float partner with a _price suffix further down. No method here checks or links a
     * setting to its price, so a caller changing one must update the other.
     */
    private int boli;
    private int chedeng;
    private int sheshui;
    private int huahen;
    private int siji;
    private int chengke;
    private int chesun;
    private int daoqiang;
    private int sanzhe;
    private int ziran;
    private int hcsanfangteyue;
    private int hcjingshensunshi;
    private int hcxiulichang;
    private int bujimianpei;
    /**
     * A plain int with no range check; status and the other status ints only hold what callers put
     * in them.
     */
    private int status;
    private String price_message;
    private String price_request_id;
    private String price_request_alias;
    private int price_request_type;
    /**
     * Selects the barcode prefix in getBarcode. Only 0, 1 and 2 are handled there; any other value
     * leaves barcode as it was.
     */
    private int company;
    /**
     * Defaults to 1, not 0, so a freshly built record reports 1 until setForce_tax is called.
     */
    private int force_tax = 1;
    /**
     * Per-item prices, paired by name with the int settings above. As floats they keep about seven
     * significant digits, so sums of many prices carry rounding error.
     */
    private float boli_price;
    private float chedeng_price;
    private float sheshui_price;
    private float huahen_price;
    private float siji_price;
    private float chengke_price;
    private float chesun_price;
    private float daoqiang_price;
    private float sanzhe_price;
    private float ziran_price;
    private float hcsanfangteyue_price;
    private float hcjingshensunshi_price;
    private float hcxiulichang_price;
    private float bujimianpei_price;
    /**
     * Stored, never computed from the item prices; _getTotalPrice adds jia_yi_xian_price on top of
     * it.
     */
    private float total_price;
    private float car_wash_card_ratio;
    /**
     * The business and force prices are the two amounts that getBarcode and commision weight by
     * discount differences.
     */
    private float business_insurance_price;
    private float force_insurance_price;
    private float tax_price;
    /**
     * user_discount and shop_discount act as percentages, because commision divides their
     * difference by 100. Both start at 0, so the business price contributes nothing until one of
     * them is set.
     */
    private float user_discount;
    private float shop_discount;
    private float user_rebate;
    /**
     * A separate stored value; commision() neither reads nor writes commission_cz.
     */
    private float commission_cz;
    /**
     * Starts at 100 while shop_force_discount starts at 0, so a new record counts the full force
     * price in commision. For example, a force_insurance_price of 900 with no discount set gives
     * 900 * (100 - 0) / 100 = 900.
     */
    private float user_force_discount = 100;
    private float shop_force_discount;
    /**
     * trade_sum and shop_commision are stored as given; commision() computes its own value on each
     * call and never updates shop_commision.
     */
    private float trade_sum;
    private float shop_commision;
    private float is_commision_confirmed;
    private int submit_status;
    private String submit_message;
    private int submit_request_status;
    private String submit_request_message;
    private String business_insurance_no;
    private String force_insurance_no;
    private float business_insurance_rate;
    private float force_insurance_rate;
    private int submit_suggestion;
    private String optimized_submit_message;
    private int price_suggestion;
    private String optimized_price_message;
    private String not_submit_result;
    /**
     * The three service_number fields and gift_package_price have setters that return this, so
     * those setters can be chained, e.g. ins.setService_number(1).setService_number_b(2); most
     * other setters return void.
     */
    private int service_number;
    private int service_number_a;
    private int service_number_b;
    private float gift_package_price;
    private int is_all_insurance;
    /**
     * A nested record of the same type, null until setPrice_request is called. deepClone copies it
     * along with this object, and toString prints it through its own toString.
     */
    private Insurance price_request;
    /**
     * Both flags start false, and each has two boolean accessors that return the same field.
     */
    private boolean is_next_force_start_date_changed = false;
    private boolean is_next_business_start_date_changed = false;

    /**
     * Second group of per-item int settings with _price partners. xiulifeiyongbuchang_days is an
     * extra count attached to one item and has no price of its own.
     */
    private int chelun;
    private int xiulifeiyongbuchang;
    private int xiulifeiyongbuchang_days;
    private int fadongjiteyue;
    private int jiejiarifanbei;
    private float chelun_price;
    private float xiulifeiyongbuchang_price;
    private float fadongjiteyue_price;
    private float jiejiarifanbei_price;
    /**
     * yibaozeren_price and chelianganquan_price have no matching int setting field, unlike the
     * prices around them.
     */
    private float yibaozeren_price;
    private float chelianganquan_price;
    private int zengzhijiuyuan;
    private int zengzhidaijia;
    private int zengzhisongjian;
    private float zengzhijiuyuan_price;
    private float zengzhidaijia_price;
    private float zengzhisongjian_price;
    /**
     * deposit_sum and deposit_ratio are stored independently; nothing here derives one from the
     * other.
     */
    private float deposit_sum;
    private float deposit_ratio;


    /**
     * Third group, with each int setting followed directly by its float price.
     */
    private int jingshensanzhe;
    private float jingshensanzhe_price;
    private int jingshensiji;
    private float jingshensiji_price;
    private int jingshenchengke;
    private float jingshenchengke_price;
    private int yongyaosanzhe;
    private float yongyaosanzhe_price;
    private int yongyaosiji;
    private float yongyaosiji_price;
    private int yongyaochengke;
    private float yongyaochengke_price;
    private int mianpeichesun;
    private float mianpeichesun_price;
    private int mianpeisanzhe;
    private float mianpeisanzhe_price;
    private int mianpeisiji;
    private float mianpeisiji_price;
    private int mianpeichengke;
    private float mianpeichengke_price;
    private int zengzhianjian;
    private float zengzhianjian_price;
    /**
     * The ints from fadongjianjian through zongheanjian have no price fields.
     */
    private int fadongjianjian;
    private int biansuqianjian;
    private int zhuanxianganjian;
    private int dipananjian;
    private int luntaianjian;
    private int bolianjian;
    private int dianzianjian;
    private int huanjinganjian;
    private int dianchianjian;
    private int zongheanjian;
    /**
     * The jia_yi_xian group: its price feeds _getTotalPrice, and its two discounts are ints,
     * whereas user_discount and shop_discount are floats.
     */
    private int jia_yi_xian;
    private float jia_yi_xian_price;
    private int user_jia_yi_xian_discount;
    private int shop_jia_yi_xian_discount;
    private float shop_jia_yi_xian_commision;
    private String jia_yi_xian_receipt_no;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Although named as a getter, it overwrites the barcode field whenever company is 0, 1 or 2,
     * replacing anything given to setBarcode. For other company values it returns the stored value
     * unchanged, which is null if nothing was ever set. The number part is the commision formula
     * cast to int. Example with company 1: business 3000, user 90, shop 80, force 950, user force
     * 100 and shop force 95 give 3000*10/100 = 300 plus 950*5/100 = 47.5, so 347.5, and the string
     * ends in 347.
     */
    public String getBarcode() {
        switch (company) {
            case 0: {
                // The int cast truncates toward zero. A negative sum, as when the shop discount
                // exceeds the user discount, keeps its minus sign, so -12.7 becomes -12. A float
                // beyond int range is clamped to Integer.MAX_VALUE or Integer.MIN_VALUE.
                barcode = "SJZP" + (int) ((getBusiness_insurance_price() * (getUser_discount() - getShop_discount()) / 100 + getForce_insurance_price() * (getUser_force_discount() - getShop_force_discount()) / 100));
                break;
            }
            case 1: {
                barcode = "SJZT" + (int) ((getBusiness_insurance_price() * (getUser_discount() - getShop_discount()) / 100 + getForce_insurance_price() * (getUser_force_discount() - getShop_force_discount()) / 100));
                break;
            }
            case 2: {
                barcode = "SJZR" + (int) ((getBusiness_insurance_price() * (getUser_discount() - getShop_discount()) / 100 + getForce_insurance_price() * (getUser_force_discount() - getShop_force_discount()) / 100));
                break;
            }
        }
        return barcode;
    }

    /**
     * Same formula as getBarcode, but returned as an untruncated float, so it differs from the
     * barcode's number by less than one. Nothing is cached: each call reads the current prices and
     * discounts. Any change to the formula must be made in both methods to keep them in agreement.
     */
    public float commision() {
        return getBusiness_insurance_price() * (getUser_discount() - getShop_discount()) / 100 + getForce_insurance_price() * (getUser_force_discount() - getShop_force_discount()) / 100;
    }

    /**
     * The stored value lasts only until getBarcode runs with company 0, 1 or 2, which overwrites
     * it.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Returns -1 for a record whose last_company was never set.
     */
    public long getLast_company() {
        return last_company;
    }

    public void setLast_company(long last_company) {
        this.last_company = last_company;
    }

    /**
     * Integer codes 1 to 10. The block starting at INSURANCE_VEHICLE_DAMAGE continues the series
     * with 11 to 22, so all 22 values are distinct, and a new code needs a value outside 1 to 22
     * to keep them so.
     */
    public static final int INSURANCE_COMPENSATE_DURING_MAINTAIN = 1;
    public static final int INSURANCE_HOLIDAY_QUOTA_DOUBLE = 2;
    public static final int INSURANCE_DEDUCTION_RATIO = 3;
    public static final int INSURANCE_WHEEL = 4;
    public static final int INSURANCE_ENGINE_DAMAGE = 5;
    public static final int INSURANCE_MEDICINE_COMPENSATE = 6;
    public static final int INSURANCE_ROUTE_RESCUE = 7;
    public static final int INSURANCE_VEHICLE_SAFETY_INSPECT = 8;
    public static final int INSURANCE_PROXY_ANNUAL_INSPECT = 9;
    public static final int INSURANCE_PROXY_DRIVE = 10;

    public int getBoli() {
        return boli;
    }

    public void setBoli(int boli) {
        this.boli = boli;
    }

    public int getChedeng() {
        return chedeng;
    }

    public void setChedeng(int chedeng) {
        this.chedeng = chedeng;
    }

    public int getSheshui() {
        return sheshui;
    }

    public void setSheshui(int sheshui) {
        this.sheshui = sheshui;
    }

    public int getHuahen() {
        return huahen;
    }

    public void setHuahen(int huahen) {
        this.huahen = huahen;
    }

    public int getSiji() {
        return siji;
    }

    public void setSiji(int siji) {
        this.siji = siji;
    }

    public int getChengke() {
        return chengke;
    }

    public void setChengke(int chengke) {
        this.chengke = chengke;
    }

    public int getChesun() {
        return chesun;
    }

    public void setChesun(int chesun) {
        this.chesun = chesun;
    }

    public int getDaoqiang() {
        return daoqiang;
    }

    public void setDaoqiang(int daoqiang) {
        this.daoqiang = daoqiang;
    }

    public int getSanzhe() {
        return sanzhe;
    }

    public void setSanzhe(int sanzhe) {
        this.sanzhe = sanzhe;
    }

    public int getZiran() {
        return ziran;
    }

    public void setZiran(int ziran) {
        this.ziran = ziran;
    }

    public int getBujimianpei() {
        return bujimianpei;
    }

    public void setBujimianpei(int bujimianpei) {
        this.bujimianpei = bujimianpei;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPrice_message() {
        return price_message;
    }

    public void setPrice_message(String price_message) {
        this.price_message = price_message;
    }

    public String getPrice_request_id() {
        return price_request_id;
    }

    public void setPrice_request_id(String price_request_id) {
        this.price_request_id = price_request_id;
    }

    public String getPrice_request_alias() {
        return price_request_alias;
    }

    public void setPrice_request_alias(String price_request_alias) {
        this.price_request_alias = price_request_alias;
    }

    public int getPrice_request_type() {
        return price_request_type;
    }

    public void setPrice_request_type(int price_request_type) {
        this.price_request_type = price_request_type;
    }

    public int getCompany() {
        return company;
    }

    /**
     * Changes which prefix getBarcode writes. Values outside 0 to 2 make getBarcode return the
     * stored barcode instead of a new one.
     */
    public void setCompany(int company) {
        this.company = company;
    }

    /**
     * Returns 1 if setForce_tax was never called.
     */
    public int getForce_tax() {
        return force_tax;
    }

    public void setForce_tax(int force_tax) {
        this.force_tax = force_tax;
    }

    public float getBoli_price() {
        return boli_price;
    }

    public void setBoli_price(float boli_price) {
        this.boli_price = boli_price;
    }

    public float getChedeng_price() {
        return chedeng_price;
    }

    public void setChedeng_price(float chedeng_price) {
        this.chedeng_price = chedeng_price;
    }

    public float getSheshui_price() {
        return sheshui_price;
    }

    public void setSheshui_price(float sheshui_price) {
        this.sheshui_price = sheshui_price;
    }

    public float getHuahen_price() {
        return huahen_price;
    }

    public void setHuahen_price(float huahen_price) {
        this.huahen_price = huahen_price;
    }

    public float getSiji_price() {
        return siji_price;
    }

    public void setSiji_price(float siji_price) {
        this.siji_price = siji_price;
    }

    public float getChengke_price() {
        return chengke_price;
    }

    public void setChengke_price(float chengke_price) {
        this.chengke_price = chengke_price;
    }

    public float getChesun_price() {
        return chesun_price;
    }

    public void setChesun_price(float chesun_price) {
        this.chesun_price = chesun_price;
    }

    public float getDaoqiang_price() {
        return daoqiang_price;
    }

    public void setDaoqiang_price(float daoqiang_price) {
        this.daoqiang_price = daoqiang_price;
    }

    public float getSanzhe_price() {
        return sanzhe_price;
    }

    public void setSanzhe_price(float sanzhe_price) {
        this.sanzhe_price = sanzhe_price;
    }

    public float getZiran_price() {
        return ziran_price;
    }

    public void setZiran_price(float ziran_price) {
        this.ziran_price = ziran_price;
    }

    public float getBujimianpei_price() {
        return bujimianpei_price;
    }

    public void setBujimianpei_price(float bujimianpei_price) {
        this.bujimianpei_price = bujimianpei_price;
    }

    /**
     * Returns only the stored total; _getTotalPrice gives the total with jia_yi_xian_price added.
     */
    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public float getBusiness_insurance_price() {
        return business_insurance_price;
    }

    /**
     * Read by getBarcode and commision at call time. Changing it after a barcode was fetched
     * leaves the stored barcode stale until getBarcode runs again.
     */
    public void setBusiness_insurance_price(float business_insurance_price) {
        this.business_insurance_price = business_insurance_price;
    }

    public float getForce_insurance_price() {
        return force_insurance_price;
    }

    public void setForce_insurance_price(float force_insurance_price) {
        this.force_insurance_price = force_insurance_price;
    }

    public float getTax_price() {
        return tax_price;
    }

    public void setTax_price(float tax_price) {
        this.tax_price = tax_price;
    }

    public float getUser_discount() {
        return user_discount;
    }

    /**
     * Treated as a percentage, since commision divides by 100. A value of 90 against a shop
     * discount of 80 yields 10 percent of the business price.
     */
    public void setUser_discount(float user_discount) {
        this.user_discount = user_discount;
    }

    public float getShop_discount() {
        return shop_discount;
    }

    public void setShop_discount(float shop_discount) {
        this.shop_discount = shop_discount;
    }

    /**
     * Returns 100 if setUser_force_discount was never called.
     */
    public float getUser_force_discount() {
        return user_force_discount;
    }

    /**
     * Replaces the default of 100. Setting it equal to shop_force_discount removes the force part
     * from commision.
     */
    public void setUser_force_discount(float user_force_discount) {
        this.user_force_discount = user_force_discount;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public float getShop_commision() {
        return shop_commision;
    }

    public void setShop_commision(float shop_commision) {
        this.shop_commision = shop_commision;
    }

    public int getSubmit_status() {
        return submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public String getSubmit_message() {
        return submit_message;
    }

    public void setSubmit_message(String submit_message) {
        this.submit_message = submit_message;
    }

    public int getSubmit_request_status() {
        return submit_request_status;
    }

    public void setSubmit_request_status(int submit_request_status) {
        this.submit_request_status = submit_request_status;
    }

    public String getSubmit_request_message() {
        return submit_request_message;
    }

    public void setSubmit_request_message(String submit_request_message) {
        this.submit_request_message = submit_request_message;
    }

    public String getBusiness_insurance_no() {
        return business_insurance_no;
    }

    public void setBusiness_insurance_no(String business_insurance_no) {
        this.business_insurance_no = business_insurance_no;
    }

    public String getForce_insurance_no() {
        return force_insurance_no;
    }

    public void setForce_insurance_no(String force_insurance_no) {
        this.force_insurance_no = force_insurance_no;
    }

    public float getBusiness_insurance_rate() {
        return business_insurance_rate;
    }

    public void setBusiness_insurance_rate(float business_insurance_rate) {
        this.business_insurance_rate = business_insurance_rate;
    }

    public float getForce_insurance_rate() {
        return force_insurance_rate;
    }

    public void setForce_insurance_rate(float force_insurance_rate) {
        this.force_insurance_rate = force_insurance_rate;
    }

    public int getSubmit_suggestion() {
        return submit_suggestion;
    }

    public void setSubmit_suggestion(int submit_suggestion) {
        this.submit_suggestion = submit_suggestion;
    }

    public String getOptimized_submit_message() {
        return optimized_submit_message;
    }

    public void setOptimized_submit_message(String optimized_submit_message) {
        this.optimized_submit_message = optimized_submit_message;
    }

    public int getPrice_suggestion() {
        return price_suggestion;
    }

    public void setPrice_suggestion(int price_suggestion) {
        this.price_suggestion = price_suggestion;
    }

    public String getOptimized_price_message() {
        return optimized_price_message;
    }

    public void setOptimized_price_message(String optimized_price_message) {
        this.optimized_price_message = optimized_price_message;
    }

    public int getHcsanfangteyue() {
        return hcsanfangteyue;
    }

    public void setHcsanfangteyue(int hcsanfangteyue) {
        this.hcsanfangteyue = hcsanfangteyue;
    }

    public float getHcsanfangteyue_price() {
        return hcsanfangteyue_price;
    }

    public void setHcsanfangteyue_price(float hcsanfangteyue_price) {
        this.hcsanfangteyue_price = hcsanfangteyue_price;
    }

    public int getHcjingshensunshi() {
        return hcjingshensunshi;
    }

    public void setHcjingshensunshi(int hcjingshensunshi) {
        this.hcjingshensunshi = hcjingshensunshi;
    }

    public float getHcjingshensunshi_price() {
        return hcjingshensunshi_price;
    }

    public void setHcjingshensunshi_price(float hcjingshensunshi_price) {
        this.hcjingshensunshi_price = hcjingshensunshi_price;
    }

    public float getIs_commision_confirmed() {
        return is_commision_confirmed;
    }

    public void setIs_commision_confirmed(float is_commision_confirmed) {
        this.is_commision_confirmed = is_commision_confirmed;
    }

    /**
     * Reads the same field as isIs_next_force_start_date_changed further down, so the two always
     * return the same value.
     */
    public boolean is_next_force_start_date_changed() {
        return is_next_force_start_date_changed;
    }

    public void setIs_next_force_start_date_changed(boolean is_next_force_start_date_changed) {
        this.is_next_force_start_date_changed = is_next_force_start_date_changed;
    }

    /**
     * Reads the same field as isIs_next_business_start_date_changed further down.
     */
    public boolean is_next_business_start_date_changed() {
        return is_next_business_start_date_changed;
    }

    public void setIs_next_business_start_date_changed(boolean is_next_business_start_date_changed) {
        this.is_next_business_start_date_changed = is_next_business_start_date_changed;
    }

    public float getDeposit_sum() {
        return deposit_sum;
    }

    public void setDeposit_sum(float deposit_sum) {
        this.deposit_sum = deposit_sum;
    }

    public float getDeposit_ratio() {
        return deposit_ratio;
    }

    public void setDeposit_ratio(float deposit_ratio) {
        this.deposit_ratio = deposit_ratio;
    }

    public float getShop_force_discount() {
        return shop_force_discount;
    }

    public void setShop_force_discount(float shop_force_discount) {
        this.shop_force_discount = shop_force_discount;
    }

    public int getHcxiulichang() {
        return hcxiulichang;
    }

    public void setHcxiulichang(int hcxiulichang) {
        this.hcxiulichang = hcxiulichang;
    }

    public float getHcxiulichang_price() {
        return hcxiulichang_price;
    }

    public void setHcxiulichang_price(float hcxiulichang_price) {
        this.hcxiulichang_price = hcxiulichang_price;
    }

    /**
     * Declared here beside its accessors rather than with the other fields. It is still serialized
     * by deepClone and printed by toString like the rest.
     */
    private int crs_in_force;
    public int getCrs_in_force() {
        return crs_in_force;
    }

    public void setCrs_in_force(int crs_in_force) {
        this.crs_in_force = crs_in_force;
    }

    private int crs_in_business;
    public int getCrs_in_business() {
        return crs_in_business;
    }

    public void setCrs_in_business(int crs_in_business) {
        this.crs_in_business = crs_in_business;
    }

    public String getNot_submit_result() {
        return not_submit_result;
    }

    public void setNot_submit_result(String not_submit_result) {
        this.not_submit_result = not_submit_result;
    }

    public float getCar_wash_card_ratio() {
        return car_wash_card_ratio;
    }

    public void setCar_wash_card_ratio(float car_wash_card_ratio) {
        this.car_wash_card_ratio = car_wash_card_ratio;
    }

    public float getUser_rebate() {
        return user_rebate;
    }

    public void setUser_rebate(float user_rebate) {
        this.user_rebate = user_rebate;
    }

    public float getCommission_cz() {
        return commission_cz;
    }

    public void setCommission_cz(float commission_cz) {
        this.commission_cz = commission_cz;
    }

    /**
     * Returns this so the call can be chained; the value is stored without any check.
     */
    public Insurance setService_number(int service_number) {
        this.service_number = service_number;

        return this;
    }

    public int getService_number() {
        return service_number;
    }

    public int getService_number_a() {
        return service_number_a;
    }

    public Insurance setService_number_a(int service_number_a) {
        this.service_number_a = service_number_a;

        return this;
    }

    public int getService_number_b() {
        return service_number_b;
    }

    public Insurance setService_number_b(int service_number_b) {
        this.service_number_b = service_number_b;

        return this;
    }

    public float getGift_package_price() {
        return gift_package_price;
    }

    public Insurance setGift_package_price(float gift_package_price) {
        this.gift_package_price = gift_package_price;

        return this;
    }

    public int getIs_all_insurance() {
        return is_all_insurance;
    }

    public void setIs_all_insurance(int is_all_insurance) {
        this.is_all_insurance = is_all_insurance;
    }

    /**
     * Returns null unless setPrice_request stored a record.
     */
    public Insurance getPrice_request() {
        return price_request;
    }

    /**
     * Stores the reference, not a copy, so later changes made through the caller's object are
     * visible through getPrice_request. Calling deepClone on it first gives an independent copy.
     */
    public void setPrice_request(Insurance price_request) {
        this.price_request = price_request;
    }

    public int getChelun() {
        return chelun;
    }

    public void setChelun(int chelun) {
        this.chelun = chelun;
    }

    public int getXiulifeiyongbuchang() {
        return xiulifeiyongbuchang;
    }

    public void setXiulifeiyongbuchang(int xiulifeiyongbuchang) {
        this.xiulifeiyongbuchang = xiulifeiyongbuchang;
    }

    public int getXiulifeiyongbuchang_days() {
        return xiulifeiyongbuchang_days;
    }

    public void setXiulifeiyongbuchang_days(int xiulifeiyongbuchang_days) {
        this.xiulifeiyongbuchang_days = xiulifeiyongbuchang_days;
    }

    public int getFadongjiteyue() {
        return fadongjiteyue;
    }

    public void setFadongjiteyue(int fadongjiteyue) {
        this.fadongjiteyue = fadongjiteyue;
    }

    public int getJiejiarifanbei() {
        return jiejiarifanbei;
    }

    public void setJiejiarifanbei(int jiejiarifanbei) {
        this.jiejiarifanbei = jiejiarifanbei;
    }

    public float getChelun_price() {
        return chelun_price;
    }

    public void setChelun_price(float chelun_price) {
        this.chelun_price = chelun_price;
    }

    public float getXiulifeiyongbuchang_price() {
        return xiulifeiyongbuchang_price;
    }

    public void setXiulifeiyongbuchang_price(float xiulifeiyongbuchang_price) {
        this.xiulifeiyongbuchang_price = xiulifeiyongbuchang_price;
    }

    public float getFadongjiteyue_price() {
        return fadongjiteyue_price;
    }

    public void setFadongjiteyue_price(float fadongjiteyue_price) {
        this.fadongjiteyue_price = fadongjiteyue_price;
    }

    public float getJiejiarifanbei_price() {
        return jiejiarifanbei_price;
    }

    public void setJiejiarifanbei_price(float jiejiarifanbei_price) {
        this.jiejiarifanbei_price = jiejiarifanbei_price;
    }

    /**
     * Continues the code series from INSURANCE_COMPENSATE_DURING_MAINTAIN with 11 to 22.
     */
    public static final int INSURANCE_VEHICLE_DAMAGE = 11;
    public static final int INSURANCE_THIRD_DUTY = 12;
    public static final int INSURANCE_DRIVER_DUTY = 13;
    public static final int INSURANCE_PASSENGER_DUTY = 14;
    public static final int INSURANCE_SCRATCH = 15;
    public static final int INSURANCE_THIRD_DUTY_HOLIDAY_DOUBLE = 16;
    public static final int INSURANCE_SPIRIT_COMFORT = 17;
    public static final int INSURANCE_ENGINE_SPECIAL = 18;
    public static final int INSURANCE_ABS_DEDUCTION = 19;
    public static final int INSURANCE_FORCE = 20;
    public static final int INSURANCE_VEHICLE_TAX = 21;
    public static final int INSURANCE_DRIVE_ACCIDENT = 22;

    public float getYibaozeren_price() {
        return yibaozeren_price;
    }

    public void setYibaozeren_price(float yibaozeren_price) {
        this.yibaozeren_price = yibaozeren_price;
    }

    public float getChelianganquan_price() {
        return chelianganquan_price;
    }

    public void setChelianganquan_price(float chelianganquan_price) {
        this.chelianganquan_price = chelianganquan_price;
    }

    /**
     * A second reader of is_next_force_start_date_changed that returns exactly what
     * is_next_force_start_date_changed() returns.
     */
    public boolean isIs_next_force_start_date_changed() {
        return is_next_force_start_date_changed;
    }

    /**
     * A second reader of is_next_business_start_date_changed that matches
     * is_next_business_start_date_changed().
     */
    public boolean isIs_next_business_start_date_changed() {
        return is_next_business_start_date_changed;
    }

    public int getZengzhijiuyuan() {
        return zengzhijiuyuan;
    }

    public void setZengzhijiuyuan(int zengzhijiuyuan) {
        this.zengzhijiuyuan = zengzhijiuyuan;
    }

    public int getZengzhidaijia() {
        return zengzhidaijia;
    }

    public void setZengzhidaijia(int zengzhidaijia) {
        this.zengzhidaijia = zengzhidaijia;
    }

    public int getZengzhisongjian() {
        return zengzhisongjian;
    }

    public void setZengzhisongjian(int zengzhisongjian) {
        this.zengzhisongjian = zengzhisongjian;
    }

    public int getJingshensanzhe() {
        return jingshensanzhe;
    }

    public void setJingshensanzhe(int jingshensanzhe) {
        this.jingshensanzhe = jingshensanzhe;
    }

    public float getJingshensanzhe_price() {
        return jingshensanzhe_price;
    }

    public void setJingshensanzhe_price(float jingshensanzhe_price) {
        this.jingshensanzhe_price = jingshensanzhe_price;
    }

    public int getJingshensiji() {
        return jingshensiji;
    }

    public void setJingshensiji(int jingshensiji) {
        this.jingshensiji = jingshensiji;
    }

    public float getJingshensiji_price() {
        return jingshensiji_price;
    }

    public void setJingshensiji_price(float jingshensiji_price) {
        this.jingshensiji_price = jingshensiji_price;
    }

    public int getJingshenchengke() {
        return jingshenchengke;
    }

    public void setJingshenchengke(int jingshenchengke) {
        this.jingshenchengke = jingshenchengke;
    }

    public float getJingshenchengke_price() {
        return jingshenchengke_price;
    }

    public void setJingshenchengke_price(float jingshenchengke_price) {
        this.jingshenchengke_price = jingshenchengke_price;
    }

    public int getYongyaosanzhe() {
        return yongyaosanzhe;
    }

    public void setYongyaosanzhe(int yongyaosanzhe) {
        this.yongyaosanzhe = yongyaosanzhe;
    }

    public float getYongyaosanzhe_price() {
        return yongyaosanzhe_price;
    }

    public void setYongyaosanzhe_price(float yongyaosanzhe_price) {
        this.yongyaosanzhe_price = yongyaosanzhe_price;
    }

    public int getYongyaosiji() {
        return yongyaosiji;
    }

    public void setYongyaosiji(int yongyaosiji) {
        this.yongyaosiji = yongyaosiji;
    }

    public float getYongyaosiji_price() {
        return yongyaosiji_price;
    }

    public void setYongyaosiji_price(float yongyaosiji_price) {
        this.yongyaosiji_price = yongyaosiji_price;
    }

    public int getYongyaochengke() {
        return yongyaochengke;
    }

    public void setYongyaochengke(int yongyaochengke) {
        this.yongyaochengke = yongyaochengke;
    }

    public float getYongyaochengke_price() {
        return yongyaochengke_price;
    }

    public void setYongyaochengke_price(float yongyaochengke_price) {
        this.yongyaochengke_price = yongyaochengke_price;
    }

    public int getMianpeichesun() {
        return mianpeichesun;
    }

    public void setMianpeichesun(int mianpeichesun) {
        this.mianpeichesun = mianpeichesun;
    }

    public float getMianpeichesun_price() {
        return mianpeichesun_price;
    }

    public void setMianpeichesun_price(float mianpeichesun_price) {
        this.mianpeichesun_price = mianpeichesun_price;
    }

    public int getMianpeisanzhe() {
        return mianpeisanzhe;
    }

    public void setMianpeisanzhe(int mianpeisanzhe) {
        this.mianpeisanzhe = mianpeisanzhe;
    }

    public float getMianpeisanzhe_price() {
        return mianpeisanzhe_price;
    }

    public void setMianpeisanzhe_price(float mianpeisanzhe_price) {
        this.mianpeisanzhe_price = mianpeisanzhe_price;
    }

    public int getMianpeisiji() {
        return mianpeisiji;
    }

    public void setMianpeisiji(int mianpeisiji) {
        this.mianpeisiji = mianpeisiji;
    }

    public float getMianpeisiji_price() {
        return mianpeisiji_price;
    }

    public void setMianpeisiji_price(float mianpeisiji_price) {
        this.mianpeisiji_price = mianpeisiji_price;
    }

    public int getMianpeichengke() {
        return mianpeichengke;
    }

    public void setMianpeichengke(int mianpeichengke) {
        this.mianpeichengke = mianpeichengke;
    }

    public float getMianpeichengke_price() {
        return mianpeichengke_price;
    }

    public void setMianpeichengke_price(float mianpeichengke_price) {
        this.mianpeichengke_price = mianpeichengke_price;
    }

    public float getZengzhijiuyuan_price() {
        return zengzhijiuyuan_price;
    }

    public void setZengzhijiuyuan_price(float zengzhijiuyuan_price) {
        this.zengzhijiuyuan_price = zengzhijiuyuan_price;
    }

    public float getZengzhidaijia_price() {
        return zengzhidaijia_price;
    }

    public void setZengzhidaijia_price(float zengzhidaijia_price) {
        this.zengzhidaijia_price = zengzhidaijia_price;
    }

    public float getZengzhisongjian_price() {
        return zengzhisongjian_price;
    }

    public void setZengzhisongjian_price(float zengzhisongjian_price) {
        this.zengzhisongjian_price = zengzhisongjian_price;
    }

    public int getZengzhianjian() {
        return zengzhianjian;
    }

    public void setZengzhianjian(int zengzhianjian) {
        this.zengzhianjian = zengzhianjian;
    }

    public float getZengzhianjian_price() {
        return zengzhianjian_price;
    }

    public void setZengzhianjian_price(float zengzhianjian_price) {
        this.zengzhianjian_price = zengzhianjian_price;
    }

    public int getFadongjianjian() {
        return fadongjianjian;
    }

    public void setFadongjianjian(int fadongjianjian) {
        this.fadongjianjian = fadongjianjian;
    }

    public int getBiansuqianjian() {
        return biansuqianjian;
    }

    public void setBiansuqianjian(int biansuqianjian) {
        this.biansuqianjian = biansuqianjian;
    }

    public int getZhuanxianganjian() {
        return zhuanxianganjian;
    }

    public void setZhuanxianganjian(int zhuanxianganjian) {
        this.zhuanxianganjian = zhuanxianganjian;
    }

    public int getDipananjian() {
        return dipananjian;
    }

    public void setDipananjian(int dipananjian) {
        this.dipananjian = dipananjian;
    }

    public int getLuntaianjian() {
        return luntaianjian;
    }

    public void setLuntaianjian(int luntaianjian) {
        this.luntaianjian = luntaianjian;
    }

    public int getBolianjian() {
        return bolianjian;
    }

    public void setBolianjian(int bolianjian) {
        this.bolianjian = bolianjian;
    }

    public int getDianzianjian() {
        return dianzianjian;
    }

    public void setDianzianjian(int dianzianjian) {
        this.dianzianjian = dianzianjian;
    }

    public int getHuanjinganjian() {
        return huanjinganjian;
    }

    public void setHuanjinganjian(int huanjinganjian) {
        this.huanjinganjian = huanjinganjian;
    }

    public int getDianchianjian() {
        return dianchianjian;
    }

    public void setDianchianjian(int dianchianjian) {
        this.dianchianjian = dianchianjian;
    }

    public int getZongheanjian() {
        return zongheanjian;
    }

    public void setZongheanjian(int zongheanjian) {
        this.zongheanjian = zongheanjian;
    }

    public int getJia_yi_xian() {
        return jia_yi_xian;
    }

    public void setJia_yi_xian(int jia_yi_xian) {
        this.jia_yi_xian = jia_yi_xian;
    }

    public float getJia_yi_xian_price() {
        return jia_yi_xian_price;
    }

    /**
     * Changes the result of _getTotalPrice but leaves total_price untouched.
     */
    public void setJia_yi_xian_price(float jia_yi_xian_price) {
        this.jia_yi_xian_price = jia_yi_xian_price;
    }

    public int getUser_jia_yi_xian_discount() {
        return user_jia_yi_xian_discount;
    }

    public void setUser_jia_yi_xian_discount(int user_jia_yi_xian_discount) {
        this.user_jia_yi_xian_discount = user_jia_yi_xian_discount;
    }

    public int getShop_jia_yi_xian_discount() {
        return shop_jia_yi_xian_discount;
    }

    public void setShop_jia_yi_xian_discount(int shop_jia_yi_xian_discount) {
        this.shop_jia_yi_xian_discount = shop_jia_yi_xian_discount;
    }

    public float getShop_jia_yi_xian_commision() {
        return shop_jia_yi_xian_commision;
    }

    public void setShop_jia_yi_xian_commision(float shop_jia_yi_xian_commision) {
        this.shop_jia_yi_xian_commision = shop_jia_yi_xian_commision;
    }

    public String getJia_yi_xian_receipt_no() {
        return jia_yi_xian_receipt_no;
    }

    public void setJia_yi_xian_receipt_no(String jia_yi_xian_receipt_no) {
        this.jia_yi_xian_receipt_no = jia_yi_xian_receipt_no;
    }

    // total price including the jia_yi_xian price
    public float _getTotalPrice() {
        // A plain sum of two stored fields, so total_price 3950 and jia_yi_xian_price 80 give
        // 4030. total_price must be set without the jia_yi_xian price, or that amount is counted
        // twice.
        return total_price + jia_yi_xian_price;
    }

    /**
     * Returns an independent copy by writing this object to a byte array and reading it back. This
     * copies every non-static field, including price_request and any records nested inside it, not
     * just the top level. The result is typed Object, so callers cast it to Insurance. It throws
     * IOException if any reachable field cannot be serialized, and ClassNotFoundException if a
     * class cannot be resolved while reading.
     */
    public Object deepClone() throws IOException, ClassNotFoundException {
        // 将对象写到流里
        ByteArrayOutputStream bo=new ByteArrayOutputStream();
        ObjectOutputStream oo=new ObjectOutputStream(bo);
        // writeObject walks the whole graph starting from this, writing an object reached twice
        // only once, so shared references stay shared within the copy.
        oo.writeObject(this);
        // 从流里读出来
        ByteArrayInputStream bi=new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi=new ObjectInputStream(bi);
        // readObject builds the new Insurance without running its field initializers. Defaults
        // such as last_company = -1 or user_force_discount = 100 are not reapplied; every value
        // comes from the bytes.
        return(oi.readObject());
    }

    /**
     * Prints the stored barcode field instead of calling getBarcode, so it can lag behind the
     * current prices and discounts. The jia_yi_xian fields and the static constants are not part
     * of the string. price_request is appended through its own toString, so nested records appear
     * inside the outer braces, and a missing one prints as null.
     */
    @Override
    public String toString() {
        return "Insurance{" +
                "_id='" + _id + '\'' +
                ", barcode='" + barcode + '\'' +
                ", last_company=" + last_company +
                ", boli=" + boli +
                ", chedeng=" + chedeng +
                ", sheshui=" + sheshui +
                ", huahen=" + huahen +
                ", siji=" + siji +
                ", chengke=" + chengke +
                ", chesun=" + chesun +
                ", daoqiang=" + daoqiang +
                ", sanzhe=" + sanzhe +
                ", ziran=" + ziran +
                ", hcsanfangteyue=" + hcsanfangteyue +
                ", hcjingshensunshi=" + hcjingshensunshi +
                ", hcxiulichang=" + hcxiulichang +
                ", bujimianpei=" + bujimianpei +
                ", status=" + status +
                ", price_message='" + price_message + '\'' +
                ", price_request_id='" + price_request_id + '\'' +
                ", price_request_alias='" + price_request_alias + '\'' +
                ", price_request_type=" + price_request_type +
                ", company=" + company +
                ", force_tax=" + force_tax +
                ", boli_price=" + boli_price +
                ", chedeng_price=" + chedeng_price +
                ", sheshui_price=" + sheshui_price +
                ", huahen_price=" + huahen_price +
                ", siji_price=" + siji_price +
                ", chengke_price=" + chengke_price +
                ", chesun_price=" + chesun_price +
                ", daoqiang_price=" + daoqiang_price +
                ", sanzhe_price=" + sanzhe_price +
                ", ziran_price=" + ziran_price +
                ", hcsanfangteyue_price=" + hcsanfangteyue_price +
                ", hcjingshensunshi_price=" + hcjingshensunshi_price +
                ", hcxiulichang_price=" + hcxiulichang_price +
                ", bujimianpei_price=" + bujimianpei_price +
                ", total_price=" + total_price +
                ", business_insurance_price=" + business_insurance_price +
                ", force_insurance_price=" + force_insurance_price +
                ", tax_price=" + tax_price +
                ", user_discount=" + user_discount +
                ", shop_discount=" + shop_discount +
                ", user_force_discount=" + user_force_discount +
                ", shop_force_discount=" + shop_force_discount +
                ", trade_sum=" + trade_sum +
                ", shop_commision=" + shop_commision +
                ", is_commision_confirmed=" + is_commision_confirmed +
                ", submit_status=" + submit_status +
                ", submit_message='" + submit_message + '\'' +
                ", submit_request_status=" + submit_request_status +
                ", submit_request_message='" + submit_request_message + '\'' +
                ", business_insurance_no='" + business_insurance_no + '\'' +
                ", force_insurance_no='" + force_insurance_no + '\'' +
                ", business_insurance_rate=" + business_insurance_rate +
                ", force_insurance_rate=" + force_insurance_rate +
                ", submit_suggestion=" + submit_suggestion +
                ", optimized_submit_message='" + optimized_submit_message + '\'' +
                ", price_suggestion=" + price_suggestion +
                ", optimized_price_message='" + optimized_price_message + '\'' +
                ", not_submit_result='" + not_submit_result + '\'' +
                ", chelun=" + chelun +
                ", fadongjiteyue=" + fadongjiteyue +
                ", jiejiarifanbei=" + jiejiarifanbei +
                ", xiulifeiyongbuchang=" + xiulifeiyongbuchang +
                ", xiulifeiyongbuchang_days=" + xiulifeiyongbuchang_days +
                ", zengzhijiuyuan=" + zengzhijiuyuan +
                ", zengzhidaijia=" + zengzhidaijia +
                ", zengzhisongjian=" + zengzhisongjian +
                ", jingshensanzhe=" + jingshensanzhe +
                ", jingshensanzhe_price=" + jingshensanzhe_price +
                ", jingshensiji=" + jingshensiji +
                ", jingshensiji_price=" + jingshensiji_price +
                ", jingshenchengke=" + jingshenchengke +
                ", jingshenchengke_price=" + jingshenchengke_price +
                ", yongyaosanzhe=" + yongyaosanzhe +
                ", yongyaosanzhe_price=" + yongyaosanzhe_price +
                ", yongyaosiji=" + yongyaosiji +
                ", yongyaosiji_price=" + yongyaosiji_price +
                ", yongyaochengke=" + yongyaochengke +
                ", yongyaochengke_price=" + yongyaochengke_price +
                ", mianpeichesun=" + mianpeichesun +
                ", mianpeichesun_price=" + mianpeichesun_price +
                ", mianpeisanzhe=" + mianpeisanzhe +
                ", mianpeisanzhe_price=" + mianpeisanzhe_price +
                ", mianpeisiji=" + mianpeisiji +
                ", mianpeisiji_price=" + mianpeisiji_price +
                ", mianpeichengke=" + mianpeichengke +
                ", mianpeichengke_price=" + mianpeichengke_price +
                ", zengzhianjian=" + zengzhianjian +
                ", zengzhianjian_price=" + zengzhianjian_price +
                ", fadongjianjian=" + fadongjianjian +
                ", biansuqianjian=" + biansuqianjian +
                ", zhuanxianganjian=" + zhuanxianganjian +
                ", dipananjian=" + dipananjian +
                ", luntaianjian=" + luntaianjian +
                ", bolianjian=" + bolianjian +
                ", dianzianjian=" + dianzianjian +
                ", huanjinganjian=" + huanjinganjian +
                ", dianchianjian=" + dianchianjian +
                ", zongheanjian=" + zongheanjian +
                ", chelun_price=" + chelun_price +
                ", xiulifeiyongbuchang_price=" + xiulifeiyongbuchang_price +
                ", fadongjiteyue_price=" + fadongjiteyue_price +
                ", jiejiarifanbei_price=" + jiejiarifanbei_price +
                ", yibaozeren_price=" + yibaozeren_price +
                ", zengzhijiuyuan_price=" + zengzhijiuyuan_price +
                ", chelianganquan_price=" + chelianganquan_price +
                ", zengzhidaijia_price=" + zengzhidaijia_price +
                ", zengzhisongjian_price=" + zengzhisongjian_price +
                ", deposit_sum=" + deposit_sum +
                ", deposit_ratio=" + deposit_ratio +
                ", crs_in_force=" + crs_in_force +
                ", crs_in_business=" + crs_in_business +
                ", car_wash_card_ratio=" + car_wash_card_ratio +
                ", user_rebate=" + user_rebate +
                ", service_number=" + service_number +
                ", service_number_a=" + service_number_a +
                ", service_number_b=" + service_number_b +
                ", gift_package_price=" + gift_package_price +
                ", is_next_force_start_date_changed=" + is_next_force_start_date_changed +
                ", is_next_business_start_date_changed=" + is_next_business_start_date_changed +
                ", commission_cz=" + commission_cz +
                ", is_all_insurance=" + is_all_insurance +
                ", price_request=" + price_request +
                '}';
    }
}
