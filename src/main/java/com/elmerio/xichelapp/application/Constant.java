/*
 * Holds the app's shared string and int constants in one interface with no methods. The strings
 * are page paths and query prefixes, server API endpoint paths, storage and cache key names, and
 * event and analytics names. The ints are codes for service categories, order, payment and refund
 * states, and device types. Every field is a compile-time constant, so the compiler copies its
 * value into each class that reads it. A changed value therefore reaches a reading class only
 * after that class is recompiled. Only one string is a full address; every other path has no
 * scheme or host and forms an address only once joined to a base.
 */
package com.elmerio.xichelapp.application;

/**
 * Interface fields are implicitly public, static and final, so the bare declarations at the top
 * behave exactly like the fully spelled-out ones further down. A class that implements this
 * interface sees every name here without qualification. A field of the same name declared in that
 * class would hide the one here.
 */
public interface Constant {
    /**
     * This is the only value in the interface that carries a scheme and host. Prefixing it with a
     * base the way the slash-led paths below can be joined would produce an invalid address.
     */
    String WX_FOLLOW = "http://weixin.qq.com/r/placeholder"; //微信公众号

    /**
     * Ends with the shopId query key and its equals sign, so appending an id completes the query:
     * for id 42 the result is /authorization/?shopId=42. An id containing reserved URL characters
     * would need encoding before being appended.
     */
    String WX_REGIST_BIND = "/authorization/?shopId=";

    /**
     * Ends in an underscore, so it works as a prefix: appending 7 gives
     * refresh_marketing_activity_7. Each distinct suffix yields a distinct action string, while
     * all of them share this common start.
     */
    String ACTION_REFRESH_PAGE = "refresh_marketing_activity_";
    /**
     * String keys match only when equal, and Java string comparison is case-sensitive. Any side
     * that registers or notifies under this key must therefore use exactly this spelling.
     */
    String KEY_MARKETING_FILTERS_OBSERVER = "marketing_filters_changed"; //营销分组筛选条件变化

    /**
     * Also a query prefix ending in '=', but its key is the snake_case shop_id rather than the
     * camelCase shopId of WX_REGIST_BIND, so the two prefixes are not interchangeable. For id 42
     * it completes to /wx3rd/wechat/auth_page?shop_id=42.
     */
    String WX_AUTO_PAGE = "/wx3rd/wechat/auth_page?shop_id=";

    /**
     * Rooted at /pages rather than /wx, the same root used by WX_APP_SERVICE_AGREEMENT and
     * WX_SETTING_REMIND below.
     */
    String WX_AUTO_SIGN = "/pages/acting_logo";
    /**
     * The trailing slash lets an identifier follow as its own segment: appending 12 gives
     * /wx/shop_pages/month_report/12. Without the slash the id would fuse into month_report12.
     */
    String WX_MONYH_REPORT = "/wx/shop_pages/month_report/"; //月报
    String WX_USE_AGREEMENT = "/wx/shop_pages/use_agreement"; //使用协议
    String WX_SERVICE_AGREEMENT = "/wx/shop_pages/service_agreement"; //服务协议
    /**
     * Shares the use_agreement stem with WX_USE_AGREEMENT, but the _2 is part of the path, so the
     * two constants address different pages.
     */
    String WX_USE_AGREEMENT_2 = "/wx/shop_pages/use_agreement_2";//隐私协议
    String WX_APP_SERVICE_AGREEMENT = "/pages/app_service_agreement"; //用户协议（APP版）
    String WX_VEHICLE_SERVICE = "/wx/shop_pages/vehicle_service";
    /**
     * Ends with a slash, so an appended value becomes the final path segment rather than a query
     * parameter.
     */
    String WX_SUBSCRIBE_GD_PUBLIC = "/wx/orders/follow_rb/"; //关注公众号
    /**
     * With the slash-ended shape, appending an id such as 55 yields
     * /wx/shop_pages/share_pay_link/55.
     */
    String WX_SHARE_AUTO_OFFER_PAY_LINK = "/wx/shop_pages/share_pay_link/"; //车险报价分享连接
    /**
     * Has a different root from WX_SHARE_AUTO_OFFER_PAY_LINK: /wx/insurances instead of
     * /wx/shop_pages. Both end with a slash, so the same appended segment lands on two different
     * addresses.
     */
    String WX_OLD_SHARE_AUTO_OFFER_PAY_LINK = "/wx/insurances/insurance_payment/"; //老版本车险报价分享连接
    /**
     * Query prefix ending with order_id=, so appending order id 905 yields
     * /wx/insurances/confirm_insurance_order?order_id=905.
     */
    String WX_CONFIRM_INSURANCE_ORDER = "/wx/insurances/confirm_insurance_order?order_id=";//返佣要素录入
    String WX_SETTING_REMIND = "/pages/setting_remind"; //设置小程序的提醒
    /**
     * A plain page path with no trailing separator. Appending anything would alter its last
     * segment instead of adding a new one.
     */
    String WX_LIMIT_INTRO = "/wx/shop_pages/limit_intro";
    String WX_CARD_USR_AGREEMENT = "/wx/shop_pages/card_use_agreement"; //储值卡充值使用协议
    /**
     * Rooted at /saasqrcode, apart from the /wx pages. The trailing slash lets an identifier be
     * added as the last segment.
     */
    String WX_PREPAID_CARD = "/saasqrcode/prepaid_card/";
    /**
     * Query prefix ending in price_id=, so appending a price id of 33 gives
     * /wx/shop_pages/share_insurance?price_id=33.
     */
    String WX_SHARE_INSURANCE = "/wx/shop_pages/share_insurance?price_id=";//车险详情分享

    /**
     * From here on each field spells out public static final. Interface fields already carry those
     * modifiers, so this changes neither visibility nor compile-time inlining.
     */
    public static final String WX_ACTIVITY_QRCODE = "/activityqrcode/"; //活动二维码

    /**
     * Slash-ended like the other activity paths, so an identifier can be appended as a segment
     * under /wx/wechat/activity_appointment/.
     */
    public static final String WX_ACTIVITY_APPOINTMENT = "/wx/wechat/activity_appointment/";

    /**
     * Root-level path with a trailing slash, the same shape as WX_ACTIVITY_QRCODE. An id appended
     * to either forms a final segment under its own root.
     */
    public static final String WX_ACTIVITY_ZHONGSHAN_QRCODE = "/zhongshanqrcode/";

    /**
     * Not the same string as KEY_PROMOTION_717_ALIAS, which carries the same 大转盘 remark. This one
     * is a slash-ended page path; that one is an alias with no slashes.
     */
    public static final String WX_ACTIVITY_LUCKY_DRAW = "/wx/wechat/activity_lucky_draw/"; //大转盘

    //三方
    public static final String KEY_APPID = "appid";
    /**
     * Like KEY_APPID above, this holds only the lookup name, not any credential value.
     */
    public static final String KEY_APPSECRET = "appsecret";
    /**
     * No other constant in this interface has this exact value. That keeps it from colliding with
     * KEY_SHORTCUT_INPUT_USER_AUTOS or any other key used in the same store.
     */
    public static final String KEY_USER_AUTOS = "user_autos";
    /**
     * Distinct from KEY_MARKETING_FILTERS_OBSERVER near the top. One value is marketing_filters
     * and the other marketing_filters_changed, so a saved filter set and a change notification use
     * different names.
     */
    public static final String KEY_MARKETING_FILTERS = "marketing_filters"; //营销分组筛选条件
    /**
     * A separate key from KEY_MARKETING_FILTERS. The sort order and the filter set are therefore
     * kept under independent entries, and changing one key's value leaves data saved under the
     * other untouched.
     */
    public static final String KEY_MARKETING_SORTED_FILTERS = "marketing_sorted_filters"; //营销分组排序
    public static final String KEY_PORTRAIT_EDIT_HINT = "portrait_when_edit_hint"; //客户画像编辑提示
    /**
     * The value ends in _key while the field name reads KEY_MI_SHOP_UID. Only the value reaches
     * any store it keys, so editing the string leaves entries written under the old string
     * unreachable by the new one.
     */
    public static final String KEY_MI_SHOP_UID = "shop_uid_key"; //商户ID
    /**
     * This and the next four values carry a key_ prefix inside the string itself, unlike most keys
     * around them. The prefix is part of the key, so dropping it would address a different entry.
     */
    public static final String KEY_ERROR_CASH = "key_error_cash";
    public static final String KEY_VOICE_CASH = "key_voice_cash";
    public static final String KEY_AUTOLICENSE_SCAN = "key_autolicense_scan";
    public static final String KEY_REDTIP = "key_redtip";
    public static final String KEY_DEVICE_SET = "key_device_set";
    /**
     * The value has no key_ prefix even though the field name starts with KEY_. As with every key
     * here, lookups depend on the value alone.
     */
    public static final String KEY_AD_ARTICLE_SWITCH = "ad_article_switch"; //资讯广告开关
    /**
     * The _jxc suffix is part of the value, so a different suffix would address a separate flag.
     */
    public static final String KEY_LEADER_SHOW = "key_leader_show_jxc"; //进销存页面是否显示引导遮盖
    public static final String KEY_SHOP_SERVICE_PACKAGE = "shop_services_package_data";
    public static final String KEY_SHOP_SERVICE_VIP_STATUS = "shop_services_vip_status";
    /**
     * Pairs with KEY_SHOP_STATISTIC_FORCE_UPDATE on the next line. They are distinct keys, so the
     * cached data and the force-update flag live under separate entries.
     */
    public static final String KEY_SHOP_STATISTIC_CACHE = "shop_statistic_cache"; //数据中心 上次使用数据
    public static final String KEY_SHOP_STATISTIC_FORCE_UPDATE = "shop_statistic_force_update"; //数据中心 强制更新
    /**
     * The value is a short alias unrelated in spelling to the field name. Comparisons use this
     * string, so the field can be renamed while the value must stay equal to whatever it is
     * matched against.
     */
    public static final String KEY_PROMOTION_717_ALIAS = "sev_hun_sev_luck_draw"; //大转盘
    public static final String KEY_MESSAGE_SIMPLE = "message_simple"; //消息简洁模式
    public static final String KEY_PROMOTION_ACTIVITIES = "promotion_activities";
    /**
     * Prefix ending in _of_, so appending an id gives one key per id: 8 yields
     * promotion_portrait_cache_of_8 and 9 yields promotion_portrait_cache_of_9.
     */
    public static final String KEY_PROMOTION_PORTRAIT_CACHE = "promotion_portrait_cache_of_";
    /**
     * KEY_HAS_SHOW_PROTOCOL_DIALOG further down is a separate key. Agreeing to the protocol and
     * having shown its dialog are therefore held under different names.
     */
    public static final String KEY_AGREE_PRIVACY_PROTOCOL = "agree_privacy_protocol";
    public static final String KEY_ALIYUN_TOKEN = "key_aliyun_token";
    /**
     * Differs from KEY_USER_AUTOS only by its shortcut_input_ prefix, so the two hold separate
     * data.
     */
    public static final String KEY_SHORTCUT_INPUT_USER_AUTOS = "shortcut_input_user_autos";


