/*
 * Holds fixed strings and numbers in static fields of one class, along with a few static fields
 * whose values change while the program runs. The values fall into these groups: server API paths
 * that start with a slash and carry no host, host URLs kept in their own fields, page paths,
 * storage and extra keys, request codes, card state codes and limits. There are no methods, so
 * every member is read or written directly through the class name. Every non-final field is
 * therefore shared by all code that loads this class, with no locking. Initializers run in text
 * order when the class is first used, which matters wherever one field is built from another.
 */
package com.elmerio.xichelapp.application;

/**
 * Marked deprecated, so the compiler warns wherever other code uses it, but every member still
 * holds and returns its value as declared.
 */
@Deprecated
public class Constants {
	/**
	 * Unlike the other strings here, this is a URI scheme prefix that already ends in two slashes,
	 * not a path or a key.
	 */
	public final static String DRAWABLWUrlTop = "drawable://";

    /**
     * These page paths begin with a slash and have no host in them; only the two insurance
     * introduction fields further down have WX_HOST already placed in front.
     */
    public static final String PAGES_COMMON_INSURANCE_POLICY = "/pages/common_insurance_policy";
    public static final String PAGES_MIMI_INSURANCE_POLICY = "/pages/mimi_insurance_policy";
    public static final String PAGES_MIMI_CLAIM_DEPOST_PROTOCOL = "/pages/mimi_claim_deposit_protocol";
    public static final String PAGES_CLAIM_DEPOSIT_PROTOCOL = "/pages/claim_deposit_protocol";
    public static final String PAGES_GUACENBAO_PROTOCOL = "/pages/guacengbao_protocol";
    public static final String PAGES_LIPEIBAO_PROTOCOL = "/pages/lipeibao_protocol";
    public static final String PAGES_SHOP_CREDITS_EXCHANGE_WEB = "/wx/shop_pages/shop_credits_exchange_webview";
    /**
     * The last segment is part of the literal, so nothing is appended to this path, unlike
     * WX_SHOP_BUSINESS_GALLERY, which ends in a slash.
     */
    public static final String PAGE_INSURANCE_POLICY = "/wx/shop_pages/insurance_protocol/566124b1e34b18c7058b459c";
    /**
     * Plain names with no slash, so unlike the other PAGE fields these are not paths.
     */
    public static final String PAGE_DEAL = "dealActivity";
    public static final String PAGE_USER = "userMesActivity";

    /**
     * Not final and starts at 0, so any amount multiplied by it comes out 0 until some code
     * assigns a ratio, e.g. 200 × 0f = 0.
     */
    public static float PLATFORM_AWARDS_RATIO = 0f;
    /**
	 * 最小提现金额
	 */
	public final static float MIN_WITHDRAW_DEPOSIT = 100;
    /**
     * 最小余额
     */
    public final static float MIN_TEMP_WITHDRAW_DEPOSIT = 10;
    public final static float TRANSPORT_SUM_DEFAULT = 0f;
    /**
     * A float, so comparisons keep fractions: 9999.5 is above this limit and 9999.0 is not.
     */
    public static final float posMax = 9999.0F;
	/**
	 * Keys, not paths. The eleven strings in this group are all different, so no two of them
	 * address the same entry.
	 */
	public final static String CONSTANT_RFID = "constantrfid";
	public final static String CONSTANT_BUSS_TYPE = "businesstype";
	public final static String CONSTANT_AUTO_BRAND = "auto_brand";
	public final static String CONSTANT_AUTO_SERIES = "auto_series";
	public final static String CONSTANT_AUTO_MODELS = "auto_models";
	public final static String CONSTANT_BUSS = "bussdata";
	public final static String CONSTANT_SHOP_CARDS = "shopcardsdata";
	public final static String CONSTANT_TRADE_LOG = "logs";
	public final static String CONSTANT_HITE_TRADE = "hite_trade";
	public final static String CONSTANT_HITE_HOME = "hite_home";
	public final static String CONSTANT_LATEAST_TRADE_LOG_CREATED = "latest_trade_log_created";
	/**
	 * The count is in seconds. Comparing it with millisecond times needs a multiply by 1000 first,
	 * giving 7,776,000,000, which is beyond int range; the long type keeps that product from
	 * overflowing.
	 */
	public final static long CONSTANT_DAY_OF_90 = 7776000;/*90*24*3600*/

	/**
	 * More plain key strings. A stored entry is found again only by the exact same spelling, so
	 * the literal text must stay unchanged once data has been written under it.
	 */
	public final static String SHOPLEVEL = "shoplevel";
	public final static String POWER_OPERATION = "poweroperation";

	public final static String RFID_STATES = "rfidstates";
	public final static String RFID_READING_STATUS = "rfidstaus";
	public final static String INSURANCEID = "insuranceid";
	public final static String INSURANCEOLDID = "insuranceoldid";

