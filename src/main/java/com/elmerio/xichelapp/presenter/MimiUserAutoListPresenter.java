/*
 * Builds the query for a paged customer list from filter settings, then either loads the list and
 * its counts or starts a data export by email. It also sends coupons to chosen customers, with or
 * without a WeChat notice. Setters store filter values in fields, and mimiUserAutoList(int) reads
 * them all into two maps: top-level params and filterParams. It resets its per-call counters once
 * the maps are built. List results reach this presenter's own onSuccess/onFailure, which pass them
 * to the weakly held view, while count results go to a separate callback. Coupon methods report to
 * the caller's DataCallBack instead of the view.
 */
package com.elmerio.xichelapp.presenter;

import android.content.Context;
import android.os.Handler;

import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.baseView.IMimiUserAuto;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MimiFilterItem;
import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.model.MimiCountAutoModel;
import com.elmerio.xichelapp.model.MimiImportModel;
import com.elmerio.xichelapp.model.MimiUserAutoModel;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mimi自动化列表Presenter
 */
public class MimiUserAutoListPresenter extends BasePresenter implements DataCallBack {

    /**
     * Both the view and the context are weak references, so the presenter does not keep them
     * alive; every view callback calls get() and skips the call when the view is gone.
     */
    private WeakReference<IMimiUserAuto> mimiUserAuto;
    private WeakReference<Context> context;

    /**
     * The presenter's own copy of the selected filter items, rebuilt by mimiFilterItem and read on
     * each list request.
     */
    private ArrayList<MimiFilterItem> filterItems = new ArrayList<>();
    /**
     * Index counters for labels[n] and marketing_businesses[n]; they start at -1 and are
     * pre-incremented, so the first key uses index 0, and they go back to -1 after each request.
     */
    private int businessNum = -1;
    private int num = -1;
    /**
     * Running sum of getAddNum() over intent filter items during one request; mapped to an intent
     * string and reset to 0 after the maps are built.
     */
    private int intent = 0;
    /**
     * Cleared at the start of every list request, so intent values never carry over between calls.
     */
    private String intentValue = "";
    private int appoint = 0;
    /**
     * is_mobile, is_wx, is_import and is_card are per-request sums of getAddNum(); a sum above 2
     * is sent as 0, and all four are zeroed after each request.
     */
    private int is_mobile = 0;
    private int is_wx = 0;
    private int is_import = 0;
    private int is_card = 0;
    /**
     * Created lazily at the start of a list request and set to null again at its end, so
     * preferences do not pile up across calls.
     */
    private StringBuffer enter_prefer;
    private String currFactorId;
    private String portrait_id;
    private String type,keyword,filter_factor_id;
    /**
     * One-shot flag: the next mimiUserAutoList call exports instead of listing, then clears it.
     */
    private boolean isImportData = false;
    private String emailName; //邮箱名称
    private MimiCountAutoModel mimiCountAutoModel = new MimiCountAutoModel();
    private MimiImportModel importModel = new MimiImportModel();
    /**
     * Sent as fliter_type only when not 0.
     */
    private int fliter_type = 0; //营销人筛选分类
    private List<MarketingBusiness> marketingBusinesses;
    private String shopFollowBusinessId; //购买产品
    private String factorAlias;

    /**
     * When any of these three insurance flags is 1, shop_follow_business_id and filter_alias are
     * left out of the query; each flag is sent only when not 0.
     */
    private int is_insurance_order = 0; //车主险跟单
    private int is_strategy_hit = 0; //车主险策略命中
    private int is_picc_promotion = 0; //车主险流失召回
    /**
     * A non-blank send record id or activity id forces the request to the first page with a count
     * of 50.
     */
    private String mShopMarketingSendRecordID = "";
    private String shop_marketing_activity_id = "";
    /**
     * Unlike the other flags, a non-zero value goes into the top-level params rather than
     * filterParams.
     */
    private int is_loss_recall = 0; //车主险首页营销人流失召回

    public MimiUserAutoListPresenter(Context context, IMimiUserAuto mimiUserAuto) {
        // mBaseModel loads the list itself; the count request uses the separate mimiCountAutoModel
        // field.
        this.mBaseModel = new MimiUserAutoModel();
        this.mimiUserAuto = new WeakReference<IMimiUserAuto>(mimiUserAuto);
        this.context = new WeakReference<Context>(context);
    }