    //数据守护
    public static final String KEY_ENTER_VEHICLE_MODIFY = "enter_vehicles_modify_time"; //入厂车可修改
    /**
     * KEY_ACCESS_TOKEN_OLD further down differs from this value only by an _OLD suffix. Since
     * comparison is exact, these are two separate keys and neither lookup finds the other's entry.
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * Holds only the key name under which a value is stored, not a password itself.
     */
    public static final String KEY_PWD = "pwd";

    /**
     * 接口
     */
    public static final String API_ALI_FACE_DETECT_GET_TOKEN = "/api/shops/ali_face_detect_get_token";
    /**
     * Sits in the same /api/shops group as the face-detect token path above it. Both share the
     * ali_face_detect_ stem and differ only in their final words.
     */
    public static final String API_ALI_FACE_DETECT_VERIFY_RESULT = "/api/shops/ali_face_detect_verify_result";
    public static final String API_ALI_INTELLIGENT_SPEECH_GET_TOKEN = "/api/shops/ali_intelligent_speech_get_token";
    /**
     * Like the other API paths it begins with /api and has no host. It yields a full endpoint only
     * when joined to a server base.
     */
    public static final String API_ALI_AUTHORIZATION_CONFIG = "/api/shops/get_ali_authorization_config"; //获取支付宝授权配置

    /**
     * API_GET_EDIT_SHOP_ORDER_STATUS further down is a different endpoint: its path adds a _status
     * suffix under the same /api/orders root.
     */
    public static final String API_POST_EDIT_SHOP_ORDER = "/api/orders/edit_shop_order"; //编辑服务单

    /**
     * All insurance account endpoints in this block share /api/insurance_company_accounts. The
     * delete, info and password-change names keep an ADD_ prefix, but only their values decide
     * which endpoint is addressed.
     */
    public static final String API_ADD_INSURANCE_COMPANY_ACCOUNT = "/api/insurance_company_accounts/post_account"; //提交保险账号
    public static final String API_GET_INSURANCE_COMPANY_ACCOUNT_LIST = "/api/insurance_company_accounts/list_account"; //保险账号列表
    public static final String API_ADD_INSURANCE_COMPANY_ACCOUNT_DELETE = "/api/insurance_company_accounts/del_account"; //删除保险账号
    public static final String API_ADD_INSURANCE_COMPANY_ACCOUNT_INFO = "/api/insurance_company_accounts/account_info"; //保险账号详情
    public static final String API_ADD_INSURANCE_COMPANY_ACCOUNT_MODIFY_PASS = "/api/insurance_company_accounts/modify_pass"; //修改保险账号密码

    /**
     * The purchase-bill endpoints in this group are under /api/suppliers, while the product and
     * stock endpoints that follow are under /api/shop_products.
     */
    public static final String API_JXC_ALIPAY_PURCHASE = "/api/suppliers/pay_shop_purchases"; //进销存支付宝支付采购账单（采购单、支出单、报损）
    public static final String API_GET_CANCLE_SHOP_PURCHASES = "/api/suppliers/cancel_shop_purchase"; //进销存作废采购账单（采购单、支出单、报损）
    public static final String API_GET_SHOP_PURCHASES = "/api/suppliers/get_shop_purchases"; //进销存采购账单列表
    public static final String API_GET_SHOP_SETTLE_LOGS = "/api/suppliers/get_shop_settle_logs";
    /**
     * Moves from the /api/suppliers root of the lines above to /api/shop_products.
     */
    public static final String API_GET_SHOP_PRODUCT_REFUNDS = "/api/shop_products/get_shop_product_refunds"; //退货入库记录

    public static final String API_ADD_SHOP_PRODUCT = "/api/shop_products/add_shop_product"; //新增商品与库存管理
    public static final String API_APPEND_SHOP_PRODUCTS = "/api/shop_products/append_shop_products"; //追加货物与库存管理
    /**
     * The value ends in add_shop_purchase although the field reads ADD_SHOP_PRODUCTS. It is a
     * different endpoint from API_ADD_SHOP_PRODUCT above, whose path ends in add_shop_product.
     */
    public static final String API_ADD_SHOP_PRODUCTS = "/api/shop_products/add_shop_purchase"; //新增货物与库存管理
    public static final String API_EDIT_SHOP_PRODUCT = "/api/shop_products/edit_shop_product"; //更新商品与库存管理
    public static final String API_GET_CANCLE_RECORD = "/api/shop_products/cancel_record"; //作废单子
    public static final String API_GET_GET_SUPPLIER = "/api/suppliers/get_supplier"; //获取供应商详情
    public static final String API_GET_GET_ORDER_REWARDS = "/api/shop_products/get_order_rewards"; //获取提成设置
    public static final String API_GET_STATISTICS_ORDER_REWARDS = "/api/shop_products/statistics_order_rewards";
    public static final String API_GET_GET_SHOP_PRODUCTS = "/api/shop_products/get_shop_products"; //分类商品
    public static final String API_GET_GET_SHOP_STORE_PRODUCTS = "/api/shop_products/get_shop_store_products"; //库存列表
    public static final String API_GET_GET_SHOP_STORES = "/api/shop_products/get_shop_stores"; //入库、有效期窗口
    public static final String API_GET_GET_SHOP_STORE_LOGS = "/api/shop_products/get_shop_store_logs"; //出入库日志
    /**
     * Carries the same remark as API_GET_GET_SHOP_STORE_RECORDS on the next line, but the paths
     * differ. One ends shop_store_record_list and the other get_shop_store_records, so they reach
     * two separate endpoints.
     */
    public static final String API_GET_GET_SHOP_STORE_RECORD_LIST = "/api/shop_products/shop_store_record_list"; //入库记录列表（包含：采购单、出库单、报损单）
    public static final String API_GET_GET_SHOP_STORE_RECORDS = "/api/shop_products/get_shop_store_records"; //入库记录列表（包含：采购单、出库单、报损单）
    public static final String API_GET_GET_SHOP_TEMPLATES = "/api/shop_products/get_shop_templates"; //商品类型
    /**
     * Still under /api/shop_products, which holds every shop product and stock endpoint from
     * API_GET_SHOP_PRODUCT_REFUNDS to here.
     */
    public static final String API_GET_SHOP_GET_MAX_BARCODE = "/api/shop_products/get_max_barcode"; //获取最大条码

    public static final String API_GET_SETRECEIVE_DAILY = "/api/shops/set_receive_daily"; //每日给商户发送营销日报
    /**
     * Under /api/user_autos. API_USER_AUTOS further down lives under /api/shops, so the two
     * constants name different endpoints.
     */
    public static final String API_GET_USER_AUTOS_LIST = "/api/user_autos/list";
    public static final String API_GET_AUTO_DETAIL = "/api/user_autos/detail";
    public static final String API_GET_AUTO_IMPORT = "/api/user_autos/export";
    public static final String API_GET_GIFT_PACKAGES = "/api/packages/get_gift_packages"; //获取购买提醒次数的礼品包列表
    /**
     * The user-card bind and unbind paths are under /api/user_cards, whereas the physical-card
     * pair two lines down is under /api/users.
     */
    public static final String API_USER_CARD_ADD_USER_AUTO = "/api/user_cards/add_user_auto"; //实体卡绑定车辆
    public static final String API_USER_CARD_REMOVE_USER_AUTO = "/api/user_cards/remove_user_auto"; //实体解绑车辆
    public static final String API_USER_CARD_CHANGE_USER = "/api/user_cards/change_user"; //更换车主
    public static final String API_PHYSICAL_CARD_BIND = "/api/users/physical_card_bind";
    public static final String API_PHYSICAL_CARD_UNBIND = "/api/users/physical_card_unbind";
    /**
     * Ends with a slash but has no leading one, unlike the API paths around it. Joined after a
     * base that ends with a slash, it keeps a single separator, and anything appended after it
     * becomes a new segment.
     */
    public static final String KEY_SHOP_PACKAGE_PAY = "shop_package_pay/";
    public static final String KEY_CZH_COUPON = "key_czh_coupon";
    public static final String KEY_DATA_BACKUP = "key_data_backup";
    /**
     * Same shape as KEY_SHOP_PACKAGE_PAY: no leading slash and a trailing one, so it joins after a
     * slash-ended base and accepts a further segment.
     */
    public static final String KEY_SP_SAAS_ROOT = "sp_qr_root/";