    /**
     * 跑马灯text
     */
    public final static String AWARD_TEXT = "https://file.carwash.example/award.txt";

	/**
	 * Not final and with no initializer, so each starts as null; code that reads one before
	 * something assigns it gets null.
	 */
	public static String version;
	public static String appid;
	public static String appsecret;

	/**
	 * Compile-time constants, so the compiler copies their text into every class that uses them.
	 * Changing a value needs those classes recompiled too.
	 */
	public static final String ACTIVE_TOKEN = "carwash";
	public static final String DATA_UPDATE = "dataupdate";
	/**
	 * A compile-time int constant, copied into each use in the same way as the final strings.
	 */
	public static final int INSURANCESTYLE = 2;

	/**
	 * The API paths are declared without final, so each one is shared mutable state: any code may
	 * reassign one, and every later reader sees the new text. Because they are not compile-time
	 * constants, callers read them at run time instead of holding a copied literal.
	 */
	public static String API_ORDER_DETAIL = "/api/products/order_detail";
	public static String API_USER_DISCOUNT = "/api/shops/user_discount";
	public static String API_PROMOTION_LIMI = "/api/promotions/limit";
	public static String API_SHOP_PROMOTIONS = "/api/shops/shop_promotion_objects";
	public static String API_SHOP_PROMOTION_CHECK = "/api/shops/shop_promotion_object";
	public static String API_SHOP_PROMOTION_EDIT = "/api/shops/add_edit_promotion_object";
	public static String API_PROMOTION_OBJECT_STATISTICS = "/api/promotions/promotion_object_statistics";
	public static String API_PROMOTION_OBJECT_LIST = "/api/promotions/promotion_object_list";
	public static String API_SEND_MASSS_TEXT_MESSAGE = "/api/promotions/send_mass_text_message";
	public static String API_SEND_MASS_CARD_MESSAGE = "/api/promotions/send_mass_card_message";
	public static String API_REGISTER_PROMOTION_SCENE = "/api/promotions/register_promotion_scene";
	public static String API_QUOTATION = "/api/autos/quotation_param";
	public static String API_ADD_USER_AUTO = "/api/autos/add_user_auto";
	public static String API_REMOVE_USER_AUTO = "/api/autos/remove_user_auto";
	public static String API_USER_AUTO_LIST = "/api/autos/user_auto_list";
	public static String API_PRESENT_VEHICLE_LIST = "/api/autos/present_vehicle_list";
	public static String API_DEPARTURE_VEHICLE_LIST = "/api/autos/departure_vehicle_list";
	public static String API_PROMOTION_SCENE = "/api/promotions/promotion_scene";
	public static String API_DISTINGUISH_VEHICLE = "/api/autos/distinguish_vehicle";
	public static String API_DEPARTURE_VEHICLE = "/api/autos/departure_vehicle";
	public static String API_GET_AUTO_LABELS = "/api/autos/get_auto_labels";
	public static String API_GET_SHOP_LABELS = "/api/shops/get_shop_labels";
	public static String API_SET_SHOP_LABELS = "/api/autos/set_shop_labels";
	public static String API_ADD_SHOP_LABEL = "/api/autos/add_shop_label";
	public static String API_REMOVE_SHOP_LABEL = "/api/autos/remove_shop_label";
	public static String API_GET_AUTO_VIOLATION = "/api/autos/get_auto_violation";
	public static String API_INSURANCES_SMS = "/api/insurances/sms";
	public static String API_INSURANCE_AUTO_INFO = "/api/autos/insurance_auto_info";

	/**
	 * The segment after /api/ groups each path by server module; several of the groups below mix
	 * modules.
	 */
	public static String API_ADD_SHOP_CARD = "/api/shops/add_shop_card";
	public static String API_ADD_SPEECH = "/api/shops/add_speech";
	public static String API_BASIC_INFO = "/api/shops/basic_info";
	public static String API_BEST_SELLER = "/api/products/best_seller";
	public static String API_ADDRESS = "/api/dicts/address";
	public static String API_BASIC_BUSINESS_TYPE = "/api/shops/basic_business_types";
	public static String API_BUSINESS = "/api/shops/businesses";
	public static String API_BUSINESS_GALLERIES = "/api/shops/business_galleries";
	public static String API_BUSINESS_GALLERIE_TEMPLATES = "/api/shops/business_gallery_templates";
	public static String API_ADD_BUSINESS_GALLERY = "/api/shops/add_shop_business_gallery";
	public static String API_EDIT_SHOP_BUSINESS_GALLERY = "/api/shops/edit_shop_business_gallery";
	public static String API_EDIT_SHOP_BUSINESS_GALLERIES_PRIOITY = "/api/shops/edit_shop_business_galleries_priority";
	public static String API_BUSINESS_GALLERY_ACCOUNTS = "/api/shops/business_gallery_accounts";
	public static String API_SET_OPERATORS = "/api/shops/set_operators";
	public static String API_BUSINESS_SALES_CLUES = "/api/shops/business_sales_clues";
	public static String API_EDIT_BUSINESS_SALES_CLUE = "/api/shops/edit_business_sales_clue";
	public static String API_ADD_EDIT_BUSINESS_GALLERY_SALE_CLUE = "/api/shops/add_edit_business_gallery_sale_clue";
	public static String API_DELETE_BUSINESS_GALLERY_SALE_CLUE = "/api/shops/delete_business_sales_clue";

