/*
 * Carries one insurance quote or policy record: chosen coverage items as int fields with matching
 * float prices, discount and commission rates, pricing and submission status messages, and expiry
 * and next-start dates held as Created values. Almost every member is a plain accessor.
 * commision() and getBarcode() both turn the business and force prices and the user-minus-shop
 * discount gaps into one amount, and getBarcode also caches it behind a company prefix. The expiry
 * methods first ask InsuranceCheckUtil, using the renewal days from Variable's system setting,
 * then compare both expiry dates with the clock. deepClone copies the whole object graph through
 * Java serialization.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.InsuranceCheckUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Implements Serializable so deepClone can round-trip it through object streams. Every
 * non-transient field, including the nested Created, AutoInsurance, InsuranceUnitEntity and
 * price_request values, must hold Serializable objects at clone time, or writeObject throws
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and bytes written before a field change will not read back after it.
 */
public class Insurance implements Serializable {

    /**
     * Record identifier, reached only through get_id and set_id; nothing in this class derives or
     * checks it.
     */
    private String _id;
    /**
     * Cached barcode text. getBarcode overwrites it whenever company is 0, 1 or 2, so for those
     * codes a value given to setBarcode lasts only until the next getBarcode call. For any other
     * company code, getBarcode returns this field as stored, which is null until set.
     */
    private String barcode;
    /**
     * Creation time; it is only stored, returned and printed by toString.
     */
    private Created created;
    /**
     * Expiry dates of the force and business policies. getInsuranceExpireData reads them through
     * getSec() as epoch seconds, compares them with System.currentTimeMillis()/1000, and counts a
     * null date as 0.
     */
    private Created force_expire_date;
    private Created business_expire_date;
    /**
     * Next-year start dates. Each pairs with a changed flag declared near the submission fields,
     * and the date setters do not touch that flag.
     */
    private Created next_business_start_date;
    private Created next_force_start_date;
    /**
     * Starts at -1 rather than 0, so an unset value stays apart from company code 0, which
     * getBarcode handles as a real code; it is a long while company is an int.
     */
    private long last_company = -1;

    //是否已预估报价
    private boolean estimated_quotation;

    //各个险种
    /**修理期间费用补偿*/
    public static final int INSURANCE_COMPENSATE_DURING_MAINTAIN = 1;

    /**节假日限额翻倍*/
    public static final int INSURANCE_HOLIDAY_QUOTA_DOUBLE = 2;


    /**免赔率*/
    public static final int INSURANCE_DEDUCTION_RATIO = 3;


    /**轮胎破损*/
    public static final int INSURANCE_WHEEL = 4;

    /**发动机损坏*/
    public static final int INSURANCE_ENGINE_DAMAGE = 5;

    /**医疗费用补偿*/
    public static final int INSURANCE_MEDICINE_COMPENSATE = 6;

    /**道路救援费用*/
    public static final int INSURANCE_ROUTE_RESCUE = 7;

    /**车辆安全检测费用*/
    public static final int INSURANCE_VEHICLE_SAFETY_INSPECT = 8;

    /**代办年检费用*/
    public static final int INSURANCE_PROXY_ANNUAL_INSPECT = 9;

    /**代驾费用*/
    public static final int INSURANCE_PROXY_DRIVE = 10;

    /**车辆损失险*/
    public static final int INSURANCE_VEHICLE_DAMAGE = 11;

    /**第三方赔偿责任险*/
    public static final int INSURANCE_THIRD_DUTY = 12;

    /**驾驶人险*/
    public static final int INSURANCE_DRIVER_DUTY = 13;

    /**乘客责任险*/
    public static final int INSURANCE_PASSENGER_DUTY = 14;

    /**车身划痕险*/
    public static final int INSURANCE_SCRATCH = 15;

    /**法定节假日第三方责任限额翻倍*/
    public static final int INSURANCE_THIRD_DUTY_HOLIDAY_DOUBLE = 16;

    /**精神损害抚慰金补偿*/
    public static final int INSURANCE_SPIRIT_COMFORT = 17;

    /**发动机特别损失险*/
    public static final int INSURANCE_ENGINE_SPECIAL = 18;