    /**
     * Together with KEY_FUN_ARTIFFICIAL_OFFER on the next line, it follows the slash-ended shape
     * with no leading slash.
     */
    public static final String KEY_FUN_PAY = "pay_for_user/";
    public static final String KEY_FUN_ARTIFFICIAL_OFFER = "artificial_offer/";
    public static final String KEY_IDENTIFY_AUTO_CREDENTIAL_CACHE = "identify_auto_credential_cache";

    /**
     * The path ends in shop_discount under /api/shops. Only this value, not the field name,
     * identifies the endpoint.
     */
    public static final String API_INSURANCE_DISCOUNT_INFO = "/api/shops/shop_discount"; //最新折扣
    public static final String API_FOLLOW_BUSINESS_ADD_AUTO = "/api/follow_businesses/add_auto";
    public static final String API_MESSAGE_LIST = "/api/messages/list";
    public static final String API_MESSAGE_INFO = "/api/messages/message_info";
    public static final String API_GET_CURRENT_MESSAGE = "/api/messages/get_current_messages";
    public static final String API_MESSAGE_DETAIL = "/api/messages/detail";
    public static final String API_MESSAGE_READ = "/api/messages/read";
    public static final String API_MESSAGE_READ_ALL = "/api/messages/read_all";
    public static final String API_CLOSE_PAGE_TIP = "/api/messages/close_page_tip";
    /**
     * The message endpoints from API_MESSAGE_LIST down to here share the /api/messages root.
     */
    public static final String API_SKIP_DIALOG = "/api/messages/skip_dialog";

    /**
     * pay
     **/
    public static final String API_PAY_CONSUM_TRADE = "/api/orders/pay_consum_trade";
    /**
     * This is API_PAY_CONSUM_TRADE's path with a _url suffix added, so it is a separate endpoint
     * rather than a parameter of the same one.
     */
    public static final String API_PAY_CONSUM_TRADE_URL = "/api/orders/pay_consum_trade_url";
    /**
     * Coupon-aware payment paths pair with plain ones. wxpay_trade_micropay and
     * wxpay_trade_micropay_by_consum_coupon differ only by that suffix, and the alipay and
     * trade_others pairs follow the same pattern.
     */
    public static final String API_WXPAY_TRADE_MICROPAY_BY_CONSUM_COUPON = "/api/trades/wxpay_trade_micropay_by_consum_coupon";
    public static final String API_WXPAY_TRADE_MICROPAY = "/api/trades/wxpay_trade_micropay";
    public static final String API_TRADE_OTHERS_BY_CONSUM_COUPON = "/api/trades/trade_others_by_consum_coupon";
    public static final String API_ALIPAY_TRADE_MICROPAY_BY_CONSUM_COUPON = "/api/trades/alipay_trade_micropay_by_consum_coupon";
    public static final String API_ALIPAY_TRADE_MICROPAY = "/api/trades/alipay_trade_micropay";
    /**
     * Like the other trade paths it sits under /api/trades, though its action suspends a user card
     * rather than taking a payment.
     */
    public static final String API_SUSPEND_USER_CARD = "/api/trades/suspend_user_card"; //挂账（充值）
    public static final String API_GET_ORDER_DEBTOR_PAY = "/api/trades/order_debtor_pay";

    public static final String API_CREATE_SHOP_MARKETING_FILTER = "/api/shop_marketings/create_shop_marketing_filter"; //添加营销分组筛选条件
    public static final String API_EDIT_SHOP_MARKETING_FILTER = "/api/shop_marketings/edit_shop_marketing_filter"; //编辑营销分组筛选条件
    public static final String API_DELETE_SHOP_MARKETING_FILTERS = "/api/shop_marketings/delete_shop_marketing_filter"; //删除营销分组筛选条件
    public static final String API_GET_SHOP_MARKETING_FILTERS = "/api/shop_marketings/get_shop_marketing_filters"; //获取营销分组筛选条件
    public static final String API_GET_MARKETING_FILTER_STATISTIC = "/api/shop_marketings/get_marketing_filter_statistic"; //统计营销分组所属车辆数
    /**
     * Shares its remark with API_GET_MARKETING_FILTER_STATISTIC but adds _preview to the path, so
     * it is a separate endpoint.
     */
    public static final String API_GET_MARKETING_FILTER_STATISTIC_PREVIEW = "/api/shop_marketings/get_marketing_filter_statistic_preview"; //统计营销分组所属车辆数
    public static final String API_MARKETING_BUSINESSES = "/api/shop_marketings/marketing_businesses"; //提交营销活动信息与分组与文档
    public static final String API_MAKE_RESERVATION = "/api/shop_marketings/set_appoint"; //预约
    public static final String API_SET_MARKETING_INTENT = "/api/shop_marketings/set_intent";
    public static final String API_CREATE_MARKETING_LOG = "/api/shop_marketings/create_marketing_log";//创建跟进记录
    /**
     * This block mixes two roots. The follow-business endpoints are under /api/follow_businesses,
     * while the marketing-log endpoints are under /api/shop_marketings.
     */
    public static final String API_GET_CREATE_SHOP_FOLLOW_BUSINESS = "/api/follow_businesses/create_shop_follow_business";//保存草稿
    public static final String API_EDIT_MARKETING_LOG = "/api/shop_marketings/edit_marketing_log";//编辑跟进记录
    public static final String API_GET_MARKETINGS_LOGS = "/api/shop_marketings/get_marketing_logs";//跟进日志
    /**
     * Holds exactly the same path as API_SHOP_FOLLOW_BUSINESS_LIST a few lines below, so both
     * names reach one endpoint. Editing only one of them would make them diverge.
     */
    public static final String API_GET_SHOP_FOLLOW_BUSINESS_LIST = "/api/follow_businesses/shop_follow_business_list";//跟进列表
    public static final String API_GET_SHOP_FOLLOW_BUSINESS_STATISTIC = "/api/follow_businesses/shop_follow_business_statistic";
    public static final String API_GET_SET_USER_AUTO_INTENT = "/api/follow_businesses/set_user_auto_intent";//设置车辆意向
    public static final String API_GET_SET_EXPIRE_DATE = "/api/shop_marketings/set_expire_date";//设置到期日期
    public static final String API_DELETE_MARKETING_LOG = "/api/shop_marketings/delete_marketing_log";//删除跟进记录
    public static final String API_SHOP_FOLLOW_BUSINESS_DETAIL = "/api/follow_businesses/shop_follow_business_detail";//跟进详情
    /**
     * Equal in value to API_GET_SHOP_FOLLOW_BUSINESS_LIST. Both are inlined at compile time, so a
     * change to either reaches only classes recompiled afterwards.
     */
    public static final String API_SHOP_FOLLOW_BUSINESS_LIST = "/api/follow_businesses/shop_follow_business_list";//跟进列表
    public static final String API_POST_EDIT_SHOP_FOLLOW_BUSINESS = "/api/follow_businesses/edit_shop_follow_business";//编辑跟进（提醒设置）
    public static final String API_GET_DELETE_SHOP_FOLLOW_BUSINESS = "/api/follow_businesses/delete_shop_follow_business";//（删除草稿）
    /**
     * A shop setting endpoint under /api/shops, placed among the follow-business paths.
     */
    public static final String API_GET_SET_MINIPROGRAM_PAY_CHECK_AUTO_LICENSE = "/api/shops/set_miniprogram_pay_check_auto_license"; //店铺小程序下单是否弹窗确认车牌

    /**
     * The coupon paths in this block split between /api/coupons for templates and coupon creation
     * and /api/promotions for activity coupons and mass SMS.
     */
    public static final String API_CHECK_COUPON_TEMPLATE_BY_SHOP_CARD = "/api/coupons/check_coupon_template_by_shop_card"; //输入次卡获取卡内选券模板
    public static final String API_CHOICE_COUPON_BY_RECHARGE_CAR = "/api/coupons/choice_coupon_by_recharge_car"; //用户充值次卡选券
    public static final String API_COUPONS_BY_SHOP_PROMOTION = "/api/promotions/coupons_by_shop_promotion"; //活动赠券
    public static final String API_CREATE_MANY_COUPONS_BY_TEMPLATE = "/api/coupons/create_many_coupons_by_template"; //活动赠券创建优惠券
    public static final String API_SEND_MASS_MOBILE_MESSAGE = "/api/promotions/send_mass_mobile_message"; //群发短信
    public static final String API_COUPON_TEMPLATE_SHOP_PROMOTIONS = "/api/promotions/coupon_template_shop_promotions"; //活动券模板
    /**
     * The recharge, trade and micropay paths from here through the jxc_ group all share
     * /api/trades.
     */
    public static final String API_RECHARGE = "/api/trades/recharge";//钱包充值
    public static final String API_TRADE_OTHERS = "/api/trades/trade_others";//其他交易（服务）
    public static final String API_TRADE = "/api/trades/trade";//车辆支付
    public static final String API_WXPAY_RECHARGE_MICROPAY = "/api/trades/wxpay_recharge_micropay";//微信充值
    public static final String API_ALIPAY_RECHARGE_MICROPAY = "/api/trades/alipay_recharge_micropay";//支付宝充值
    /**
     * The three jxc_ endpoints mirror the plain payment paths above with jxc_ prepended to the
     * last segment, so each is a separate endpoint. For example, jxc_wxpay_trade_micropay is not
     * wxpay_trade_micropay.
     */
    public static final String API_JXC_ALIPAY_TRADE = "/api/trades/jxc_alipay_trade_micropay"; //支付宝支付记录（进销存）
    public static final String API_JXC_TRADE = "/api/trades/jxc_trade_others"; //现金、储值卡、积分等支付记录（进销存）
    public static final String API_JXC_WX_TRADE = "/api/trades/jxc_wxpay_trade_micropay"; //微信支付记录（进销存）


