/*
 * Holds one order as a mutable, serializable bean. It carries money sums, payment and refund
 * state, insurance and vehicle details, linked people and places, and parent or child orders.
 * Nearly every member is a plain accessor over one private field. getPay_sum and getOrig_trade_sum
 * are different: they derive their result from payment_status, service_category and paid_amount,
 * so they can differ from the stored values that toString prints. _isRenBaoYouXuan tests
 * insurance_channel against the channel constants. isOrderCanCancle and isOrderNeedPay pass the
 * order they are given to OrderHelper, and several setters return this so calls can be chained.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.utils.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.elmerio.xichelapp.utils.helpers.OrderHelper;

/**
 * Java serialization of an instance walks every non-null object field, including each nested
 * Orders in sub_orders. Every one of those field types must itself be serializable for writeObject
 * to succeed.
 */
public class Orders implements Serializable {

    /**
     * Channel codes compared with insurance_channel. _isRenBaoYouXuan accepts the HAIDIAN,
     * DONGGUAN, FOSHAN and GUANGZHOU codes. CHUANGZHAN is declared here, but that check does not
     * include it.
     */
    public static final int INSURANCE_CHANNEL_CHUANGZHAN = 19;
    public static final int INSURANCE_CHANNEL_DONGGUAN = 226;//dongguan
    public static final int INSURANCE_CHANNEL_HAIDIAN = 228;//haidian
    public static final int INSURANCE_CHANNEL_GUANGZHOU = 229;//guangzhou
    public static final int INSURANCE_CHANNEL_FOSHAN = 218;//foshan


    /**
     * Provider codes meant for comparison with service_provider. Unlike the channel codes they are
     * not final, and no method in this class reads them.
     */
    public static int SERVICE_PROVIDER_SHENXING = 1;
    public static int SERVICE_PROVIDER_BANMA = 2;
    public static int SERVICE_PROVIDER_MIMI = 3;

    /**
     * Identifier strings are stored and returned exactly as given; nothing in this class checks
     * them for null or format.
     */
    private String _id;
    private String barcode;
    /**
     * status is a raw int kept beside status_name. The class never derives one from the other, so
     * whoever fills the order must set both.
     */
    private int status;
    private int paymethod;
    /**
     * Stored and returned unchanged; no method in this class branches on payer_type or
     * payment_type.
     */
    private int payer_type;
    private int payment_type;
    /**
     * Two int fields share this declaration; is_need_upload_picc_pnu has its own accessors further
     * down.
     */
    private int trade_type, is_need_upload_picc_pnu;
    /**
     * Money amounts are float throughout, so sums and differences carry binary rounding error; for
     * example, 0.1f cannot be held exactly. Compare amounts with a tolerance rather than ==.
     */
    private float trade_sum;
    /**
     * Ten is the only payment_status value this class acts on. At 10, getPay_sum and
     * getOrig_trade_sum subtract paid_amount; every other value, including the default 0, leaves
     * their results unreduced.
     */
    private int payment_status;
    /**
     * The derived getters subtract this value at read time, so pay_sum and orig_trade_sum must be
     * stored without it already deducted. For example, pay_sum stored as 300 after a 200 payment,
     * with paid_amount 200 and status 10, would read back as 100.
     */
    private float paid_amount;
    /**
     * Full amount as stored. getPay_sum always reads it; getOrig_trade_sum reads it only for
     * service categories 4 and 5, and for 6 when the status is not 10.
     */
    private float pay_sum;
    private float product_sum;
    private float store_sum;
    private int is_confirmed_amount;
    /**
     * Stored, printed by toString and returned unchanged; no calculation here combines it with
     * trade_sum or pay_sum.
     */
    private float one_pay_trade_sum;

    /**
     * Rebate and shop-card amounts are independent floats; nothing here subtracts them from any
     * other sum.
     */
    private float user_rebate_sum;
    private float free_shop_card_sum;

    /**
     * getOrig_trade_sum returns this field only outside categories 4, 5 and 6 while unpaid. In the
     * paid state (status 10) it uses this field for every category other than 4 and 5, after
     * subtracting paid_amount.
     */
    private float orig_trade_sum;
    private String source;
    private int effect_type;
    private int can_recheck;
    /**
     * Stored as given alongside the int flag below; the class does not check that the code is
     * present when the flag is set.
     */
    private String payment_code_to_insurance_company;
    private int is_pay_to_insurance_company;
    private int is_payment_total_price;
    /**
     * Plain int with no check against the SERVICE_PROVIDER_* values above, so any number can be
     * stored.
     */
    private int service_provider;
    /**
     * Starts at 1 for an instance built through the constructor. An order whose category is never
     * set therefore takes the orig_trade_sum path in getOrig_trade_sum.
     */
    private int service_category = 1;
    private Templates shop_product_template;
    /**
     * Three int flags in one declaration. Like the other is_* ints, they are never tested inside
     * this class, so their meaning rests with the callers that read them.
     */
    private int is_user_followed, is_need_upload_photos, is_photos_uploaded;
    private float sell_sum;

    //多订单关联
    private int is_parent_order, is_sub_order;
    //计费标识
    private int is_billed;
    /**
     * Stored as a String and returned unchanged; nothing here parses it.
     */
    private String ratio_level;

    /**
     * Stored only; hiding or showing prices is left to the code that reads the flag.
     */
    private int is_hide_price;
    private int is_automatic_insurance;
    private int is_allow_cancel ;
    /**
     * Unlike the int is_* flags, this one is a boolean. Its getter is therefore
     * isIs_show_protocol, and it defaults to false rather than 0.
     */
    private boolean is_show_protocol ;

    /**
     * Six strings in one declaration. product_items_json is separate from the product_items list,
     * and nothing in this class keeps the two in step.
     */
    private String product_items_json, qrcode_url, qrcode_url_content, qj_code_url, parent_order_id, status_name;
    private String parent_order_barcode;

    /**
     * Lists here are stored and returned by reference, not copied. Changes a caller makes to a
     * list it passed in, or got back, show up in this order.
     */
    private ArrayList<Violation> violation;