	/**
	 * The three dictionary lookups share the /api/dicts/ prefix, while API_CAR_MODEL_LIST sits
	 * under /api/autos/.
	 */
	public static String API_AUTO_SERIES = "/api/dicts/auto_series";
	public static String API_AUTO_MODELS = "/api/dicts/auto_models";
	public static String API_AUTO_BRAND = "/api/dicts/auto_brand";
	public static String API_CAR_MODEL_LIST = "/api/autos/car_model_list";

	public static String API_CANCEL_ORDER = "/api/products/cancel_order";
	public static String API_ADD_TEMPLATE = "/api/coupons/add_template";
	public static String API_DELETE_TEMPLATE = "/api/coupons/delete_template";
	/**
	 * This is the only API path in the class under /api/shop_pages/.
	 */
	public static String API_CASH_ANNUAL_REPORT_DATA = "/api/shop_pages/cache_annual_report_data";

	public static String API_SET_BUSINESS_IS_RECOMMEND = "/api/shops/set_business_is_recommend";
	public static String API_ATTEND_PROMOTION_ACTIVITY = "/api/promotions/attend_promotion_activity";
	public static String API_DELETE_SHOP_BUSINESS_GALLERY = "/api/shops/delete_shop_business_gallery";
	public static String API_ADD_ADVERTISEMENT = "/api/shops/add_advertisement";
	public static String API_ADD_NEW_USER_GIFT_COUPONS = "/api/shops/add_new_user_gift_coupons";
	public static String API_ALIPAY_TRADE_URL = "/api/trades/alipay_trade_url";
	public static String API_WXPAY_TRADE_URL = "/api/trades/wxpay_trade_url";
	public static String API_ALIPAY_RECHARGE_URL = "/api/trades/alipay_recharge_url";
	public static String API_WXPAY_RECHARGE_URL = "/api/trades/wxpay_recharge_url";
	public static String API_APPLY_WITHDRAW = "/api/shops/apply_withdraw";
	public static String API_ARTIFICIAL_OFFER_HISTORY = "/api/insurances/artificial_price_list";
	public static String API_ARTIFICIAL_REQUEST_PRICE = "/api/insurances/artificial_request_price";
	public static String API_AUTHORIZED_DEALERS_BRAND_LIST = "/api/authorized_dealers/brand_list";
	public static String API_AUTHORIZED_DEALERS_DETAIL = "/api/authorized_dealers/detail";
	public static String API_AUTHORIZED_DEALER_PRODUCTS = "/api/products/get_authorized_dealer_products";
	public static String API_AWARD_WITHDRAWS = "/api/trades/awards_withdraws";
	public static String API_CANCLE_WITHDRAW = "/api/shops/cancel_withdraw_apply";
	public static String API_CANCEL_PUSH_CID = "/api/basic/cancel_push_cid";
	public static String API_CATEGORIES = "/api/products/categories";