    /**
     * Under /api/coupons, while API_EDIT_TRADE_LOG_SUMMARY on the next line is under /api/trades.
     */
    public static final String API_POST_REBATE_COUPON = "/api/coupons/post_rebate_coupon";//赠送返利券
    public static final String API_EDIT_TRADE_LOG_SUMMARY = "/api/trades/edit_trade_log_summary";//编辑收款日志标注信息

    /**
     * All five SMS template endpoints share /api/promotion_message_templates.
     */
    public static final String API_CREATE_PROMOTION_MESSAGE_TEMPLATE = "/api/promotion_message_templates/create_promotion_message_template";//新增短信模板
    public static final String API_EDIT_PROMOTION_MESSAGE_TEMPLATE = "/api/promotion_message_templates/edit_promotion_message_template";//编辑短信模板
    public static final String API_DELETE_PROMOTION_MESSAGE_TEMPLATE = "/api/promotion_message_templates/delete_promotion_message_template";//删除短信模板
    public static final String API_GET_SMS_TEMPLATE = "/api/promotion_message_templates/promotion_message_template_list";//短信模板列表
    public static final String API_PROMOTION_MESSAGE_TEMPLATE_COUNT = "/api/promotion_message_templates/promotion_message_template_count";//短信模板发送次数
    /**
     * The debtor-unit, tally, supplier, employee and shop-setting paths here are interleaved
     * rather than grouped, so the root in each value shows which server resource it addresses.
     */
    public static final String API_GET_DEBTOR_UNITS = "/api/debtor_units/debtor_units"; //挂账单位列表接口
    public static final String API_GET_GET_DEBTOR_UNIT = "/api/debtor_units/get_debtor_unit"; //获取挂账单位详细信息
    public static final String API_GET_DELETE_LOG = "/api/tallies/delete_log"; //删除记账日志
    public static final String API_EDIT_BANK_STATUS = "/api/shops/edit_bank_account_status"; //选择对公账户或选择对私账户
    public static final String API_EDIT_BANK_ACCOUNT_IDENTIFY = "/api/shops/edit_bank_account_id_card"; //编辑对私银行卡所属人身份证
    public static final String API_SEND_BANK_ACCOUNT_VERIFYCODE = "/api/shops/send_mobile_verifycode_by_bank_account"; //发送对私银行卡所属人身份证验证码
    public static final String API_GET_SUPPLIERS = "/api/suppliers/suppliers"; //获取供应商列表（有分页）
    public static final String API_GET_DEBTOR_LOGS = "/api/debtor_units/debtor_logs"; //挂账单位挂账清单接口
    public static final String API_GET_GET_LOGS = "/api/tallies/logs"; //获取记账日志
    public static final String API_GET_GET_DEBTOR_LOG = "/api/debtor_units/get_debtor_log"; //获取挂账单信息接口
    /**
     * Under /api/shops even though its remark concerns work and sales order numbers.
     */
    public static final String API_GET_GET_MAX_SERVICE_NUMBER = "/api/shops/get_max_service_number"; //获取工单/销售单创建时的最大编号
    public static final String API_GET_EMPLOYEES = "/api/employees/employees"; //获取员工列表
    public static final String API_GET_GET_REPAY_LOG = "/api/debtor_units/get_repay_log"; //获取挂账单还款接口
    public static final String API_GET_DELETE_EMPLOYEE = "/api/employees/delete_employee"; //删除员工
    public static final String API_EDIT_VOICE_SWITCH = "/api/shops/edit_voice_switch"; //修改语音播报开关
    public static final String API_GET_GET_CATEGORYS = "/api/tallies/categories"; //获取记账分类
    public static final String API_SET_WITHDRAW_NOTICE_MOBILE = "/api/shops/set_withdraw_notice_mobile"; //设置提现结果通知手机号码
    /**
     * Differs from API_POST_EDIT_SHOP_ORDER only by the _status suffix in the last segment, under
     * the same /api/orders root.
     */
    public static final String API_GET_EDIT_SHOP_ORDER_STATUS = "/api/orders/edit_shop_order_status"; //修改单子

    /**
     * The service, take-auto and auto paths that follow use three roots: /api/services,
     * /api/take_autos and /api/autos.
     */
    public static final String API_POST_DEMAND = "/api/services/post_demand";
    public static final String API_CLAIM_INSURANCE_COMPANIES = "/api/services/claim_insurance_companies";
    public static final String API_ADD_TAKE_AUTO = "/api/take_autos/add_take_auto";
    public static final String API_EDIT_TAKE_AUTO = "/api/take_autos/edit_take_auto";
    public static final String API_TAKE_AUTO_DETAIL = "/api/take_autos/take_auto_detail";
    public static final String API_TAKE_AUTO_LIST = "/api/take_autos/take_auto_list";
    public static final String API_GET_IMAGE_CONTENT = "/api/take_autos/get_image_content";
    public static final String API_DISTINGUISH_DRIVING_LICENSE = "/api/autos/distinguish_driving_license";
    public static final String API_DISTINGUISH_VEHICLE = "/api/autos/distinguish_vehicle";
    public static final String API_PORTRAIT_COUNT_USER_AUTOS = "/api/shops/count_user_autos";
    /**
     * The password verification, code verification and password update endpoints are consecutive
     * entries under /api/shops.
     */
    public static final String API_VERIFY_PASSWORD = "/api/shops/verify_login_password";
    public static final String API_VERIFY_CODE = "/api/shops/verify_code";
    public static final String API_UPDATE_LOGIN_PASSWORD = "/api/shops/update_login_password";
    /**
     * The root is spelled promotion_activitie with no trailing s, for every endpoint in this group
     * and for the template endpoints further down. The server path must match exactly, so that
     * spelling is part of the address.
     */
    public static final String API_SHOP_CREATE_PROMOTION_BY_TEMPLATE = "/api/promotion_activitie/shop_create_promotion_by_template"; //根据模板创建活动
    public static final String API_SHOP_EDIT_PROMOTION_BY_TEMPLATE = "/api/promotion_activitie/shop_edit_promotion_by_template"; //根据模板编辑活动
    public static final String API_SHOP_PROMOTION_INFO = "/api/promotion_activitie/shop_promotion_info"; //获取活动详情
    public static final String API_SHOP_PROMOTION_INFO_BY_TEMPLATE_ALIAS = "/api/promotion_activitie/shop_promotion_info_by_template_alias"; //根据活动模板获取详情
    public static final String API_SHOP_PROMOTION_USER_LOG = "/api/promotion_activitie/shop_promotion_user_log"; //活动会员数据
    public static final String API_EDIT_SHOP_PROMOTION_USER_LOG = "/api/promotion_activitie/edit_shop_promotion_user_log"; //修改活动会员状态、备注
    public static final String API_SHOP_PROMOTION_LIST = "/api/promotion_activitie/shop_promotion_list"; //活动列表
    public static final String API_SHOP_PROMOTION_CLOSED = "/api/promotion_activitie/shop_promotion_closed"; //关闭红包活动
    public static final String API_SHOP_PROMOTION_SUBSCRIBE = "/api/promotion_activitie/shop_promotion_subscribe";
    public static final String API_SHOP_TEMPLATE_BEHAVIOR_LOG = "/api/promotion_activitie/shop_template_behavior_log"; //模板行为日志
    public static final String API_GET_PROMOTION_AWARD_LOG_BY_CODE = "/api/promotion_activitie/get_promotion_award_log_by_code"; //获取活动中奖记录
    /**
     * This and the next two paths stay under the promotion_activitie root, as do the award-log and
     * verification endpoints around them.
     */
    public static final String API_GET_SHOP_AWARD_INFO = "/api/promotion_activitie/shop_user_card_award_info";
    public static final String API_GET_SHOP_AWARD_LIST = "/api/promotion_activitie/shop_user_card_award_list";
    public static final String API_VERIFICAL_PROMMOTION_AWARD_CODE = "/api/promotion_activitie/verifical_prommotion_award_code";
    /**
     * The Alipay user create and verify endpoints are under /api/orders, while API_GET_ALI_INFO
     * further down is under /api/shops.
     */
    public static final String API_CREATE_ALI_USER = "/api/orders/create_ali_user"; //创建支付宝用户
    public static final String API_VERIFY_ALI_USER = "/api/orders/verify_ali_user"; //验证支付宝用户
    public static final String API_CHECK_USE_INSURANCE_COUPON = "/api/trades/check_use_insurance_coupon"; //是否使用车险券
    /**
     * Under /api/basic, the root also used by the logout, push cancel, system settings and help
     * endpoints below.
     */
    public static final String API_CHECK_FOR_UPDATE = "/api/basic/check_for_update";
    public static final String API_EDIT_SEND_RECORD = "/api/shop_marketing_activities/edit_send_record";

    public static final String API_GET_SHOP_SERVICES = "/api/products/get_shop_services";