    /**绝对免赔率*/
    public static final int INSURANCE_ABS_DEDUCTION = 19;

    /**强制险*/
    public static final int INSURANCE_FORCE = 20;

    /**车船税*/
    public static final int INSURANCE_VEHICLE_TAX = 21;

    /**驾乘意外险*/
    public static final int INSURANCE_DRIVE_ACCIDENT = 22;




    /**险种信息*/
    /**玻璃*/
    private int boli;
    /**车灯*/
    private int chedeng;
    /**涉水*/
    private int sheshui;
    /**划痕*/
    private int huahen;
    /**司机*/
    private int siji;
    /**乘客*/
    private int chengke;
    /**车损*/
    private int chesun;
    /**盗抢*/
    private int daoqiang;
    /**第三者*/
    private int sanzhe;
    /**自燃*/
    private int ziran;

    /**三方特约*/
    private int hcsanfangteyue;
    /**
     * Price for the hcsanfangteyue selection above. As with every item in this class, the int
     * selection and its float price are set independently, and nothing here keeps them consistent.
     */
    private float hcsanfangteyue_price;

    /**精神损失*/
    private int hcjingshensunshi;
    /**
     * Paired price for hcjingshensunshi; both values appear in toString.
     */
    private float hcjingshensunshi_price;

    /**修理厂*/
    private int hcxiulichang;
    /**
     * Paired price for hcxiulichang, set and read only through its accessors.
     */
    private float hcxiulichang_price;

    /**不计免赔*/
    private int bujimianpei;



    /**状态*/
    private int status;
    /**
     * Text that goes with status after a pricing attempt, stored as given.
     */
    private String price_message;


    /**
     * Identifier of the pricing request; price_request_type, declared just below, records which
     * kind of identifier it is.
     */
    private String price_request_id;
    /**
     * Alternate label for the same pricing request, kept beside the identifier and set separately.
     */
    private String price_request_alias;
    /**price_request_id的类型*/
    private int price_request_type;
    /**公司*/
    private int company;
    /**
     * Starts at 1 instead of the int default 0; apart from its accessors, only toString reads it.
     */
    private int force_tax = 1;


    /**险种对应的费用*/
    private float boli_price;
    /**
     * Item prices, one per coverage field above. None of them enters total_price,
     * business_insurance_price or commision(), which read only the aggregate fields.
     */
    private float chedeng_price;
    private float sheshui_price;
    private float huahen_price;
    private float siji_price;
    private float chengke_price;
    private float chesun_price;
    private float daoqiang_price;
    private float sanzhe_price;
    private float ziran_price;
    /**
     * Price for the bujimianpei selection, separate from the four mianpei*_price fields declared
     * later.
     */
    private float bujimianpei_price;

    /**
     * Overall price as set by the caller. _getTotalPrice adds jia_yi_xian_price to it, and no code
     * in this class recomputes it from the item prices.
     */
    private float total_price;
    /**商业保险总价*/
    private float business_insurance_price;
    /**强制险价格*/
    private float force_insurance_price;
    /**车船税*/
    private float tax_price;
    /**折扣率*/
    private float user_discount;
    /**
     * Shop-side discount for business insurance. commision() and getBarcode subtract it from
     * user_discount and divide by 100, so both are percentage points. With user 90 and shop 85, a
     * 2000 business price adds 2000*5/100 = 100.
     */
    private float shop_discount;
    /**
     * Defaults to 100, while shop_force_discount defaults to 0. Before either is set, the force
     * part of commision() is the whole force price: 950*(100-0)/100 = 950.
     */
    private float user_force_discount = 100.0f;
    /**
     * Shop-side discount for force insurance, subtracted from user_force_discount in the same
     * percentage-point formula as the business pair.
     */
    private float shop_force_discount;
    /**交易额*/
    private float trade_sum;
    /**预估佣金*/
    private float shop_commision;
    /**
     * Declared as a float; only its accessors and toString touch it.
     */
    private float is_commision_confirmed;
    /**投保状态*/
    private int submit_status;
    /**投保状态提示消息*/
    private String submit_message;
    /**
     * Status and message of the submit request, kept apart from submit_status and submit_message
     * above. Each of the four has its own setter, and none updates another.
     */
    private int submit_request_status;
    private String submit_request_message;
    /**商业保单号*/
    private String business_insurance_no;
    /**交强险保单号*/
    private String force_insurance_no;
    /**商业险费率*/
    private float business_insurance_rate;
    /**强制险费率*/
    private float force_insurance_rate;
    /**
     * Nested AutoInsurance record; deepClone serializes and copies it together with this object
     * instead of sharing it.
     */
    private AutoInsurance auto;
    /**是否可以提交投保请求*/
    private int submit_suggestion;
    /**
     * Message that goes with submit_suggestion, stored as given.
     */
    private String optimized_submit_message;
    /**是否可以报价*/
    private int price_suggestion;
    /**
     * Message that goes with price_suggestion, stored as given.
     */
    private String optimized_price_message;
    /**
     * Starts false. It has two getters, is_next_force_start_date_changed() and
     * isIs_next_force_start_date_changed(), and both return this same field.
     */
    private boolean is_next_force_start_date_changed = false;
    /**
     * Starts false. It has two getters, is_next_business_start_date_changed() and
     * isIs_next_business_start_date_changed(), and both return this same field.
     */
    private boolean is_next_business_start_date_changed = false;