    private int is_receiving_car_service;
    /**
     * driver and collect_driver are separate Driver references with separate accessors; setting
     * one leaves the other as it was.
     */
    private Driver driver;
    /**
     * Main and sub categories are independent references; nothing checks that the sub category
     * belongs to the main one.
     */
    private Categorie main_product_category;
    private Categorie sub_product_category;
    private int mileage;
    private ServiceTimeSection service_time_section;
    private float commission_deduction_hd;
    private float hd_deduction_discount_2;
    private String contact_mobile;
    /**
     * The one camelCase field. Its accessors are getServiceProduct and setServiceProduct, unlike
     * the underscore-named ones.
     */
    private Product serviceProduct;

    /**
     * coupon and coupon_sum are set separately; the amount is not read from the Coupon object.
     */
    private Coupon coupon;
    private float coupon_sum;
    private WorkOrder work_order;
    private List<StatusLog> status_logs;
    private Shop shop;
    private GarageEntity garage;
    private Driver collect_driver;
    private String mobiles;
    private Delivery collect_address;
    private float transport_sum;
    /**
     * promotion_quantity is a float like the sums around it. No method here multiplies it or
     * checks it against promotion_sum or posted_promotion_sum.
     */
    private float promotion_quantity;
    private float posted_promotion_sum;
    private float promotion_sum;
    private String promotion_alias;
    /**
     * collect_license and auto_license are distinct AutoLicense references with their own
     * accessors.
     */
    private AutoLicense collect_license;
    private AutoModelX auto_model;
    /**
     * Plain int; no method here checks it against delivery or collect_address.
     */
    private int delivery_type;
    private AutoLicense auto_license;

    /**
     * delivery and collect_address share the Delivery type but are separate fields.
     */
    private Delivery delivery;
    /**
     * Invoice values are kept as raw strings, alongside the separate e_force_invoice and
     * e_business_invoice fields further down.
     */
    private String e_invoice;
    private String invoice;
    private int collect_type;
    private int collect_noon;
    private Claims4SShop authorized_dealer;
    /**
     * user and user_info are separate references of different types, each with its own accessors.
     */
    private User user;
    /**
     * created is a long, while collect_time, payment_time and predict_completion_time use the
     * Created type.
     */
    private long created;
    private Created collect_time;
    /**
     * insurance_gift_package and gift_package have different types and are never reconciled here.
     */
    private InsuranceGiftPackage insurance_gift_package;
    private AutoLoanLog auto_loan_log;//汽车金融
    private float loan_sum;//汽车金融贷款金额
    private CreditRecord credit_record;//汽车金融征信信息

    /**
     * Modified name, certificate type and certificate number come in three parallel groups:
     * insurance, owner and holder. The holder group is declared near the end, and its cert setters
     * return this.
     */
    private String modified_insurance_name;
    private int modified_insurance_cert_type;
    private String modified_insurance_cert_no;
    private String modified_insurance_mobile;//电话
    private String modified_insurance_email;//邮箱

    private String modified_owner_name;
    private int modified_owner_cert_type;
    private String modified_owner_cert_no;

    /**
     * The list and the two upload flags are independent; nothing here sets a flag from the list
     * contents.
     */
    private ArrayList<UploadPhoto> upload_photos;
    private String explain;
    private String remark;
    private ArrayList<Product_item> product_items;
    private Insurance insurance_precise_price;
    private InsurancePackage gift_package;
    private UserPrivilege user_privilege;

    /**
     * Stored and printed only; no method here reads its contents.
     */
    private AnnualInspectDate annual_data;
    private List<PaymentLog> payment_log;
    private String cert_photo_1;
    private String cert_photo_2;
    /**
     * The spelling commision_sum carries into its accessors, getCommision_sum and
     * setCommision_sum.
     */
    private float assessment_loss_sum;
    private float commision_sum;
    /**
     * Plain int like payment_status, but no getter in this class acts on any refund_status value.
     */
    private int refund_status;
    /**
     * Policy documents and marks are numbered string fields, each with its own accessors and
     * printed by toString.
     */
    private String force_insurance_policy_1;
    private String force_insurance_policy_2;
    private String business_insurance_policy_1;
    private String e_force_invoice;
    private String e_business_invoice;
    private String force_insurance_mark_1;
    private String force_insurance_mark_2;

    /**
     * is_upload_payment_voucher and payment_vouchers are two of the fields toString leaves out.
     */
    private int is_upload_payment_voucher;
    /**
     * The picture string and its int status are set separately; nothing links a status change to
     * the picture.
     */
    private String picc_public_number_picture;
    private int picc_public_number_picture_status;

    public int getIs_upload_payment_voucher() {
        return is_upload_payment_voucher;
    }

    public void setIs_upload_payment_voucher(int is_upload_payment_voucher) {
        this.is_upload_payment_voucher = is_upload_payment_voucher;
    }

    /**
     * Reads payment_vouchers, which is declared further down; Java lets methods refer to fields
     * declared later in the class.
     */
    public List<String> getPayment_vouchers() {
        return payment_vouchers;
    }

    public void setPayment_vouchers(List<String> payment_vouchers) {
        this.payment_vouchers = payment_vouchers;
    }

    public String getPicc_public_number_picture() {
        return picc_public_number_picture;
    }

    public void setPicc_public_number_picture(String picc_public_number_picture) {
        this.picc_public_number_picture = picc_public_number_picture;
    }

    public int getPicc_public_number_picture_status() {
        return picc_public_number_picture_status;
    }

    public void setPicc_public_number_picture_status(int picc_public_number_picture_status) {
        this.picc_public_number_picture_status = picc_public_number_picture_status;
    }

    public int getIs_need_upload_picc_pnu() {
        return is_need_upload_picc_pnu;
    }

    public void setIs_need_upload_picc_pnu(int is_need_upload_picc_pnu) {
        this.is_need_upload_picc_pnu = is_need_upload_picc_pnu;
    }

    public float getOne_pay_trade_sum() {
        return one_pay_trade_sum;
    }

    public void setOne_pay_trade_sum(float one_pay_trade_sum) {
        this.one_pay_trade_sum = one_pay_trade_sum;
    }

    public List<PaymentLog> getPayment_log() {
        return payment_log;
    }

    public void setPayment_log(List<PaymentLog> payment_log) {
        this.payment_log = payment_log;
    }

    /**
     * user_auto is declared just below these accessors, and the same goes for insurance_deposit,
     * policy_pdf and predict_completion_time.
     */
    public UserAuto getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(UserAuto user_auto) {
        this.user_auto = user_auto;
    }