    /**
     * The user card detail and edit endpoints are under /api/shops, not the /api/user_cards root
     * used earlier.
     */
    public static final String API_USER_CARD_DETAILS = "/api/shops/user_card_details"; //获取会员卡信息
    public static final String API_EDIT_USER_CARD = "/api/shops/edit_user_card"; //修改会员卡详情
    public static final String API_BIND_USER_AUTO_ICBC_CARD = "/api/orders/bind_user_auto_icbc_card"; //绑定车主工行卡
    public static final String API_GET_ORDER_BY_LICENSE = "/api/orders/get_order_by_license"; //根据车牌获取订单
    public static final String API_POST_SHOP_ORDER = "/api/orders/post_shop_order";
    /**
     * The annual check and its reinspection are separate endpoints under /api/orders. The
     * reinspection path ends in post_recheck.
     */
    public static final String API_POST_ANNUAL_CHECK = "/api/orders/post_annual_check";
    public static final String API_POST_ANNUAL_REINSPECT = "/api/orders/post_recheck";
    public static final String API_EDIT_FAST_PAY = "/api/orders/edit_open_fast_pay";
    public static final String API_GET_ALI_INFO = "/api/shops/get_ali_user";
    //用户广告券
    public static final String API_USER_AUTO_COUPONS = "/api/coupons/user_auto_coupons";//用户广告券
    public static final String API_CHECK_REBATE_COUPON = "/api/coupons/check_rebate_coupon";//获取核销返利码
    public static final String API_COUPONS_NEW = "/api/coupons/coupons_new";
    public static final String API_COUPONS_CANCEL_REBATE_COUPON_LOGS = "/api/coupons/cancel_rebate_coupon_log";
    public static final String API_COUPONS_REBATE_COUPON_AUTOS = "/api/coupons/rebate_coupon_autos";
    public static final String API_COUPONS_REBATE_COUPON_LOGS = "/api/coupons/rebate_coupon_logs";
    public static final String API_GET_COUPON_WRITE_OFF_RECORDS = "/api/coupons/get_coupon_write_off_records";
    public static final String API_GET_REBATE_COUPON_TEMPLATE = "/api/coupons/get_rebate_coupon_template";
    public static final String API_GET_PROMOTION_LOGS = "/api/coupons/get_promotion_logs";
    public static final String API_INVALID_COUPON = "/api/coupons/invalid_coupon";
    /**
     * The push cancel and logout endpoints sit next to each other under /api/basic.
     */
    public static final String API_CANCEL_PUSH_CID = "/api/basic/cancel_push_cid";//取消推送cid
    public static final String API_LOGOUT = "/api/basic/logout";
    public static final String API_POST_ORDER_PAYMENT_VOUCHERS = "/api/products/post_order_payment_vouchers";//提交订单付款凭证
    /**
     * Written without spaces around the equals sign, as are the next few fields. This is
     * formatting only and has no effect on the value.
     */
    public static final String API_SYSTEM_SETTINGS="/api/basic/system_settings";
    public static final String API_APPLY_OPINION="/api/shops/apply_opinion";
    public static final String API_COUNT_USER_AUTO_PORTRAITS="/api/user_auto_portraits/count_user_auto_portraits";//已归类车辆
    public static final String API_GET_GETSHOP_ORDERS="/api/orders/get_shop_orders";//获取店铺订单
    public static final String API_GET_USE_HELPS = "/api/basic/get_use_helps"; //获取帮助列表
    public static final String API_PRODUCT_PACKAGE_PRODUCTS = "/api/products/product_package_products"; //获取套餐内容

    /**
     * Also under /api/follow_businesses, like the single-vehicle intent endpoint earlier, but
     * named as a batch operation.
     */
    public static final String API_POST_BATCH_SET_USER_AUTO_INTENT = "/api/follow_businesses/batch_set_user_auto_intent"; //设置跟进进度

    /**
     * The debtor-unit, tally, employee and supplier write endpoints in this block are mixed. The
     * second path segment in each value tells them apart.
     */
    public static final String API_POST_DELETE_DEBTOR_UNIT = "/api/debtor_units/delete_debtor_unit";
    public static final String API_POST_ADD_LOG = "/api/tallies/add_log";
    public static final String API_POST_EDIT_LOG = "/api/tallies/edit_log";
    public static final String API_POST_ADD_CATEGORY = "/api/tallies/add_category";
    public static final String API_POST_EDIT_CATEGORY = "/api/tallies/edit_category";
    public static final String API_POST_ADD_DEBTOR_UNIT = "/api/debtor_units/add_debtor_unit";
    public static final String API_POST_EDIT_DEBTOR_UNIT = "/api/debtor_units/edit_debtor_unit";
    public static final String API_GET_GET_EMPLOYEE = "/api/employees/get_employee";
    public static final String API_GET_DELETE_CATEGORY = "/api/tallies/delete_category";
    public static final String API_POST_ADD_EMPLOYEE = "/api/employees/add_employee";
    public static final String API_POST_EDIT_EMPLOYEE = "/api/employees/edit_employee";
    public static final String API_POST_DELETE_SUPPLIER = "/api/suppliers/delete_supplier";
    public static final String API_POST_ADD_SUPPLIER = "/api/suppliers/add_supplier";
    public static final String API_POST_EDIT_SUPPLIER = "/api/suppliers/edit_supplier";
    public static final String API_GET_NUDEDUCTED_LOGS = "/api/shops/get_nudeducted_logs";

    /**
     * The product order, payment, reward and address endpoints here share /api/products, while the
     * shop business endpoints in between use /api/shops.
     */
    public static final String API_POST_ORDER = "/api/products/post_order";
    public static final String API_PAY = "/api/products/pay";
    public static final String API_APPLY_ORDER_REWARD_BY_COUPON = "/api/products/apply_order_reward_by_coupon";
    public static final String API_APPLY_ORDER_REWARD = "/api/products/apply_order_reward";
    public static final String API_GET_NOT_PAYMENT_ORDER = "/api/products/get_not_payment_order";
    public static final String API_GET_PRODUCT_SHOP_ADDRESSES = "/api/products/get_product_shop_addresses";
    public static final String API_GET_PRODUCT_SHOP_PACKAGES = "/api/products/get_product_shop_packages";
    public static final String API_ADD_SHOP_BUSINESS = "/api/shops/add_shop_business";
    public static final String API_EDIT_SHOP_BUSINESS = "/api/shops/edit_shop_business";
    public static final String API_IS_SHOP_BUSINESS_DELETABLE = "/api/shops/is_shop_business_deletable";
    public static final String API_DELETE_SHOP_BUSINESS = "/api/shops/delete_shop_business";
    public static final String API_DELETE_PRODUCT_SHOP_ADDRESS = "/api/products/delete_product_shop_address";
    public static final String API_EDIT_PRODUCT_SHOP_ADDRESS = "/api/products/edit_product_shop_address";
    /**
     * Under /api/devices, the same root as the device endpoints near the end of the file.
     */
    public static final String API_GET_MIMIDEVICE = "/api/devices/mimi_devices";


    /**
     * All four profit endpoints share /api/profits.
     */
    public static final String API_PROFITS_TRADE_TYPE = "/api/profits/impact_balance_trade_type"; //影响利润的交易类型
    public static final String API_SHOP_BALANCE_PROFIT_LOG = "/api/profits/shop_balance_profit_log"; //店铺每日返佣流水(余额录入)
    public static final String API_SHOP_BALANCE_PROFIT = "/api/profits/shop_balance_profit"; //店铺余额录入每日返佣
    public static final String API_SHOP_BALANCE_LOG = "/api/profits/shop_balance_log"; //每日余额

    /**
     * Under /api/basic. The shop card, protocol, bank account and withdraw endpoints that follow
     * are under /api/shops, and purchase is under /api/products.
     */
    public static final String API_UPDATELOGS = "/api/basic/update_log";
    public static final String API_ADD_SHOP_CARD = "/api/shops/add_shop_card";
    public static final String API_EDIT_SHOP_CARD = "/api/shops/edit_shop_card";
    public static final String API_DELETE_SHOP_CARD = "/api/shops/delete_shop_card";
    public static final String API_AGREE_PROTOCOL = "/api/shops/agree_protocol";
    public static final String API_EDIT_BANK_ACCOUNT = "/api/shops/edit_bank_account";
    public static final String API_SHOP_CARDS = "/api/shops/shop_cards";
    public static final String API_WITHDRAW_APPLIES = "/api/shops/withdraw_applies";
    public static final String API_PURCHASE = "/api/products/purchase";

    /**
     * Service products are under /api/products, while the used-car post on the next line is under
     * /api/orders.
     */
    public static final String API_SERVICE_PRODUCTS = "/api/products/service_products";
    public static final String API_POST_USED_CAR = "/api/orders/post_used_car";
    //包月包年卡续费升级时获取服务列表
    public static final String API_GET_SERVICE_PRODUCT_LIST = "/api/products/get_service_product_list";

    /**
     * Also under /api/products, like the service product list above.
     */
    public static final String API_PHOTO_LISTS = "/api/products/photo_lists";

    /**
     * Shares /api/shop_marketings with the marketing filter endpoints earlier. The activity
     * endpoints that follow use the separate /api/shop_marketing_activities root.
     */
    public static final String API_SHOP_MARKETING_ADD_AUTO = "/api/shop_marketings/add_auto";
    public static final String API_GET_SHOP_MARKETING_ACTIVITY_LIST = "/api/shop_marketing_activities/shop_marketing_list";
    public static final String API_GET_SHOP_MARKETING_ACTIVITY_DETIAL = "/api/shop_marketing_activities/shop_marketing_detail";
    public static final String API_SEND_RECORD_LIST = "/api/shop_marketing_activities/send_record_list";
    public static final String API_SEND_RECORD_DETAIL = "/api/shop_marketing_activities/send_record_detail";
    public static final String API_SET_END_SHOP_MARKETING_ACTIVITY = "/api/shop_marketing_activities/set_end_shop_marketing_activity";
    public static final String API_POST_CREATE_SHOP_MARKETING_ACTIVITY = "/api/shop_marketing_activities/create_shop_marketing_activity";
    public static final String API_POST_EDIT_SHOP_MARKETING_ACTIVITY = "/api/shop_marketing_activities/edit_shop_marketing_activity";
    public static final String API_POST_GEN_NEW_USER_GIFT_POSTER = "/api/shop_marketing_activities/gen_new_user_gift_poster";
    public static final String API_POST_EDIT_SHOP_MARKETING_ACTIVITY_INFOMATION = "/api/shop_marketing_activities/edit_shop_marketing_information";
    public static final String API_EDIT_USER_AUTO = "/api/autos/edit_user_auto";
    public static final String API_DELETE_USER_AUTO = "/api/autos/delete_user_auto";
    public static final String API_POST_DELETE_SHOP_MARKETING_ACTIVITY = "/api/shop_marketing_activities/delete_shop_marketing_activity";
    /**
     * The appointment endpoints from here to the end of this block share /api/shop_appoint_logs.
     * The finish constant's path ends in appoint_success.
     */
    public static final String API_GET_USER_AUTO_VISIT_APPOINT = "/api/shop_appoint_logs/user_auto_visit_appoint";
    public static final String API_SHOP_APPOINT_LOGS = "/api/shop_appoint_logs/log_list";
    public static final String API_SHOP_APPOINT_CREATE_APPOINT = "/api/shop_appoint_logs/create_appoint";
    public static final String API_SHOP_APPOINT_EDIT_APPOINT = "/api/shop_appoint_logs/edit_appoint";
    public static final String API_SHOP_APPOINT_CANCEL_APPOINT = "/api/shop_appoint_logs/appoint_cancel";
    public static final String API_SHOP_APPOINT_APPOINT_FINISH = "/api/shop_appoint_logs/appoint_success";

