/*
 * Registers six activity routes of the mimixiche group into the path-keyed RouteMeta map passed
 * in, so a router can turn a path such as /mimixiche/accounting into the activity class to open
 * and the extras it declares. ARouter$$Root$$app maps the group name mimixiche to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elmerio.xichelapp.activity.InsuranceOfferLogActivity;
import com.elmerio.xichelapp.activity3.AccountingManageActivity;
import com.elmerio.xichelapp.activity3.InsuranceDetailShareActivity;
import com.elmerio.xichelapp.activity3.InsuranceFillOrderNewActivity;
import com.elmerio.xichelapp.activity3.ShareUserAutoInfoActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$mimixiche implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path given to RouteMeta.build, and every entry uses group mimixiche,
    // priority -1 and extra Integer.MIN_VALUE; a null params map means the route declares no typed
    // extras.
    atlas.put("/mimixiche/accounting", RouteMeta.build(RouteType.ACTIVITY, AccountingManageActivity.class, "/mimixiche/accounting", "mimixiche", null, -1, Integer.MIN_VALUE));
    // The params map pairs each extra name with an integer type code, so maxPic and mScanType
    // share code 3. Putting a path that is already in the map replaces the earlier entry.
    atlas.put("/mimixiche/identify", RouteMeta.build(RouteType.ACTIVITY, MultiImageSelActivity.class, "/mimixiche/identify", "mimixiche", new HashMap<String, Integer>() {{put("mIdentifyAndOffer", 0); put("mIdentifyAndReturnData", 0); put("mSupportCapturePicture", 0); put("editAutoEnable", 0); put("justBackImageUri", 0); put("identifyFaceType", 3); put("maxPic", 3); put("mScanType", 3); put("quoteType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mimixiche/insurance_all", RouteMeta.build(RouteType.ACTIVITY, InsuranceOfferLogActivity.class, "/mimixiche/insurance_all", "mimixiche", null, -1, Integer.MIN_VALUE));
    // Extra names are case-sensitive keys, so price_request_id here and priceRequestId on the
    // share route are different names.
    atlas.put("/mimixiche/insurance_order", RouteMeta.build(RouteType.ACTIVITY, InsuranceFillOrderNewActivity.class, "/mimixiche/insurance_order", "mimixiche", new HashMap<String, Integer>() {{put("price_request_id", 8); put("price_id", 8); put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mimixiche/insurance_share", RouteMeta.build(RouteType.ACTIVITY, InsuranceDetailShareActivity.class, "/mimixiche/insurance_share", "mimixiche", new HashMap<String, Integer>() {{put("mSmsParams", 8); put("wxShareContent", 8); put("mShareUrl", 8); put("priceRequestId", 8); put("title", 8); put("wxShareTitle", 8); put("insurancePlatform", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mimixiche/insurance_share_auto", RouteMeta.build(RouteType.ACTIVITY, ShareUserAutoInfoActivity.class, "/mimixiche/insurance_share_auto", "mimixiche", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