	/**
	 * From here to API_WX_BALANCE_RECHARGE the fields are in order of field name, which helps when
	 * looking up a path or checking for an existing one before adding another.
	 */
	public static String API_API_REST_LOGIN_PASSWORD = "/api/shops/reset_login_password";
	public static String API_AWARDS = "/api/shops/awards";
	public static String API_AWARD_LOGBYCODE = "/api/games/get_game_award_log_by_code";
	public static String API_BALANCE_RECHARGE_URL = "/api/trades/balance_recharge_url";
	public static String API_CHANGE_DEVICE = "/api/active/change_device";
	public static String API_CHECK_FOR_UPDATE = "/api/basic/check_for_update";
	public static String API_CONSUM_WXCARD = "/api/coupons/consum_wxcard";
	public static String API_CREDIT_POINTS_SETTING = "/api/credit_points/setting";
	public static String API_DEACTIVE = "/api/active/deactive";
	public static String API_DELETE_SHOP_BUSINESS = "/api/shops/delete_shop_business";
	public static String API_DELETE_SHOP_CARD = "/api/shops/delete_shop_card";
	public static String API_DEL_NEW_USER_GIFT_COUPONS = "/api/shops/del_new_user_gift_coupons";
	public static String API_DEMAND_DETAILS = "/api/services/demand_details";
	public static String API_DRIVER_LOCATIONS = "/api/basic/get_locations";
	public static String API_EDIT_CREDITS_AWARD = "/api/credit_points/edit_credit_award";
	public static String API_EDIT_CREDITS_AWARD_STATUS = "/api/credit_points/edit_credit_award_status";
	public static String API_EDIT_GAMES = "/api/games/edit_game";
	public static String API_EDIT_ORDER = "/api/products/edit_order";
	public static String API_EDIT_SHOP_BUSINESS = "/api/shops/edit_shop_business";
	public static String API_EDIT_SHOP_CARDS_PRIORITY = "/api/shops/edit_shop_cards_priority";
	public static String API_EDIT_SHOP_LABEL = "/api/shops/edit_shop_label";
	public static String API_EDIT_SPEECH_TYPE = "/api/shops/edit_speech_type";
	public static String API_EDIT_USER = "/api/shops/edit_user";
	public static String API_EXCHANGE_COUPON = "/api/coupons/exchange_coupon";
	public static String API_GET_CREDIT_RECORD = "/api/insurances/get_credit_record";
	public static String API_GET_GAMES = "/api/games/list_games";
	public static String API_GET_GAME_LIST = "/api/games/get_game_list";
	public static String API_GET_GAME_LOG = "/api/games/get_game_award_logs";
	public static String API_GET_GARAGES = "/api/shops/get_garages";
	/**
	 * Same path text as API_TRADE_LOG_BY_ORDER_ID. The two are separate fields, so reassigning one
	 * leaves the other unchanged.
	 */
	public static String API_GET_ORDER_BYBARCODE = "/api/trades/trade_log_by_order_id";
	public static String API_GET_SERVICE_TIMES = "/api/services/get_service_times";
	public static String API_GET_SHOP_CARD_STATISTIC = "/api/shops/get_shop_card_statistic";
	public static String API_GET_SHOP_GAME_SCORE_LIST = "/api/games/get_game_score_list";
	public static String API_GET_USERAUTO = "/api/autos/get_user_auto";
	public static String API_GET_USERAUTO_BY_LICENSE = "/api/autos/get_user_auto_by_license";
	public static String API_IS_SHOP_BUSINESS_DELETABLE = "/api/shops/is_shop_business_deletable";
	public static String API_LEVEL = "/api/shops/level";
	public static String API_LIST_CREDIT_AWARDS = "/api/credit_points/list_credit_awards";
	public static String API_LIST_DEMAND = "/api/services/list_demands";
	public static String API_LOTTERY_EXCHANGE = "/api/lotteries/exchange";
	public static String API_LOTTERY_LIST = "/api/lotteries/ticket_list";
	public static String API_ORDERS = "/api/products/orders";
	public static String API_ORDERS_PURCHASE = "/api/orders/purchase";
	public static String API_PAY = "/api/products/pay";
	public static String API_PHYSICAL_CARD_INFO = "/api/shops/physical_card_info";
	public static String API_POST_CARDS = "/api/shops/post_cards";
	public static String API_POST_DEMAND = "/api/services/post_demand";
	public static String API_PRIVILEGES = "/api/user_privileges/privileges";
	public static String API_PRODUCT_DETAIL = "/api/products/product_detail";
	public static String API_PURCHASE = "/api/products/purchase";
	public static String API_RECHARGE = "/api/trades/recharge";
	public static String API_REDEEM_RECORDS = "/api/credit_points/redeem_records";
	public static String API_REMOVE_PAYMENT_PASSWORD = "/api/shops/remove_payment_password";
	public static String API_REPORT_PUSH_CID = "/api/basic/report_push_cid";
	public static String API_REQUEST_COUNT = "/api/insurances/request_count";
	public static String API_SEND_MOBILE_LOGIN_VERIFYCODE = "/api/shops/send_mobile_verifycode";
	public static String API_SET_ADVERTISEMENT_TIME = "/api/shops/set_advertisement_time";
	public static String API_SET_PAYMENT_PASSWORD = "/api/shops/set_payment_password";
	public static String API_SHOP_ADD_PROMOTION = "/api/shops/add_promotion_log";
	public static String API_SHOP_CARDS = "/api/shops/shop_cards";
	public static String API_SHOP_PROMOTION = "/api/promotions/shop_promotions";
	public static String API_SHOW_ADVERTISEMENT = "/api/shops/show_advertisement";
	public static String API_SLAVE_CARDS = "/api/shops/slave_cards";
	public static String API_SLAVE_CARD_INFO = "/api/shops/slave_card_info";
	public static String API_START_SYNCING = "/api/sync/start_syncing";
	public static String API_STATISTICS_CREDIT_AWARD = "/api/credit_points/statistics_credit_award";
	public static String API_STOP_SYNCING = "/api/sync/stop_syncing";
	public static String API_SUSPEND_USER_CARD = "/api/trades/suspend_user_card";
	public static String API_SYNC_FILE = "/api/sync/sync_file";
	public static String API_SYSTEM_SETTINGS = "/api/basic/system_settings";
	public static String API_TRADE = "/api/trades/trade";
	public static String API_TRADE_LOG = "/api/trades/trade_logs";
	public static String API_TRADE_LOG_BY_ORDER_ID = "/api/trades/trade_log_by_order_id";
	public static String API_TRADE_LOG_BY_QRCODE_ID = "/api/trades/trade_log_by_qrcode_id";
	public static String API_TRADE_LOG_DETAIL = "/api/trades/trade_log_detail";
	public static String API_TRADE_OTHERS = "/api/trades/trade_others";
	public static String API_UPDATELOGS = "/api/basic/update_log";
	public static String API_USERS = "/api/shops/users";
	public static String API_USERS_CNT = "/api/shops/users_cnt";
	public static String API_USER_CARDS_BALANCE = "/api/shops/user_cards_balance";
	public static String API_USER_CARD_TRADE_LOG = "/api/trades/user_card_trade_logs";
	public static String API_USER_TRADE_LOGS = "/api/trades/user_trade_logs";
	public static String API_VERIFY_RENBAO_QRCODE = "/api/promotions/verify_renbao_qrcode";
	public static String API_VER_AWARD_CODE = "/api/games/verifical_game_award_code";
	public static String API_WECHAT_ACCESS_TOKEN = "/api/promotions/wechat_access_token";
	public static String API_WITHDRAW_APPLIES = "/api/shops/withdraw_applies";
	public static String API_WX_BALANCE_RECHARGE = "/api/trades/balance_recharge";