    /**
     * All four friends-circle material endpoints share /api/friends_circle_materials.
     */
    public static final String API_GET_MATERIAL_CATEGORY_LISTS = "/api/friends_circle_materials/material_category_lists";
    public static final String API_GET_FRIENDS_CIRCLE_MATERIALS_LISTS = "/api/friends_circle_materials/material_lists";
    public static final String API_GET_FRIENDS_CIRCLE_DETAIL = "/api/friends_circle_materials/material_detail";
    public static final String API_GET_MATERIAL_STATISTIC = "/api/friends_circle_materials/material_statistic";

    /**
     * All three teach-room endpoints share /api/promotion_teach_rooms.
     */
    public static final String API_PROMOTION_TEACH_ROOMS_GROUPS = "/api/promotion_teach_rooms/groups";
    public static final String API_PROMOTION_TEACH_ROOMS_ARTICLES = "/api/promotion_teach_rooms/articles";
    public static final String API_PROMOTION_TEACH_ROOMS_ARTICLE_BEHAVIOR_RECORED = "/api/promotion_teach_rooms/article_behavior_recored";

    /**
     * Under /api/decisions, the same root as API_UPLOAD_DECISION_LOG further down. The rule and
     * gift endpoints that follow are under /api/shops.
     */
    public static final String API_GET_MODEL_CONFIGS = "/api/decisions/get_model_configs";
    public static final String API_GET_RULES = "/api/shops/get_rules";
    public static final String API_SET_RULES = "/api/shops/set_rule";
    public static final String API_SET_GIFT_PACKAGE = "/api/shops/gift_package";
    public static final String API_GET_INSURANCE_GIFT_PACKAGE = "/api/shops/get_insurance_gift_package";
    public static final String API_GET_BACKUP_DEMAND = "/api/shops/post_backup_demand";
    public static final String API_GET_PROMOTION_ACTIVITIES = "/api/shops/get_promotion_activities";
    public static final String API_GET_PROMOTION_ACTIVITY_DETAIL = "/api/shops/get_promotion_activity_detail";
    public static final String API_BASIC_INFO = "/api/shops/basic_info";
    public static final String API_EDIT_BASIC_INFO = "/api/shops/edit_basic_info";
    public static final String API_BUSINESSES = "/api/shops/businesses";
    public static final String API_BUSINESS_DATA_SUMMARY = "/api/shops/business_data_summary";
    /**
     * The home business summary, histogram and list endpoints share the home_business_data_ stem
     * and differ only in their final word.
     */
    public static final String API_GET_HOME_BUSINESS_DATA_SUMMARY = "/api/shops/home_business_data_summary";
    public static final String API_INSURANCE_DATA_SUMMARY = "/api/shops/insurance_data_summary";
    public static final String API_SERVICE_DATA_SUMMARY = "/api/shops/service_data_summary";
    public static final String API_GET_HOME_BUSINESS_DATA_HISTOGRAM = "/api/shops/home_business_data_histogram";
    public static final String API_GET_HOME_BUSINESS_DATA_LIST = "/api/shops/home_business_data_list";
    public static final String API_CAR_WASH_CARD_RATIO = "/api/shops/car_wash_card_ratio";
    public static final String API_USER_DATA_SUMMARY = "/api/shops/user_data_summary";
    public static final String API_USER_DATA_LIST = "/api/shops/user_data_list";
    public static final String API_USER_DATA_DETAIL = "/api/shops/user_data_detail";
    public static final String API_USER_DATA_AUTO_DISTRIBUTE_DATA = "/api/shops/user_data_auto_distribute_data";
    public static final String API_SHOP_DATA_RECORD_LIST = "/api/shops/shop_data_record_list";
    public static final String API_GET_TODAY_USER_AUTOS = "/api/shops/get_today_user_autos";
    public static final String API_GET_DOWNLOAD_PAY_QRCODE = "/api/shops/download_pay_qrcode";
    /**
     * The customer data and consume record endpoints use their own roots, /api/shop_data_records
     * and /api/shop_consume_statistics, instead of /api/shops.
     */
    public static final String API_GET_CUSTOMER_DATA = "/api/shop_data_records/get_customer_data";
    public static final String API_GET_CONSUME_RECORDS = "/api/shop_consume_statistics/get_consume_records";
    /**
     * Shares the promotion_activitie root spelled without a final s, as do the two template
     * endpoints below.
     */
    public static final String API_TEMPLATE_LIST = "/api/promotion_activitie/template_list";

    public static final String API_TEMPLATE_INFO_BY_ALIAS = "/api/promotion_activitie/template_info_by_alias";

    public static final String API_TEMPLATE_TAG_LISTI = "/api/promotion_activitie/template_tag_list";

    /**
     * The user auto fetch and label endpoints share /api/autos.
     */
    public static final String API_GET_USER_AUTO = "/api/autos/get_user_auto";
    public static final String API_GET_SHOP_LABELS = "/api/autos/get_shop_labels";

    /**
     * The portrait create and list endpoints share /api/user_auto_portraits, as does the business
     * daily endpoint on the next lines.
     */
    public static final String API_CREATE_USER_AUTO_PORTRAIT = "/api/user_auto_portraits/create_user_auto_portrait"; //新建客户画像模板
    public static final String API_GET_USER_AUTO_PORTRAITS = "/api/user_auto_portraits/get_user_auto_portraits"; //客户画像模板列表
    public static final String API_GET_BUSINESS_DAILY = "/api/user_auto_portraits/get_business_daily"; //获取商机日报
    public static final String API_EDIT_INSURANCE_STRATEGY = "/api/products/edit_insurance_strategy";

    /**
     * This block crosses several roots, including /api/module_click_statistic_records,
     * /api/shop_marketings, /api/return_rate_analyses, /api/autos and /api/insurance_companies.
     */
    public static final String API_ADD_CLICK_RECORD = "/api/module_click_statistic_records/add_click_record"; //添加点击记录
    public static final String API_USER_AUTO_MARKETING = "/api/shop_marketings/userauto_marketing"; //获取用户车辆的全部或意向车辆营销活动
    public static final String API_USER_AUTO_MARKETING_INSURANCE = "/api/shop_marketings/userauto_marketing_insurance"; //获取全部或意向车辆投保日
    public static final String API_USER_AUTO_MARKETING_INSURANCE_DETAIL = "/api/shop_marketings/userauto_marketing_insurance_detail"; //获取投保详情
    public static final String API_INSURANCE_REWARD_AND_GIFT_SUMMARY = "/api/shop_marketings/get_insurance_award_and_gift_summary"; //保险返佣总金额
    public static final String API_INSURANCE_AUTO_DETAILS = "/api/return_rate_analyses/insurance_auto_details"; //返点分析车辆详情列表
    public static final String API_SAVE_CLIENT_INFO = "/api/autos/save_client_info";
    public static final String API_DEPARTURE_VEHICLE = "/api/autos/departure_vehicle";
    public static final String API_DEPARTURE_VEHICLE_LIST = "/api/autos/departure_vehicle_list";
    public static final String API_GET_DETARTTURE_VEHICLE = "/api/autos/get_departure_vehicle_image";
    public static final String API_UNBIND_WX = "/api/autos/unbind_wx";
    public static final String API_GET_DEVICE_LIST = "/api/insurance_companies/get_device_list";

