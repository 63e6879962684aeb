/*
 * Presenter for a vehicle's detail screen. mimiUserAutoDetail asks the detail model for the
 * vehicle by id and the quote model for the latest quote by plate. The view gets a null quote when
 * the plate is blank or that load fails. The detail arrives in onSuccess, which ends the refresh,
 * hands the raw UserAuto to the view, and builds one map or string per screen section with the
 * private helpers. It then starts a count of the car's orders in progress. View and context are
 * held weakly, so each callback re-reads the view and stops when it is gone.
 */
package com.elmerio.xichelapp.presenter;

import android.content.Context;

import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.baseView.IBaseView;
import com.elmerio.xichelapp.baseView.IMimiUserAutoDetail;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.model.MimiQuitePriceLateModel;
import com.elmerio.xichelapp.model.MimiUserAutoDetailModel;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆详情Presenter: loads one vehicle's detail and its latest quote, and hands each section of
 * the detail screen its display values. "-" is the placeholder for a missing value.
 */
public class MimiUserAutoDetailPresenter extends BasePresenter implements DataCallBack {

    /**
     * Holds the same view that mViewReference holds as IBaseView; this typed reference is the one
     * the callbacks read.
     */
    private WeakReference<IMimiUserAutoDetail> mimiUserAutoDetail;
    /**
     * Weak, so the presenter does not keep the screen alive; context.get() can return null after
     * the screen is gone.
     */
    private WeakReference<Context> context;
    /**
     * Quote model, separate from mBaseModel, which the constructor sets to the detail model.
     */
    private MimiQuitePriceLateModel priceLateModel = new MimiQuitePriceLateModel();

    public MimiUserAutoDetailPresenter(Context context, IMimiUserAutoDetail mimiUserAutoDetail) {
        this.mBaseModel = new MimiUserAutoDetailModel();
        this.mViewReference = new WeakReference<IBaseView>(mimiUserAutoDetail);
        this.mimiUserAutoDetail = new WeakReference<IMimiUserAutoDetail>(mimiUserAutoDetail);
        this.context = new WeakReference<Context>(context);
    }