	/**
	 * From here on the fields are not sorted, so search the whole class before adding a path. This
	 * entry and API_REFRESH_ACCESS_TOKEN, API_LIGHT_GET_APPSECRET and API_LIGHT_ACCESS_TOKEN all
	 * live under /api/basic/.
	 */
	public static String API_ACCEDD_TOKEN = "/api/basic/access_token";
	public static String API_ACTIVE = "/api/active/active";
	/**
	 * The two activation paths differ only by the _as_slave suffix.
	 */
	public static String API_ACTIVE_PHYSICAL_CARD= "/api/shops/active_physical_card";
	public static String API_ACTIVE_PHYSICAL_CARD_AS_SLAVE= "/api/shops/active_physical_card_as_slave";
	public static String API_COUPON_TEMPLATES = "/api/coupons/coupon_templates";
	public static String API_COUPONS = "/api/coupons/coupons";
	public static String API_CREATE_COUPON_BY_TEMPLATE = "/api/coupons/create_coupon_by_template";
	public static String API_CAN_POST_DEMAND = "/api/services/can_post_demand";
	public static String API_CATEGORIES_ONE = "/api/products/categories_one";

	public static String API_CATEGORIES_TWO = "/api/products/categories_two";
	public static String API_PRODUCTS = "/api/products/products";
	public static String API_COMMOM_COUPON_TEMPLATES = "/api/coupons/common_coupon_templates";
	public static String API_CANCEL_DEMAND = "/api/services/cancel_demand";
	public static String API_EDIT_TEMPLATE= "/api/coupons/edit_template";
	public static String API_EDIT = "/api/trades/edit";

	public static String API_GET_ORDER_GIFT_PACKAGE= "/api/user_privileges/get_gift_package";
	public static String API_REFRESH_ACCESS_TOKEN = "/api/basic/refresh_access_token";
	public static String API_SET_ORDER_EXPRESS_NUMBER = "/api/orders/set_order_express_number";
	public static String API_SIGN_INSURANCE_ORDER_PAY = "/api/orders/sign_insurance_order_pay";
	public static String API_USE_DECORATE_COUPON= "/api/products/use_decorate_coupon";
	public static String API_DELETE_ADVERTISEMENT = "/api/shops/delete_advertisement";

	public static String API_USER_COUPON = "/api/coupons/use_coupon";
	/**
	 * Differs from API_PRODUCTS only in its last segment, products_list versus products.
	 */
	public static String API_OIL_RECHARGE_PRODUCTS = "/api/products/products_list";
	public static String API_SET_SHOP_LABEL = "/api/shops/set_shop_label";
	public static String API_DEL_SHOP_LABEL = "/api/shops/del_shop_label";
	public static String API_HEART_BEAT = "/api/basic/heart_beat";
	public static String API_ADD_SHOP_BUSINESS = "/api/shops/add_shop_business";
	public static String API_EDIT_ADVERTISEMENT = "/api/shops/edit_advertisement";
	public static String API_REMOVE_PRICE = "/api/insurances/remove_price";
	public static String API_RENBAO_QRCODE_HISTORY = "/api/promotions/renbao_qrcode_history";
	public static String API_LIGHT_GET_APPSECRET = "/api/basic/light_get_appsecret";
	public static String API_USERINFO = "/api/shops/userinfo";
	public static String API_PROFIT_STATIISTICS = "/api/shops/profit_statistics";

