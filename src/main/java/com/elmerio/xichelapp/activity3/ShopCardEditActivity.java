/*
 * Edits or creates one shop membership card, held in a single Shop_card object. The card comes
 * from the "shopCard" intent extra, or a default card is built. The form is filled from it, and
 * text watchers, switches and selection dialogs write each change straight back into that same
 * object. Businesses and coupons are edited in child activities that get the card and return a
 * replacement through onActivityResult, after which both lists are rebound. Saving validates the
 * card, checks a senseless-payment card against the shop's limits, flattens it into form
 * parameters, posts it, and stores each returned card locally. In onCreate, initView must run
 * first so shopCard and its options are non-null before controlView and controlCommission read
 * them.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter3.CardCouponTemplateAdapter;
import com.elmerio.xichelapp.adapter3.ShopCardBusinessAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.Options;
import com.elmerio.xichelapp.entity.ShopSenselessPaymentCard;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_card_edit)
public class ShopCardEditActivity extends BaseActivity {

    @ViewInject(R.id.btn_offline_shop_card)
    private Button btn_offline_shop_card;
    @ViewInject(R.id.et_shop_card_default_recharge)
    private EditText et_shop_card_default_recharge;
    @ViewInject(R.id.et_shop_card_default_promotion)
    private EditText et_shop_card_default_promotion;
    @ViewInject(R.id.rl_is_mulit_auto_support)
    private RelativeLayout rl_is_mulit_auto_support;
    @ViewInject(R.id.tv_shop_card_type)
    private TextView tv_shop_card_type;
    private Context mContext;
    @ViewInject(R.id.tv_default_promotion_title)
    private TextView tv_default_promotion_title;
    @ViewInject(R.id.et_shop_card_name)
    private EditText et_shop_card_name;
    @ViewInject(R.id.tv_expires_value)
    private TextView tv_expires_value;
    @ViewInject(R.id.tv_expires_unit)
    private TextView tv_expires_unit;
    @ViewInject(R.id.lv_business)
    private ListView lv_business;
    /**
     * Checked means the card does not require a license; the listener stores the inverse into the
     * options.
     */
    @ViewInject(R.id.sc_is_mulit_auto_support)
    private SwitchCompat sc_is_mulit_auto_support;
    @ViewInject(R.id.sc_is_online_recharge_support)
    private SwitchCompat sc_is_online_recharge_support;
    /**
     * The one card being edited. Listeners reach it through this field rather than capturing it,
     * so they keep working after onActivityResult swaps in a returned card.
     */
    private Shop_card shopCard;
    private ShopCardBusinessAdapter shopCardBusinessAdapter;
    /**
     * Inflated once and reused so controlBusiness can add and remove the same instance;
     * removeFooterView matches the exact view that was added.
     */
    private View businessFootView;
    @ViewInject(R.id.rl_edit_hint)
    private RelativeLayout rl_edit_hint;
    @ViewInject(R.id.rl_recharge_online)
    private RelativeLayout rl_recharge_online;
    @ViewInject(R.id.lv_coupon_templates)
    ListViewInScrollView lv_coupon_templates;
    @ViewInject(R.id.ll_permotion)
    private LinearLayout ll_permotion;
    @ViewInject(R.id.ll_seven)
    private LinearLayout ll_seven;
    @ViewInject(R.id.seven_value)
    private TextView seven_value;
    @ViewInject(R.id.ll_commission)
    private LinearLayout ll_commission;
    @ViewInject(R.id.commission_value)
    private TextView commission_value;
    @ViewInject(R.id.commission_name)
    private TextView commission_name;

    /**
     * Kept so a count dialog still open is dismissed before a new one replaces it.
     */
    private Dialog mCouponCountDialog;


    private CardCouponTemplateAdapter mCouponTemplateAdapter;
    /**
     * Request code for the coupon template chooser; its result carries the card under
     * "return_data_card".
     */
    public static final int REQ_EDIT_SHOP_CARD_COUPON = 26;
    /**
     * Request code for the business editor; its result carries the card under "shopCard".
     */
    private final int BUSINESS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Null when adding a new card; initView then builds one.
        shopCard = (Shop_card) getIntent().getSerializableExtra("shopCard");
        initView();
        controlView();
        controlCommission();

    }

    private void initView() {
        // A new card defaults to an expiry of 5 years.
        if (shopCard == null) {
            shopCard = new Shop_card();
            ExpiresInUnit expiresInUnit = new ExpiresInUnit();
            shopCard.setExpires_in_unit(expiresInUnit);
            shopCard.getExpires_in_unit().setValue(5);
            shopCard.getExpires_in_unit().setUnit("year");
        }
        // Options is defaulted here because controlView and operator call getOptions() without a
        // null check.
        if (shopCard.getOptions() == null) {
            shopCard.setOptions(new Options());
        }
        // A non-blank id marks an existing card: edit title and hint shown, offline button visible
        // only while status is 1. A new card gets the add title and neither.
        if (shopCard != null && !StringUtils.isBlank(shopCard.get_id())) {
            rl_edit_hint.setVisibility(View.VISIBLE);
            initTitle("编辑会员卡");
            if (shopCard.getStatus() != 1) {
                btn_offline_shop_card.setVisibility(View.GONE);
            } else {
                btn_offline_shop_card.setVisibility(View.VISIBLE);
            }
        } else {
            rl_edit_hint.setVisibility(View.GONE);
            btn_offline_shop_card.setVisibility(View.GONE);
            initTitle("添加会员卡");
        }
        initOperator(R.mipmap.ico_save);

        businessFootView = View.inflate(this, R.layout.footview_add_business, null);
        et_shop_card_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so shopCard.getName() always matches the field and
                // operator can validate the card directly.
                shopCard.setName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_shop_card_default_recharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse, such as "" or ".", makes Float.valueOf throw, so the
                // recharge becomes 0, which operator then rejects.
                try {
                    shopCard.setDefault_recharge(Float.valueOf(s.toString()));
                } catch (Exception e) {
                    shopCard.setDefault_recharge(0.0F);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_shop_card_default_promotion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // One field holds a use count for count cards (is_rechargeable 0) and an
                    // amount otherwise. A parse failure resets both values to 0; for example "3.5"
                    // on a count card fails Integer.valueOf and zeroes both.
                    if (shopCard.getIs_rechargeable() == 0) {
                        shopCard.setDefault_promotion_quantity(Integer.valueOf(s.toString()));
                    } else {
                        shopCard.setDefault_promotion(Float.valueOf(s.toString()));
                    }
                } catch (Exception e) {
                    shopCard.setDefault_promotion(0.0F);
                    shopCard.setDefault_promotion_quantity(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Coupon list footer: opens the template chooser with the whole card and a save button
        // label; the chosen card returns under REQ_EDIT_SHOP_CARD_COUPON.
        View footer_view = LayoutInflater.from(mContext).inflate(R.layout.footview_add_business, null);
        lv_coupon_templates.addFooterView(footer_view);
        ((TextView) footer_view.findViewById(R.id.tv_footer_name)).setText("继续添加优惠券");
        footer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("effect_function", 2);
                params.put("title", "赠送优惠券");
                params.put("event_name", "保存");
                params.put("shop_card", shopCard);
                params.put("need_cache_card", false);
                openActivityForResult(CouponTemplateChoiceActivity.class, params, REQ_EDIT_SHOP_CARD_COUPON);
            }
        });
    }

    /**
     * Redraws the whole form from shopCard. It runs at start and after each type change, so it
     * must be repeatable. The text watchers are already attached, so each setText below writes its
     * value back into the card. An empty promotion text, for instance, fails parsing and resets
     * both promotion values to 0.
     */
    private void controlView() {
        // A senseless-payment card always needs a license and hides the multi-vehicle switch,
        // online recharge row and promotion section.
        if (shopCard.getOptions().is_senseless_payment()) {
            tv_shop_card_type.setText("免预付卡");
            rl_is_mulit_auto_support.setVisibility(View.GONE);
            rl_recharge_online.setVisibility(View.GONE);
            shopCard.getOptions().setIs_need_license(true);
            ll_permotion.setVisibility(View.GONE);
            // Any exception while reading the shop's limit, for example when there is no shop or
            // no senseless-payment config, falls back to the plain hint.
            try {
                et_shop_card_default_recharge.setHint("请输入充值金额，充值上限为" + DataUtil.getIntFloat(Variable.getShop().getShop_senseless_payment_card().getMax_recharge_amount()));
            } catch (Exception e) {
                et_shop_card_default_recharge.setHint("请输入默认充值金额");
            }
        } else {
            tv_shop_card_type.setText(BussDataControl.getShopCardType(shopCard.getIs_rechargeable()));
            rl_is_mulit_auto_support.setVisibility(View.VISIBLE);
            rl_recharge_online.setVisibility(View.VISIBLE);
            ll_permotion.setVisibility(View.VISIBLE);
            et_shop_card_default_recharge.setHint("请输入默认充值金额");
        }
        if (StringUtils.isNotBlank(shopCard.getName())) {
            et_shop_card_name.setText(shopCard.getName());
        } else {
            et_shop_card_name.setText("");
        }
        // Zero or negative values show as an empty field, so the hint appears instead of "0".
        if (shopCard.getDefault_recharge() > 0) {
            et_shop_card_default_recharge.setText(DataUtil.getIntFloat(shopCard.getDefault_recharge()));
        } else {
            et_shop_card_default_recharge.setText("");
        }
        // is_rechargeable 0 is a count card: the promotion field then means extra uses; otherwise
        // it means an extra amount in yuan.
        if (shopCard.getIs_rechargeable() == 0) {
            tv_default_promotion_title.setText("赠送次数（次）");
            if (shopCard.getDefault_promotion_quantity() > 0) {
                et_shop_card_default_promotion.setText(shopCard.getDefault_promotion_quantity() + "");
            } else {
                et_shop_card_default_promotion.setText("");
            }
        } else {
            tv_default_promotion_title.setText("赠送金额（元）");
            if (shopCard.getDefault_promotion() > 0) {
                et_shop_card_default_promotion.setText(DataUtil.getIntFloat(shopCard.getDefault_promotion()));
            } else {
                et_shop_card_default_promotion.setText("");
            }
        }

        // The expiry value and unit are read-only text views changed only through the dialogs
        // below.
        tv_expires_value.setText(shopCard.getExpires_in_unit().getValue() + "");
        tv_expires_unit.setText(shopCard.getExpires_in_unit().getUnitString());
        controlBusiness();
        // Listeners are cleared before setChecked so restoring the state from the card is not
        // written back through an old listener, then attached again.
        sc_is_mulit_auto_support.setOnCheckedChangeListener(null);
        sc_is_online_recharge_support.setOnCheckedChangeListener(null);
        sc_is_mulit_auto_support.setChecked(!shopCard.getOptions().is_need_license());
        sc_is_online_recharge_support.setChecked(shopCard.getOptions().is_online_rechargeable());
        sc_is_mulit_auto_support.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shopCard.getOptions().setIs_need_license(!isChecked);
            }
        });
        sc_is_online_recharge_support.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shopCard.getOptions().setIs_online_rechargeable(isChecked);
            }
        });
        bindingCouponTemplates();
    }

    /**
     * A count card may hold at most one business, so its add footer appears only while the list is
     * empty. Other card types always show the footer.
     */
    private void controlBusiness() {
        ArrayList<Business> businesses = shopCard.getBusinesses();
        if (businesses == null) {
            businesses = new ArrayList<>();
        }
        if (shopCard.getIs_rechargeable() == 0) { // 计次卡
            if (businesses.isEmpty()) {
                if (lv_business.getFooterViewsCount() == 0) {
                    lv_business.addFooterView(businessFootView);
                }
            } else {//只保留第一个业务，删除多余业务
                // Removing at i and then stepping i back keeps removing index 1. With three
                // businesses, i=1 removes one, i returns to 0, then i=1 removes the next, leaving
                // only the first.
                for (int i = 0; i < businesses.size(); i++) {
                    if (i > 0) {
                        businesses.remove(i);
                        i--;
                    }
                }
                if (lv_business.getFooterViewsCount() > 0) {
                    lv_business.removeFooterView(businessFootView);
                }
            }
        } else {
            if (lv_business.getFooterViewsCount() == 0) {
                lv_business.addFooterView(businessFootView);
            }
        }
        // The adapter is created once; later calls pass the current list and card type to refresh,
        // since the card object may have been replaced.
        if (shopCardBusinessAdapter == null) {
            shopCardBusinessAdapter = new ShopCardBusinessAdapter(this, businesses, shopCard.getIs_rechargeable());
            lv_business.setAdapter(shopCardBusinessAdapter);
        } else {
            shopCardBusinessAdapter.refresh(businesses, shopCard.getIs_rechargeable());
        }

    }


    /**
     * Binds the coupon templates with the same create-once, refresh-later pattern. Taps on the
     * name area delete a template, and taps on the price area edit its count.
     */
    private void bindingCouponTemplates() {
        ArrayList<CouponTemplate> couponTemplates = shopCard.getCoupon_templates();
        if (mCouponTemplateAdapter == null) {
            mCouponTemplateAdapter = new CardCouponTemplateAdapter(mContext, couponTemplates, lv_coupon_templates, R.layout.item_business_shop_card);
            lv_coupon_templates.setAdapter(mCouponTemplateAdapter);
            mCouponTemplateAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                    // Re-read from the current card at click time, because the field may point to
                    // a newer card than the one bound when the listener was made.
                    ArrayList<CouponTemplate> couponTemplates = shopCard.getCoupon_templates();
                    if (id == R.id.ll_business_name) {
                        deleteCardCoupon(couponTemplates.get(position));
                    } else if (id == R.id.tv_business_price) {
                        editGivenTemplateCount(couponTemplates.get(position));
                    }
                }
            }, new int[]{R.id.ll_business_name, R.id.tv_business_price});
        } else {
            mCouponTemplateAdapter.refresh(couponTemplates);
        }
    }

    private void editGivenTemplateCount(CouponTemplate couponTemplate) {
        // Only one count dialog is kept open; an earlier one is dismissed first.
        if (mCouponCountDialog != null) {
            mCouponCountDialog.dismiss();
        }
        mCouponCountDialog = DialogView.inputDialog(mContext, "编辑赠送优惠券数量", InputType.TYPE_CLASS_NUMBER, "请输入赠送优惠券数量", new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A value beyond int range, or zero or less, leaves the quantity unchanged.
                int numInt;
                try {
                    numInt = Integer.parseInt(obj.toString());
                } catch (NumberFormatException e) {
                    ToastUtil.showShort(mContext, "数量必须大于0");
                    return;
                }
                if (numInt <= 0) {
                    ToastUtil.showShort(mContext, "数量必须大于0");
                    return;
                }
                // The template object comes from the card's own coupon list, so the new count is
                // stored in shopCard and the rebind shows it.
                couponTemplate.setQuantity(numInt);
                bindingCouponTemplates();
            }

            @Override
            public void onFailure(int range, String msg) {

            }
        });
        mCouponCountDialog.show();
    }

    /**
     * Removes the first template whose _id matches, saves the card locally with _save and rebinds
     * the list.
     */
    private void deleteCardCoupon(CouponTemplate couponTemplate) {
        ArrayList<CouponTemplate> couponTemplates = shopCard.getCoupon_templates();
        if (couponTemplates != null && !couponTemplates.isEmpty()) {
            for (CouponTemplate ct : couponTemplates) {
                if (ct.get_id().equals(couponTemplate.get_id())) {
                    // Breaking right after remove stops the for-each before its iterator would
                    // throw ConcurrentModificationException.
                    couponTemplates.remove(ct);
                    break;
                }
            }
        }
        shopCard.setCoupon_templates(couponTemplates);
        shopCard._save(shopCard);
        bindingCouponTemplates();
    }

    @Event(R.id.tv_shop_card_type)
    private void shopCardType(View view) {
        String[] items;
        // The senseless-payment type is offered when the shop has no such config or its config
        // status is 1.
        if (Variable.getShop().getShop_senseless_payment_card() == null || Variable.getShop().getShop_senseless_payment_card().getStatus() == 1) {
            items = new String[]{"储值卡", "次卡", "免预付卡"};
        } else {
            items = new String[]{"储值卡", "次卡"};
        }
        Dialog singleSeleteDialog = DialogUtil.singleSeleteDialog(this, "会员卡类型", items, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // Position 0 makes a stored-value card (is_rechargeable 1). Position 1 makes a
                // count card (0). Position 2 makes a count card with senseless payment, which also
                // turns online recharge off, requires a license and resets the expiry to 1 month.
                // Each case ends with controlView so the form shows the new type.
                switch (position) {
                    case 0:
                        shopCard.setIs_rechargeable(1);
                        shopCard.getOptions().setIs_senseless_payment(false);
                        controlView();
                        break;
                    case 1:
                        shopCard.setIs_rechargeable(0);
                        shopCard.getOptions().setIs_senseless_payment(false);
                        controlView();
                        break;
                    case 2:
                        shopCard.setIs_rechargeable(0);
                        shopCard.getOptions().setIs_senseless_payment(true);
                        shopCard.getOptions().setIs_online_rechargeable(false);
                        shopCard.getOptions().setIs_need_license(true);
                        shopCard.getExpires_in_unit().setValue(1);
                        shopCard.getExpires_in_unit().setUnit("month");
                        controlView();
                        break;
                }
            }
        });
        singleSeleteDialog.show();
    }

    @Event(R.id.tv_expires_value)
    private void expiresValue(View view) {
        // Offers the values "1" through "100"; position p stores p+1, so tapping position 11 sets
        // an expiry value of 12.
        String[] nums = new String[100];
        for (int i = 0; i < 100; i++) {
            nums[i] = (i + 1) + "";
        }
        Dialog singleSeleteDialog = DialogUtil.singleSeleteDialog(this, "选择有效期", nums, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                shopCard.getExpires_in_unit().setValue(position + 1);
                tv_expires_value.setText(shopCard.getExpires_in_unit().getValue() + "");
            }
        });
        singleSeleteDialog.show();
    }

    @Event(R.id.tv_expires_unit)
    private void expiresUnit(View view) {
        Dialog singleSeleteDialog = DialogUtil.singleSeleteDialog(this, "选择有效期类型", new String[]{"年", "季度", "月", "天"}, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // Positions 0 to 3 map to year, season, month and day; "year" is the fallback.
                String unit = "year";
                switch (position) {
                    case 0:
                        unit = "year";
                        break;
                    case 1:
                        unit = "season";
                        break;
                    case 2:
                        unit = "month";
                        break;
                    case 3:
                        unit = "day";
                        break;
                }
                shopCard.getExpires_in_unit().setUnit(unit);
                tv_expires_unit.setText(shopCard.getExpires_in_unit().getUnitString());
            }
        });
        singleSeleteDialog.show();
    }

    @Event(value = R.id.lv_business, type = AdapterView.OnItemClickListener.class)
    private void shopCardBusinessItem(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopCard", shopCard);
        openActivityForResult(ShopCardEditBusinessActivity.class, params, BUSINESS_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The business editor's card replaces the current one outright. Only the business and
        // coupon lists are rebound; the other form fields keep their displayed values.
        if (requestCode == BUSINESS_REQUEST) {
            shopCard = (Shop_card) data.getSerializableExtra("shopCard");
            controlBusiness();
            bindingCouponTemplates();
        } else if (requestCode == REQ_EDIT_SHOP_CARD_COUPON) {
            // The coupon chooser may return no data or no card; the current card is then kept and
            // the lists are just redrawn.
            if (data != null) {
                Shop_card selectShopCard = (Shop_card) data.getSerializableExtra("return_data_card");
                if (selectShopCard != null) {
                    shopCard = selectShopCard;
                }
            }

            controlBusiness();
            bindingCouponTemplates();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Event(R.id.btn_offline_shop_card)
    private void offLineShopCard(final View view) {
        // After confirmation, requests a status change with up_down "0". On success it marks the
        // card status 100, stores that status locally and leaves; a failure changes nothing here.
        DialogView.confirmDialog(ShopCardEditActivity.this, "确认", "确定要下架当前会员卡吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String, String> apiParams = new HashMap<>();
                apiParams.put("shop_card_id", shopCard.get_id());
                apiParams.put("up_down", "0");
                HttpUtils.get(ShopCardEditActivity.this, Constants.API_UP_DOWN_SHOP_CARD, apiParams, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        shopCard.setStatus(100);
                        shopCard.updateStatus(shopCard, 100);
                        back(view);
                    }

                    @Override
                    public void onFailure(int range, String msg) {

                    }
                }, "下架中");
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 分成
     */
    @Event(R.id.ll_seven)
    private void divide(View view) {
        List<String> stringList = new ArrayList<>();
        stringList.add("无提成");
        stringList.add("固定比例");
        stringList.add("固定金额");
        // The dialog returns a map with the entered value under "text" and the commission type
        // under "type"; the value is parsed as a float before controlCommission redraws.
        Dialog dialog = DialogView.divide(this, stringList, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                HashMap<String, Object> params = (HashMap<String, Object>) obj;
                String value = (String) params.get("text");
                int type = (int) params.get("type");
                shopCard.setCommission_type(type);
                shopCard.setCommission_value(Float.valueOf(value));
                controlCommission();
            }

            @Override
            public void onFailure(int range, String msg) {

            }
        });
        dialog.show();
    }

    private void controlCommission() {
        // Type 0 hides the value row. Type 1 shows the value with a "%" suffix and type 2 shows it
        // as an amount. Any other type leaves the views as they were.
        switch (shopCard.getCommission_type()) {
            case 0:
                seven_value.setText("无提成");
                ll_commission.setVisibility(View.GONE);
                break;
            case 1:
                seven_value.setText("固定比例");
                ll_commission.setVisibility(View.VISIBLE);
                commission_name.setText("提成比例（%）");
                commission_value.setText(DataUtil.getIntFloat(shopCard.getCommission_value()) + "%");
                break;
            case 2:
                seven_value.setText("固定金额");
                ll_commission.setVisibility(View.VISIBLE);
                commission_name.setText("提成金额（¥）");
                commission_value.setText(DataUtil.getIntFloat(shopCard.getCommission_value()) + "");
                break;
        }
    }

    public void operator(View view) {
        // Checks run in order, and the first failure shows a toast and stops. The 99999 caps apply
        // only to non-count cards, and count cards must have at least one business.
        if (StringUtils.isBlank(shopCard.getName())) {
            ToastUtil.showShort(this, "请输入会员卡名称");
        } else if (shopCard.getDefault_recharge() <= 0) {
            ToastUtil.showShort(this, "请输入会员卡默认充值金额");
        } else if (shopCard.getIs_rechargeable() != 0 && shopCard.getDefault_recharge() > 99999) {
            ToastUtil.showShort(this, "默认金额上限99999");
        } else if (shopCard.getIs_rechargeable() != 0 && shopCard.getDefault_promotion() > 99999) {
            ToastUtil.showShort(this, "优惠金额上限99999");
        } else if (shopCard.getIs_rechargeable() == 0 && (shopCard.getBusinesses() == null || shopCard.getBusinesses().isEmpty())) {
            ToastUtil.showShort(this, "请输入设置会员卡支持业务");
        } else {
            //开启免预付卡
            if (shopCard.getOptions().is_senseless_payment()) {
                // A missing shop config is replaced by a new default object, so the limits checked
                // below are its default values.
                ShopSenselessPaymentCard shopSenselessPaymentCard = Variable.getShop().getShop_senseless_payment_card();
                if (shopSenselessPaymentCard == null) {
                    shopSenselessPaymentCard = new ShopSenselessPaymentCard();
                }
                if (shopCard.getDefault_recharge() > shopSenselessPaymentCard.getMax_recharge_amount()) {
                    ToastUtil.showShort(this, "充值金额超过限制，最大金额为" + shopSenselessPaymentCard.getMax_recharge_amount());
                    return;
                }
                if (shopCard.getDefault_recharge() < shopSenselessPaymentCard.getMin_recharge_amount()) {
                    ToastUtil.showShort(this, "充值金额超过限制，最小金额为" + shopSenselessPaymentCard.getMin_recharge_amount());
                    return;
                }
                // The first business's quantity is taken as the card's number of uses.
                if (shopCard.getBusinesses() == null || shopCard.getBusinesses().isEmpty() || shopCard.getBusinesses().get(0).getQuantity() <= 0) {
                    ToastUtil.showShort(this, "请设置卡内业务");
                    return;
                }
                int cardNumber = shopCard.getBusinesses().get(0).getQuantity();
                if (cardNumber > shopSenselessPaymentCard.getMax_number()) {
                    ToastUtil.showShort(this, "会员卡业务次数超限，最大允许次数为" + shopSenselessPaymentCard.getMax_number() + "次");
                    return;
                }
                if (cardNumber < shopSenselessPaymentCard.getMin_number()) {
                    ToastUtil.showShort(this, "会员卡业务次数超限，最小允许次数为" + shopSenselessPaymentCard.getMin_number() + "次");
                    return;
                }
                // This check comes after quantity was confirmed positive, so the division is never
                // by zero. For example, a 300 recharge over 10 uses gives a unit price of 30,
                // compared to the shop's min and max.
                float unitPrice = shopCard.getDefault_recharge()/cardNumber;
                if (unitPrice > shopSenselessPaymentCard.getMax_unit_price()) {
                    ToastUtil.showShort(this, "会员卡业务单价超限，最大金额为" + shopSenselessPaymentCard.getMax_unit_price());
                    return;
                }
                if (unitPrice < shopSenselessPaymentCard.getMin_unit_price()) {
                    ToastUtil.showShort(this, "会员卡业务单价超限，最小金额为" + shopSenselessPaymentCard.getMin_unit_price());
                    return;
                }
                // The expiry check runs only when the shop defines expiry limits. Limit objects
                // are built from its min and max unit and value and compared through getExpire.
                // Any exception in this block skips the expiry check and continues to the save.
                if (shopSenselessPaymentCard.getExpires_in_unit() != null) {
                    try {
                        ExpiresInUnit minUnit = new ExpiresInUnit();
                        minUnit.setUnit(shopSenselessPaymentCard.getExpires_in_unit().getMin_unit());
                        minUnit.setValue(shopSenselessPaymentCard.getExpires_in_unit().getMin_value());
                        ExpiresInUnit maxUnit = new ExpiresInUnit();
                        maxUnit.setUnit(shopSenselessPaymentCard.getExpires_in_unit().getMax_unit());
                        maxUnit.setValue(shopSenselessPaymentCard.getExpires_in_unit().getMax_value());
                        shopCard.getExpires_in_unit().setExpire(0L);
                        if (shopCard.getExpires_in_unit().getExpire() > maxUnit.getExpire()) {
                            ToastUtil.showShort(this, "会员卡有效期超限，最大有效期" + maxUnit.getValue() + maxUnit.getUnitString());
                            return;
                        }
                        if (shopCard.getExpires_in_unit().getExpire() < minUnit.getExpire()) {
                            ToastUtil.showShort(this, "会员卡有效期超限，最小有效期" + minUnit.getValue() + minUnit.getUnitString());
                            return;
                        }
                    } catch (Exception e) {

                    }
                }
            }
            HashMap<String, String> apiParams = new HashMap<>();
            HashMap<String, Object> params = new HashMap<>();
            String apiUrl;
            // A blank id posts to the add endpoint; an existing card posts to the edit endpoint
            // with its id in apiParams.
            if (StringUtils.isBlank(shopCard.get_id())) {
                apiUrl = "/api/shops/add_shop_card";
            } else {
                apiParams.put("shop_card_id", shopCard.get_id());
                apiUrl = "/api/shops/edit_shop_card";
            }
            params.put("is_rechargeable", shopCard.getIs_rechargeable() + "");
            params.put("name", shopCard.getName());
            params.put("expires_value", shopCard.getExpires_in_unit().getValue()); // 有效时长
            params.put("expires_unit", shopCard.getExpires_in_unit().getUnit()); // 有效期单位 year season month day
            params.put("default_recharge", shopCard.getDefault_recharge()); // 默认充值金额
            // These recharge bounds and option flags are sent with the same fixed values for every
            // card.
            params.put("min_recharge_amount", "0");
            params.put("max_recharge_amount", "1000000");
            params.put("max_promotion_amount", "-1");
            params.put("option_is_need_password", "0");
            params.put("option_is_need_license", StringUtils.boolean2int(shopCard.getOptions().is_need_license()) + "");
            params.put("option_is_permit_other_businesses", "1");
            params.put("option_is_online_rechargeable", StringUtils.boolean2int(shopCard.getOptions().is_online_rechargeable()) + "");
            // Senseless payment and automatic pay are always sent together with the same value.
            if (shopCard.getOptions().is_senseless_payment()) {
                params.put("is_senseless_payment", "1");
                params.put("is_automatic_pay", "1");
            } else {
                params.put("is_senseless_payment", "0");
                params.put("is_automatic_pay", "0");
            }


            params.put("default_promotion", shopCard.getDefault_promotion() + "");
            params.put("default_promotion_quantity", shopCard.getDefault_promotion_quantity() + "");
            ArrayList<CouponTemplate> couponTemplates = shopCard.getCoupon_templates();
            if (couponTemplates != null) {
                int cSize = couponTemplates.size();
                // Coupons are keyed by list position, e.g. coupon_templates[0][_id] and
                // coupon_templates[0][quantity].
                for (int i = 0; i < cSize; i++) {
                    CouponTemplate couponTemplate = couponTemplates.get(i);
                    params.put("coupon_templates[" + i + "][_id]", couponTemplate.get_id());
                    params.put("coupon_templates[" + i + "][quantity]", couponTemplate.getQuantity());
                }
            }
            boolean isHasLevelPrice = false;
            ArrayList<Business> businesses = shopCard.getBusinesses();
            if (businesses != null) {
                for (int i = 0; i < businesses.size(); i++) {
                    // A business with both quantity and price at 0 or below stops the save. The
                    // parameters are keyed by business id, so two entries with the same id would
                    // leave only the later values.
                    if (businesses.get(i).getQuantity() <= 0 && businesses.get(i).getPrice() <= 0) {
                        ToastUtil.showShort(this, "请设置业务价格或支持次数");
                        return;
                    }
                    Business business = businesses.get(i);
                    params.put("shop_businesses[" + business.get_id() + "][_id]", business.get_id());
                    params.put("shop_businesses[" + business.get_id() + "][price]", business.getPrice() + "");
                    params.put("shop_businesses[" + business.get_id() + "][quantity]", business.getQuantity() + "");
                    if(business.getMin_price()==-1){//员工等级价格
                        isHasLevelPrice = true;
                    }
                }
            }
            params.put("commission_type", shopCard.getCommission_type() + ""); // 提成类型 0-无提成 1-固定比例 2-固定金额
            params.put("commission_value", shopCard.getCommission_value() + ""); // 提成值 （百分比或金额）
            // Checked only after all parameters are built: any business flagged with staff-level
            // pricing blocks the save. The message asks for uses on a count card and for a price
            // otherwise.
            if (isHasLevelPrice) {
                if(shopCard.getIs_rechargeable()==0){
                    ToastUtil.showShort(this,"请设置业务次数");
                }else{
                    ToastUtil.showShort(this,"请设置业务价格");
                }
                return;
            }
            HttpUtils.post(this, apiUrl, apiParams, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // The response's "shop_cards" array is parsed with Gson and each card is saved
                    // locally before leaving. A parsing error is only printed, and the screen
                    // stays open.
                    try {
                        Gson gson = new Gson();
                        String jsonStr = obj.toString();
                        JSONObject result = new JSONObject(jsonStr);
                        JSONArray shopcards = result.getJSONArray("shop_cards");
                        if (shopcards != null) {
                            for (int i = 0; i < shopcards.length(); i++) {
                                Shop_card shop_card = gson.fromJson(shopcards.getJSONObject(i).toString(), Shop_card.class);
                                shop_card._save(shop_card);
                            }
                        }
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int range, String msg) {

                }
            }, "保存中..");
        }
    }
}
