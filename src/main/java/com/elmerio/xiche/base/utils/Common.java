package com.elmerio.xiche.base.utils;

/**
 * Hosts, page paths and list types shared by the app and its modules. The hosts are read from the
 * preferences when the app starts (MimiApplication.initconf).
 */
public class Common {
    public static String WEB_HTTP = "";
    public static String WX_HOST = "";

    /** Quote home page; the query parameters follow straight after. */
    public static final String WEB_HOME = "/#/home?";
    /** Quote result page of a car. */
    public static final String WEB_PRICE = "/#/price?";
    /** Quote page opened from a car's file. */
    public static final String WEB_AUTO = "/#/auto?";
    /** WeChat share page of a quote; the quote id follows. */
    public static final String WX_SHARE_INSURANCE = "/wx/shop_pages/share_insurance?price_id=";

    /** Intent key of the customer list type. */
    public static final String AUTO_TYPE = "auto_type";
    public static final int AUTO_TYPE_MARKET = 11;
    public static final int AUTO_TYPE_MARKET_XB = 12;
    public static final int AUTO_TYPE_MARKET_VISIT = 13;
    public static final int AUTO_TYPE_MARKET_TODAY_VISIT = 14;
    public static final int AUTO_TYPE_MARKET_TODAY_XB_15 = 15;
    public static final int AUTO_TYPE_MARKET_BD_BUSINESS = 16;
}