    /**
     * Lives under /api/shops, unlike API_GET_USER_AUTOS_LIST, which is under /api/user_autos. The
     * two constants address different endpoints.
     */
    public static final String API_USER_AUTOS = "/api/shops/user_autos"; //客户车辆列表
    /**
     * The path is under /api/basic and ends in first_statistic. Only the value identifies the
     * endpoint.
     */
    public static final String API_SHOP_BUSINESS_OPPORTUNITY_STATISTIC = "/api/basic/first_statistic"; //商机统计
    public static final String API_UPDATE_DEVICE_MAC = "/api/basic/update_device_mac";
    public static final String API_SET_SHOP_SETTING = "/api/shops/set_shop_setting";
    public static final String API_USER_REBATE = "/api/shops/user_rebate";
    public static final String API_GET_QUESTIONNAIRES = "/api/shops/get_questionnaires";
    /**
     * The portrait priority, delete and edit endpoints share /api/user_auto_portraits with the
     * create and list endpoints above.
     */
    public static final String API_SET_USER_AUTO_PORTRAIT_PRIORITY = "/api/user_auto_portraits/set_user_auto_portrait_priority"; //设置客户画像优先级
    public static final String API_DELETE_USER_AUTO_PORTRAIT = "/api/user_auto_portraits/delete_user_auto_portrait"; //删除规则模板
    public static final String API_EDIT_USER_AUTO_PORTRAIT = "/api/user_auto_portraits/edit_user_auto_portrait"; //编辑保存开关模板
    /**
     * The insurance price, result, submit and pay-link endpoints that follow share
     * /api/insurances.
     */
    public static final String API_UPDATE_PRICE_USER_DISCOUNT = "/api/insurances/update_price_user_discount"; //更新报价用户折扣
    public static final String API_GET_INSURANCE_RESULT = "/api/insurances/price_result";
    public static final String API_GET_SUBMIT_RESULT = "/api/insurances/get_submit_result";
    public static final String API_GET_JIAYIXIAN_SET = "/api/insurances/get_jiayixian_set";
    public static final String API_SEND_PAY_URL = "/api/insurances/send_pay_url";
    //车险报价
    public static final String API_INSURANCES_GET_QJCODE = "/api/orders/get_qjcode";
    /**
     * Under /api/auto_loan_logs, a root used by no other constant here.
     */
    public static final String API_GET_SUPPORT_SERVICE_PLATFORMS = "/api/auto_loan_logs/get_support_service_platforms"; //代人贷支持的分期平台
    public static final String API_UPLOAD_DECISION_LOG = "/api/decisions/upload_decision_log"; //上传决策日志
    public static final String API_GET_PRODUCT_STORES = "/api/product_stores/get_product_stores"; //商品库存列表
    /**
     * Shares /api/devices with API_SHOP_DEVICES on the next line, but its last segment is
     * get_devices rather than shop_devices.
     */
    public static final String API_GET_NEED_PAY_DEVICES = "/api/devices/get_devices"; //获取待收款列表
    public static final String API_SHOP_DEVICES = "/api/devices/shop_devices"; //获取店铺已开通设备
    public static final String API_GET_DEVICE_RTSP = "/api/devices/get_device_rtsp";
    public static final String API_GET_RELATED_ORDER_DEVICES = "/api/devices/get_related_order_devices";
    /**
     * All four WeChat endpoints share /api/wechat.
     */
    public static final String API_WECHAT_CHECK_NICKNAME = "/api/wechat/check_nickname"; //微信昵称验证
    public static final String API_WECHAT_GET_BIND_INFO = "/api/wechat/get_bind_info"; //微信mac绑定
    public static final String API_WECHAT_MINI_PROGRAM_FAST_REGISTER = "/api/wechat/mini_program_fast_register"; //微信一键注册
    public static final String API_WECHAT_GET_FAST_REGISTER_RESULT = "/api/wechat/get_fast_register_result"; //微信一键注册结果
    /**
     * Under /api/product_stores, the same root as API_GET_PRODUCT_STORES above.
     */
    public static final String API_GET_PRODUCT_STORE_LOGS = "/api/product_stores/get_product_store_logs"; //商品库存日志（进销存）

    /**
     * service category
     */
    public static final int SERVICE_CATEGORY_CONSUMABLE_1 = 1;//易耗品
    /**
     * Each category name ends in its own value, as in _2 = 2, so name and value must change
     * together to stay aligned. No constant here has the value 8, 9, 12, 15, 16 or 17, so a code
     * among those matches none of these. Being compile-time ints, they can serve as switch case
     * labels.
     */
    public static final int SERVICE_CATEGORY_AUTO_MAINTAIN_2 = 2;//保养
    public static final int SERVICE_CATEGORY_MOUNTINGS_3 = 3;//精品安装
    public static final int SERVICE_CATEGORY_INSURANCE_4 = 4;//保险
    public static final int SERVICE_CATEGORY_CLAIM_SETTLEMENT_5 = 5;//理赔
    public static final int SERVICE_CATEGORY_VALIDATE_AUTO_6 = 6;//年审
    public static final int SERVICE_CATEGORY_AUTO_VIOLATION_7 = 7;//违章代缴
    public static final int SERVICE_CATEGORY_LOSS_ASSESSMENT_10 = 10; //定损
    public static final int SERVICE_CATEGORY_AUTO_LOAN_11 = 11;//车贷
    public static final int SERVICE_CATEGORY_CREDIT_CARD_13 = 13; // 信用卡暨代还
    public static final int SERVICE_CATEGORY_SECOND_HAND_AUTO_14 = 14;//二手车
    /**
     * The largest category value here. The step from 14 to 18 leaves three values without a
     * constant.
     */
    public static final int SERVICE_CATEGORY_4S_GROUP_BUY_18 = 18;//4S团购


    /**
     * order status
     */
    public static final int ORDER_STATUS_SUBMITTED_1 = 1;
    /**
     * Order codes are sparse: 1 to 5, 7, 10, 20 to 29, 31, 100, 101, 200 and 300. Each name ends
     * in its value, and 6, 8, 9 and 30 have no constant.
     */
    public static final int ORDER_STATUS_PAID_2 = 2;
    public static final int ORDER_STATUS_WAIT_OUTBOUND_3 = 3;
    public static final int ORDER_STATUS_HAS_OUTBOUND_4 = 4;
    public static final int ORDER_STATUS_DELIVERING_5 = 5;
    public static final int ORDER_STATUS_WAIT_SETTLEMENT_7 = 7;
    public static final int ORDER_STATUS_REFUNDED_10 = 10;
    public static final int ORDER_STATUS_WAIT_PROCESS_20 = 20;
    public static final int ORDER_STATUS_WAIT_COLLECT_21 = 21;
    public static final int ORDER_STATUS_COLLECTED_22 = 22;
    public static final int ORDER_STATUS_CONSTRUCTING_23 = 23;
    public static final int ORDER_STATUS_RETURNING_24 = 24;
    public static final int ORDER_STATUS_RETURNED_25 = 25;
    public static final int ORDER_STATUS_IN_ASSESSMENT_26 = 26;
    public static final int ORDER_STATUS_CONSTRUCTION_FINISH_27 = 27;
    public static final int ORDER_STATUS_ISSUED_28 = 28;
    public static final int ORDER_STATUS_PROCESSING_29 = 29;
    public static final int ORDER_STATUS_HAS_RETREAT_31 = 31;
    public static final int ORDER_STATUS_CANCELED_100 = 100;
    /**
     * The two 100-range codes are adjacent, while the next codes jump to 200 and 300.
     */
    public static final int ORDER_STATUS_FAILED_101 = 101;

    public static final int ORDER_STATUS_FINISHED_200 = 200;

    public static final int ORDER_STATUS_SETTLED_300 = 300;


    /**
     * payment status
     */
    public static final int PAYMENT_STATUS_UNPAID_1 = 1;
    /**
     * Payment codes are 1 to 4, 10 and 20. The value 10 also appears in the order and refund sets
     * with a different meaning, so an int alone does not say which set it comes from.
     */
    public static final int PAYMENT_STATUS_PAID_2 = 2;
    public static final int PAYMENT_STATUS_WAITING_OFFER_PRICE_3 = 3;
    public static final int PAYMENT_STATUS_DELIVERY_PAYING_4 = 4;
    public static final int PAYMENT_STATUS_NOT_FINISHED_10 = 10;
    public static final int PAYMENT_STATUS_WAITING_PAY_20 = 20;

    /**
     * refund status
     */
    public static final int REFUND_STATUS_APPLIED_1 = 1;
    /**
     * Refund codes are 1 to 3, 10 and 100 to 102. REFUND_STATUS_FINISHED_10 and
     * ORDER_STATUS_REFUNDED_10 share the value 10 but belong to different sets.
     */
    public static final int REFUND_STATUS_PROCESSING_2 = 2;
    public static final int REFUND_STATUS_REFUNDING_3 = 3;
    public static final int REFUND_STATUS_FINISHED_10 = 10;
    public static final int REFUND_STATUS_REFUSED_100 = 100;
    public static final int REFUND_STATUS_WITHDRAW_101 = 101;
    public static final int REFUND_STATUS_FAILURE_102 = 102;

    /**
     * A /wx page path placed among the int codes. Like the other WX_ paths, it has no host.
     */
    public static final String WX_VIP_SERVICE = "/wx/shop_pages/app_device_price";

    /**
     * Device codes run from 1 to 10 and then 13. No constant has the value 11 or 12, so a device
     * reporting either matches none of these.
     */
    public static final int DEVICE_TYPE_ANDROID = 1;
    public static final int DEVICE_TYPE_RFID = 2;
    public static final int DEVICE_TYPE_LIGHT = 3;
    public static final int DEVICE_TYPE_USER_CLIENT = 4;
    public static final int DEVICE_TYPE_MA= 5;
    public static final int DEVICE_TYPE_CL = 6;
    public static final int DEVICE_TYPE_CAMERA = 7;
    public static final int DEVICE_TYPE_WIFI= 8;
    public static final int DEVICE_TYPE_SPCL= 9;
    public static final int DEVICE_TYPE_SUNMI = 10;
    public static final int DEVICE_TYPE_VOICE_BOX = 13;

    /**
     * An int inlined at compile time like every field here. Any reading class must be rebuilt to
     * see a new value.
     */
    public static final int PASSWORD_DELAY = 60;