	public static String API_EDIT_SHOP_CARD = "/api/shops/edit_shop_card";
	public static String API_EDIT_SHOP_FL_CARD = "/api/shops/edit_shop_rebate_card";
	public static String API_EDIT_BASIC_INFO = "/api/shops/edit_basic_info";
	public static String API_EDIT_USER_CARD = "/api/shops/edit_user_card";
	public static String API_EDIT_CREDIT_AWARDS_PRIORITY = "/api/credit_points/edit_credit_awards_priority";
	public static String API_SALE_BOARD = "/api/shops/sale_board";
    public static String API_GET_ADVERTISEMENTS = "/api/shops/get_advertisements";
    public static String API_GET_ADVERTISEMENT_TEMPLATES = "/api/shops/get_advertisement_templates";

    public static String API_EDIT_BANK_ACCOUNT = "/api/shops/edit_bank_account";
	public static String API_GET_AUTO_SERIES_PRICE = "/api/products/get_auto_series_model_price";
	public static String API_GET_AUTO_MODEL_ITEMS_PRICE = "/api/products/get_auto_model_items_price";
	public static String API_FINANCE_SUMMARY = "/api/shops/finance_summary";
	/**
	 * The five auto-loan paths share the /api/auto_loan_logs/ prefix and mirror the brand, series
	 * and model lookups under /api/dicts/.
	 */
	public static String API_AUTO_LOAN_AUTO_SERIES = "/api/auto_loan_logs/auto_series";
	public static String API_AUTO_LOAN_AUTO_MODELS = "/api/auto_loan_logs/auto_models";
	public static String API_AUTO_LOAN_AUTO_BRAND = "/api/auto_loan_logs/auto_brand";
	public static String API_AUTO_LOAN_GET_PRICE = "/api/auto_loan_logs/get_request_price";
	public static String API_AUTO_LOAN_REQUEST_PRICE = "/api/auto_loan_logs/request_price";
	public static String API_LIGHT_ACCESS_TOKEN = "/api/basic/light_access_token";
	public static String API_LOGOUT = "/api/basic/logout";
	public static String API_GET_PRICE_RESULT = "/api/insurances/get_price_result";
	public static String API_POST_AUTO_LOAN = "/api/orders/post_auto_loan";
	public static String API_POST_4S_GROUP_PURCHASE = "/api/orders/post_4s_group_purchase";
	public static String API_POST_INSURANCE = "/api/orders/post_insurance";
	public static String API_PRICE_LIST = "/api/insurances/price_list";
	public static String API_REQUEST_PRICE = "/api/insurances/request_price";
	public static String API_UPDATE_LOGIN_PASSWORD = "/api/shops/update_login_password";
	/**
	 * The three upload paths differ only in their last segment.
	 */
	public static String API_UPLOAD_IMAGE = "/api/shops/upload_image";
	public static String API_UPLOAD_AUDIO = "/api/shops/upload_audio";
	public static String API_UPLOAD_VIDEO = "/api/shops/upload_video";

	public static String API_UP_DOWN_SHOP_CARD= "/api/shops/up_down_shop_card";
	public static String API_USEABLE_VERIFY = "/api/basic/useable_verify";
	/**
	 * A status word, not a path, even though it sits among the API paths.
	 */
	public static String UNACTIVATED= "unactivated";
	public static String API_REFUND_TRADE= "/api/trades/refund_trade";
	public static String API_REFUND_USER_CARD= "/api/trades/refund_user_card";
	public static String API_SET_CARD_IS_RECOMMEND = "/api/shops/set_card_is_recommend";
	/**
	 * Mutable process-wide flags that start false and true respectively; any code may flip them.
	 */
	public static boolean isVersionUpdateing = false;
	public static boolean isVersionUpdateNow = true;

	/**
	 * Every host here has a scheme and no trailing slash, and every path starts with a slash. So
	 * host + path joins with exactly one slash, e.g. WX_HOST + "/pages/insurance_introduction".
	 */
	public static String DEFAULT_HOST = "https://api.carwash.example";