    private UserAuto user_auto;

    /**
     * Two int flags that no method in this class interprets.
     */
    private int is_commission_send;
    private int is_not_guarantees;

    public InsuranceDeposit getInsurance_deposit() {
        return insurance_deposit;
    }

    public void setInsurance_deposit(InsuranceDeposit insurance_deposit) {
        this.insurance_deposit = insurance_deposit;
    }

    private InsuranceDeposit insurance_deposit;

    public PolicyPdf getPolicy_pdf() {
        return policy_pdf;
    }

    public void setPolicy_pdf(PolicyPdf policy_pdf) {
        this.policy_pdf = policy_pdf;
    }

    private PolicyPdf policy_pdf;

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public Templates getShop_product_template() {
        return shop_product_template;
    }

    public void setShop_product_template(Templates shop_product_template) {
        this.shop_product_template = shop_product_template;
    }

    public int getCan_recheck() {
        return can_recheck;
    }

    public void setCan_recheck(int can_recheck) {
        this.can_recheck = can_recheck;
    }

    public String getRatio_level() {
        return ratio_level;
    }

    public void setRatio_level(String ratio_level) {
        this.ratio_level = ratio_level;
    }

    /**
     * Returns the Created value as stored; the field follows right after its setter.
     */
    public Created getPredict_completion_time() {
        return predict_completion_time;
    }

    public void setPredict_completion_time(Created predict_completion_time) {
        this.predict_completion_time = predict_completion_time;
    }

    private Created predict_completion_time;
    public Driver getCollect_driver() {
        return collect_driver;
    }

