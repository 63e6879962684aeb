package com.elmerio.xiche.base;

/**
 * Route paths shared by the app and its modules (see the generated ARouter$$Group classes).
 */
public class ARouterPath {
    public static final String QUOTEPRICE = "/quoteprice/main";
    public static final String MIMIXICHE_IDENTIFY = "/mimixiche/identify";
    public static final String MIMIXICHE_INSURANCE_ALL = "/mimixiche/insurance_all";
    public static final String MIMIXICHE_INSURANCE_ORDER = "/mimixiche/insurance_order";
    public static final String MIMIXICHE_INSURANCE_SHARE = "/mimixiche/insurance_share";
    public static final String MIMIXICHE_INSURANCE_SHARE_AUTO = "/mimixiche/insurance_share_auto";
}