    /**
     * 车辆详情, plus the latest quote when the licence is not blank.
     */
    public void mimiUserAutoDetail(String userAutoId, String autoLicense) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_auto_id", userAutoId);
        // This presenter is the callback, so the result lands in onSuccess or onFailure below.
        mBaseModel.getData(context, params, null, this);
        // The two requests are independent and either may finish first, so the view must accept
        // priceLate before or after the detail sections.
        if (StringUtils.isNotBlank(autoLicense)) {
            HashMap<String, String> priceParams = new HashMap<>();
            priceParams.put("auto_license", autoLicense);
            priceLateModel.getData(context, priceParams, null, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    IMimiUserAutoDetail view = mimiUserAutoDetail.get();
                    if (view != null) view.priceLate((Insurance) object);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    IMimiUserAutoDetail view = mimiUserAutoDetail.get();
                    if (view != null) view.priceLate(null);
                }
            });
        } else {
            // Without a plate no quote is requested, yet the view still gets priceLate(null) so it
            // can settle that section.
            IMimiUserAutoDetail view = mimiUserAutoDetail.get();
            if (view != null) view.priceLate(null);
        }
    }

    @Override
    public void onSuccess(Object object) {
        IMimiUserAutoDetail view = mimiUserAutoDetail.get();
        if (view == null) return;
        // Ends the pull-to-refresh before checking the result, so a null vehicle does not leave
        // the spinner running.
        if (view.getRecycleView() != null) view.getRecycleView().completeRefresh();
        UserAuto userAuto = (UserAuto) object;
        // A null result is treated as a failure: a toast is shown and no section is filled.
        if (userAuto == null) {
            ToastUtil.showShort(context.get(), "获取车辆信息失败");
            return;
        }
        view.userAuto(userAuto);
        view.userAutoMsg(userAutoMsg(userAuto));
        view.autoDetail(autoDetail(userAuto));
        view.insuranceContent(insuranceContent(userAuto));
        UserAutoSimple simple = userAuto.getCard_voucher();
        view.interCard(cardContent(simple));
        // Only the coupon flag is reported; the list passed is always empty here.
        view.interCoupon(simple != null && simple.getIs_have_coupon() == 1 ? "有优惠券待使用" : "暂无优惠券", new ArrayList<>());
        int rebateCount = userAuto.getRebate_coupons_count();
        // The rebate section is marked available only when the shop has the rebate business and
        // the count is above zero. For example, 3 gives "3张" and true, and 0 gives "0张" and false.
        view.interRebate(rebateCount + "张", userAuto._getRebateCouponBusiness() && rebateCount > 0);
        view.interShopDetail(shopDetail(userAuto));
        view.interMarketing(marketing(userAuto.getShop_marketing_logs()));
        // Starts at 0 and is replaced only if the count request below succeeds, so on failure or
        // without a plate it stays 0.
        view.interOrderNum(0);
        // the car's orders in progress, counted by its plate as 车辆详情 counts them
        if (userAuto.getAuto_license() != null && StringUtils.isNotBlank(userAuto.getAuto_license().getString())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("keyword", userAuto.getAuto_license().getString());
            map.put("status_type", String.valueOf(1));
            DPUtils.getOrdersNum(context.get(), map, new com.elmerio.xichelapp.dao.DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    IMimiUserAutoDetail view = mimiUserAutoDetail.get();
                    // The count arrives as an Object and is cast to int, so the helper must
                    // deliver an Integer.
                    if (view != null) view.interOrderNum((int) data);
                }

                @Override
                public void onFailure(int errcde, String msg) {
                }
            });
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        IMimiUserAutoDetail view = mimiUserAutoDetail.get();
        // A failed load still ends the refresh, and a blank message shows no toast.
        if (view != null && view.getRecycleView() != null) view.getRecycleView().completeRefresh();
        if (StringUtils.isNotBlank(strMsg)) ToastUtil.showShort(context.get(), strMsg);
    }

    /**
     * Builds the header section. The customer line falls back in steps: with name "A" and a blank
     * mobile it shows "A", with only mobile "123" it shows "123", with both it shows "A 123", and
     * with neither it shows 暂无客户信息.
     */
    private HashMap<String, Object> userAutoMsg(UserAuto userAuto) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("logo", userAuto.getAuto_brand() != null ? userAuto.getAuto_brand().getBrand_logo() : "");
        map.put("auto_license", userAuto.getAuto_license() != null ? userAuto.getAuto_license().getString() : "");
        User user = userAuto.getUserinfo();
        String name = user != null ? user.getName() : "";
        String mobile = user != null ? user.getMobile() : "";
        // 1: bound to WeChat, 2: has a phone number, 0: neither.
        map.put("user_msg", userAuto._hasBindWx() ? 1 : (StringUtils.isNotBlank(mobile) ? 2 : 0));
        String content = StringUtils.isBlank(name) ? (StringUtils.isBlank(mobile) ? "暂无客户信息" : mobile)
                : (StringUtils.isBlank(mobile) ? name : name + " " + mobile);
        map.put("user_msg_content", content);
        Created enterDate = userAuto.getEnter_date();
        // A missing entry time, or one of 0 seconds or less, leaves the text empty instead of
        // showing the epoch.
        map.put("auto_time", enterDate != null && enterDate.getSec() > 0
                ? DateUtil.interceptDateStrPhp(enterDate.getSec(), "MM-dd HH:mm") + " 进店" : "");
        // remark is 1 or 0 for whether a non-blank remark exists, while remark_content carries the
        // raw remark, which may be null.
        map.put("remark", StringUtils.isNotBlank(userAuto.getRemark()) ? 1 : 0);
        map.put("remark_content", userAuto.getRemark());
        return map;
    }

    /**
     * Builds the vehicle detail section; each text field falls back to "-" through showText when
     * there is no related Auto or the value is blank.
     */
    private HashMap<String, Object> autoDetail(UserAuto userAuto) {
        HashMap<String, Object> map = new HashMap<>();
        Auto auto = userAuto.getRelated_auto();
        map.put("inter_shop_times", userAuto._interShopTimesAndDays());
        UserAutoSimple simple = userAuto.getCard_voucher();
        // appoint_time is put only when an appointment exists with a time, so the key may be
        // absent from the map.
        if (simple != null && simple.getIs_have_appoint() == 1 && simple.getAppoint_time() != null) {
            map.put("appoint_time", "预约" + DateUtil.interceptDateStrPhp(simple.getAppoint_time().getSec(), "MM月dd日"));
        }
        String registerDate = auto != null && StringUtils.isNotBlank(auto.getRegister_date()) ? auto.getRegister_date() : "";
        map.put("auto_year", userAuto._getAutoYear(registerDate));
        Integer purchasePrice = auto != null ? auto.getPurchase_price() : null;
        // A null price or one of 0 or below shows "-"; otherwise the number is shown as is, e.g.
        // 150000 as "150000".
        map.put("purchase_price", purchasePrice != null && purchasePrice > 0 ? String.valueOf(purchasePrice) : "-");
        map.put("auto_brand", showText(auto, auto != null ? auto.getInsurance_model_name() : ""));
        map.put("car_vin", showText(auto, auto != null ? auto.getCar_vin() : ""));
        map.put("engine_no", showText(auto, auto != null ? auto.getEngine_no() : ""));
        // The register date is parsed with the pattern yyyyMMdd and shown as yyyy-MM-dd, so
        // 20190305 becomes 2019-03-05.
        map.put("register_date", showText(auto, StringUtils.isBlank(registerDate) ? ""
                : DateUtil.interceptDateStr(DateUtil.getLongOfString(registerDate, "yyyyMMdd"), "yyyy-MM-dd")));
        // -1 stands for no related Auto.
        map.put("api_type", auto != null ? auto.getApi_type() : -1);
        map.put("cz_name", showText(auto, auto != null ? auto.getOwner_name() : ""));
        map.put("xz_name", showText(auto, auto != null ? auto.getCar_used_type_str() : ""));
        map.put("ppzl_name", showText(auto, auto != null ? auto.getLicense_type_str() : ""));
        map.put("cp_color", showText(auto, auto != null ? auto.getLicense_color_str() : ""));
        return map;
    }

    /**
     * Builds the insurance section. The company name comes from the vehicle record first and from
     * the related Auto only when that is blank; when both are blank it shows "-".
     */
    private HashMap<String, String> insuranceContent(UserAuto userAuto) {
        HashMap<String, String> map = new HashMap<>();
        Auto auto = userAuto.getRelated_auto();
        String company = StringUtils.isNotBlank(userAuto.getLast_company_name()) ? userAuto.getLast_company_name()
                : (auto != null ? auto.getLast_company_name() : "");
        map.put("last_company_name", StringUtils.isBlank(company) ? "-" : company);
        Insurance insurance = auto != null ? auto.getInsurance() : null;
        Created force = insurance != null ? insurance.getForce_expire_date() : null;
        Created business = insurance != null ? insurance.getBusiness_expire_date() : null;
        map.put("force", dateText(force));
        map.put("business", dateText(business));
        // "1" when the expiry date of that insurance is known.
        map.put("forceInsuranceStatus", force != null && force.getSec() > 0 ? "1" : "0");
        map.put("businessInsuranceStatus", business != null && business.getSec() > 0 ? "1" : "0");
        return map;
    }

    /**
     * Summarises the membership cards. A balance above 10000 is divided by 10000 and followed by
     * 万, and any other balance takes a ¥ prefix, so exactly 10000 still shows with ¥. The text
     * leaves out whichever of balance or remaining uses is zero.
     */
    private String cardContent(UserAutoSimple simple) {
        if (simple == null || simple.getIs_have_user_card() != 1) return "未办卡";
        // Relies on user_card_simple being present whenever is_have_user_card is 1.
        UserAutoSimple.UserCardSimple card = simple.getUser_card_simple();
        String balance = card.getBalance() > 10000 ? DataUtil.getIntFloat(card.getBalance() / 10000) + "万"
                : "¥" + DataUtil.getIntFloat(card.getBalance());
        // With a zero balance only the remaining uses are shown, even when that count is also
        // zero.
        if (card.getBalance() == 0) return card.getCount() + "张，剩余" + card.getBalance_quantity() + "次";
        if (card.getBalance_quantity() == 0) return card.getCount() + "张，余额" + balance;
        return card.getCount() + "张，余额" + balance + "+" + card.getBalance_quantity() + "次";
    }

    private HashMap<String, Object> shopDetail(UserAuto userAuto) {
        HashMap<String, Object> map = new HashMap<>();
        UserAutoSimple simple = userAuto.getCard_voucher();
        UserAutoSimple.EnterSimple enter = simple != null ? simple.getEnter_simple() : null;
        // Visit count and cycle come from the card voucher's entry summary when it exists,
        // otherwise from the vehicle's own fields, with a null entry count read as 0.
        int times = enter != null ? enter.getEnter_totle() : (userAuto.getEnter_count() != null ? userAuto.getEnter_count() : 0);
        int cycle = enter != null ? enter.getEnter_cycle() : userAuto.getEnter_cycle();
        map.put("times", times + "次");
        map.put("cycle", cycle > 0 ? cycle + "天" : "-");
        String[] prefers = {"不定", "凌晨", "上午", "下午", "晚上"};
        int prefer = enter != null ? enter.getEnter_prefer() : -1;
        // The preference value indexes prefers, so 2 gives 上午. Both -1 (no entry summary) and any
        // value of 5 or more give "-".
        map.put("preference", prefer >= 0 && prefer < prefers.length ? prefers[prefer] : "-");
        return map;
    }

    /**
     * The first two marketing logs fill the two slots ("content"… and "content2"…).
     */
    private HashMap<String, Object> marketing(List<ShopMarketingLog> logs) {
        HashMap<String, Object> map = new HashMap<>();
        // Stops after two logs, so later ones are dropped, and a null or empty list yields an
        // empty map.
        for (int i = 0; logs != null && i < logs.size() && i < 2; i++) {
            ShopMarketingLog log = logs.get(i);
            // The first log uses bare keys such as content, and the second adds "2", as in
            // content2.
            String suffix = i == 0 ? "" : "2";
            map.put("content" + suffix, log.getContent());
            map.put("duration" + suffix, log.getLength());
            map.put("sound_url" + suffix, log.getVoice_url());
            map.put("time" + suffix, log.getMarketing_date() != null
                    ? DateUtil.interceptDateStrPhp(log.getMarketing_date().getSec(), "yyyy-MM-dd HH:mm") : "");
        }
        return map;
    }

    /**
     * A missing date and one of 0 seconds or less both show "-"; otherwise the seconds are
     * formatted as yyyy-MM-dd.
     */
    private String dateText(Created created) {
        return created != null && created.getSec() > 0 ? DateUtil.interceptDateStrPhp(created.getSec(), "yyyy-MM-dd") : "-";
    }

    /**
     * Returns "-" whenever there is no Auto at all, whatever text is passed, and also when the
     * text is blank.
     */
    private String showText(Auto auto, String str) {
        return auto == null || StringUtils.isBlank(str) ? "-" : str;
    }
}