    public void setCollect_driver(Driver collect_driver) {
        this.collect_driver = collect_driver;
    }
    public Shop getShop() {
        return shop;
    }
    public void setShop(Shop shop) {
        this.shop = shop;
    }
    public GarageEntity getGarage() {
        return garage;
    }
    public void setGarage(GarageEntity garage) {
        this.garage = garage;
    }
    public WorkOrder getWork_order() {
        return work_order;
    }
    public void setWork_order(WorkOrder work_order) {
        this.work_order = work_order;
    }
    public List<StatusLog> getStatus_logs() {
        return status_logs;
    }
    public void setStatus_logs(List<StatusLog> status_logs) {
        this.status_logs = status_logs;
    }
    /**
     * coupon_sum is stored on its own and is not subtracted inside getPay_sum or
     * getOrig_trade_sum.
     */
    public float getCoupon_sum() {
        return coupon_sum;
    }
    public void setCoupon_sum(float coupon_sum) {
        this.coupon_sum = coupon_sum;
    }
    public Coupon getCoupon() {
        return coupon;
    }
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
    public String getContact_mobile() {
        return contact_mobile;
    }
    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }
    public int getMileage() {
        return mileage;
    }
    public void setMileage(int mileage) {
        this.mileage = mileage;
    }
    public Categorie getMain_product_category() {
        return main_product_category;
    }
    public void setMain_product_category(Categorie main_product_category) {
        this.main_product_category = main_product_category;
    }
    public Categorie getSub_product_category() {
        return sub_product_category;
    }
    public void setSub_product_category(Categorie sub_product_category) {
        this.sub_product_category = sub_product_category;
    }
    public ServiceTimeSection getService_time_section() {
        return service_time_section;
    }
    public void setService_time_section(ServiceTimeSection service_time_section) {
        this.service_time_section = service_time_section;
    }
    public int getIs_receiving_car_service() {
        return is_receiving_car_service;
    }
    public void setIs_receiving_car_service(int is_receiving_car_service) {
        this.is_receiving_car_service = is_receiving_car_service;
    }
    public Driver getDriver() {
        return driver;
    }
    public void setDriver(Driver driver) {
        this.driver = driver;
    }
    public int getIs_hide_price() {
        return is_hide_price;
    }
    public void setIs_hide_price(int is_hide_price) {
        this.is_hide_price = is_hide_price;
    }
    public String get_id() {
        return _id;
    }
    public void set_id(String _id) {
        this._id = _id;
    }
    public String getBarcode() {
        return barcode;
    }
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getPaymethod() {
        return paymethod;
    }
    public void setPaymethod(int paymethod) {
        this.paymethod = paymethod;
    }
    public int getTrade_type() {
        return trade_type;
    }
    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }
    public float getTrade_sum() {
        return trade_sum;
    }
    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }
    public float getTransport_sum() {
        return transport_sum;
    }
    public void setTransport_sum(float transport_sum) {
        this.transport_sum = transport_sum;
    }
    public float getProduct_sum() {
        return product_sum;
    }
    public void setProduct_sum(float product_sum) {
        this.product_sum = product_sum;
    }
    public float getPromotion_sum() {
        return promotion_sum;
    }
    public void setPromotion_sum(float promotion_sum) {
        this.promotion_sum = promotion_sum;
    }
    public String getPromotion_alias() {
        return promotion_alias;
    }
    public void setPromotion_alias(String promotion_alias) {
        this.promotion_alias = promotion_alias;
    }
    public float getPosted_promotion_sum() {
        return posted_promotion_sum;
    }
    public void setPosted_promotion_sum(float posted_promotion_sum) {
        this.posted_promotion_sum = posted_promotion_sum;
    }
    /**
     * The only getter besides getOrig_trade_sum that does not simply return its field. Its result
     * depends on payment_status at the moment of the call.
     */
    public float getPay_sum() {
        if (this.payment_status == 10) { //支付状态为10时减去已支付金额
            // Plain float subtraction. With pay_sum 500 and paid_amount 200 it returns 300, and it
            // can go below zero when paid_amount exceeds pay_sum, since nothing clamps the result.
            return pay_sum - paid_amount;
        }
        // Any other status, including the default 0, returns the stored value untouched.
        return pay_sum;
    }
    /**
     * Stores the full amount. A value read from getPay_sum while payment_status is 10 is already
     * reduced, so writing it back here would make the next read subtract paid_amount a second
     * time.
     */
    public void setPay_sum(float pay_sum) {
        this.pay_sum = pay_sum;
    }
    public float getPromotion_quantity() {
        return promotion_quantity;
    }
    public void setPromotion_quantity(float promotion_quantity) {
        this.promotion_quantity = promotion_quantity;
    }
    public Delivery getDelivery() {
        return delivery;
    }
    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }
    public Delivery getCollect_address() {
        return collect_address;
    }
    public void setCollect_address(Delivery collect_address) {
        this.collect_address = collect_address;
    }
    public int getDelivery_type() {
        return delivery_type;
    }
    public void setDelivery_type(int delivery_type) {
        this.delivery_type = delivery_type;
    }
    public AutoModelX getAuto_model() {
        return auto_model;
    }
    public void setAuto_model(AutoModelX auto_model) {
        this.auto_model = auto_model;
    }
      public float getUser_rebate_sum() {
        return user_rebate_sum;
    }

    public void setUser_rebate_sum(float user_rebate_sum) {
        this.user_rebate_sum = user_rebate_sum;
    }

    public float getFree_shop_card_sum() {
        return free_shop_card_sum;
    }

    public void setFree_shop_card_sum(float free_shop_card_sum) {
        this.free_shop_card_sum = free_shop_card_sum;
    }

 public String getParent_order_id() {
        return parent_order_id;
    }

    public void setParent_order_id(String parent_order_id) {
        this.parent_order_id = parent_order_id;
    }

    public String getParent_order_barcode() {
        return parent_order_barcode;
    }

    public void setParent_order_barcode(String parent_order_barcode) {
        this.parent_order_barcode = parent_order_barcode;
    }

    /**
     * Picks its source from payment_status and service_category. Status 10 subtracts paid_amount;
     * any other status returns pay_sum or orig_trade_sum as stored.
     */
    public float getOrig_trade_sum() {
        if (this.payment_status == 10) { //支付状态为10时扣除已支付金额
            // Categories 4 and 5 ignore orig_trade_sum and subtract from pay_sum instead. For
            // example, pay_sum 800 with paid_amount 300 gives 500.
            if (service_category == 5 || service_category == 4) {
                return pay_sum - paid_amount;
            } else {
                // Every other category, including 6 and the default 1, goes through
                // DataUtil.floatMinusFloat. For example, orig_trade_sum 1000 and paid_amount 300
                // are passed as the pair (1000, 300).
                return DataUtil.floatMinusFloat(orig_trade_sum, paid_amount);
            }
        } else {
            // Outside status 10, category 6 joins 4 and 5 in reporting pay_sum. A category 6 order
            // therefore switches its source from pay_sum to orig_trade_sum once payment_status
            // becomes 10.
            if (service_category == 5 || service_category == 4 || service_category == 6) {
                return  pay_sum;
            } else {
                // Remaining categories return the stored value as is.
                return orig_trade_sum;
            }
        }
    }

    private int is_annual_check_success;//年检是否成功

    private IcbcCard icbc_card;//银行卡信息
    public int getIs_annual_check_success() {
        return is_annual_check_success;
    }

    public void setIs_annual_check_success(int is_annual_check_success) {
        this.is_annual_check_success = is_annual_check_success;
    }

    public IcbcCard getIcbc_card() {
        return icbc_card;
    }

    public void setIcbc_card(IcbcCard icbc_card) {
        this.icbc_card = icbc_card;
    }

    /**
     * Stores the raw value. getOrig_trade_sum may report pay_sum or a reduced amount instead, so
     * copying getter output back through this setter can replace the original sum.
     */
    public void setOrig_trade_sum(float orig_trade_sum) {
        this.orig_trade_sum = orig_trade_sum;
    }
    public Created getCollect_time() {
        return collect_time;
    }
    public void setCollect_time(Created collect_time) {
        this.collect_time = collect_time;
    }
    public int getCollect_noon() {
        return collect_noon;
    }
    public void setCollect_noon(int collect_noon) {
        this.collect_noon = collect_noon;
    }
    public int getCollect_type() {
        return collect_type;
    }
    public void setCollect_type(int collect_type) {
        this.collect_type = collect_type;
    }
    public AutoLicense getCollect_license() {
        return collect_license;
    }
    public void setCollect_license(AutoLicense collect_license) {
        this.collect_license = collect_license;
    }
    public int getService_category() {
        return service_category;
    }
    /**
     * Changing the category changes only which field getOrig_trade_sum reports; no other state is
     * touched.
     */
    public void setService_category(int service_category) {
        this.service_category = service_category;
    }
    public int getPayment_status() {
        return payment_status;
    }
    /**
     * Setting 10 immediately changes what getPay_sum and getOrig_trade_sum return. Both subtract
     * whatever paid_amount holds at the time of each read.
     */
    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }
    public int getIs_user_followed() {
        return is_user_followed;
    }
    public void setIs_user_followed(int is_user_followed) {
        this.is_user_followed = is_user_followed;
    }
    public int getIs_insurance_supportted() {
        return is_insurance_supportted;
    }
    public void setIs_insurance_supportted(int is_insurance_supportted) {
        this.is_insurance_supportted = is_insurance_supportted;
    }
    /**
     * Declared after its accessors; the spelling is_insurance_supportted carries into the getter
     * and setter names.
     */
    private int is_insurance_supportted;
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * Returns the list itself. Editing it does not update product_items_json, which is a separate
     * string.
     */
    public ArrayList<Product_item> getProduct_items() {
        return product_items;
    }
    public void setProduct_items(ArrayList<Product_item> product_items) {
        this.product_items = product_items;
    }
    public long getCreated() {
        return created;
    }
    public void setCreated(long created) {
        this.created = created;
    }
    /**
     * Raw string kept apart from product_items; the class neither parses nor builds it.
     */
    public String getProduct_items_json() {
        return product_items_json;
    }
    public void setProduct_items_json(String product_items_json) {
        this.product_items_json = product_items_json;
    }
    public Insurance getInsurance_precise_price() {
        return insurance_precise_price;
    }
    public void setInsurance_precise_price(Insurance insurance_precise_price) {
        this.insurance_precise_price = insurance_precise_price;
    }
    public String getInvoice() {
        return invoice;
    }
    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }
    public String getE_invoice() {
        return e_invoice;
    }
    public void setE_invoice(String e_invoice) {
        this.e_invoice = e_invoice;
    }
    public String getCert_photo_1() {
        return cert_photo_1;
    }
    public void setCert_photo_1(String cert_photo_1) {
        this.cert_photo_1 = cert_photo_1;
    }
    public String getCert_photo_2() {
        return cert_photo_2;
    }
    public void setCert_photo_2(String cert_photo_2) {
        this.cert_photo_2 = cert_photo_2;
    }
    public String getModified_insurance_name() {
        return modified_insurance_name;
    }
    public void setModified_insurance_name(String modified_insurance_name) {
        this.modified_insurance_name = modified_insurance_name;
    }
 public int getModified_insurance_cert_type() {
        return modified_insurance_cert_type;
    }

    public void setModified_insurance_cert_type(int modified_insurance_cert_type) {
        this.modified_insurance_cert_type = modified_insurance_cert_type;
    }

    public String getModified_insurance_cert_no() {
        return modified_insurance_cert_no;
    }

    public void setModified_insurance_cert_no(String modified_insurance_cert_no) {
        this.modified_insurance_cert_no = modified_insurance_cert_no;
    }

    public String getModified_owner_name() {
        return modified_owner_name;
    }

    public void setModified_owner_name(String modified_owner_name) {
        this.modified_owner_name = modified_owner_name;
    }

    public int getModified_owner_cert_type() {
        return modified_owner_cert_type;
    }

    public void setModified_owner_cert_type(int modified_owner_cert_type) {
        this.modified_owner_cert_type = modified_owner_cert_type;
    }

    public String getModified_owner_cert_no() {
        return modified_owner_cert_no;
    }

    public void setModified_owner_cert_no(String modified_owner_cert_no) {
        this.modified_owner_cert_no = modified_owner_cert_no;
    }

    public ArrayList<UploadPhoto> getUpload_photos() {
        return upload_photos;
    }
    public void setUpload_photos(ArrayList<UploadPhoto> upload_photos) {
        this.upload_photos = upload_photos;
    }
    public int getIs_need_upload_photos() {
        return is_need_upload_photos;
    }
    public void setIs_need_upload_photos(int is_need_upload_photos) {
        this.is_need_upload_photos = is_need_upload_photos;
    }
    public int getIs_photos_uploaded() {
        return is_photos_uploaded;
    }
    public void setIs_photos_uploaded(int is_photos_uploaded) {
        this.is_photos_uploaded = is_photos_uploaded;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public float getAssessment_loss_sum() {
        return assessment_loss_sum;
    }

    public void setAssessment_loss_sum(float assessment_loss_sum) {
        this.assessment_loss_sum = assessment_loss_sum;
    }

    public float getCommision_sum() {
        return commision_sum;
    }

    public void setCommision_sum(float commision_sum) {
        this.commision_sum = commision_sum;
    }

    public InsurancePackage getGift_package() {
        return gift_package;
    }

    public void setGift_package(InsurancePackage gift_package) {
        this.gift_package = gift_package;
    }

    public UserPrivilege getUser_privilege() {
        return user_privilege;
    }

    public void setUser_privilege(UserPrivilege user_privilege) {
        this.user_privilege = user_privilege;
    }
    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }
    public String getForce_insurance_policy_1() {
        return force_insurance_policy_1;
    }

    public void setForce_insurance_policy_1(String force_insurance_policy_1) {
        this.force_insurance_policy_1 = force_insurance_policy_1;
    }

    public String getForce_insurance_policy_2() {
        return force_insurance_policy_2;
    }

    public void setForce_insurance_policy_2(String force_insurance_policy_2) {
        this.force_insurance_policy_2 = force_insurance_policy_2;
    }

    public String getBusiness_insurance_policy_1() {
        return business_insurance_policy_1;
    }

    public void setBusiness_insurance_policy_1(String business_insurance_policy_1) {
        this.business_insurance_policy_1 = business_insurance_policy_1;
    }

    public String getE_force_invoice() {
        return e_force_invoice;
    }

    public void setE_force_invoice(String e_force_invoice) {
        this.e_force_invoice = e_force_invoice;
    }

    public String getE_business_invoice() {
        return e_business_invoice;
    }

    public void setE_business_invoice(String e_business_invoice) {
        this.e_business_invoice = e_business_invoice;
    }

    public String getForce_insurance_mark_1() {
        return force_insurance_mark_1;
    }

    public void setForce_insurance_mark_1(String force_insurance_mark_1) {
        this.force_insurance_mark_1 = force_insurance_mark_1;
    }

    public String getForce_insurance_mark_2() {
        return force_insurance_mark_2;
    }

    public void setForce_insurance_mark_2(String force_insurance_mark_2) {
        this.force_insurance_mark_2 = force_insurance_mark_2;
    }

    public String getModified_insurance_mobile() {
        return modified_insurance_mobile;
    }

    public void setModified_insurance_mobile(String modified_insurance_mobile) {
        this.modified_insurance_mobile = modified_insurance_mobile;
    }

    public String getModified_insurance_email() {
        return modified_insurance_email;
    }

    public void setModified_insurance_email(String modified_insurance_email) {
        this.modified_insurance_email = modified_insurance_email;
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Claims4SShop getAuthorized_dealer() {
        return authorized_dealer;
    }

    public void setAuthorized_dealer(Claims4SShop authorized_dealer) {
        this.authorized_dealer = authorized_dealer;
    }
   public int getIs_not_guarantees() {
        return is_not_guarantees;
    }

    public void setIs_not_guarantees(int is_not_guarantees) {
        this.is_not_guarantees = is_not_guarantees;
    }

    public InsuranceGiftPackage getInsurance_gift_package() {
        return insurance_gift_package;
    }

    public void setInsurance_gift_package(InsuranceGiftPackage insurance_gift_package) {
        this.insurance_gift_package = insurance_gift_package;
    }

    public int getIs_confirmed_amount() {
        return is_confirmed_amount;
    }

    public void setIs_confirmed_amount(int is_confirmed_amount) {
        this.is_confirmed_amount = is_confirmed_amount;
    }

    /**
     * Returns extra_product_sum, which is declared below and not added into any other sum here.
     */
    public float getExtra_product_sum() {
        return extra_product_sum;
    }

    public void setExtra_product_sum(float extra_product_sum) {
        this.extra_product_sum = extra_product_sum;
    }

    private float extra_product_sum;

    public AutoLoanLog getAuto_loan_log() {
        return auto_loan_log;
    }

    public void setAuto_loan_log(AutoLoanLog auto_loan_log) {
        this.auto_loan_log = auto_loan_log;
    }

    public float getLoan_sum() {
        return loan_sum;
    }

    public void setLoan_sum(float loan_sum) {
        this.loan_sum = loan_sum;
    }

    public CreditRecord getCredit_record() {
        return credit_record;
    }

    public void setCredit_record(CreditRecord credit_record) {
        this.credit_record = credit_record;
    }

    /**
     * Raw paid amount, with no adjustment for payment_status; only the two derived getters
     * subtract it.
     */
    public float getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(float paid_amount) {
        this.paid_amount = paid_amount;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    /**
     * Not printed by toString, unlike most other fields.
     */
    private List<String> payment_vouchers;


    public ConsumeCode getConsume_code() {
        return consume_code;
    }

    public void setConsume_code(ConsumeCode consume_code) {
        this.consume_code = consume_code;
    }

    private ConsumeCode consume_code;

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public ArrayList<Violation> getViolation() {
        return violation;
    }

    public void setViolation(ArrayList<Violation> violation) {
        this.violation = violation;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    private UserInfo user_info;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPayment_code_to_insurance_company() {
        return payment_code_to_insurance_company;
    }

    public void setPayment_code_to_insurance_company(String payment_code_to_insurance_company) {
        this.payment_code_to_insurance_company = payment_code_to_insurance_company;
    }

    public int getIs_pay_to_insurance_company() {
        return is_pay_to_insurance_company;
    }

    public void setIs_pay_to_insurance_company(int is_pay_to_insurance_company) {
        this.is_pay_to_insurance_company = is_pay_to_insurance_company;
    }

    public int getService_provider() {
        return service_provider;
    }

    public void setService_provider(int service_provider) {
        this.service_provider = service_provider;
    }

    public List<VehicleServicePlatform> getService_platforms() {
        return service_platforms;
    }

    public void setService_platforms(List<VehicleServicePlatform> service_platforms) {
        this.service_platforms = service_platforms;
    }

    /**
     * Platforms list held by reference like the other lists, with no copy on get or set.
     */
    private List<VehicleServicePlatform> service_platforms;

    public float getSell_sum() {
        return sell_sum;
    }

    public void setSell_sum(float sell_sum) {
        this.sell_sum = sell_sum;
    }

    public int getIs_payment_total_price() {
        return is_payment_total_price;
    }

    public void setIs_payment_total_price(int is_payment_total_price) {
        this.is_payment_total_price = is_payment_total_price;
    }

    public AnnualInspectDate getAnnual_data() {
        return annual_data;
    }

    public void setAnnual_data(AnnualInspectDate annual_data) {
        this.annual_data = annual_data;
    }

    public String getAgency_address() {
        return agency_address;
    }

    public void setAgency_address(String agency_address) {
        this.agency_address = agency_address;
    }

    private String agency_address;

    public int getIs_automatic_insurance() {
        return is_automatic_insurance;
    }

    public void setIs_automatic_insurance(int is_automatic_insurance) {
        this.is_automatic_insurance = is_automatic_insurance;
    }

    public Logistic getLogistic() {
        return logistic;
    }

    public void setLogistic(Logistic logistic) {
        this.logistic = logistic;
    }

    private Logistic logistic;

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getQrcode_url_content() {
        return qrcode_url_content;
    }

    public void setQrcode_url_content(String qrcode_url_content) {
        this.qrcode_url_content = qrcode_url_content;
    }

    /**
     * The default 0 matches none of the channel constants, so _isRenBaoYouXuan is false until a
     * channel is set.
     */
    private int insurance_channel;

    public int getInsurance_channel() {
        return insurance_channel;
    }

    /**
     * Returns this so the channel can be set inline. For example, new
     * Orders().setInsurance_channel(INSURANCE_CHANNEL_HAIDIAN)._isRenBaoYouXuan() yields true.
     */
    public Orders setInsurance_channel(int insurance_channel) {
        this.insurance_channel = insurance_channel;
        return this;
    }

    public float getCommission_deduction_hd() {
        return commission_deduction_hd;
    }

    public void setCommission_deduction_hd(float commission_deduction_hd) {
        this.commission_deduction_hd = commission_deduction_hd;
    }

    public int getIs_commission_send() {
        return is_commission_send;
    }

    public void setIs_commission_send(int is_commission_send) {
        this.is_commission_send = is_commission_send;
    }


    public OrderApplyReward getApply_order_reward() {
        return apply_order_reward;
    }

    public void setApply_order_reward(OrderApplyReward apply_order_reward) {
        this.apply_order_reward = apply_order_reward;
    }

    private OrderApplyReward apply_order_reward;


    public float getHd_deduction_discount_2() {
        return hd_deduction_discount_2;
    }

    public void setHd_deduction_discount_2(float hd_deduction_discount_2) {
        this.hd_deduction_discount_2 = hd_deduction_discount_2;
    }

    public String getModified_holder_name() {
        return modified_holder_name;
    }

    public void setModified_holder_name(String modified_holder_name) {
        this.modified_holder_name = modified_holder_name;
    }


    private String modified_holder_name;

    public int getIs_sub_order() {
        return is_sub_order;
    }

    /**
     * Returns this for chaining. is_sub_order, is_parent_order and sub_orders are independent
     * fields, and setting one never changes the others.
     */
    public Orders setIs_sub_order(int is_sub_order) {
        this.is_sub_order = is_sub_order;
        return this;
    }

    public int getIs_parent_order() {
        return is_parent_order;
    }

    /**
     * Returns this like setIs_sub_order; nothing stops both flags from being set at once.
     */
    public Orders setIs_parent_order(int is_parent_order) {
        this.is_parent_order = is_parent_order;
        return this;
    }

    public float getStore_sum() {
        return store_sum;
    }

    /**
     * Returns this, like setStore_cnt below, so store amount and count can be set in one chain.
     */
    public Orders setStore_sum(float store_sum) {
        this.store_sum = store_sum;
        return this;
    }

    /**
     * 定义判断是否人保友选渠道
     */
    public boolean _isRenBaoYouXuan()
    {
        // Matches four of the five channel constants. CHUANGZHAN, the unset 0 and any other code
        // all give false.
        return (this.insurance_channel == INSURANCE_CHANNEL_HAIDIAN || this.insurance_channel == INSURANCE_CHANNEL_DONGGUAN || this.insurance_channel == INSURANCE_CHANNEL_FOSHAN || this.insurance_channel == INSURANCE_CHANNEL_GUANGZHOU);
    }

    public String getQj_code_url() {
        return qj_code_url;
    }

    public void setQj_code_url(String qj_code_url) {
        this.qj_code_url = qj_code_url;
    }

    private int store_cnt;

    public int getStore_cnt() {
        return store_cnt;
    }

    /**
     * Returns this for chaining; store_cnt is printed by toString next to store_sum.
     */
    public Orders setStore_cnt(int store_cnt) {
        this.store_cnt = store_cnt;
        return this;
    }

    public int getIs_billed() {
        return is_billed;
    }

    public void setIs_billed(int is_billed) {
        this.is_billed = is_billed;
    }

    public int getEffect_type() {
        return effect_type;
    }

    public void setEffect_type(int effect_type) {
        this.effect_type = effect_type;
    }

    /**
     * Child orders are Orders instances themselves, each with its own sums, flags and possibly its
     * own sub_orders.
     */
    public List<Orders> getSub_orders() {
        return sub_orders;
    }

    public void setSub_orders(List<Orders> sub_orders) {
        this.sub_orders = sub_orders;
    }

    public int getPayer_type() {
        return payer_type;
    }

    public void setPayer_type(int payer_type) {
        this.payer_type = payer_type;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    private List<Orders> sub_orders;

    private String payment_operator;

    private Created payment_time;

    public Product getServiceProduct() {
        return serviceProduct;
    }

    public void setServiceProduct(Product serviceProduct) {
        this.serviceProduct = serviceProduct;
    }

    public String getPayment_operator() {
        return payment_operator;
    }

    public void setPayment_operator(String payment_operator) {
        this.payment_operator = payment_operator;
    }

    public Created getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(Created payment_time) {
        this.payment_time = payment_time;
    }

    public int getIs_allow_cancel() {
        return is_allow_cancel;
    }

    public void setIs_allow_cancel(int is_allow_cancel) {
        this.is_allow_cancel = is_allow_cancel;
    }

    /**
     * Boolean getter named with the is prefix, so the doubled isIs_ form follows from the field
     * name.
     */
    public boolean isIs_show_protocol() {
        return is_show_protocol;
    }

    public void setIs_show_protocol(boolean is_show_protocol) {
        this.is_show_protocol = is_show_protocol;
    }

    private int modified_holder_cert_type;//投保人证件类型

    public int getModified_holder_cert_type() {
        return modified_holder_cert_type;
    }

    /**
     * Returns this, as does the holder cert number setter below, so holder details can be set in
     * one chain.
     */
    public Orders setModified_holder_cert_type(int modified_holder_cert_type) {
        this.modified_holder_cert_type = modified_holder_cert_type;return this;
    }

    private String modified_holder_cert_no;

    public String getModified_holder_cert_no() {
        return modified_holder_cert_no;
    }

    public Orders setModified_holder_cert_no(String modified_holder_cert_no) {
        this.modified_holder_cert_no = modified_holder_cert_no;return this;
    }

    /**
     * Prints raw fields, so pay_sum and orig_trade_sum appear as stored, not as getPay_sum and
     * getOrig_trade_sum would report them. is_upload_payment_voucher and payment_vouchers are not
     * included.
     */
    @Override
    public String toString() {
        // Nested objects and lists are rendered by their own toString. Each Orders in sub_orders
        // is printed by this same method, so parent and child links must not form a cycle or the
        // recursion never ends.
        return "Orders{" +
                "_id='" + _id + '\'' +
                ", barcode='" + barcode + '\'' +
                ", status=" + status +
                ", paymethod=" + paymethod +
                ", trade_type=" + trade_type +
                ", trade_sum=" + trade_sum +
                ", store_sum=" + store_sum +
                ", store_cnt=" + store_cnt +
                ", one_pay_trade_sum=" + one_pay_trade_sum +
                ", transport_sum=" + transport_sum +
                ", product_sum=" + product_sum +
                ", promotion_sum=" + promotion_sum +
                ", promotion_alias='" + promotion_alias + '\'' +
                ", posted_promotion_sum=" + posted_promotion_sum +
                ", pay_sum=" + pay_sum +
                ", coupon_sum=" + coupon_sum +
                ", coupon=" + coupon +
                ", promotion_quantity=" + promotion_quantity +
                ", delivery=" + delivery +
                ", collect_address=" + collect_address +
                ", delivery_type=" + delivery_type +
                ", auto_model=" + auto_model +
                ", orig_trade_sum=" + orig_trade_sum +
                ", collect_time=" + collect_time +
                ", collect_noon=" + collect_noon +
                ", collect_type=" + collect_type +
                ", collect_license=" + collect_license +
                ", service_category=" + service_category +
                ", payment_status=" + payment_status +
                ", paid_amount=" + paid_amount +
                ", is_user_followed=" + is_user_followed +
                ", is_insurance_supportted=" + is_insurance_supportted +
                ", is_hide_price=" + is_hide_price +
                ", mileage=" + mileage +
                ", main_product_category=" + main_product_category +
                ", sub_product_category=" + sub_product_category +
                ", service_time_section=" + service_time_section +
                ", is_receiving_car_service=" + is_receiving_car_service +
                ", driver=" + driver +
                ", remark='" + remark + '\'' +
                ", contact_mobile='" + contact_mobile + '\'' +
                ", mobiles='" + mobiles + '\'' +
                ", product_items=" + product_items +
                ", created=" + created +
                ", insurance_precise_price=" + insurance_precise_price +
                ", invoice='" + invoice + '\'' +
                ", e_invoice='" + e_invoice + '\'' +
                ", cert_photo_1='" + cert_photo_1 + '\'' +
                ", cert_photo_2='" + cert_photo_2 + '\'' +
                ", modified_insurance_name='" + modified_insurance_name + '\'' +
                ", modified_insurance_cert_type=" + modified_insurance_cert_type +
                ", modified_insurance_cert_no='" + modified_insurance_cert_no + '\'' +
                ", modified_owner_name='" + modified_owner_name + '\'' +
                ", modified_owner_cert_type=" + modified_owner_cert_type +
                ", modified_owner_cert_no='" + modified_owner_cert_no + '\'' +
                ", upload_photos=" + upload_photos +
                ", is_need_upload_photos=" + is_need_upload_photos +
                ", is_photos_uploaded=" + is_photos_uploaded +
                ", explain='" + explain + '\'' +
                ", assessment_loss_sum=" + assessment_loss_sum +
                ", commision_sum=" + commision_sum +
                ", gift_package=" + gift_package +
                ", user_privilege=" + user_privilege +
                ", refund_status=" + refund_status +
                ", ratio_level='" + ratio_level + '\'' +
                ", force_insurance_policy_1='" + force_insurance_policy_1 + '\'' +
                ", force_insurance_policy_2='" + force_insurance_policy_2 + '\'' +
                ", business_insurance_policy_1='" + business_insurance_policy_1 + '\'' +
                ", e_force_invoice='" + e_force_invoice + '\'' +
                ", e_business_invoice='" + e_business_invoice + '\'' +
                ", force_insurance_mark_1='" + force_insurance_mark_1 + '\'' +
                ", force_insurance_mark_2='" + force_insurance_mark_2 + '\'' +
                ", modified_insurance_mobile='" + modified_insurance_mobile + '\'' +
                ", modified_insurance_email='" + modified_insurance_email + '\'' +
                ", source='" + source + '\'' +
                ", authorized_dealer=" + authorized_dealer +
                ", is_not_guarantees=" + is_not_guarantees +
                ", insurance_deposit=" + insurance_deposit +
                ", policy_pdf=" + policy_pdf +
                ", insurance_gift_package=" + insurance_gift_package +
                ", is_confirmed_amount=" + is_confirmed_amount +
                ", extra_product_sum=" + extra_product_sum +
                ", auto_loan_log=" + auto_loan_log +
                ", loan_sum=" + loan_sum +
                ", sell_sum=" + sell_sum +
                ", credit_record=" + credit_record +
                ", shop_product_template=" + shop_product_template +
                ", status_name='" + status_name + '\'' +
                ", user_auto=" + user_auto +
                ", payment_log=" + payment_log +
                ", product_items_json='" + product_items_json + '\'' +
                ", predict_completion_time=" + predict_completion_time +
                ", work_order=" + work_order +
                ", status_logs=" + status_logs +
                ", shop=" + shop +
                ", garage=" + garage +
                ", collect_driver=" + collect_driver +
                ", auto_license=" + auto_license +
                ", consume_code=" + consume_code +
                ", user_info=" + user_info +
                ", user=" + user +
                ", violation=" + violation +
                ", payment_code_to_insurance_company='" + payment_code_to_insurance_company + '\'' +
                ", is_pay_to_insurance_company=" + is_pay_to_insurance_company +
                ", is_payment_total_price=" + is_payment_total_price +
                ", service_provider=" + service_provider +
                ", service_platforms=" + service_platforms +
                ", icbc_card=" + icbc_card +
                ", is_annual_check_success=" + is_annual_check_success +
                ", annual_data=" + annual_data +
                ", agency_address='" + agency_address + '\'' +
                ", can_recheck=" + can_recheck +
                ", user_rebate_sum=" + user_rebate_sum +
                ", free_shop_card_sum=" + free_shop_card_sum +
                ", picc_public_number_picture='" + picc_public_number_picture + '\'' +
                ", picc_public_number_picture_status=" + picc_public_number_picture_status +
                ", is_need_upload_picc_pnu=" + is_need_upload_picc_pnu +
                ", is_automatic_insurance=" + is_automatic_insurance +
                ", logistic=" + logistic +
                ", qrcode_url='" + qrcode_url + '\'' +
                ", qrcode_url_content='" + qrcode_url_content + '\'' +
                ", insurance_channel=" + insurance_channel +
                ", commission_deduction_hd=" + commission_deduction_hd +
                ", is_commission_send=" + is_commission_send +
                ", hd_deduction_discount_2=" + hd_deduction_discount_2 +
                ", apply_order_reward=" + apply_order_reward +
                ", qj_code_url='" + qj_code_url + '\'' +
                ", modified_holder_name='" + modified_holder_name + '\'' +
                ", modified_holder_cert_type=" + modified_holder_cert_type +
                ", modified_holder_cert_no='" + modified_holder_cert_no + '\'' +
                ", is_sub_order=" + is_sub_order +
                ", is_parent_order=" + is_parent_order +
                ", is_billed=" + is_billed +
                ", effect_type=" + effect_type +
                ", sub_orders=" + sub_orders +
                ", payer_type=" + payer_type +
                ", payment_type=" + payment_type +
                ", payment_operator='" + payment_operator + '\'' +
                ", payment_time=" + payment_time +
                ", parent_order_id='" + parent_order_id + '\'' +
                ", parent_order_barcode='" + parent_order_barcode + '\'' +
                ", is_allow_cancel=" + is_allow_cancel +
                ", serviceProduct=" + serviceProduct +
                ", is_show_protocol=" + is_show_protocol +
                '}';
    }

    /**
     * Whether the order may be cancelled (see OrderHelper.allowCancelOrder).
     */
    public boolean isOrderCanCancle(Orders order) {
        // Uses only the order passed in, never this instance's fields, so a.isOrderCanCancle(b)
        // answers for b.
        return OrderHelper.allowCancelOrder(order);
    }

    /**
     * Who may pay the order: "商户代付" when the shop may, and also "客户支付" when the customer
     * may too (see OrderHelper.needToPay); empty when nothing is to be paid.
     */
    public ArrayList<String> isOrderNeedPay(Orders order) {
        // A new list is built on each call, so callers may change it without affecting later
        // results.
        ArrayList<String> payers = new ArrayList<>();
        int needPay = OrderHelper.needToPay(order);
        // Codes 1 and 3 both let the shop pay; any other code adds nothing at this step.
        if (needPay == 1 || needPay == 3) {
            payers.add("商户代付");
        }
        // Only code 3 adds the customer as well, giving [商户代付, 客户支付] in that order. Code 1 gives
        // just the shop entry, and codes such as 0 or 2 return an empty list.
        if (needPay == 3) {
            payers.add("客户支付");
        }
        return payers;
    }
}