    /**
     * The GROW_ values mix two spellings: capitalised words joined by underscores, and lower-case
     * snake_case. Matching is exact and case-sensitive, so Change_back and change_back would count
     * as two different names.
     */
    public static final String GROW_CHANGE_BACK = "Change_back"; //切换
    public static final String GROW_VIEW_THE_RETURN_VISIT = "View_the_return_visit"; //查看回访
    public static final String GROW_PORTRAIT_CREATE_AUTO_AGE = "portrait_template_setting_create_auto_age"; //车龄
    public static final String GROW_MAINTENANCE_OF_USE = "Maintenance_of_use"; //使用中保养
    public static final String GROW_PORTRAIT_CREATE_SAVE = "portrait_template_setting_create_save"; //生成保存
    public static final String GROW_COMPLETE_RETURN = "Complete_return"; //完成返回
    public static final String GROW_MODIFY_THE_RECORD = "Modify_the_record"; //修改记录
    public static final String GROW_DELETE_RECORDS = "Delete_records"; //删除记录
    public static final String GROW_ADD_RECORDS = "Add_records"; //添加记录
    public static final String GROW_PORTRAIT_OF_THE_LABEL = "Portrait_of_the_label"; //画像标签
    public static final String GROW_MOBILE_PHONE_BUSINESS = "Mobile_phone_business"; //手机业务
    public static final String GROW_DELETE_THE_RETURN_VISIT = "Delete_the_return_visit"; //删除回访
    public static final String GROW_CHECK_THE_RECORD = "Check_the_record"; //查看记录
    /**
     * Unlike the capitalised names around it, this follows the lower-case wx_template_..._send
     * pattern of the wx block further down.
     */
    public static final String GROW_WX_ACTIVE_USER = "wx_template_active_user_send";
    public static final String GROW_USED_FOR_NEW_TIRES = "Used_for_new_tires"; //旧胎换新
    public static final String GROW_YEARLY_CHECK_USING = "Yearly_check_using"; //使用中年检
    public static final String GROW_SMS_TEMPLATE_INSURANCE_1 = "sms_template_insurance_1_send"; //投保日一
    public static final String GROW_SMS_TEMPLATE_INSURANCE_2 = "sms_template_insurance_2_send"; //投保日二
    public static final String GROW_PORTRAIT_CREATE_TIME_RANGE = "portrait_template_setting_create_time_range"; //时间范围
    public static final String GROW_CUSTOM_USE = "Custom_use"; //自定义使用
    public static final String GROW_PORTRAIT_CREATE_NOW = "portrait_template_setting_create_now"; //立即生成
    public static final String GROW_USED_CAR_INSURANCE = "Used_car_insurance"; //旧车投保
    public static final String GROW_PORTRAIT_CREATE_PURCHASE = "portrait_template_setting_create_purchase"; //购买日期
    /**
     * The bare portrait_template_setting_create stem. The other portrait create values add a final
     * word to it, such as _save, _now or _purchase.
     */
    public static final String GROW_PORTRAIT_OPERATE_CREATE = "portrait_template_setting_create";


    /**
     * Extends the same portrait_template_setting_create stem with _reference_time.
     */
    public static final String GROW_PORTRAIT_REFERENCE_TIME = "portrait_template_setting_create_reference_time"; //参考日
    /**
     * Uses portrait_template_setting_card_state with no _create segment, unlike the create values
     * just above.
     */
    public static final String GROW_PORTRAIT_CARD_STATE = "portrait_template_setting_card_state"; //卡状态
    public static final String GROW_PORTRAIT_CREATE_ENTER_RATE = "portrait_template_setting_create_enter_rate"; //入场频次
    public static final String GROW_MOBILE_PHONE_NUMBER = "Mobile_phone_number"; //手机号码
    public static final String GROW_ADD_A_REVIEW = "Add_a_review"; //添加回访
    public static final String GROW_ALL_TEMPLATES = "All_templates"; //全部模版
    public static final String GROW_BROWSE_THE_PORTRAIT = "Browse_the_portrait"; //浏览画像

    /**
     * The six daily_ names are all lower-case snake_case.
     */
    public static final String GROW_DAILY_BUSINESS_REVISIT_CUSTOMER = "daily_business_revisit_customer";
    public static final String GROW_DAILY_CUSTOMER_FLOW = "daily_customer_flow";
    public static final String GROW_DAILY_INSURANCE_REVISIT_CUSTOMER = "daily_insurance_revisit_customer";
    public static final String GROW_DAILY_SHOP_EXPENDITURES = "daily_shop_expenditures";
    public static final String GROW_DAILY_SHOP_INCOME = "daily_shop_income";
    public static final String GROW_DAILY_TRADE_COUNT = "daily_trade_count";

    /**
     * Each sms_template_..._send name has a wx_template_..._send counterpart, for example
     * sms_template_maintain_send and wx_template_maintain_send. The generate pair does not follow
     * that pattern: sms_template_custom_template_generate versus wx_custom_template_generate.
     */
    public static final String GROW_SMS_ANNUAL_INSPECT = "sms_template_annual_inspect_send";
    public static final String GROW_SMS_MAINTAIN = "sms_template_maintain_send";
    public static final String GROW_SMS_TEMPLATE_CUSTOM_SEND = "sms_template_custom_send";
    public static final String GROW_SMS_TEMPLATE_GENERATE = "sms_template_custom_template_generate";
    public static final String GROW_SMS_ACTIVE_USER = "sms_template_active_user_send";
    public static final String GROW_SMS_LOST_USER = "sms_template_lost_user_send";
    public static final String GROW_SMS_BUY_CARD = "sms_template_buy_card_send";
    public static final String GROW_SMS_WASH_CAR = "sms_template_wash_car_send";
    public static final String GROW_SMS_METAL_PLATE = "sms_template_metal_plate_send";

    /**
     * The wx counterparts of the sms names above. The active-user counterpart,
     * GROW_WX_ACTIVE_USER, is declared earlier, among the capitalised names.
     */
    public static final String GROW_WX_TEMPLATE_INSURANCE_1 = "wx_template_insurance_1_send";
    public static final String GROW_WX_TEMPLATE_INSURANCE_2 = "wx_template_insurance_2_send";
    public static final String GROW_WX_WASH_CAR = "wx_template_wash_car_send";
    public static final String GROW_WX_MAINTAIN = "wx_template_maintain_send";
    public static final String GROW_WX_TEMPLATE_GENERATE = "wx_custom_template_generate";
    public static final String GROW_WX_TEMPLATE_CUSTOM_SEND = "wx_template_custom_send";
    public static final String GROW_WX_METAL_PLATE = "wx_template_metal_plate_send";
    public static final String GROW_WX_BUY_CARD = "wx_template_buy_card_send";
    public static final String GROW_WX_LOST_USER = "wx_template_lost_user_send";
    public static final String GROW_WX_ANNUAL_INSPECT = "wx_template_annual_inspect_send";
    /**
     * A key name and not an API path, so it is unrelated to API_SYSTEM_SETTINGS despite the
     * similar wording.
     */
    public static final String KEY_SYSTEM_SETTING = "system_setting";
    /**
     * The _OLD suffix is in upper case while the rest is lower case. Exact matching means it must
     * be reproduced in that case.
     */
    public static final String KEY_ACCESS_TOKEN_OLD = "access_token_OLD";
    /**
     * Keeps its own key, separate from KEY_AGREE_PRIVACY_PROTOCOL. Having shown the dialog and
     * having agreed are held under different entries.
     */
    public static final String KEY_HAS_SHOW_PROTOCOL_DIALOG = "has_show_protocol_dialog";
    /**
     * json key
     */
    public static final String KEY_SHOP = "shop"; //店铺信息

    /**
     * These four values differ only in their leading letter, each followed by _all. Since matching
     * is case-sensitive, the letter's case is part of each value.
     */
    public static final String GROW_B_ALL = "B_all";
    public static final String GROW_N_ALL = "N_all";
    public static final String GROW_J_ALL = "J_all";
    public static final String GROW_X_ALL = "X_all";

    /**
     * Shares the event_ prefix with the three event names below. A sender and a listener meet only
     * when both use the identical string.
     */
    public static final String EVENT_GET_BASIC_INFO_SUCCESS = "event_get_basic_info_success";

    //红包事件
    public static final String EVENT_NEED_SEND_TOTAL = "event_need_send_total";
    /**
     * Sits beside EVENT_NOTIFY_SENT. The two names differ only in their final words, so a prefix
     * match on event_notify_ would catch both.
     */
    public static final String EVENT_NOTIFY_SEND_WAIT = "event_notify_send_wait";
    public static final String EVENT_NOTIFY_SENT = "event_notify_sent";


    /**
     * Held as a String. A number with this many digits would exceed the range of an int, and text
     * keeps every digit as written.
     */
    public static final String MI_CUSTOMER_CONTACT = "13000000000"; //客服电话
    //物理卡永久密码,实体卡都是这个密码
    public static final String PHYSICAL_CARD_PASS = "<physical_card_pass>";
    public static final String PHYSICAL_CARD_PASS_HAX = "<physical_card_pass_hex>";
    // 事件类型
    public static final String PASSWORD_OPERATOR = "password_operator"; // 密码操作
    /**
     * Sits under the same event-type remark as PASSWORD_OPERATOR and follows the same lower-case
     * snake_case form.
     */
    public static final String TTS_TRADE_LOG = "tts_trade_log"; //TTS支付记录

    /**
     * ACACHE_SMS_TODAY_NUM on the next line is this value plus _num. They are separate cache keys,
     * though a lookup matching by prefix rather than equality would catch both.
     */
    public static final String ACACHE_SMS_TODAY = "acache_sms_today";
    public static final String ACACHE_SMS_TODAY_NUM = "acache_sms_today_num";
    public static final String ACTIVE_TOKEN = "<active_token>";

    /**
     * Has no trailing separator, unlike the prefixes that end in _ or _of_. Anything appended
     * joins the last word directly: 3 gives marketing_poster3.
     */
    public static final String KEY_POSTER_PREFIX = "marketing_poster";

    /**
     * A plain lower-case key. The value matches the field name apart from case and the KEY_
     * prefix.
     */
    public static final String KEY_DRIVE_ACCIDENT_INSURANCE_OPTIONS = "drive_accident_insurance_options";
    /**
     * Its name has no KEY_ prefix, yet its value has the same lower-case snake_case form as the
     * storage keys above.
     */
    public static final String BUSINESS_FOLLOW_LIST = "business_follow_list";
}