    /**
     * Deposit amount, stored apart from deposit_ratio; no code here derives one from the other.
     */
    private float deposit_sum;
    private float deposit_ratio; //押金比


    /**
     * Result text for the not-submitted case, stored as given and printed by toString.
     */
    private String not_submit_result;
    /**车险添加洗车卡比例*/
    private float car_wash_card_ratio;
    /**用户返点*/
    private float user_rebate;
    private float commission_cz;//提成

    /**服务次数*/
    private int service_number;
    /**
     * Service counts a and b sit beside service_number. Their setters return this for chaining,
     * like setService_number and setGift_package_price.
     */
    private int service_number_a;
    private int service_number_b;
    /**赠送包的价格*/
    private float gift_package_price;

    /**是否全险*/
    private int is_all_insurance;
    /**报价结果*/
    private InsuranceUnitEntity bihu_result;
    /**报价请求*/
    private Insurance price_request;



    /**车轮单独损失险*/
    private int chelun;

    /**修理期间费用补偿险*/
    private int xiulifeiyongbuchang;
    /**修理期间天数*/
    private int xiulifeiyongbuchang_days;

    /**发动机特别约定*/
    private int fadongjiteyue;

    /**节假日翻倍*/
    private int jiejiarifanbei;

    //对应上面四种商业险种的费用
    private float chelun_price;
    /**
     * Prices of chelun, xiulifeiyongbuchang, fadongjiteyue and jiejiarifanbei.
     * xiulifeiyongbuchang_days is a separate count that is not applied to its price here.
     */
    private float xiulifeiyongbuchang_price;
    private float fadongjiteyue_price;
    private float jiejiarifanbei_price;

    /**医保责任险*/
    private float yibaozeren_price;
    /**车辆安全险*/
    private float chelianganquan_price;
    /**增值服务-救援*/
    private int zengzhijiuyuan;
    /**增值服务-代驾*/
    private int zengzhidaijia;
    /**增值服务-送检*/
    private int zengzhisongjian;


    /**精神损害抚慰金责任险-三者*/
    private int jingshensanzhe;
    /**
     * From here on, each coverage selection is an int directly followed by its float price, and
     * the two are set through separate accessors.
     */
    private float jingshensanzhe_price;

    /**精神损害抚慰金责任险-司机*/
    private int jingshensiji;
    private float jingshensiji_price;

    /**精神损害抚慰金责任险-乘客*/
    private int jingshenchengke;
    private float jingshenchengke_price;

    /**医保外用药责任险-三者*/
    private int yongyaosanzhe;
    private float yongyaosanzhe_price;

    /**医保外用药责任险-司机*/
    private int yongyaosiji;
    private float yongyaosiji_price;

    /**医保外用药责任险-乘客*/
    private int yongyaochengke;
    private float yongyaochengke_price;

    /**不计免赔-车损*/
    private int mianpeichesun;
    /**
     * The four mianpei selections and prices are independent fields; bujimianpei and
     * bujimianpei_price above are not derived from them.
     */
    private float mianpeichesun_price;