	public static String WX_HOST = "https://wx.carwash.example";
    // initialized after WX_HOST so the host is already set
    public static final String PAGES_INSURANCE_INTRODUCTION = WX_HOST + "/pages/insurance_introduction";
    /**
     * Both introduction URLs are final and computed once, when the class loads, from WX_HOST's
     * value at that moment. Because WX_HOST is not final, assigning it later does not update these
     * two.
     */
    public static final String PAGES_INSURANCE_INTRODUCTION_SHIJIAZHUANG = WX_HOST + "/pages/sjz_insurance_instroduction";
    public static String WXAPP_HOST = "https://wxapp.carwash.example";
    /**
     * These four paths end in a slash, so an id appended directly becomes the next segment, e.g.
     * "/saasqrcode/trade/" + "42" gives "/saasqrcode/trade/42".
     */
    public static String WXAPP_ANNUAL_CHECK = "/saasqrcode/annual_check/";
    public static String WXAPP_TRADE = "/saasqrcode/trade/";
    public static String WXAPP_PAY_INSURANCE = "/saasqrcode/pay_insurance/";
    public static String WXAPP_AUTO_VIOLATION = "/saasqrcode/auto_violation/";
	public static String WX_PARTNER_APP_HOST = "https://partner.carwash.example";
	/**
	 * No trailing slash, unlike the saasqrcode paths above, so an appended id would need its own
	 * leading slash.
	 */
	public static String WX_PARTNER_APP_4S_CODE = "/partnerqrcode/maintain_4s";
	/**
	 * These three are final, while the two WX_SHOW_PRICE paths below are not and may be
	 * reassigned.
	 */
	public static final String WX_PAY_GROUP_BUYING_ORDER = "/wx/wechat/pay_group_buying_order";
	public static final String WX_PAY_SAAS_AUTO_VIOLATION = "/wx/wechat/pay_saas_auto_violation";
	public static final String WX_PAY_ANNUAL_CHECK = "/wx/wechat/pay_annual_check";
	public static String WX_SHOW_PRICE_RESULT = "/wx/insurances/show_price_result";
	public static String WX_SHOW_PRICE_REQUEST = "/wx/insurances/show_price_request";
	/**
	 * Keys, not paths: the current and the previous token are kept under two different names.
	 */
	public static final String WX_ACCESS_TOKEN = "wx_access_token";
	public static final String WX_OLD_ACCESS_TOKEN = "wx_old_access_token";
	public static final String WX_BALANCE = "/wx/wechat/balance";
	public static final String WX_BIND_SHOP_USER = "/wx/wechat/bind_shop_user";
	/**
	 * A complete URL with its query string already in place, so it is used as it stands and is not
	 * joined to WX_HOST.
	 */
	public static final String WX_GET_ACCESS_TOKEN = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET";
	/**
	 * Ends in a slash, like WX_SHOP_BUSINESS_GALLERY, so an id can follow directly.
	 */
	public static final String WX_ORDER_FOLLOW = "/wx/orders/follow/";
	public static final String WX_ORDER_INURANCE_PAID = "/wx/orders/insurance_paid";
	public static final String WX_ORDER_PAY_INSURANCE = "/wx/orders/pay_insurance";
	public static final String WX_RECHARGE = "/wx/wechat/recharge";
	public static final String WX_SHOP_BUSINESS_GALLERY = "/wx/shop_pages/shop_business_gallery/";
	public static final String WX_TRADE = "/wx/wechat/trade";
	public static final String WX_TRADE_OTHER = "/wx/wechat/trade_others";
	/**
	 * Written as full literals rather than built from WX_HOST, so reassigning WX_HOST leaves these
	 * two unchanged.
	 */
	public static final String URL_METAL_PAINTING_DESCRIPTION = "https://wx.carwash.example/pages/metal_painting_description";
	public static final String URL_METAL_PAINTING_POLICY = "https://wx.carwash.example/pages/metal_painting_policy";


	/**
	 * Not final, so this holds the last value any code assigned, shared by all readers.
	 */
	public static String RFID = "";
	/**
	 * Key strings for stored values; like the other keys, they only work if the exact text
	 * matches.
	 */
	public static final String REGIONS = "REGIONS_expires_in_xutils";
    public static final String USERLASTTRADETIME = "userlastTradeTime";

	public static final String XDATAVERSION = "xdataversion";
	public static final String ACCESS_TOKEN = "access_token";
	/**
	 * 下车后存储旧access_token
	 */
	public static final String ACCESS_TOKEN_OLD = "access_token_OLD";

	public static final String ACACHE = "ACache";

	/**
	 * The boolean is the in-memory value and ISBANNERPORTSHOW is a separate key string; nothing in
	 * this class links the two.
	 */
	public static boolean isBannerPortShow = true;
    public static String ISBANNERPORTSHOW = "isbannerportshow";


