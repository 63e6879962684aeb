/*
 * Shows the insurance gift package setup screen and saves it through two chained server calls.
 * onCreate checks the shared shop and system settings, then initView binds the views and
 * controlPackage fills them: package 1 is always shown and cannot be switched off, while packages
 * 2 and 3 take their switch state and visibility from the shop's insurance gift parameters.
 * operator posts the two package switches to join the promotion. Only when that succeeds does it
 * update the in-memory flags and post a second request that rewrites the gift shop card with the
 * entered wash count. The refreshed cards are then saved and the screen closes.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.entity.InsuranceGiftsParams;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//车险礼包配置
public class MarketingCheXianActivity extends BaseActivity {


    private TextView tv_title;

    /**
     * Row containers for the three packages; rows 2 and 3 are hidden with GONE when their package
     * is missing from the system settings or its support flag is not 1.
     */
    private RelativeLayout layout_package_1;
    private RelativeLayout layout_package_2;
    private RelativeLayout layout_package_3;

    private TextView tv_package_name_1;
    /**
     * Stays on at all times: its listener switches it back on and shows a toast whenever it is
     * turned off.
     */
    private SwitchButton sb_package_1;
    private TextView tv_package_gifts_1;

    private TextView tv_package_name_2;
    private SwitchButton sb_package_2;
    private TextView tv_package_gifts_2;

    private TextView tv_package_name_3;
    private SwitchButton sb_package_3;
    private TextView tv_package_gifts_3;

    /**
     * Number of free washes to grant; it is prefilled by controlPackage and read by operator when
     * the form is submitted.
     */
    private ClearEditText et_shop_card_quntity;

    /**
     * Shop card that the gifted washes go on, taken from Shop_card.getInsuranceGiftsShopCard();
     * operator reads its settings and sends them back unchanged except for the recharge amount and
     * the business quantities.
     */
    private Shop_card shopCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_che_xian);

        // Both the shop and its promotion activities must exist before anything else runs. A
        // missing insurance gift parameter object is replaced by an empty one, so later chains
        // through getInsurance_gifts_params() do not stop at that level.
        if(Constants.shop != null
                && Constants.shop.getPromotion_activities() != null){
            if(Constants.shop.getPromotion_activities().getInsurance_gifts_params() == null){
                Constants.shop.getPromotion_activities().setInsurance_gifts_params(new InsuranceGiftsParams());
            }
        }else{
            // Leaves the screen and returns before any view is bound.
            onBackPressed();
            ToastUtil.showShort(this,"系统数据出错了");
            return;
        }

        shopCard = new Shop_card().getInsuranceGiftsShopCard();
        // controlPackage reads package settings from Constants.systemSetting and the prefill from
        // shopCard, so a null in either ends the screen here.
        if(shopCard == null || Constants.systemSetting == null){
            onBackPressed();
            ToastUtil.showShort(this,"获取礼包信息出错了");
            return;
        }

        // The views must be bound before controlPackage writes text and switch states into them.
        initView();
        controlPackage();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("车险大礼包");

        layout_package_1 = findViewById(R.id.layout_package_1);
        layout_package_2 = findViewById(R.id.layout_package_2);
        layout_package_3 = findViewById(R.id.layout_package_3);

        tv_package_name_1 = findViewById(R.id.tv_package_name_1);
        sb_package_1 = findViewById(R.id.sb_package_1);
        tv_package_gifts_1 = findViewById(R.id.tv_package_gifts_1);

        tv_package_name_2 = findViewById(R.id.tv_package_name_2);
        sb_package_2 = findViewById(R.id.sb_package_2);
        tv_package_gifts_2 = findViewById(R.id.tv_package_gifts_2);

        tv_package_name_3 = findViewById(R.id.tv_package_name_3);
        sb_package_3 = findViewById(R.id.sb_package_3);
        tv_package_gifts_3 = findViewById(R.id.tv_package_gifts_3);

        et_shop_card_quntity = findViewById(R.id.et_shop_card_quntity);
        Utils.hideSoftInput(et_shop_card_quntity);

        // Set before the listener is attached, so this first check does not reach the listener.
        sb_package_1.setChecked(true);
        sb_package_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if(!isChecked){
                    ToastUtil.showShort(MarketingCheXianActivity.this, "礼包一不允许关闭");
                    sb_package_1.setChecked(true);
                }
            }
        });
    }

    /**
     * Fills the three package rows and prefills the wash count. Package 1 has no null check,
     * unlike packages 2 and 3, which collapse their row when absent.
     */
    private void controlPackage() {
        InsurancePackage insurancePackage;
        insurancePackage = Constants.systemSetting.getInsurance_gift_package_1();
        // Header text is the name, two spaces, then the price label, for example a package named A
        // with price 99 gives "A  售价：¥99".
        tv_package_name_1.setText(insurancePackage.getName() + "  售价：¥" + insurancePackage.getPrice());
        ArrayList<Gift> gifts = insurancePackage.getGifts();
        String gifts1 = "";
        if (gifts != null) {
            for (int i = 0; i < gifts.size(); i++) {
                Gift gift = gifts.get(i);

                // Each line starts with the number StringUtils.numberToString makes from the
                // 1-based position, followed by the title with every "85" replaced by "xx".
                gifts1 += StringUtils.numberToString(i + 1) + gift.getTitle().replace("85", "xx");
                // The count is appended only when it is neither -1 nor 1, so a quantity of 3 adds
                // "x3" while 1 adds nothing.
                if (gift.getQuantity() != -1 && gift.getQuantity() != 1) {
                    gifts1 += "x" + gift.getQuantity();
                }
                // A gift with alias free_shop_card gets an orange note pointing to the wash count
                // field below.
                if ("free_shop_card".equals(gift.getAlias())) {
                    gifts1 += "<font color=\"#FC7B1A\">(赠送洗车次数在下方设置)</font>";
                }
                // Items are joined by <br> with none after the last. An empty or null gift list
                // leaves an empty string, so the gift text is blank.
                if (i != gifts.size() - 1) {
                    gifts1 += "<br>";
                }
            }
        }
        // Html.fromHtml renders the <br> breaks and the font colour tag built above.
        tv_package_gifts_1.setText(Html.fromHtml(gifts1));

        insurancePackage = Constants.systemSetting.getInsurance_gift_package_2();
        if (insurancePackage != null) {
            tv_package_name_2.setText(insurancePackage.getName() + "  售价：¥" + insurancePackage.getPrice());
            try {
                // The switch and the row visibility both follow the support_package_2 flag being
                // exactly 1. Any exception here is only printed, and the switch and row keep their
                // layout defaults.
                sb_package_2.setChecked(Constants.shop.getPromotion_activities().getInsurance_gifts_params().getSupport_package_2() == 1);
                if (Constants.shop.getPromotion_activities().getInsurance_gifts_params().getSupport_package_2() == 1) {
                    layout_package_2.setVisibility(View.VISIBLE);
                }else{
                    layout_package_2.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            gifts = insurancePackage.getGifts();
            gifts1 = "";
            if (gifts != null) {
                for (int i = 0; i < gifts.size(); i++) {
                    Gift gift = gifts.get(i);
                    gifts1 += StringUtils.numberToString(i + 1) + gift.getTitle().replace("85", "xx");
                    if (gift.getQuantity() != -1 && gift.getQuantity() != 1) {
                        gifts1 += "x" + gift.getQuantity();
                    }
                    if ("free_shop_card".equals(gift.getAlias())) {
                        gifts1 += "<font color=\"#FC7B1A\">(赠送洗车次数在下方设置)</font>";
                    }
                    if (i != gifts.size() - 1) {
                        gifts1 += "<br>";
                    }
                }
            }
            tv_package_gifts_2.setText(Html.fromHtml(gifts1));

        }else{
            layout_package_2.setVisibility(View.GONE);
        }

        insurancePackage = Constants.systemSetting.getInsurance_gift_package_3();
        if (insurancePackage != null) {
            tv_package_name_3.setText(insurancePackage.getName() + "  售价：¥" + insurancePackage.getPrice());
            try {
                // Same rule as package 2, using support_package_3.
                sb_package_3.setChecked(Constants.shop.getPromotion_activities().getInsurance_gifts_params().getSupport_package_3() == 1);
                if (Constants.shop.getPromotion_activities().getInsurance_gifts_params().getSupport_package_3() == 1) {
                    layout_package_3.setVisibility(View.VISIBLE);
                }else{
                    layout_package_3.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            gifts = insurancePackage.getGifts();
            gifts1 = "";
            if (gifts != null) {
                for (int i = 0; i < gifts.size(); i++) {
                    Gift gift = gifts.get(i);

                    gifts1 += StringUtils.numberToString(i + 1) + gift.getTitle().replace("85", "xx");
                    if (gift.getQuantity() != -1 && gift.getQuantity() != 1) {
                        gifts1 += "x" + gift.getQuantity();
                    }
                    if ("free_shop_card".equals(gift.getAlias())) {
                        gifts1 += "<font color=\"#FC7B1A\">(赠送洗车次数在下方设置)</font>";
                    }
                    if (i != gifts.size() - 1) {
                        gifts1 += "<br>";
                    }
                }
            }
            tv_package_gifts_3.setText(Html.fromHtml(gifts1));
        }else{
            layout_package_3.setVisibility(View.GONE);
        }


        try {
            // Prefill is the card's default recharge divided by the first business's price,
            // truncated to an int; for example 150 / 30 gives 5 and 100 / 30 gives 3. An empty
            // business list throws here, the exception is printed, and the field keeps its layout
            // default.
            et_shop_card_quntity.setText((int)(shopCard.getDefault_recharge() / shopCard.getBusinesses().get(0).getPrice()) + "");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Click handler for submit. It validates the wash count, then runs two posts in sequence: the
     * second starts only inside the first one's onSuccess, and the wait dialog stays up until
     * either call ends.
     */
    public void operator(View view) {

        final String quantitystring = et_shop_card_quntity.getText().toString().trim();
        int quantity;
        try{
            // Integer.valueOf throws NumberFormatException on an empty or non-numeric entry, which
            // shows a toast and stops the submit.
            quantity = Integer.valueOf(quantitystring);
        }catch (Exception e){
            ToastUtil.showShort(this,"请输入正确的洗车次数");
            return;
        }

        // Zero is accepted and yields a card with no gifted washes; only negative counts are
        // refused.
        if(quantity < 0){
            ToastUtil.showShort(this, "洗车卡赠送次数不能少于0次");
            return;
        }

        final Dialog dialog = DialogUtil.getWaitDialog(MarketingCheXianActivity.this, "提交中");
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }

        // URL parameters join the shop to the insurance_gifts promotion. The form body below
        // carries the package 2 and 3 switches as "1" or "0"; package 1 is not sent.
        HashMap<String,String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("promotion_activity", "insurance_gifts");
        params.put("is_attend", "1");


        AjaxParams postParam = new AjaxParams();
        if(sb_package_2.isChecked()){
            postParam.put("support_package_2", "1");
        }else{
            postParam.put("support_package_2", "0");
        }
        if(sb_package_3.isChecked()){
            postParam.put("support_package_3", "1");
        }else{
            postParam.put("support_package_3", "0");
        }

        // A final copy of the count, because the anonymous callbacks below can only capture final
        // locals.
        final int finalQuantity = quantity;
        HttpUtil.post(MarketingCheXianActivity.this, Constants.API_ATTEND_PROMOTION_ACTIVITY, params, postParam, true, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The shared shop flags are changed only after the server accepts the switches, so
                // a failed call leaves the in-memory state as it was.
                if(sb_package_2.isChecked()){
                    Constants.shop.getPromotion_activities().getInsurance_gifts_params().setSupport_package_2(1);
                }else{
                    Constants.shop.getPromotion_activities().getInsurance_gifts_params().setSupport_package_2(0);
                }

                if(sb_package_3.isChecked()){
                    Constants.shop.getPromotion_activities().getInsurance_gifts_params().setSupport_package_3(1);
                }else{
                    Constants.shop.getPromotion_activities().getInsurance_gifts_params().setSupport_package_3(0);
                }

                //补充洗车次数
                HashMap<String,String> costomParams = new HashMap<String, String>();
                AjaxParams ajaxParams = new AjaxParams();
                costomParams.put("appid", Constants.appid);
                // The card is sent back with all its current settings so that only the recharge
                // amount and business quantities change.
                costomParams.put("shop_card_id", shopCard.get_id());

                ajaxParams.put("type_alias", shopCard.getType_alias());
                ajaxParams.put("is_rechargeable", shopCard.getIs_rechargeable() + "");
                ajaxParams.put("name", shopCard.getName());
                ajaxParams.put("expires_value", shopCard.getExpires_in_unit().getValue() + "");
                ajaxParams.put("expires_unit", shopCard.getExpires_in_unit().getUnit());
                // Recharge amount is the count times 30, for example 5 washes gives 150.
                ajaxParams.put("default_recharge", finalQuantity * 30 + "");
                ajaxParams.put("min_recharge_amount", shopCard.getMin_recharge_amount() + "");
                ajaxParams.put("max_recharge_amount", shopCard.getMax_recharge_amount() + "");
                ajaxParams.put("max_promotion_amount", shopCard.getMax_promotion_amount() + "");

                // Each boolean card option is sent as "1" or "0".
                if(shopCard.getOptions().is_need_password()){
                    ajaxParams.put("option_is_need_password", "1");
                }else{
                    ajaxParams.put("option_is_need_password", "0");
                }

                if(shopCard.getOptions().is_need_license()){
                    ajaxParams.put("option_is_need_license", "1");
                }else{
                    ajaxParams.put("option_is_need_license", "0");
                }

                if(shopCard.getOptions().is_permit_other_businesses()){
                    ajaxParams.put("option_is_permit_other_businesses", "1");
                }else{
                    ajaxParams.put("option_is_permit_other_businesses", "0");
                }

                if(shopCard.getOptions().is_online_rechargeable()){
                    ajaxParams.put("option_is_online_rechargeable", "1");
                }else{
                    ajaxParams.put("option_is_online_rechargeable", "0");
                }

                if(shopCard.getOptions().is_offline_rechargeable()){
                    ajaxParams.put("option_is_offline_rechargeable", "1");
                }else{
                    ajaxParams.put("option_is_offline_rechargeable", "0");
                }

                ajaxParams.put("default_promotion", shopCard.getDefault_promotion() + "");
                ajaxParams.put("default_promotion_quantity", shopCard.getDefault_promotion_quantity() + "");


                ArrayList<Business> busiensses = shopCard.getBusinesses();
                if(busiensses != null) {
                    for (int i = 0; i< busiensses.size() ; i++) {
                        Business business = busiensses.get(i);
                        // Each business is keyed by its own id, so duplicate ids would overwrite
                        // one entry. Every business gets price "30" and the same wash count; for
                        // example count 5 sends shop_businesses[id][quantity]=5 for each id.
                        ajaxParams.put("shop_businesses[" + business.get_id() + "][_id]", business.get_id());
                        ajaxParams.put("shop_businesses[" + business.get_id() + "][price]", "30");
                        ajaxParams.put("shop_businesses[" + business.get_id() + "][quantity]", "" + finalQuantity);

                    }
                }

                HttpUtil.post(MarketingCheXianActivity.this, Constants.API_EDIT_SHOP_CARD, costomParams, ajaxParams, false, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                        // The dialog is dismissed and the success toast shown before the response
                        // is parsed, so a JSONException below still reports success but keeps the
                        // screen open.
                        dialog.dismiss();
                        ToastUtil.showShort(MarketingCheXianActivity.this,"提交成功!");

                        try {
                            Gson gson = new Gson();
                            JSONArray shopcardarry = null;
                            // The response must contain a shop_cards array; each element is
                            // converted by Gson into a Shop_card and stored through _save.
                            shopcardarry = new JSONObject(o.toString()).getJSONArray("shop_cards");
                            if (shopcardarry != null) {
                                int length = shopcardarry.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = shopcardarry.getJSONObject(i);
                                    Shop_card shop_card = gson.fromJson(object.toString(), Shop_card.class);
                                    shop_card._save(shop_card);
                                }
                            }
                            // System settings and the shop card cache are refreshed after saving,
                            // and then the screen closes.
                            DPUtil.getSystemSetting(MarketingCheXianActivity.this);
                            DadaCacheUtil.updateShopCardCash(MarketingCheXianActivity.this);
                            onBackPressed();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        super.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        dialog.dismiss();
                        ToastUtil.showShort(MarketingCheXianActivity.this,"提交失败!");
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed first call only dismisses the dialog, with no message; the second
                // request is never sent.
                dialog.dismiss();
            }
        });

    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish() comes first so that AnimUtil.rightOut plays the exit animation as the activity
        // closes.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Reports page resume and pause to the Umeng analytics agent, keeping the two calls paired
        // around the visible period.
        MobclickAgent.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