    /**不计免赔-三者*/
    private int mianpeisanzhe;
    private float mianpeisanzhe_price;

    /**不计免赔-司机*/
    private int mianpeisiji;
    private float mianpeisiji_price;

    /**不计免赔-乘客*/
    private int mianpeichengke;
    private float mianpeichengke_price;


    /**增值服务-救援*/
    private float zengzhijiuyuan_price;
    /**增值服务-代驾*/
    private float zengzhidaijia_price;
    /**增值服务-送检*/
    private float zengzhisongjian_price;

    /**增值服务-安全检测*/
    private int zengzhianjian;
    /**
     * Price of the zengzhianjian service; the ten inspection selections below have no price fields
     * of their own.
     */
    private float zengzhianjian_price;

    /**安全检测-发动机*/
    private int fadongjianjian;

    /**安全检测-变速箱*/
    private int biansuqianjian;

    /**安全检测-转向*/
    private int zhuanxianganjian;

    /**安全检测-底盘*/
    private int dipananjian;

    /**安全检测-轮胎*/
    private int luntaianjian;

    /**安全检测-玻璃*/
    private int bolianjian;

    /**安全检测-电子*/
    private int dianzianjian;

    /**安全检测-环境*/
    private int huanjinganjian;

    /**安全检测-电池*/
    private int dianchianjian;

    /**安全检测-综合*/
    private int zongheanjian;


    /**加一险保单号*/
    private String jia_yi_xian_receipt_no;
    /**加一险到期日期*/
    private Created jia_yi_xian_expire_date;
    /**加一险下一年起保日期*/
    private Created next_jia_yi_xian_start_date;

    /**加一险*/
    private int jia_yi_xian;
    /**加一险价格*/
    private float jia_yi_xian_price;
    /**加一险用户折扣*/
    private int user_jia_yi_xian_discount;
    /**加一险门店折扣*/
    private int shop_jia_yi_xian_discount;
    /**加一险门店佣金比例*/
    private float shop_jia_yi_xian_commision;

    /**是否预估报价*/
    public boolean isEstimated_quotation() {
        return estimated_quotation;
    }

    public void setEstimated_quotation(boolean estimated_quotation) {
        this.estimated_quotation = estimated_quotation;
    }