    /**
     * Mimi筛选内容
     */
    public void mimiFilterItem(ArrayList<MimiFilterItem> filterItem) {
        // Clears the old items and copies in the new references, so the caller changing its own
        // list later does not change this presenter's filters.
        filterItems.clear();
        filterItems.addAll(filterItem);
    }

    //车主险营销人近期跟进购买-产品名称
    public void setFactorAlias(String alias){
        this.factorAlias = alias;
    }

    /**
     * 客户档案营销人近期跟进购买产品id
     */
    public void setShopFollowBusinessId(String Id){
        this.shopFollowBusinessId = Id;
    }

    public void email(String email_name) {
        this.emailName = email_name;
    }

    public String getEmailName() {
        return emailName;
    }

    public void portrait_id(String portrait_id_id) {
        this.portrait_id = portrait_id_id;
    }

    public void type(String type) {
        this.type = type;
    }

    /**
     * 以哪个事件分类参考
     */
    public void filterFactorId(String filter_factor_id) {
        this.filter_factor_id = filter_factor_id;
    }

    public void setCurrFactorId(String currFactorId) {
        this.currFactorId = currFactorId;
    }

    /**
     * 设置营销人分类类型
     */
    public void setFliterRebateType(int fliter_type){
        this.fliter_type = fliter_type;
    }

    /**
     * 设置 是否车主险跟单 筛选条件
     */
    public MimiUserAutoListPresenter setIs_insurance_order(int is_insurance_order) {
        // Returns this so further setup calls can be chained.
        this.is_insurance_order = is_insurance_order;
        return this;
    }

    /**
     * 设置 车主险策略命中列表 筛选条件
     */
    public void setIs_strategy_hit(int is_strategy_hit) {
        this.is_strategy_hit = is_strategy_hit;
    }

    /**
     * 设置 车主险流失召回列表 筛选条件
     */
    public void setIs_picc_promotion(int is_picc_promotion) {
        this.is_picc_promotion = is_picc_promotion;
    }

    public int getIs_loss_recall() {
        return is_loss_recall;
    }

    public void setIs_loss_recall(int is_loss_recall) {
        this.is_loss_recall = is_loss_recall;
    }

    public String getShop_marketing_activity_id() {
        return shop_marketing_activity_id;
    }

    public void setShop_marketing_activity_id(String shop_marketing_activity_id) {
        this.shop_marketing_activity_id = shop_marketing_activity_id;
    }

    public String getmShopMarketingSendRecordID() {
        return mShopMarketingSendRecordID;
    }

    public void setmShopMarketingSendRecordID(String mShopMarketingSendRecordID) {
        this.mShopMarketingSendRecordID = mShopMarketingSendRecordID;
    }

    public void keyword(String keyword) {
        this.keyword = keyword;
    }

    public void setImportData(boolean importData) {
        this.isImportData = importData;
    }

    public void setMarketingBusinesses(List<MarketingBusiness> marketingBusinesses) {
        this.marketingBusinesses = marketingBusinesses;
    }

