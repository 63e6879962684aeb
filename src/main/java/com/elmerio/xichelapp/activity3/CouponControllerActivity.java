/*
 * Lets a merchant create or edit one of four coupon templates (amount reduction, discount, service
 * exchange or product exchange), chosen by the integer type passed in the launching intent.
 * onCreate checks the extras and calls inflateLayout, which inflates the matching form into a
 * ViewStub, binds its views and wires the validity-period pickers. When editing, it also fills the
 * form and records the original values. The commit button runs checkParam to copy the form into
 * string fields, then commitData posts them, shaped by getPostParam, to the add or edit endpoint.
 * A successful response is parsed and saved locally; on edit, saveCouponTemplateToCard also
 * rewrites the copy of the template held inside each locally stored card before editFinish closes
 * the screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Template
 * 优惠券模板
 */
@ContentView(R.layout.activity_coupon_controller)
public class CouponControllerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: the coupon type int, the CouponTemplate being edited, the Business tied
     * to a service coupon, and the boolean that switches the screen to edit mode.
     */
    public static final String KEY_COUPON_TYPE = "coupon_type";
    public static final String KEY_COUPON_DATA = "promotion_coupon";
    public static final String KEY_COUPON_BUSINESS = "promotion_business";
    public static final String KEY_EDIT_COUPON = "edit_coupon";
    /**
     * Coupon type codes read from KEY_COUPON_TYPE; each one selects a layout, a title, a
     * validation branch and a request body branch. The value -1 means the extra is absent and
     * makes onCreate close the screen.
     */
    public static final int COUPON_TYPE_REDUCE = 0;
    public static final int COUPON_TYPE_DISCOUNT = 1;
    public static final int COUPON_TYPE_PROMOTION = 2;
    public static final int COUPON_TYPE_PHYSICAL = 3;

    /**
     * Choices for the validity-period count; selectTimeAndUnit fills it with "1" through "100"
     * before any picker can use it.
     */
    private final String[] timeList = new String[100];
    /**
     * Choices for the validity-period unit; the picked entry is written into the unit view and
     * read back as text by checkParam.
     */
    private final String[] unitList = new String[]{"年", "季", "月", "日"};

    private Activity mContext;
    private View mMainView;

    /**
     * Current coupon type, set once in onCreate and then used by getPostParam, bindingEditData and
     * the preview dialog.
     */
    private int mCouponType = -1;

    //金额减免
    private EditText et_minus_balance, et_minus_min_balance;
    private TouchImageButton tib_minus_limit_time;
    private TextView tv_date_unit_minus, tvPreview, tvLength;

    //金额折扣
    private TouchImageButton tib_discount_limit_time;
    private TextView tv_date_unit;
    private EditText et_coupon_discount, et_discount_min_consume_balance, et_max_minus_money;

    //业务折扣
    private TouchImageButton tib_promotion_value, tib_promotion_limit_time;
    private TextView tv_date_unit_promotion;
    private EditText et_promotion_need_pay_balance;

    //备注
    private EditText edtNote;

    //商品兑换券
    private TouchImageButton tib_phy_coupon_limit_time;
    private EditText et_phy_promotion_cars, et_phy_need_pay_balance;
    private TextView tv_date_unit_phy;

    //原金额减免参数
    private float mDefMinusPrice, mDefMinusConsumePrice;
    private int mDefMinusLimitDate;
    private String mDefMinusTimeUnit;

    //原折扣券参数
    private float mDefDiscountValue, mDefDiscountMinPrice, mDefDsicountMaxPrice;
    private int mDefDiscountLimitDate;
    private String mDefDiscountTimeUnit;

    //原服务兑换券参数
    private float mDefServiceExtraMoney;
    private int mDefServiceLimitDate;
    private String mDefServiceName, mDefServiceTimeUnit;

    //原商品兑换券参数
    private float mDefProductExtraMoney;
    private int mDefProductLimitDate;
    private String mDefProductName, mDefProductTimeUnit;

    //input parameter
    //type0
    private String minus_balance, minus_minBalance, minus_time, minus_unit;

    //type1
    private String discount_discount, discount_minBalance2, discount_time2, discount_unit2, discount_maxBalance;

    //type2
    private String promotion_name, promotion_limitDate, promotion_extraMoney, promotion_unit3;
    /**
     * Business the service coupon is tied to. It comes from the intent when editing and from
     * choiceBusiness when creating; checkParam refuses to submit a service coupon while it is
     * null.
     */
    private Business business;

    //type3
    private String phyCardNum, phyLimitTime, phyUnit, phyExtraBalance;

    /**
     * Template passed in for editing. It is read only on edit paths (form binding, the template id
     * and the affected-card check), so it may be null when creating.
     */
    private CouponTemplate mCouponData;

    /**
     * mBusinessDialog, mSelectedDialog and mLoadingDialog are dismissed before a replacement is
     * shown, so at most one of each kind is open at a time; mConfirmDialog is only stored.
     */
    private Dialog mBusinessDialog, mConfirmDialog, mLoadingDialog, mSelectedDialog;
    /**
     * Placeholder replaced by the type-specific form. A ViewStub can be inflated only once, which
     * inflateLayout guards against through mMainView.
     */
    @ViewInject(R.id.vs_dynamical_stub)
    ViewStub mStub;
    @ViewInject(R.id.bt_commit)
    View bt_commit;

    /**
     * Time of the last accepted commit tap; later taps that come within one second of it are
     * dropped.
     */
    private long mLastClickTime = 0;
    /**
     * True when the screen edits an existing template. It switches the endpoint, adds the template
     * id to the request, triggers form binding and enables the change check before sending.
     */
    private boolean mIsEdit = false;

    /**
     * Id of the preview text view inside the inflated form, set by inflateLayout before findViews
     * looks it up.
     */
    private int preViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window instead of resizing it when the keyboard appears, and keeps the keyboard
        // hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mContext = this;

        Intent intent = getIntent();
        int type = intent.getIntExtra(KEY_COUPON_TYPE, -1);

        // Without a type no form can be chosen, so the screen closes at once; finish only
        // schedules the close, so the toast after it is still shown.
        if(type == -1){
            finish();
            ToastUtil.showShort(mContext, "参数异常");
            return;
        }

        mCouponType = type;
        // getTitle returns an empty title for a type it does not know.
        initTitle(getTitle(type));

        Serializable serializable = intent.getSerializableExtra(KEY_COUPON_DATA);
        mIsEdit = intent.getBooleanExtra(KEY_EDIT_COUPON, false);

        // Editing needs the original template for binding and for its id; creating does not, so a
        // missing template is fatal only in edit mode.
        if(serializable == null && mIsEdit){
            ToastUtil.showShort(mContext, "参数异常");
            finish();
            return;
        }

        mCouponData = (CouponTemplate) serializable;

        // A service coupon being edited also needs its Business, because bindingEditData shows its
        // name and getPostParam sends its id.
        if(type == COUPON_TYPE_PROMOTION && mIsEdit){
            serializable = intent.getSerializableExtra(KEY_COUPON_BUSINESS);

            if(serializable == null){
                ToastUtil.showShort(mContext, "参数异常");
                finish();
                return;
            }

            business = (Business) serializable;
        }

        inflateLayout(type);
    }

    /**
     * Builds the form for the given type. The steps run in a fixed order: the stub must be
     * inflated before findViews can search mMainView, and the views must be bound before
     * bindingEditData writes into them. Returns at once if a form already exists.
     */
    private void inflateLayout(final int type) {
        if (mMainView != null) {
            return;
        }

        // -1 marks ids that no case set; selectTimeAndUnit skips wiring the pickers when either id
        // is -1.
        int layoutId = -1, listTimeId = -1, listUnitId = -1;

        switch (type) {
            case COUPON_TYPE_REDUCE:
                layoutId = R.layout.include_coupon_buy_card_minus;
                listTimeId = R.id.tib_minus_limit_time;
                listUnitId = R.id.tv_date_unit;
                preViewId = R.id.tv_preview_coupon;
                break;
            case COUPON_TYPE_DISCOUNT:
                layoutId = R.layout.include_coupon_buy_card_discount;
                listTimeId = R.id.tib_discount_limit_time;
                listUnitId = R.id.tv_date_unit;
                preViewId = R.id.tv_preview_coupon;
                break;
            case COUPON_TYPE_PROMOTION:
                layoutId = R.layout.include_coupon_service_promotion;
                listTimeId = R.id.tib_coupon_limit_time;
                listUnitId = R.id.tv_date_unit;
                preViewId = R.id.tv_preview_coupon;
                break;
            case COUPON_TYPE_PHYSICAL:
                layoutId = R.layout.include_coupon_physical;
                listTimeId = R.id.tib_phy_coupon_limit_time;
                listUnitId = R.id.tv_date_unit;
                preViewId = R.id.tv_preview_coupon;
                break;
            default:
                preViewId = -1;
                break;
        }

        mStub.setLayoutResource(layoutId);
        mMainView = mStub.inflate();

        findViews(type);

        // No extra callback is passed, so picking a value only updates the text of the tapped
        // picker.
        selectTimeAndUnit(mContext, listTimeId, listUnitId, null);

        // Binding after the picker wiring means the edit values replace whatever the form shows by
        // default.
        if (mIsEdit) {
            bindingEditData();
        }

        // Edit flow: checkParam validates and captures the input, then checkEditParam compares it
        // with the original values. It returns true when nothing compared has changed, so the
        // request is sent straight away; otherwise checkDeleteCoupon first looks for cards that
        // carry this template. Create flow: valid input is sent directly.
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps less than 1000 ms after the last accepted one are ignored. For example,
                // after a tap at 10000 ms, a tap at 10500 ms is dropped and one at 11000 ms goes
                // through.
                long curTime = System.currentTimeMillis();
                if (curTime - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = curTime;

                if(mIsEdit){
                    if(checkParam(type)) {
                        if(checkEditParam(type)) {
                            commitData();
                        }else{
                            checkDeleteCoupon(mCouponData.get_id());
                        }
                    }
                }else {
                    if(checkParam(type)) {
                        commitData();
                    }
                }
            }
        });
    }

    /**
     * Sends the captured form to the add endpoint, or to the edit endpoint with the template id.
     * appid is sent as a request parameter and getPostParam supplies the body. checkParam must
     * have run first, since the body is built from the fields it fills.
     */
    private void commitData(){
        String url;

        if(mIsEdit){
            url = Constants.API_EDIT_TEMPLATE;
        }else{
            url = Constants.API_ADD_TEMPLATE;
        }

        HashMap<String, String> param = new HashMap<>();

        if(mIsEdit){
            param.put("coupon_template_id", mCouponData.get_id());
        }

        param.put("appid", Constants.appid);
        HashMap<String, Object> body = getPostParam();

        // On success the response is handed to parseData; a malformed response only shows a toast
        // and leaves the screen open.
        HttpUtils.post(mContext, url, param, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    parseData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "数据错误！！");
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                // Failure shows the same message for create and edit, and the screen stays open so
                // the user can try again.
                ToastUtil.showShort(mContext, "创建失败！！");
            }
        });
    }

    /**
     * Asks which cards already include this template, showing a loading dialog while waiting. No
     * cards means nothing else is affected, so the edit is sent; otherwise the user is asked to
     * confirm first. On failure the loading dialog closes and nothing is sent.
     */
    private void checkDeleteCoupon(String couponTemplateId) {
        showLoading();
        DPUtils.checkCouponDeleteAvailable(mContext, couponTemplateId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                // The callback data is treated as a list of cards, and null is handled the same as
                // an empty list.
                ArrayList<Shop_card> list = (ArrayList<Shop_card>) data;

                if(list == null || list.isEmpty()){
                    commitData();
                }else{
                    showEffectDialog(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                hideLoading();
            }
        });
    }

    /**
     * Builds a warning that names at most the first three affected cards, each in quotes and
     * followed by a separator.
     */
    private void showEffectDialog(ArrayList<Shop_card> list) {
        StringBuilder sb = new StringBuilder("编辑后，客户在购买会员卡");
        int count = list.size();

        for(int i = 0 ; i < count ; i++){
            if(i < 3) {
                String title = list.get(i).getName();
                sb.append("\"").append(title).append("\"").append("、");
            }
        }

        // Drops the last character, which is the separator after the final name. The only caller
        // passes a non-empty list, so there is a separator to drop.
        sb.delete(sb.length() - 1, sb.length());

        // More than three cards adds 等 after the names; for five cards the text shows three quoted
        // names followed by it.
        if(count > 3){
            sb.append("等");
        }

        sb.append("时，赠送的会员卡也会发生改变。");

        String content = sb.toString();

        // Confirming sends the edit; cancelling does nothing and leaves the form as it is.
        mConfirmDialog = DialogView.confirmDialog(mContext, "确认编辑？", content, "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                commitData();
            }

            @Override
            public void onCancelClick() {
            }
        });

        mConfirmDialog.show();
        VdsAgent.showDialog(mConfirmDialog);
    }

    /**
     * Reads the saved template from the coupon_template object of the response, maps it with Gson
     * and stores it through its own save method. An edit then goes on to update the locally held
     * cards, while a new template goes straight to editFinish. A missing key throws JSONException,
     * which commitData turns into a toast.
     */
    private void parseData(Object result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result.toString());
        JSONObject data = jsonObject.getJSONObject("coupon_template");

        Gson gson = new Gson();
        CouponTemplate couponTemplate = gson.fromJson(data.toString(), CouponTemplate.class);
        couponTemplate.save(couponTemplate);

        if(mIsEdit){
            saveCouponTemplateToCard(couponTemplate);
        }else {
            editFinish(couponTemplate);
        }
    }

    /**
     * In every locally stored card, replaces the entry whose id matches the edited template with
     * the new template, then saves the card. The lookup runs on a new thread, and work returns to
     * the UI thread for editFinish and for hiding the loading dialog, since both touch views.
     */
    private void saveCouponTemplateToCard(final CouponTemplate couponTemplate) {
        if (couponTemplate == null) {
            return;
        }

        showLoading();

        final String tId = couponTemplate.get_id();

        new Thread(new Runnable() {
            @Override
            public void run() {
                new Shop_card()._getAll(1, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ArrayList<Shop_card> list = (ArrayList<Shop_card>) data;

                        if (list != null && !list.isEmpty()) {
                            for (Shop_card card : list) {
                                ArrayList<CouponTemplate> cardCouponList = card.getCoupon_templates();

                                if (cardCouponList != null && !cardCouponList.isEmpty()) {

                                    int pCount = cardCouponList.size();

                                    // Only the first entry with the same id is replaced; any later
                                    // duplicates keep the old template.
                                    for (int i = 0; i < pCount; i++) {
                                        CouponTemplate cardCoupon = cardCouponList.get(i);
                                        String cardCouponTemplateId = cardCoupon.get_id();

                                        if (tId.equals(cardCouponTemplateId)) {
                                            cardCouponList.set(i, couponTemplate);
                                            break;
                                        }
                                    }

                                    // Every card with a non-empty template list is saved again,
                                    // whether or not a match was found in it.
                                    card.setCoupon_templates(cardCouponList);
                                    card._save(card);
                                }
                            }
                        }

                        // editFinish shows a toast and calls finish, so it has to run on the UI
                        // thread rather than on the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                editFinish(couponTemplate);
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // no cards held on this device (none to update): the edit itself is done
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                editFinish(couponTemplate);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Edit: confirms with a toast and closes. Create: opens CouponDistributeSuccessActivity with
     * the create flag and the new template, then closes this screen, so the filled form is not
     * left underneath.
     */
    private void editFinish(CouponTemplate couponTemplate) {
        HashMap<String, Object> params = new HashMap<>();

        if (mIsEdit) {
            ToastUtil.showShort(mContext, "优惠券编辑成功");
            finish();
        } else {
            params.put(CouponDistributeSuccessActivity.COUPON_IS_CREATE, true);
            params.put(CouponDistributeSuccessActivity.PARAM_COUPON, couponTemplate);
            openActivity(CouponDistributeSuccessActivity.class, params);
            finish();
        }
    }

    /**
     * Builds the request body from the strings captured by checkParam, keyed by the server field
     * names. promotion_type is 1 for reduce, 2 for discount, 4 for service and 3 for product
     * coupons. Each branch sends is_exchangeable as 0, and the note text is sent as guide for
     * every type.
     */
    private HashMap<String, Object> getPostParam() {
        HashMap<String, Object> param = new HashMap<>();

        switch (mCouponType){
            case COUPON_TYPE_REDUCE:
                // The title combines the minimum spend and the reduction; for example, a minimum
                // of 100 and a reduction of 20 give 满100减20.
                param.put("title", "满" + minus_minBalance + "减" + minus_balance);
                param.put("description", "减价券");
                param.put("promotion_type", "1");
                param.put("value", minus_balance);
                param.put("least_price", minus_minBalance);
                param.put("expires_value", minus_time);
                param.put("is_exchangeable", "0");
                param.put("expires_unit", StringUtils.yearMonthSeason(minus_unit));
                break;
            case COUPON_TYPE_DISCOUNT:
                param.put("description", "折扣券");
                param.put("promotion_type", "2");
                param.put("discount", discount_discount);
                param.put("expires_unit", StringUtils.yearMonthSeason(discount_unit2));

                // Minimum spend and maximum reduction are optional for a discount and are left out
                // of the body when empty.
                if(!TextUtils.isEmpty(discount_minBalance2))
                    param.put("least_price", discount_minBalance2);

                if(!TextUtils.isEmpty(discount_maxBalance))
                    param.put("max_value", discount_maxBalance);

                param.put("expires_value", discount_time2);
                param.put("expires_unit", StringUtils.yearMonthSeason(discount_unit2));
                param.put("is_exchangeable", "0");
                break;
            case COUPON_TYPE_PROMOTION:
                // A service with no extra payment (empty or at most 0) gets the 免费 prefix, and
                // every title ends with 一次; for example, service 洗车 with 0 becomes 免费洗车一次. The
                // change is made to the promotion_name field itself.
                if (TextUtils.isEmpty(promotion_extraMoney) || Float.parseFloat(promotion_extraMoney) <= 0) {
                    promotion_name = "免费" + promotion_name;
                }
                promotion_name += "一次";

                param.put("description", "服务券");
                param.put("promotion_type", "4");
                param.put("title", promotion_name);
                param.put("shop_business_id", business.get_id());
                param.put("expires_value", promotion_limitDate);
                param.put("expires_unit", StringUtils.yearMonthSeason(promotion_unit3));
                param.put("is_exchangeable", "0");
                param.put("sale_price", promotion_extraMoney);
                break;
            case COUPON_TYPE_PHYSICAL:
                // The same free-prefix rule applies to products, except that the prefix is skipped
                // when the name already contains 免费, and no suffix is added.
                if ((TextUtils.isEmpty(phyExtraBalance) || Float.parseFloat(phyExtraBalance) <= 0)
                        && !phyCardNum.contains("免费")) {
                    phyCardNum = "免费" + phyCardNum;
                }

                param.put("title", phyCardNum);
                param.put("description", "商品券");
                param.put("promotion_type", "3");
                param.put("expires_unit", StringUtils.yearMonthSeason(phyUnit));
                param.put("expires_value", phyLimitTime);
                param.put("is_exchangeable", "0");
                param.put("sale_price", phyExtraBalance);
                break;
        }

        param.put("guide", edtNote.getText().toString());

        return param;
    }

    /**
     * Fills the form from the template being edited and records each shown value as the baseline
     * that checkEditParam later compares against. The baselines hold the unit after
     * StringUtils.yearMonthSeason, which is the same text the unit view shows and checkParam reads
     * back.
     */
    private void bindingEditData() {
        switch (mCouponType){
            case COUPON_TYPE_REDUCE:
                float minPrice = mCouponData.getLeast_price();
                float value = mCouponData.getValue();
                int timeReduce = 0;

                // A template without an expiry object shows 0 and an empty unit instead of
                // failing.
                if(mCouponData.getExpires_in_unit() != null){
                    timeReduce = mCouponData.getExpires_in_unit().getValue();
                }

                String unit = mCouponData.getExpires_in_unit() != null
                        ? mCouponData.getExpires_in_unit().getUnit() : "";

                String timeUnit = StringUtils.yearMonthSeason(unit);

                et_minus_balance.setText(DataUtil.getIntFloatWithoutPoint(value));
                et_minus_min_balance.setText(DataUtil.getIntFloatWithoutPoint(minPrice));
                tv_date_unit_minus.setText(timeUnit);
                tib_minus_limit_time.setText(String.valueOf(timeReduce));

                mDefMinusConsumePrice = minPrice;
                mDefMinusPrice = value;
                mDefMinusLimitDate = timeReduce;
                mDefMinusTimeUnit = timeUnit;
                edtNote.setText(""+mCouponData.getGuide());
                break;
            case COUPON_TYPE_DISCOUNT:
                float discount = mCouponData.getDiscount();
                float minBalance2 = mCouponData.getLeast_price();
                float maxBalance2 = mCouponData.getMax_value();
                int timeDiscount = 0;

                String timeUnit2= StringUtils.yearMonthSeason(mCouponData.getExpires_in_unit() != null
                        ? mCouponData.getExpires_in_unit().getUnit() : "");
                // A maximum of 0 or less is shown as an empty field. checkEditParam reads an empty
                // field back as 0, so an unset maximum of 0 does not count as a change.
                String maxMinus = maxBalance2 > 0 ? DataUtil.getIntFloat(maxBalance2) : "";

                if(mCouponData.getExpires_in_unit() != null){
                    timeDiscount = mCouponData.getExpires_in_unit().getValue();
                }

                et_coupon_discount.setText(DataUtil.getIntFloatWithoutPoint(discount));
                et_discount_min_consume_balance.setText(DataUtil.getIntFloatWithoutPoint(minBalance2));
                et_max_minus_money.setText(maxMinus);
                tv_date_unit.setText(timeUnit2);
                tib_discount_limit_time.setText(String.valueOf(timeDiscount));

                mDefDiscountValue = discount;
                mDefDiscountMinPrice = minBalance2;
                mDefDiscountLimitDate = timeDiscount;
                mDefDiscountTimeUnit = timeUnit2;
                mDefDsicountMaxPrice = maxBalance2;
                edtNote.setText(""+mCouponData.getGuide());
                break;
            case COUPON_TYPE_PROMOTION:
                // The service name comes from the Business extra, not the template, and becomes
                // the baseline for the name read back from tib_promotion_value.
                String servName = business.getName();
                float servPrice = mCouponData.getSale_price();
                int timePromotion = 0;

                if(mCouponData.getExpires_in_unit() != null){
                    timePromotion = mCouponData.getExpires_in_unit().getValue();
                }

                String unit3 = mCouponData.getExpires_in_unit() != null ? mCouponData.getExpires_in_unit().getUnit() : "";
                String timeUnit3 = StringUtils.yearMonthSeason(unit3);

                servName = ""+servName;
                et_promotion_need_pay_balance.setText(DataUtil.getIntFloatWithoutPoint(servPrice));
                tib_promotion_limit_time.setText(String.valueOf(timePromotion));
                tib_promotion_value.setText(servName);
                tv_date_unit_promotion.setText(timeUnit3);

                mDefServiceName = servName;
                mDefServiceExtraMoney = servPrice;
                mDefServiceLimitDate = timePromotion;
                mDefServiceTimeUnit = timeUnit3;
                edtNote.setText(""+mCouponData.getGuide());
                break;
            case COUPON_TYPE_PHYSICAL:
                // For a product coupon, the template title itself is the editable name.
                String cardNum = mCouponData.getTitle();
                int timePhysical = 0;

                if(mCouponData.getExpires_in_unit() != null){
                    timePhysical = mCouponData.getExpires_in_unit().getValue();
                }

                // An empty unit string is handled the same as a missing expiry object.
                String unit4 = StringUtils.yearMonthSeason(mCouponData.getExpires_in_unit() != null
                        && !TextUtils.isEmpty(mCouponData.getExpires_in_unit().getUnit())
                        ? mCouponData.getExpires_in_unit().getUnit() : "");
                float extraBalance = mCouponData.getSale_price();

                et_phy_promotion_cars.setText(cardNum);
                tib_phy_coupon_limit_time.setText(String.valueOf(timePhysical));
                tv_date_unit_phy.setText(unit4);
                et_phy_need_pay_balance.setText(DataUtil.getIntFloatWithoutPoint(extraBalance));

                mDefProductName = cardNum;
                mDefProductExtraMoney = extraBalance;
                mDefProductLimitDate = timePhysical;
                mDefProductTimeUnit = unit4;
                edtNote.setText("" + mCouponData.getGuide());
                break;
        }
    }

    /**
     * Binds the views of the inflated form for the given type. Each branch also makes the activity
     * the click listener of the preview view, and keeps the note counter in step with the note's
     * length, shown against 50.
     */
    private void findViews(int type) {
        switch (type) {
            case COUPON_TYPE_REDUCE:
                et_minus_balance = mMainView.findViewById(R.id.et_minus_balance);
                et_minus_min_balance = mMainView.findViewById(R.id.et_min_consume_balance);
                tib_minus_limit_time = mMainView.findViewById(R.id.tib_minus_limit_time);
                tv_date_unit_minus = mMainView.findViewById(R.id.tv_date_unit);
                // preViewId was set by inflateLayout for this same type just before this call.
                tvPreview = mMainView.findViewById(preViewId);
                edtNote = mMainView.findViewById(R.id.et_notes);
                tvLength = mMainView.findViewById(R.id.tv_text_length);

                edtNote.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvLength.setText(s.length()+"/50");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                tvPreview.setOnClickListener(this);
                break;
            case COUPON_TYPE_DISCOUNT:
                tib_discount_limit_time = mMainView.findViewById(R.id.tib_discount_limit_time);
                tv_date_unit = mMainView.findViewById(R.id.tv_date_unit);
                et_coupon_discount = mMainView.findViewById(R.id.et_coupon_discount);
                et_discount_min_consume_balance = mMainView.findViewById(R.id.et_min_consume_balance);
                et_max_minus_money = mMainView.findViewById(R.id.et_discount_max_minus_money);
                tvPreview = mMainView.findViewById(preViewId);
                edtNote = mMainView.findViewById(R.id.et_notes);
                tvLength = mMainView.findViewById(R.id.tv_text_length);

                edtNote.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvLength.setText(s.length()+"/50");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                tvPreview.setOnClickListener(this);
                break;
            case COUPON_TYPE_PROMOTION:
                tib_promotion_value = mMainView.findViewById(R.id.tib_promotion_value);
                tib_promotion_limit_time = mMainView.findViewById(R.id.tib_coupon_limit_time);
                et_promotion_need_pay_balance = mMainView.findViewById(R.id.et_need_pay_balance);
                tv_date_unit_promotion = mMainView.findViewById(R.id.tv_date_unit);

                // Only the service form has a business picker; onClick tells it apart from the
                // preview view by its id.
                tib_promotion_value.setOnClickListener(this);
                tvPreview = mMainView.findViewById(preViewId);
                edtNote = mMainView.findViewById(R.id.et_notes);
                tvLength = mMainView.findViewById(R.id.tv_text_length);

                edtNote.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvLength.setText(s.length()+"/50");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                tvPreview.setOnClickListener(this);
                break;
            case COUPON_TYPE_PHYSICAL:
                et_phy_promotion_cars = mMainView.findViewById(R.id.et_phy_promotion_cars);
                tib_phy_coupon_limit_time = mMainView.findViewById(R.id.tib_phy_coupon_limit_time);
                tv_date_unit_phy = mMainView.findViewById(R.id.tv_date_unit);
                et_phy_need_pay_balance = mMainView.findViewById(R.id.et_phy_need_pay_balance);
                tvPreview = mMainView.findViewById(preViewId);
                edtNote = mMainView.findViewById(R.id.et_notes);
                tvLength = mMainView.findViewById(R.id.tv_text_length);

                edtNote.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvLength.setText(s.length()+"/50");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                tvPreview.setOnClickListener(this);
                break;
        }
    }

    /**
     * Returns true when the captured input matches the baseline recorded by bindingEditData, i.e.
     * nothing compared has changed, and false as soon as one compared value differs. The note is
     * not compared. It must run after checkParam, which fills the strings it parses.
     */
    private boolean checkEditParam(int type){
        boolean isChange = true;
        switch (type){
            case COUPON_TYPE_REDUCE:
                // Integer.parseInt fits the picker choices, which are whole numbers taken from
                // timeList.
                float minBalance = Float.parseFloat(minus_balance);
                float minMinus = Float.parseFloat(minus_minBalance);
                int time = Integer.parseInt(minus_time);

                if(minBalance != mDefMinusPrice || minMinus != mDefMinusConsumePrice || time != mDefMinusLimitDate
                        || !minus_unit.equals(mDefMinusTimeUnit)){
                    isChange = false;
                }
                break;
            case COUPON_TYPE_DISCOUNT:
                float value = Float.parseFloat(discount_discount);
                // least and max price are optional and may be left empty
                float minMinus2 = TextUtils.isEmpty(discount_minBalance2) ? 0 : Float.parseFloat(discount_minBalance2);
                float maxMinus2 = TextUtils.isEmpty(discount_maxBalance) ? 0 : Float.parseFloat(discount_maxBalance);
                int time2 = Integer.parseInt(discount_time2);

                if(value != mDefDiscountValue || minMinus2 != mDefDiscountMinPrice || maxMinus2 != mDefDsicountMaxPrice
                        || time2 != mDefDiscountLimitDate || !discount_unit2.equals(mDefDiscountTimeUnit)){
                    isChange = false;
                }
                break;
            case COUPON_TYPE_PROMOTION:
                int timePro = Integer.parseInt(promotion_limitDate);
                // An empty extra payment is compared as 0.
                float extraPro = TextUtils.isEmpty(promotion_extraMoney) ? 0 : Float.parseFloat(promotion_extraMoney);

                // The name is compared with the business name from the intent, so choosing another
                // business through the picker counts as a change.
                if(!promotion_name.equals(mDefServiceName) || (timePro != mDefServiceLimitDate)
                        || (extraPro != mDefServiceExtraMoney) || !promotion_unit3.equals(mDefServiceTimeUnit)){
                    isChange = false;
                }
                break;
            case COUPON_TYPE_PHYSICAL:
                int timePhy = Integer.parseInt(phyLimitTime);
                float extraPhy = TextUtils.isEmpty(phyExtraBalance) ? 0 : Float.parseFloat(phyExtraBalance);

                // The product name is compared as typed, before getPostParam adds any 免费 prefix.
                if(!phyCardNum.equals(mDefProductName) || !phyUnit.equals(mDefProductTimeUnit)
                        || timePhy != mDefProductLimitDate || extraPhy != mDefProductExtraMoney){
                    isChange = false;
                }
                break;
        }

        return isChange;
    }

    /**
     * Copies the form for the given type into the string fields used by getPostParam and
     * checkEditParam, then checks them in order and stops at the first problem with a toast.
     * Returns false for an unknown type. Text is trimmed, so blank input counts as empty.
     */
    private boolean checkParam(int type) {
        boolean isOK = true;
        switch (type){
            case COUPON_TYPE_REDUCE:
                minus_balance = et_minus_balance.getText().toString().trim();
                minus_minBalance = et_minus_min_balance.getText().toString().trim();
                minus_time = tib_minus_limit_time.getText().toString().trim();
                minus_unit = tv_date_unit_minus.getText().toString().trim();

                // The reduction must be above 0 while the minimum spend may be 0: a reduction of 0
                // is rejected, but a reduction of 20 with a minimum of 0 passes.
                if(TextUtils.isEmpty(minus_balance)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请输入减价金额");
                }else if(Float.parseFloat(minus_balance) <= 0) {
                    isOK = false;
                    ToastUtil.showShort(mContext, "减价金额不能低于0");
                }else if(TextUtils.isEmpty(minus_minBalance)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请输入最低消费金额");
                }else if(Float.parseFloat(minus_minBalance) < 0){
                    isOK = false;
                    ToastUtil.showShort(mContext, "最低消费金额不能低于0");
                }else if(TextUtils.isEmpty(minus_time)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择有效期");
                }else if(TextUtils.isEmpty(minus_unit)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择有效期单位");
                }
                break;
            case COUPON_TYPE_DISCOUNT:
                discount_discount = et_coupon_discount.getText().toString().trim();
                discount_minBalance2 = et_discount_min_consume_balance.getText().toString().trim();
                discount_maxBalance = et_max_minus_money.getText().toString().trim();
                discount_time2 = tib_discount_limit_time.getText().toString().trim();
                discount_unit2 = tv_date_unit.getText().toString().trim();

                // The discount must lie in (0, 100]: 0 and 101 are rejected and 100 passes. The
                // minimum spend and maximum reduction are not checked here.
                if(TextUtils.isEmpty(discount_discount)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请输入折扣");
                }else if(Float.parseFloat(discount_discount) <= 0){
                    isOK = false;
                    ToastUtil.showShort(mContext, "折扣不能低于0");
                }else if(Float.parseFloat(discount_discount) > 100){
                    isOK = false;
                    ToastUtil.showShort(mContext, "折扣不能大于100");
                }else if(TextUtils.isEmpty(discount_time2)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择有效期");
                }else if(TextUtils.isEmpty(discount_unit2)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择有效期单位");
                }
                break;
            case COUPON_TYPE_PROMOTION:
                // The business check comes first and returns before the fields are read, so the
                // promotion strings keep their previous values.
                if(business == null){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择促销服务");
                    return isOK;
                }

                // The name is read from the picker text, which choiceBusiness or bindingEditData
                // set.
                promotion_name = tib_promotion_value.getText().toString().trim();
                promotion_limitDate = tib_promotion_limit_time.getText().toString().trim();
                promotion_extraMoney = et_promotion_need_pay_balance.getText().toString().trim();
                promotion_unit3 = tv_date_unit_promotion.getText().toString().trim();

                if(TextUtils.isEmpty(promotion_name)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请输入促销服务名称");
                }else if(TextUtils.isEmpty(promotion_limitDate)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择优惠券有效期");
                }else if(TextUtils.isEmpty(promotion_unit3)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择有效期单位");
                }
                break;
            case COUPON_TYPE_PHYSICAL:
                phyCardNum = et_phy_promotion_cars.getText().toString().trim();
                phyLimitTime = tib_phy_coupon_limit_time.getText().toString().trim();
                phyUnit = tv_date_unit_phy.getText().toString().trim();
                phyExtraBalance = et_phy_need_pay_balance.getText().toString().trim();

                if(TextUtils.isEmpty(phyCardNum)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请输入促销车品名称");
                }else if(TextUtils.isEmpty(phyLimitTime)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择优惠券有效期");
                }else if(TextUtils.isEmpty(phyUnit)){
                    isOK = false;
                    ToastUtil.showShort(mContext, "请选择有效期单位");
                }
                break;
            default:
                isOK = false;
                break;
        }

        return isOK;
    }

    /**
     * Offers the locally stored businesses, minus the others_with_card and others_without_card
     * kinds, in a single-choice dialog. The picked one becomes business and its name fills the
     * service field.
     */
    private void choiceBusiness() {
        if (mBusinessDialog != null) {
            mBusinessDialog.dismiss();
            mBusinessDialog = null;
        }

        final ArrayList<Business> businesses = new Business().getBusinesses();

        for (int i = 0; i < businesses.size(); i++) {
            Business business = businesses.get(i);
            // After a removal the later items shift down one place, so i is stepped back to test
            // the item now at the same index; for example, removing index 2 of 5 makes the loop
            // check the new index 2 next.
            if (business.getType().getAlias().equals("others_with_card") || business.getType().getAlias().equals("others_without_card")) {
                businesses.remove(business);
                i--;
            }
        }

        // items and businesses share indexes, so the position the dialog reports selects the
        // matching Business.
        String[] items = new String[businesses.size()];
        for (int i = 0; i < businesses.size(); i++) {
            Business b = businesses.get(i);
            items[i] = b.getName();
        }

        mBusinessDialog = DialogUtil.singleSeleteDialog(this, "请选择业务", items, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                business = businesses.get(position);
                tib_promotion_value.setText(business.getName());
            }
        });

        mBusinessDialog.show();
        VdsAgent.showDialog(mBusinessDialog);
    }

    /**
     * Wires the two validity pickers of the current form: tapping the count view offers timeList,
     * tapping the unit view offers unitList, and each choice is written into the tapped view. Does
     * nothing when either id is -1. The views are found through the activity, so the form must
     * already be inflated.
     */
    public void selectTimeAndUnit(final Activity context, int listTimeId, int listUnitId, final DialogUtil.PositionCallBack callBack) {
        if(listTimeId == -1 || listUnitId == -1){
            return;
        }

        // Refills timeList on each call, so index 0 holds "1" and index 99 holds "100".
        for(int i = 0, length = timeList.length ; i < length ; i++){
            timeList[i] = String.valueOf(i + 1);
        }

        TouchImageButton tibTime = context.findViewById(listTimeId);
        TextView tvUnit = context.findViewById(listUnitId);

        tibTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTimeDialog(context, timeList, "请选择有效期", tibTime, callBack);
            }
        });

        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTimeDialog(context, unitList, "请选择有效期单位", tvUnit, callBack);
            }
        });
    }

    /**
     * Shows a single-choice list, writes the chosen entry into the given view and passes the
     * position on to callBack when one is given. Any previous picker dialog is dismissed first.
     */
    private void showTimeDialog(final Activity activity, final String[] data, String title, final TextView view, final DialogUtil.PositionCallBack callBack) {
        if (mSelectedDialog != null) {
            mSelectedDialog.dismiss();
            mSelectedDialog = null;
        }

        mSelectedDialog = DialogUtil.singleSeleteDialog(activity, title, data, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                view.setText(data[position]);

                if(callBack != null){
                    callBack.onChoice(position);
                }
            }
        });

        mSelectedDialog.show();
        VdsAgent.showDialog(mSelectedDialog);
    }

    /**
     * Replaces any current loading dialog with a new one, so repeated calls never leave two open.
     */
    private void showLoading() {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "请稍后...");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * Dismisses without clearing the field, so it can be called again, as onDestroy does.
     */
    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The activity listens to the business picker and the preview view; any view other than the
     * business picker opens the preview.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tib_promotion_value) {
            choiceBusiness();
        } else {
            Dialog mPreviewDialog = showPreViewDialog(mCouponType);
            mPreviewDialog.show();
            VdsAgent.showDialog(mPreviewDialog);
        }
    }

    /**
     * Builds the usage-instruction preview for the type from fixed lines with X placeholders, not
     * the entered values, separated by <br> tags. The note is added as one more numbered line when
     * it is not blank. An unknown type gives empty text.
     */
    private Dialog showPreViewDialog(int type){
        StringBuilder sb = new StringBuilder();

        switch (type){
            case COUPON_TYPE_REDUCE:
                sb.append("1.使用该优惠券可抵价X元;<br>")
                        .append("2.使用该优惠券的最低消费为X元;<br>")
                        .append("3.本券仅可在XXXXX店内使用，请勿在其他任何商户处使用本券;<br>")
                        .append("4.优惠券在支付X元后可以使用;<br>")
                        .append("5.本券有效期为XXXX年X月X日~XXXX年X月X日，请在有效期内使用;<br>");

                if(StringUtils.isNotBlank(edtNote.getText().toString())){
                    sb.append("6.").append(edtNote.getText().toString()).append(";<br>");
                }
                break;
            case COUPON_TYPE_DISCOUNT:
                sb.append("1.使用该优惠券购卡可抵扣订单金额的X%;<br>")
                        .append("2.最高可抵扣XX元;<br>")
                        .append("3.使用该优惠券的最低消费为X元;<br>")
                        .append("4.本券仅可在XXXXX店内使用，请勿在其他任何商户处使用本券;<br>")
                        .append("5.优惠券在支付X元后可以使用;<br>")
                        .append("6.本券有效期为XXXX年X月X日~XXXX年X月X日，请在有效期内使用;<br>");

                if(StringUtils.isNotBlank(edtNote.getText().toString())){
                    sb.append("7.").append(edtNote.getText().toString()).append(";<br>");
                }
                break;
            case COUPON_TYPE_PROMOTION:
                sb.append("1.使用本券前请先与商户确认优惠内容，若确认无误，支付成功后，向商户出示该页面二维码;<br>")
                        .append("2.使用该优惠券的最低消费为X元;<br>")
                        .append("3.本券仅可在XXXXX店内使用，请勿在其他任何商户处使用本券;<br>")
                        .append("4.优惠券在支付X元后可以使用;<br>")
                        .append("5.本券有效期为XXXX年X月X日~XXXX年X月X日，请在有效期内使用;<br>");

                if(StringUtils.isNotBlank(edtNote.getText().toString())){
                    sb.append("6.").append(edtNote.getText().toString()).append(";<br>");
                }
                break;
            case COUPON_TYPE_PHYSICAL:
                sb.append("1.使用本券前请先与商户确认优惠内容，若确认无误，支付成功后，向商户出示该页面二维码;<br>")
                        .append("2.使用该优惠券的最低消费为X元;<br>")
                        .append("3.本券仅可在XXXXX店内使用，请勿在其他任何商户处使用本券;<br>")
                        .append("4.优惠券在支付X元后可以使用;<br>")
                        .append("5.本券有效期为XXXX年X月X日~XXXX年X月X日，请在有效期内使用;<br>");

                if(StringUtils.isNotBlank(edtNote.getText().toString())){
                    sb.append("6.").append(edtNote.getText().toString()).append(";<br>");
                }
                break;
        }

        // Only a confirm label is given, and the dialog is returned unshown; onClick shows it.
        return DialogUtil.confirmDialog3(mContext, "使用说明", sb.toString(), "确定", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be showing when the activity is destroyed, for
        // example while card updates are still running.
        hideLoading();
    }

    /**
     * Screen title for a coupon type; any other value gives an empty string.
     */
    private String getTitle(int type){
        String title = "";

        switch (type){
            case COUPON_TYPE_PHYSICAL:
                title = "商品兑换券";
                break;
            case COUPON_TYPE_PROMOTION:
                title = "服务兑换券";
                break;
            case COUPON_TYPE_DISCOUNT:
                title = "购卡折扣券";
                break;
            case COUPON_TYPE_REDUCE:
                title = "购卡减价券";
                break;
        }

        return title;
    }
}