    public String get_id() {

        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    /**
     * Picks the barcode from company. Codes 0, 1 and 2 each choose a four-letter prefix, append
     * the commision() amount truncated to int, and store the result in barcode. Any other code
     * skips the switch and returns the stored field unchanged.
     */
    public String getBarcode(){
        switch (company) {
            case 0:
                // Example: business 1000 with discounts 90 and 80 gives 1000*10/100 = 100, and
                // force 950 with 100 and 95 gives 47.5. The sum 147.5 casts to 147, giving
                // "SJZP147". The cast drops the fraction toward zero, and a negative sum keeps its
                // minus sign after the prefix.
                barcode = "SJZP" + (int) (getBusiness_insurance_price()*(getUser_discount()-getShop_discount())/100+getForce_insurance_price()*(getUser_force_discount()-getShop_force_discount())/100);
                break;
            case 1:
                // Same arithmetic as case 0 with a different prefix. A change to the formula has
                // to be made in all three cases and in commision() to keep them equal.
                barcode = "SJZT" + (int) (getBusiness_insurance_price() * (getUser_discount() - getShop_discount()) / 100 + getForce_insurance_price() * (getUser_force_discount() - getShop_force_discount()) / 100);
                break;
            case 2:
                barcode = "SJZR" + (int) (getBusiness_insurance_price() * (getUser_discount() - getShop_discount()) / 100 + getForce_insurance_price() * (getUser_force_discount() - getShop_force_discount()) / 100);
                break;
        }
        // Reached after any case or none; the default path returns the earlier barcode, or null if
        // none was ever set.
        return barcode;
    }

    /**
     * Returns the untruncated amount behind the barcode digits: business price times the
     * user-minus-shop gap, plus force price times the force gap, each over 100. The arithmetic is
     * float, so 147.5 stays 147.5 here but becomes 147 in getBarcode. Zero prices give 0, and a
     * shop discount above the user one gives a negative result.
     */
    public float commision(){
        return getBusiness_insurance_price() * (getUser_discount() - getShop_discount()) / 100 + getForce_insurance_price() * (getUser_force_discount() - getShop_force_discount()) / 100;
    }

    /**
     * Stores a barcode that getBarcode keeps only for company codes outside 0 to 2.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Created getForce_expire_date() {
        return force_expire_date;
    }

    public void setForce_expire_date(Created force_expire_date) {
        this.force_expire_date = force_expire_date;
    }

    public Created getNext_force_start_date() {
        return next_force_start_date;
    }

    public void setNext_force_start_date(Created next_force_start_date) {
        this.next_force_start_date = next_force_start_date;
    }

    public Created getBusiness_expire_date() {
        return business_expire_date;
    }

    public void setBusiness_expire_date(Created business_expire_date) {
        this.business_expire_date = business_expire_date;
    }

    public Created getNext_business_start_date() {
        return next_business_start_date;
    }

    public void setNext_business_start_date(Created next_business_start_date) {
        this.next_business_start_date = next_business_start_date;
    }

    /**
     * Returns -1 until setLast_company runs.
     */
    public long getLast_company() {
        return last_company;
    }

    public void setLast_company(long last_company) {
        this.last_company = last_company;
    }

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
     * Changing company changes the prefix and whether getBarcode recomputes; the barcode field
     * itself stays as it is until getBarcode next runs.
     */
    public void setCompany(int company) {
        this.company = company;
    }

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
     * Returns the stored total without jia_yi_xian_price; _getTotalPrice gives the sum.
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
     * Changes the amount that commision() and getBarcode read; for companies 0 to 2 the barcode
     * reflects it on the next getBarcode call.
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

    /**
     * In percentage points: the business price is scaled by (user_discount - shop_discount)/100 in
     * commision() and getBarcode.
     */
    public float getUser_discount() {
        return user_discount;
    }

    public void setUser_discount(float user_discount) {
        this.user_discount = user_discount;
    }

    public float getShop_discount() {
        return shop_discount;
    }

    public void setShop_discount(float shop_discount) {
        this.shop_discount = shop_discount;
    }

    public float getUser_force_discount() {
        return user_force_discount;
    }

    /**
     * Replaces the default of 100 that the commission formula uses for the force price.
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

    public AutoInsurance getAuto() {
        return auto;
    }

    public void setAuto(AutoInsurance auto) {
        this.auto = auto;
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
     * Same field as isIs_next_force_start_date_changed further down; either getter gives the same
     * answer.
     */
    public boolean is_next_force_start_date_changed() {
        return is_next_force_start_date_changed;
    }

    public void setIs_next_force_start_date_changed(boolean is_next_force_start_date_changed) {
        this.is_next_force_start_date_changed = is_next_force_start_date_changed;
    }

    /**
     * Same field as isIs_next_business_start_date_changed further down; either getter gives the
     * same answer.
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

    /**
     * Returns 0 until set, which leaves the full user_force_discount gap in commision().
     */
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
     * crs_in_force and crs_in_business are declared after these accessors, which Java allows. They
     * default to 0 and are printed by toString.
     */
    public int getCrs_in_force() {
        return crs_in_force;
    }

    public void setCrs_in_force(int crs_in_force) {
        this.crs_in_force = crs_in_force;
    }

    public int getCrs_in_business() {
        return crs_in_business;
    }

    public void setCrs_in_business(int crs_in_business) {
        this.crs_in_business = crs_in_business;
    }

    private int crs_in_force;
    private int crs_in_business;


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
     * Returns this so calls chain, for example setService_number(3).setService_number_a(1); the
     * other setters in this class return void.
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

    /**
     * Also chainable. The gift package price is not added into total_price or _getTotalPrice.
     */
    public Insurance setGift_package_price(float gift_package_price) {
        this.gift_package_price = gift_package_price;
        return this;
    }

    /**
     * An int, not a boolean; nothing in this class checks it against the coverage selections.
     */
    public int getIs_all_insurance() {
        return is_all_insurance;
    }

    public void setIs_all_insurance(int is_all_insurance) {
        this.is_all_insurance = is_all_insurance;
    }

    /**
     * Returns the InsuranceUnitEntity attached as the pricing result; it is stored only, never
     * derived here.
     */
    public InsuranceUnitEntity getBihu_result() {
        return bihu_result;
    }

    public void setBihu_result(InsuranceUnitEntity bihu_result) {
        this.bihu_result = bihu_result;
    }

    /**
     * A nested Insurance for the pricing request. deepClone copies it as part of the graph, and
     * toString prints it through its own toString.
     */
    public Insurance getPrice_request() {
        return price_request;
    }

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
     * Bean-style getter for the same flag as is_next_force_start_date_changed(); the only setter
     * is setIs_next_force_start_date_changed.
     */
    public boolean isIs_next_force_start_date_changed() {
        return is_next_force_start_date_changed;
    }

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


    /**
     * An int selection. _getTotalPrice adds jia_yi_xian_price whatever this value is.
     */
    public int getJia_yi_xian() {
        return jia_yi_xian;
    }

    public void setJia_yi_xian(int jia_yi_xian) {
        this.jia_yi_xian = jia_yi_xian;
    }

    public float getJia_yi_xian_price() {
        return jia_yi_xian_price;
    }

    public void setJia_yi_xian_price(float jia_yi_xian_price) {
        this.jia_yi_xian_price = jia_yi_xian_price;
    }

    /**
     * An int, unlike the float discounts for business and force insurance, and commision() does
     * not use it.
     */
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

    /**
     * Stored ratio; no method here applies it to jia_yi_xian_price.
     */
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

    public Created getJia_yi_xian_expire_date() {
        return jia_yi_xian_expire_date;
    }

    public void setJia_yi_xian_expire_date(Created jia_yi_xian_expire_date) {
        this.jia_yi_xian_expire_date = jia_yi_xian_expire_date;
    }

    public Created getNext_jia_yi_xian_start_date() {
        return next_jia_yi_xian_start_date;
    }

    public void setNext_jia_yi_xian_start_date(Created next_jia_yi_xian_start_date) {
        this.next_jia_yi_xian_start_date = next_jia_yi_xian_start_date;
    }

    /**
     * Adds jia_yi_xian_price to the stored total without changing either field, for example 3000 +
     * 200 = 3200.
     */
    public float _getTotalPrice() {
        return total_price+jia_yi_xian_price;
    }

    /**默认按系统设置的提前天数提醒*/
    public Created isInsuranceDue() {
        // Reads the renewal lead time from Variable.getSystemSetting(). That call must return a
        // setting object, because its result is dereferenced directly.
        return isInsuranceDue(Variable.getSystemSetting().getDays_of_renewal());
    }

    /**根据天数进行提前提醒
     * @param days 提前天数设置*/
    public Created isInsuranceDue(int days) {
        // Chooses the next-year window passed to the check: 0 when days is exactly 90, otherwise
        // 30. With days 60, next is 30; with days 90, it stays 0.
        int next = 0;
        //筛选出，90天的设置
        if (days != 90){
            next = 30;//下一年的提醒（30或者0）
        }
        // Passes business expiry first and force expiry second, then days and next. A non-null
        // Created from the util is returned unchanged by getInsuranceExpireData.
        return InsuranceCheckUtil.isInsuranceDue(getBusiness_expire_date(), getForce_expire_date(), days, next);
    }

    /**获取最近一个到期的保单*/
    public Created getInsuraceExpireData(){
        // Same lookup as getInsuranceExpireData using the system renewal days. This method is
        // spelled getInsuraceExpireData, so callers must use that exact name.
        return getInsuranceExpireData(Variable.getSystemSetting().getDays_of_renewal());
    }

    /**获取最近一个到期的保单
     * @param days 提前天数*/
    public Created getInsuranceExpireData(int days) {
        //查看是否在续费提前通知内
        if (isInsuranceDue(days) != null){
            // isInsuranceDue is called again instead of reusing the first result, so
            // InsuranceCheckUtil runs twice and the value returned comes from the second call.
            return isInsuranceDue(days);
        }else {
            Created force_expire_date = this.getForce_expire_date();
            // A null date becomes 0, which the checks below handle as an unset date.
            long force_date = force_expire_date != null ? force_expire_date.getSec() : 0;
            Created business_expire_date = this.getBusiness_expire_date();
            long business_date = business_expire_date != null ? business_expire_date.getSec() : 0;

            //时间都是初始值
            if (force_date == 0 && business_date == 0) {
                // Neither expiry date is known, so there is nothing to return.
                return null;
            }
            //交强险是初始值
            else if (force_date == 0 && business_date > 31507199) {
                // Only the business date is usable: force is unset and business is above the fixed
                // 31507199 threshold. An unset date paired with a value at or under that threshold
                // skips these shortcuts and goes to the clock comparison, where 0 counts as long
                // past.
                return business_expire_date;
            }
            //商业险是初始值
            else if (business_date == 0 && force_date > 31507199) {
                // Mirror case: business is unset and force is above the same threshold.
                return force_expire_date;
            }

            //查看哪个保险即将到期
            long now = System.currentTimeMillis() / 1000;
            // A difference of zero or more means that expiry is now or past; a negative one means
            // it is still ahead. Both are in seconds.
            long force_diff = now - force_date;
            long business_diff = now - business_date;
            //均已到期，取最近到期的
            if (force_diff >= 0 && business_diff >= 0) {
                // Both expired, so the smaller difference marks the most recent expiry. With now
                // at 1,000,000, force at 900,000 gives 100,000 and business at 950,000 gives
                // 50,000, so business is returned. On a tie force wins, because the equality test
                // checks force_diff first.
                long minvalue = Math.min(force_diff, business_diff);
                return minvalue == force_diff ? force_expire_date : business_expire_date;
                //均未到期，取最先到期的
            } else if (force_diff < 0 && business_diff < 0) {
                // Neither expired, so the smaller absolute difference marks the expiry that comes
                // first. With now at 1,000,000, force at 1,200,000 and business at 1,050,000,
                // business is returned; a tie again returns force.
                long minvalue = Math.min(Math.abs(force_diff), Math.abs(business_diff));
                return minvalue == Math.abs(force_diff) ? force_expire_date : business_expire_date;
                //一过期一没有过期
            } else if (force_diff >= 0 && business_diff < 0) {
                // Force has already expired while business is still ahead, so the expired force
                // date is returned before the future one.
                return force_expire_date;
            } else {
                // Remaining case: force is still ahead and business has expired, so business is
                // returned.
                return business_expire_date;
            }
        }
    }


    /**
     * 深度克隆，生成一个新的 Object
     */
    public Object deepClone() throws IOException, ClassNotFoundException {

        // 将对象写到 流 里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // writeObject walks every reachable non-transient field, so nested Created, AutoInsurance,
        // InsuranceUnitEntity and price_request objects are copied too, not shared with the
        // original.
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);

        // 从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        // Reads back the bytes just written. The copy shares no mutable object with this one, and
        // the caller must cast the returned Object to Insurance.
        ObjectInputStream oi = new ObjectInputStream(bi);

        // A class missing at read time raises ClassNotFoundException, and a non-serializable field
        // raises NotSerializableException, an IOException; the method declares both.
        return oi.readObject();

    }

    @Override
    public String toString() {
        // Prints the stored barcode field rather than a fresh getBarcode value, and prints the
        // nested price_request through its own toString. estimated_quotation and the jia_yi_xian
        // fields are not included.
        return "Insurance{" +
                "_id='" + _id + '\'' +
                ", barcode='" + barcode + '\'' +
                ", force_expire_date=" + force_expire_date +
                ", next_force_start_date=" + next_force_start_date +
                ", business_expire_date=" + business_expire_date +
                ", next_business_start_date=" + next_business_start_date +
                ", created=" + created +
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
                ", auto=" + auto +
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
                ", bihu_result=" + bihu_result +
                ", price_request=" + price_request +
                '}';
    }


    /**
     * Marked deprecated. It returns the argument as passed without reading or changing it or this
     * object, so a null argument gives null.
     */
    @Deprecated
    public Insurance reviseInsuranceData(Insurance insurance){
        return insurance;
    }
}