    /**
     * 派发优惠券(不带微信通知)
     */
    public void distributeCouponQuiet(CouponTemplate couponTemplate, List<String> autos, boolean isSelectAll, DataCallBack dataCallBack) {
        // An empty selection shows a prompt and sends nothing, even when isSelectAll is true.
        if (autos.isEmpty()) {
            ToastUtil.showShort(context.get(), "请选择派发客户");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("coupon_template_id", couponTemplate.get_id());
        params.put("user_selection_type", isSelectAll ? "1" : "2");//1为选中全部，2为选中部分
        HashMap<String, Object> userSelectParams = new HashMap<>();
        // Only a partial selection sends ids, one key per id: two ids give user_autos[0][_id] and
        // user_autos[1][_id]; with select-all the server gets only the selection type.
        if (!isSelectAll && !autos.isEmpty()) {
            for (int i = 0, n = autos.size(); i < n; i++) {
                userSelectParams.put("user_autos[" + i + "][_id]", autos.get(i));
            }
        }
        // The result is passed to the caller's callback, and a null callback is ignored on both
        // success and failure.
        HttpUtils.post(context.get(), Constants.API_CREATE_COUPON_BY_TEMPLATE, params, userSelectParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (dataCallBack != null)
                    dataCallBack.onSuccess(data);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (dataCallBack != null)
                    dataCallBack.onFailure(errorNo, strMsg);
            }
        }, "派发中..");
    }

    /**
     * 发送卡券通知消息(带微信通知)
     */
    public void distributeWithWxNotify(CouponTemplate couponTemplate, List<String> autos, boolean isSelectAll, DataCallBack dataCallBack){
        // The price sent depends on the template's promotion type; any type other than 1 to 4
        // leaves the price at 0.
        int promotionType = couponTemplate.getPromotion_type();
        float price = 0f;
        if (promotionType == 1) {//减免
            // Reduction: least price 100 with a value of 20 gives 80.
            price = couponTemplate.getLeast_price() - couponTemplate.getValue();
        } else if (promotionType == 2) {//打折
            // Discount as a percentage of the least price: a discount of 85 on 200 gives 0.85 ×
            // 200 = 170.
            price = (couponTemplate.getDiscount() / 100.0f) * couponTemplate.getLeast_price();
        } else if (promotionType == 3 || promotionType == 4) {//优惠价 or 固定价
            price = couponTemplate.getSale_price();
        }
        // If no business comes back, business_id and shop_business_name are sent as empty strings.
        Business business = new Business()._getOthersWithOutCard();
        ExpiresInUnit expiresInUnit = couponTemplate.getExpires_in_unit();
        int expiresValue = 0;
        String expiresUnit = "day";
        // Without an expiry unit on the template, the request sends 0 and "day".
        if (expiresInUnit != null) {
            expiresValue = expiresInUnit.getValue();
            expiresUnit = expiresInUnit.getUnit();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("business_id", business != null ? business.get_id() : "");
        params.put("shop_business_name", business != null ? business.getName() : "");
        params.put("coupon_template_id", couponTemplate.get_id());
        params.put("price", String.valueOf(price));
        params.put("suitable_case", "1");
        params.put("suitable_trade_time", "0");
        params.put("expires_value", String.valueOf(expiresValue));
        // Always sent as "2", whatever the template's own promotion type is.
        params.put("promotion_type", "2");
        // Select-all is encoded here as "1"/"0", while the quiet path uses user_selection_type
        // "1"/"2".
        params.put("select_all", isSelectAll ? "1" : "0");
        params.put("expires_unit", expiresUnit);
        HashMap<String, Object> userSelectParams = new HashMap<>();
        // Unlike the quiet path, this path does not check for an empty list first; with nothing
        // selected and select-all off, it sends no user ids.
        if (!isSelectAll && !autos.isEmpty()) {
            for (int i = 0, n = autos.size(); i < n; i++) {
                userSelectParams.put("user_autos[" + i + "][_id]", autos.get(i));
            }
        }
        HttpUtils.post(context.get(), Constants.API_SEND_MASS_CARD_MESSAGE, params, userSelectParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (dataCallBack != null)
                    dataCallBack.onSuccess(data);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (dataCallBack != null)
                    dataCallBack.onFailure(errorNo, strMsg);
            }
        }, "派发中...");
    }

    /**
     * 派发优惠券(统一一个方法) ---- isWithWxNotify：是否带微信通知派发
     */
    public void distributeCoupon(CouponTemplate couponTemplate, List<String> autos, boolean isSelectAll, boolean isWithWxNotify, DataCallBack dataCallBack){
        // Picks the send path from the flag; both paths report through the same dataCallBack.
        if (isWithWxNotify) {//带微信通知
            distributeWithWxNotify(couponTemplate, autos, isSelectAll, dataCallBack);
        } else {//不带微信通知
            distributeCouponQuiet(couponTemplate, autos, isSelectAll, dataCallBack);
        }
    }

    /**
     * 按筛选条件获取客户列表，或导出数据
     *
     * @param from 起始位置
     */
    public void mimiUserAutoList(int from) {
        // Defaults to pages of 10 starting at the given offset, with sort "0"; later steps may
        // override from, count and sort.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", from + "");
        params.put("count", "10");
        params.put("sort", "0");


        // Blank factor, portrait and keyword values are sent as empty strings, not left out.
        HashMap<String, Object> filterParams = new HashMap<>();
        filterParams.put("filter_factor_id", paramsStr(filter_factor_id));
        filterParams.put("portrait_id", paramsStr(portrait_id));
        filterParams.put("keywords",paramsStr(keyword));

        // The activity and send record overrides both set the same from/count, so setting both
        // still gives the first page of 50 and sends both ids.
        if (StringUtils.isNotBlank(shop_marketing_activity_id)) {
            params.put("from", "0");
            params.put("count", "50");
            filterParams.put("shop_marketing_activity_id", shop_marketing_activity_id);
        }

        if (StringUtils.isNotBlank(mShopMarketingSendRecordID)) {
            params.put("from", "0");
            params.put("count", "50");
            filterParams.put("shop_marketing_send_record_id", mShopMarketingSendRecordID);
        }

        // The empty branch stands for the three insurance list views, which send neither key.
        if (is_picc_promotion == 1 || is_strategy_hit == 1 || is_insurance_order == 1){
            //is_picc_promotion =1，车主险流失召回 列表查看
            //is_strategy_hit =1 ，车主险策略命中 列表查看
            //is_insurance_order =1，车主险跟单 列表查看
            //不需要 shop_follow_business_id 和 filter_alias
        }else{
            // A blank follow business id is still sent, as an empty string; filter_alias is sent
            // only when an alias is set.
            filterParams.put("shop_follow_business_id", StringUtils.isBlank(shopFollowBusinessId) ? "" : shopFollowBusinessId); //客户档案营销人近期跟进购买id
            if(StringUtils.isNotBlank(factorAlias)) filterParams.put("filter_alias", factorAlias); //购买意向 筛选条件

        }


        if(enter_prefer == null){
            enter_prefer = new StringBuffer();
        }
        this.intentValue = "";
        boolean isAddFilter = false;
        if (filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                MimiFilterItem auto = filterItems.get(i);
                // Every case except 12 (sort) sets isAddFilter, and that flag later removes
                // filter_factor_id and filter_alias from the query.
                switch (auto.getType()) {
                    case 1://时间段
                        isAddFilter = true;
                        long startTime = auto.getStart_date();//时间戳
                        long endDate = auto.getEnd_date();
                        // A start date or an end date is sent only when above 0.
                        if (startTime > 0) {
                            filterParams.put("follow_date_start", paramsStr(DateUtil.interceptDateStr(startTime, "yyyy-MM-dd")));
                        }
                        if (endDate > 0) {
                            filterParams.put("follow_date_end", paramsStr(DateUtil.interceptDateStr(endDate, "yyyy-MM-dd")));
                        }
                        break;
                    case 2://意向
                        isAddFilter = true;
                        String alias = auto.getAlias();
                        // The three intent_* aliases add the codes 3, 1 and 4 to intentValue
                        // joined by "-", skipping a code already there; the other listed aliases
                        // add to the numeric intent sum instead.
                        switch (alias) {
                            case "intent_ordered":
                                if (StringUtils.isBlank(intentValue)) {
                                    intentValue = "3";
                                }else if(intentValue.contains("3")){

                                }else{
                                    intentValue = intentValue + "-3";
                                }

                                break;
                            case "intent_potential_customers":
                                if (StringUtils.isBlank(intentValue)) {
                                    intentValue = "1";
                                }else if(intentValue.contains("1")){

                                }else{
                                    intentValue = intentValue + "-1";
                                }

                                break;
                            case "intent_no_follow_up":
                                if (StringUtils.isBlank(intentValue)) {
                                    intentValue = "4";
                                }else if(intentValue.contains("4")){

                                }else{
                                    intentValue = intentValue + "-4";
                                }

                                break;
                            case "no_code":
                            case "done":
                            case "intent_important_follow":
                            case "intent_undetermined":
                            case "intent_stop_follow":
                                this.intent += auto.getAddNum();
                                break;
                        }
                        // A joined code string longer than three characters is dropped: "3-1"
                        // stays, while "3-1-4" becomes empty.
                        if (StringUtils.isNotBlank(intentValue)){
                            if (intentValue.length() > 3){
                                intentValue = "";
                            }
                        }else{
                            // Reached only while intentValue is still blank, the sum maps to
                            // codes: 5 gives "1-3", 6 gives "2-3", and 7 is reset to 0, which
                            // matches no case, so intentValue stays blank.
                            if(intent == 7){ this.intent = 0; };
                            switch (intent) {
                                case 1:
                                case 2:
                                    intentValue = "" + intent;
                                    break;
                                case 4:
                                    intentValue = "3";
                                    break;
                                case 3:
                                    intentValue = "1-2";
                                    break;
                                case 5:
                                    intentValue = "1-3";
                                    break;
                                case 6:
                                    intentValue = "2-3";
                                    break;
                            }
                        }
                        // The key is rewritten for each intent item, so the value from the last
                        // such item is the one sent.
                        filterParams.put("intent", intentValue);
                        break;
                    case 3://回访
                        isAddFilter = true;
                        alias = auto.getAlias();
                        switch (alias) {
                            case "no_visit":
                            case "meet_date_appoint":
                                // All three appointment aliases add their getAddNum() to the same
                                // field sum.
                                this.appoint += auto.getAddNum();
                                break;
                            case "un_meet_date_appoint":
                                this.appoint += auto.getAddNum();
                                break;
                        }
                        if (this.appoint == 7){ this.appoint = 0;};
                        // This local string shadows the field; a sum of 7 or any unmapped sum
                        // sends "0", and a sum of 3, for example, sends "1-2".
                        String appoint = "0";
                        switch (this.appoint) {
                            case 1:
                            case 2:
                                appoint = "" + this.appoint;
                                break;
                            case 4:
                                appoint = "3";
                                break;
                            case 3:
                                appoint = "1-2";
                                break;
                            case 5:
                                appoint = "1-3";
                                break;
                            case 6:
                                appoint = "2-3";
                                break;
                        }

                        filterParams.put("appoint", appoint);
                        break;
                    case 4://手机号
                        isAddFilter = true;
                        alias = auto.getAlias();
                        switch (alias) {
                            case "have_mobile":
                            case "no_mobile":
                                is_mobile += auto.getAddNum();
                                break;
                        }

                        if (is_mobile > 2) {//都不选或者两个都选都传不限
                            is_mobile = 0;
                        }
                        // The value goes into the map as an Integer, not a String; the filter map
                        // holds Objects for this reason.
                        filterParams.put("is_mobile", is_mobile);
                        break;
                    case 5:
                        isAddFilter = true;
                        alias = auto.getAlias();
                        switch (alias) {
                            case "no_import_data":
                            case "import_data":
                                is_import += auto.getAddNum();
                                break;
                        }
                        if (is_import > 2) {//都不选或者两个都选都传不限
                            is_import = 0;
                        }
                        filterParams.put("is_import", is_import);
                        break;
                    case 6:
                        isAddFilter = true;
                        num++;
                        // Each label item adds a new indexed key, so the labels are sent as an
                        // array in the order of the items.
                        filterParams.put("labels[" + num + "]", auto.getAlias());
                        break;
                    case 7:
                        isAddFilter = true;
                        businessNum++;
                        filterParams.put("marketing_businesses[" + businessNum + "]", auto.getAlias());
                        break;
                    case 10:
                        isAddFilter = true;
                        // Min and max go through paramsStr as text, so a value is sent even when
                        // the item's min or max is 0.
                        filterParams.put("register_date_min", paramsStr("" + auto.getMin()));
                        filterParams.put("register_date_max", paramsStr("" + auto.getMax()));
                        break;
                    case 11://成交额度
                        isAddFilter = true;
                        filterParams.put("purchase_price_min", paramsStr("" + auto.getMin()));
                        filterParams.put("purchase_price_max", paramsStr("" + auto.getMax()));
                        break;
                    case 12://sort
                        // Sort does not set isAddFilter, so filter_factor_id, reset here to
                        // currFactorId, survives unless another filter item is present.
                        params.put("sort", paramsStr(auto.getAlias()));
                        filterParams.put("filter_factor_id", paramsStr(currFactorId));
                        break;
                    case 13://进店时间范围
                        isAddFilter = true;
                        // Entry dates are sent in compact yyyyMMdd form, unlike the follow dates,
                        // which use yyyy-MM-dd.
                        filterParams.put("enter_date_start", DateUtil.interceptDateStr(auto.getMinTime(), "yyyyMMdd"));
                        filterParams.put("enter_date_end", DateUtil.interceptDateStr(auto.getMaxTime(), "yyyyMMdd"));
                        break;
                    case 14://微信
                        isAddFilter = true;
                        alias = auto.getAlias();
                        switch (alias) {
                        case "no_wx":
                        case "have_wx":
                            is_wx += auto.getAddNum();
                            break;
                        }
                        // As with the other yes/no pairs, a sum above 2 is sent as 0.
                        if (is_wx > 2) {
                            is_wx = 0;
                        }
                        filterParams.put("is_wechat", is_wx);
                        break;
                    case 15://会员卡
                        isAddFilter = true;
                        alias = auto.getAlias();
                        switch (alias) {
                            case "have_card":
                            case "no_card":
                                is_card += auto.getAddNum();
                                break;
                        }
                        if (is_card > 2) {
                            is_card = 0;
                        }
                        filterParams.put("is_user_card", is_card);
                        break;
                    case 16://进店时间偏好
                        isAddFilter = true;
                        alias = auto.getAlias();
                        switch (alias) {
                            case "shop_no":
                                // Each choice appends its code with a trailing comma, except
                                // shop_night, which appends "4" alone.
                                enter_prefer.append("0,");
                                break;
                            case "shop_dawn":
                                enter_prefer.append("1,");
                                break;
                            case "shop_am":
                                enter_prefer.append("2,");
                                break;
                            case "shop_pm":
                                enter_prefer.append("3,");
                                break;
                            case "shop_night":
                                enter_prefer.append("4");
                                break;
                        }
                        String prefer = enter_prefer.toString();
                        // A trailing comma is cut before sending: shop_am then shop_pm builds
                        // "2,3," and sends "2,3".
                        if(prefer.substring(prefer.length() - 1,prefer.length()).equals(",")){
                            filterParams.put("enter_prefer",prefer.substring(0,prefer.length() - 1));
                        }else{
                            filterParams.put("enter_prefer",prefer);
                        }
                        break;
                }

            }

        }
        // The counters go back to their start values only after the whole item loop, so they add
        // up across items within one request but never across requests.
        businessNum = -1;
        num = -1;
        intent = 0;
        appoint = 0;
        is_mobile = 0;
        is_import = 0;
        is_wx = 0;
        is_card = 0;
        enter_prefer = null;
        // filter_factor_id and filter_alias are removed after the loop, so a value set by case 12
        // is dropped too when another filter item is present.
        if (isAddFilter){
            //有筛选条件时不再按事件分类和别名过滤
            filterParams.remove("filter_factor_id");
            filterParams.remove("filter_alias");
        }
        if (fliter_type != 0){ filterParams.put("fliter_type",""+fliter_type); } //营销人新分类
        if (is_insurance_order != 0){ filterParams.put("is_insurance_order",""+is_insurance_order); }
        if (is_strategy_hit != 0){ filterParams.put("is_strategy_hit",""+is_strategy_hit); }
        if (is_picc_promotion != 0){ filterParams.put("is_picc_promotion",""+is_picc_promotion); }
        // Goes into params rather than filterParams, alongside from and count.
        if (is_loss_recall != 0){ params.put("is_loss_recall",""+is_loss_recall);}
        if (isImportData) {//导出数据
            params.put("email", emailName);
            // Cleared before the request is sent, so the next call lists again whatever the export
            // outcome.
            isImportData = false;
            importModel.getData(context, params, filterParams, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    emailName = "";
                    // Success with null data is treated as the export limit being reached; a
                    // non-null result counts as a successful export.
                    if (data != null)
                        ToastUtil.showShort(context.get(), "导出数据成功");
                    else
                        ToastUtil.showShort(context.get(), "导出数据次数已达上限");

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    ToastUtil.showShort(context.get(), "导出数据失败");
                }
            });
        } else {

            mimiUserAutoList(params, filterParams);
        }
    }

    /**
     * Turns any value StringUtils.isNotBlank rejects into an empty string and returns the rest
     * unchanged.
     */
    private String paramsStr(String str) {
        return !StringUtils.isNotBlank(str) ? "" : str;
    }

    private void mimiUserAutoList(HashMap<String, String> params, HashMap<String, Object> filterParams) {
        // The list request uses this presenter as its callback, so its result arrives in
        // onSuccess/onFailure below.
        mBaseModel.getData(context, params, filterParams, this);
        // The count request is sent with the same map objects as the list request, so both see the
        // same filters.
        mimiCountAutoModel.getData(context, params, filterParams, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                IMimiUserAuto view = mimiUserAuto.get();
                if (view != null) view.autoMobileWxCount((PromotionAutoCount) data);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                IMimiUserAuto view = mimiUserAuto.get();
                if (view != null) view.autoMobileWxCount(null);
            }
        });

    }

    @Override
    public void onSuccess(Object data) {
        IMimiUserAuto view = mimiUserAuto.get();
        // A success result is cast to a raw ArrayList before it reaches the view.
        if (view != null) view.autoList((ArrayList) data);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        IMimiUserAuto view = mimiUserAuto.get();
        // On failure the view gets null, so autoList must handle a null list.
        if (view != null) view.autoList(null);
    }

    private class MimiUserAutoListHandler extends Handler {

        /**
         * Holds the context weakly, like the presenter does.
         */
        private WeakReference<Context> contextWeakReference;

        public MimiUserAutoListHandler(WeakReference<Context> contextWeakReference) {
            this.contextWeakReference = contextWeakReference;
        }


    }
}
