/*
 * Edits a membership card passed in the launch intent and saves the changes to the server. The
 * screen shows the card's name and a switch that is the inverse of the card's license requirement.
 * It lists the card's businesses sorted, with the two fixed wash entries marked undeletable, and
 * posts the edited settings to the shop-card edit endpoint. The card object is shared state: the
 * switch listener writes into its options, the business editor may replace it through
 * onActivityResult, and submitOperate reads it to build the request. On success the returned cards
 * are saved locally and the edited card goes back to the caller.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopCardBusinessInGiftAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.comparator.WashCardBusinessComparator;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.MultipleEventTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_gift_bag_card)
public class InsuranceGiftBagCardActivity extends BaseActivity {
    @ViewInject(R.id.mtv_card_name)
    MultipleEventTextView mtv_card_name;
    @ViewInject(R.id.mtv_card_type)
    MultipleEventTextView mtv_card_type;
    @ViewInject(R.id.mtv_card_valid_time)
    MultipleEventTextView mtv_card_valid_time;
    @ViewInject(R.id.mtv_card_unit_price)
    MultipleEventTextView mtv_card_unit_price;
    @ViewInject(R.id.switch_of_gift_bag)
    Switch switch_of_gift_bag;
    @ViewInject(R.id.lv_card_business_list)
    ListViewInScrollView mListView;
    @ViewInject(R.id.tv_card_name_value)
    TextView tv_card_name_value;

    /**
     * Card being edited; null until initData succeeds, and replaced whenever the business editor
     * returns a new one.
     */
    private Shop_card mShopCard;
    /**
     * Trimmed name captured by checkParam; the request and the success callback use this snapshot
     * rather than re-reading the view.
     */
    private String mShopCardName;
    private ShopCardBusinessInGiftAdapter mAdapter;
    private WashCardBusinessComparator mComparator;
    private Context mContext;

    public final static String PARAM_SHOP_CARD = "shop_card";
    /**
     * Request code for the business editor; onActivityResult handles only results carrying this
     * code.
     */
    public final static int REQUEST_NEW_BUSINESS = 31;

    /**
     * Result code set after a successful save, with the edited card attached under
     * PARAM_SHOP_CARD.
     */
    public final static int RESULT_CODE_EDIT_CARD = 47;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("编辑会员卡");
        mContext = this;
        // initView runs first so the switch listener is installed before initData sets the switch
        // state.
        initView();
        initData();
    }

    private void initView() {
        mtv_card_type.setColor(R.color.col_ff2600);
        mtv_card_valid_time.setColor(R.color.col_ff2600);
        mtv_card_name.setColor(R.color.col_ff2600);

        mtv_card_unit_price.setColor(R.color.col_ff2600);
        mtv_card_type.bindText("*会员卡类型", 0, 1, false);
        mtv_card_name.bindText("*会员卡名称", 0, 1, false);
        mtv_card_valid_time.bindText("*会员卡有效期", 0, 1, false);
        mtv_card_unit_price.bindText("*卡内业务单价", 0, 1, false);
        // The switch means the opposite of is_need_license: checked means no license is required.
        // The listener writes straight into mShopCard, so it relies on initData having set the
        // card.
        switch_of_gift_bag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                mShopCard.getOptions().setIs_need_license(!isChecked);
            }
        });
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra(PARAM_SHOP_CARD);
        // Without a card there is nothing to edit, so the screen closes at once.
        if (serializable == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        mShopCard = (Shop_card) serializable;
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing.
        String name = mShopCard.getName() + "";
        tv_card_name_value.setText(name);
        // Setting the state here may fire the listener, but it writes back the same value, so the
        // card is unchanged.
        switch_of_gift_bag.setChecked(!mShopCard.getOptions().is_need_license());
        bindingBusiness();
    }


    /**
     * 绑定业务数据
     */
    private void bindingBusiness() {
        ArrayList<Business> businesses = mShopCard.getBusinesses();
        // A null or empty list skips the marking and sorting but still reaches the adapter below.
        if (businesses != null && !businesses.isEmpty()) {
            //修改删除标识
            for (Business business : businesses) {
                String nameTxt = business.getName() + "";
                // Only names exactly equal to these two wash entries become undeletable; every
                // other business keeps its existing flag.
                if (nameTxt.equals("洗小车") || nameTxt.equals("洗大车")) {
                    business.setDeletable(false);
                }
            }

            //排序业务数据列表
            if (mComparator == null) {
                mComparator = new WashCardBusinessComparator();
            }
            // The comparator is created once and reused on later rebinds; the sort reorders the
            // card's own list in place.
            Collections.sort(businesses, mComparator);
        }

        // The adapter is created on the first bind and refreshed afterwards, so the list view
        // keeps a single adapter.
        if (mAdapter == null) {
            mAdapter = new ShopCardBusinessInGiftAdapter(mContext, businesses, R.layout.item_business_shop_card);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(businesses);
        }
    }

    /**
     * 业务数据检查
     */
    private boolean checkParam() {
        if (mShopCard == null) {
            ToastUtil.showShort(mContext, "参数错误");
            return false;
        }
        // The name is taken from the display view and trimmed; a blank name stops submission.
        mShopCardName = tv_card_name_value.getText().toString().trim();
        if (TextUtils.isEmpty(mShopCardName)) {
            ToastUtil.showShort(mContext, "请编辑会员卡名称");
            return false;
        }



        return true;
    }

    /**
     * 提交数据
     */
    private void submitOperate() {
        if (!checkParam()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        HashMap requestParam = new HashMap<>();
        // The card id goes in the first map, while every setting goes in the second.
        params.put("shop_card_id", mShopCard.get_id());

        //基础设置
        requestParam.put("is_rechargeable", mShopCard.getIs_rechargeable() + "");
        requestParam.put("name", mShopCardName);
        requestParam.put("expires_value", mShopCard.getExpires_in_unit().getValue());
        requestParam.put("expires_unit", mShopCard.getExpires_in_unit().getUnit());
        requestParam.put("default_recharge", mShopCard.getDefault_recharge());
        // The recharge limits below, together with the password and other-business options, are
        // sent as fixed values rather than taken from the card.
        requestParam.put("min_recharge_amount", "0");
        requestParam.put("max_recharge_amount", "1000000");
        requestParam.put("max_promotion_amount", "-1");

        requestParam.put("option_is_need_password", "0");
        // Booleans are converted with StringUtils.boolean2int and sent as text.
        requestParam.put("option_is_need_license", StringUtils.boolean2int(mShopCard.getOptions().is_need_license()) + "");
        requestParam.put("option_is_permit_other_businesses", "1");
        requestParam.put("option_is_online_rechargeable", StringUtils.boolean2int(mShopCard.getOptions().is_online_rechargeable()) + "");
        requestParam.put("default_promotion", mShopCard.getDefault_promotion() + "");
        requestParam.put("default_promotion_quantity", mShopCard.getDefault_promotion_quantity() + "");

        //业务信息
        ArrayList<Business> businesses = mShopCard.getBusinesses();

        boolean businessValid = false;
        if (businesses != null) {
            int len = businesses.size();
            for (int i = 0; i < len; i++) {
                Business business = businesses.get(i);
                // Each business adds three keys indexed by its own id. For example, id abc yields
                // shop_businesses[abc][_id], [price] and [quantity]. Two businesses with the same
                // id would overwrite each other's keys.
                requestParam.put("shop_businesses[" + business.get_id() + "][_id]", business.get_id());
                requestParam.put("shop_businesses[" + business.get_id() + "][price]", business.getPrice() + "");
                requestParam.put("shop_businesses[" + business.get_id() + "][quantity]", business.getQuantity() + "");

                // A min price of -1 on any business blocks submission. The loop still finishes, so
                // the flag only records whether at least one such entry exists.
                if (business.getMin_price() == -1) {
                    businessValid = true;
                }
            }
        }

        if (businessValid) {
            // The message depends on the card kind: non-rechargeable cards (0) are asked for
            // counts, and all others for prices.
            if (mShopCard.getIs_rechargeable() == 0) {
                ToastUtil.showShort(this,"请设置业务次数");
            } else {
                ToastUtil.showShort(this,"请设置业务价格");
            }
            return;
        }

        HttpUtils.post(this, "/api/shops/edit_shop_card", params, requestParam, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Each card in the returned shop_cards array is parsed with Gson and stored
                    // through _save. A missing array throws and lands in the catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("shop_cards");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject finalObject = jsonArray.getJSONObject(i);
                            Shop_card shop_card = gson.fromJson(finalObject.toString(), Shop_card.class);
                            shop_card._save(shop_card);
                        }
                    }

                    // The local card is updated only after the server accepts the edit. The switch
                    // is re-read so the returned card reflects its final state.
                    mShopCard.setName(mShopCardName);
                    mShopCard.getOptions().setIs_need_license(!switch_of_gift_bag.isChecked());

                    ToastUtil.showShort(mContext, "编辑会员卡成功");
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_SHOP_CARD, mShopCard);
                    setResult(RESULT_CODE_EDIT_CARD, intent);
                    // setResult comes before closing so the caller receives the edited card.
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    /**
     * xUtils binds this handler to both views. The add-business row opens the business editor with
     * the current card under key shopCard, and the save button submits.
     */
    @Event(value = {R.id.tib_save_event,
            R.id.ll_add_business_event})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_add_business_event:
                HashMap<String, Object> params = new HashMap<>();
                params.put("shopCard", mShopCard);
                openActivityForResult(ShopCardEditBusinessActivity.class, params, REQUEST_NEW_BUSINESS);
                break;

            case R.id.tib_save_event:
                submitOperate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_NEW_BUSINESS) {
            // The business editor returns a whole card under key shopCard, which replaces
            // mShopCard before the list is rebound. A result without that extra leaves the current
            // card unchanged.
            Serializable serializable = data.getSerializableExtra("shopCard");
            if (serializable != null) {
                mShopCard = (Shop_card) serializable;
                bindingBusiness();
            }
        }
    }
}