	/**
	 * Request codes: 1, 2, 3, 4, 17 to 21, 23, 24, 25 and 32, all different from each other and
	 * from SIX (6), so a result can be matched to its request by code alone.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;
	public static final int REQUEST_CODE_GETVIDEO_BYSDCARD = 3;
	public static final int REQUEST_CODE_GETIMAGE_PHOTO = 4;
	public static final int REQUEST_CODE_CHECK_STAFF = 17;
	public static final int REQUEST_CODE_CHECK_STAFFS = 18;
	public static final int REQUEST_CODE_CHECK_SERVICE = 19;
	public static final int REQUEST_CODE_CHECK_GOODS = 20;
	public static final int REQUEST_CODE_CHECK_SUPPLIER = 21;
	/**
	 * The values are not in line order (32 comes before 25), so check every code here before
	 * picking a new one.
	 */
	public static final int REQUEST_CODE_ACCOUNT_DEL = 32;
	public static final int REQUEST_CODE_PURCHASE = 25;

	public static final int REQUEST_CODE_EDIT_DATA = 23;
	public static final int REQUEST_CODE_EDIT_UNIT = 24;


	/**
	 * Card state codes, all different: 1, 2, 3, 4, 5, 10, 20, 30 and 100. An equality test
	 * therefore matches a state to exactly one name.
	 */
	public static final int CAED_REGISTED = 2;
	public static final int CARD_ACTIVED = 1;
	public static final int CARD_SUBSIDE = 4;
	public static final int CARD_VIRTUAL = 5;
	public static final int CARD_UNUSER = 10;
	public final static int CARD_DESTORY = 20;
	public static final int CARD_BIND = 3;
    public static final int CARD_LIFEDESTORY = 100;
    public static final int CARD_UNREGISTED = 30;
    /**
     * A category code, a separate set from the card states, even though it sits next to them.
     */
    public static final int PRODUCT_SERVICE_CATEGORY_CREDIT = 13;

	public static final int MAXUPLOADIMAGE = 20;
    /**
     * The range keeps OFFLINE_MIN (20) below OFFLINE_MAX (30); a change to either should keep that
     * order.
     */
    public static final int OFFLINE_MIN = 20;
	public static final int OFFLINE_MAX = 30;

	/**
	 * Mutable flag starting false.
	 */
	public static boolean needLotteryHite = false;
	/**
	 * Three distinct aliases: the base name plus the _1 and _2 suffixes.
	 */
	public static final String IMAGEALIASCERT = "cert_photo";//添加修理套餐照片
	public static final String IMAGEALIASCERT1 = "cert_photo_1";//添加修理套餐照片
	public static final String IMAGEALIASCERT2 = "cert_photo_2";//添加修理套餐照片


	/**
	 * Null until assigned.
	 */
	public static String cameraUrl;
	/**
	 * Counters that start at 0 and are shared by all readers.
	 */
	public static int SHOP_COUNT_TITLE = 0;;//服务门店数
	public static int insuranceOfferCount = 0;//未报价数

    /**
     * A key string, not a path.
     */
    public static String AUDIOJACLFAILEKEY = "audioJackFail";
    /**
     * Starts at 0 and is not final.
     */
    public static int shopPromotionLimit = 0;
    public static final int REGION_CITY_SHIJIAZHUANG = 130;//石家庄

    /**
     * Both flags start true and are not final, so any code may reset them.
     */
    public static boolean isTradeLogChang = true;//交易记录已变更
    public static boolean isUserChang = true;

    /**
     * Starts false and is not final.
     */
    public static boolean isAutoSyc = false;

    /**
     * 读卡类型
     */
    public static int rfidType;

	/**
	 * Intent keys of the customer condition screens (e.g. the least car age setting).
	 */
	public static final String DETAIL_ID = "detail_id";
	/**
	 * Keys used together with DETAIL_ID; the five strings are all different.
	 */
	public static final String TYPE = "type";
	public static final String CAR_PRICE = "car_price";
	public static final String CAR_PRICE_TYPE = "car_price_type";
	public static final String INFO_CONTENT = "info_content";
	/** Request code of the customer condition screens. */
	public static final int SIX = 6;

	/** The older screens' names for the shop's state (the newer ones keep it in Variable). */
	public static com.elmerio.xichelapp.entity.Shop shop;
	/**
	 * Without initializers, shop_id and systemSetting start null and lotteryLimit starts at 0
	 * until something assigns them.
	 */
	public static String shop_id;
	public static com.elmerio.xichelapp.entity.SystemSetting systemSetting;
	public static int lotteryLimit;
	/** The push client id, as the push receiver last reported it. */
	public static String CID;
	/**
	 * Read once, when this class is initialized, from the field of the same name in Constant,
	 * which also initializes Constant. A later assignment to either field does not change the
	 * other.
	 */
	public static String API_EDIT_USER_AUTO = Constant.API_EDIT_USER_AUTO;

}
