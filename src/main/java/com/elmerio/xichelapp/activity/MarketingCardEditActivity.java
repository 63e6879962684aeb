/*
 * Lets a shop add a promotional car-wash card or edit an existing one, with the card passed in as
 * an intent extra. onCreate sets the add or edit labels, then loads the car-wash businesses in the
 * background. The load callback marks which businesses are selected, sorts them and posts message
 * 1 to the handler, which binds or refreshes the checkbox list on the main thread. The busiensses
 * list is shared by the adapter, the item clicks and submit. submit checks the price, builds a
 * fixed form with one entry per selected business, posts it, saves the returned cards locally,
 * refreshes the cache and closes the screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CheckBoxAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingCardEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView tv_title;
    private ClearEditText et_proce;
    private ListViewInScrollView lv_business;
    private TouchImageButton btn_submit;

    private CheckBoxAdapter adapter;

    /**
     * Null means a new card is being added; otherwise it sets the title, the button text, the
     * endpoint, the extra shop_card_id parameter and which businesses start selected.
     */
    private Shop_card shopCard;//由编辑界面传过来

    /**
     * Null until the business load succeeds; the same instance is handed to the adapter, toggled
     * by clicks and read by submit, so the isSelected flags are the only record of the user's
     * choice.
     */
    private ArrayList<Business> busiensses;


    /**
     * Created on the main thread during activity construction, so it runs controlBusinessShow
     * there even when a callback arrives on another thread; message 1 is sent after the load and
     * after each toggle.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                controlBusinessShow();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_card_edit);
        shopCard = (Shop_card) getIntent().getSerializableExtra("shopCard");

        initView();
        controlBusiness();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_proce = (ClearEditText) findViewById(R.id.et_proce);
        lv_business = (ListViewInScrollView) findViewById(R.id.lv_business);
        btn_submit = (TouchImageButton) findViewById(R.id.btn_submit);
        if (shopCard == null) {
            btn_submit.setText("提交");
            tv_title.setText("添加促销卡");
        } else {
            // Status 1 keeps the plain submit label, while any other status shows the relist
            // label; both go to the same edit endpoint in submit.
            if (shopCard.getStatus() == 1) {
                btn_submit.setText("提交");
            } else {
                btn_submit.setText("重新上架");
            }
            tv_title.setText("编辑促销卡");
        }

        lv_business.setOnItemClickListener(this);

        if (shopCard != null) {
            // The stored default price is turned into text by concatenation so it can be edited
            // and sent back unchanged.
            et_proce.setText("" + shopCard.getDefault_recharge());
        }

    }

    //加载洗车类业务并标记已选项
    private void controlBusiness() {
        new Business().getCarWashingBusiness(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                busiensses = (ArrayList<Business>) object;
                if (busiensses != null) {
                    for (int i = 0; i < busiensses.size(); i++) {
                        // Every business starts selected; when editing, one whose _id is missing
                        // from the card's own list is then cleared, so loaded A, B, C against a
                        // card holding only B leaves just B checked. If the card has no business
                        // list, all stay selected.
                        busiensses.get(i).setSelected(true);
                        if(shopCard!=null){//如果是编辑界面到这里
                            ArrayList<Business> shop_cards_split = shopCard.getBusinesses();
                            if (shop_cards_split != null) {
                                boolean contain = false;
                                for (int j = 0; j < shop_cards_split.size(); j++) {
                                    if (busiensses.get(i).get_id().equals(shop_cards_split.get(j).get_id())) {
                                        contain = true;
                                        break;
                                    }
                                }
                                if (!contain) busiensses.get(i).setSelected(false);
                            }
                        }
                    }
                    // Moves wash_normal_car entries ahead of the rest; two entries on the same
                    // side compare equal.
                    Collections.sort(busiensses, new Comparator<Business>() {
                        @Override
                        public int compare(Business self, Business other) {
                            boolean otherFirst = other.getType() != null && other.getType().getAlias().equals("wash_normal_car");
                            if (self.getType() != null && self.getType().getAlias().equals("wash_normal_car")) {
                                return otherFirst ? 0 : -1;
                            } else {
                                return otherFirst ? 1 : 0;
                            }
                        }
                    });
                }
                // Sent whether or not the list came back null, so the list view is updated once
                // the load returns.
                handler.sendEmptyMessage(1);
            }

            // A failed load is reported and the screen closes, so no card is sent without its
            // businesses.
            @Override
            public void onFailed(String error) {
                ToastUtil.showShort(MarketingCardEditActivity.this, "加载失败");
                finish();
            }
        });
    }

    private void controlBusinessShow() {
        // The adapter is built once from the list; later calls pass the same list to refresh so
        // toggled flags are redrawn.
        if (adapter == null) {
            adapter = new CheckBoxAdapter(MarketingCardEditActivity.this, busiensses);
            lv_business.setAdapter(adapter);
        } else {
            adapter.refresh(busiensses);
        }
    }

    public void hiteDetail(View view) {
        // Shows the card rules, including the 30 to 79 price range that submit enforces.
        Dialog dialog = DialogUtil.getTextShowDialog(MarketingCardEditActivity.this, 0, "1、促销卡限制可洗车3次，必须支持洗小车，商户可以选择其他洗车类业务；\n" +
                "2、促销卡最低售价为30元，最高售价为79元；\n" +
                "3、促销卡不可使用优惠券，促销卡不享受97折优惠；\n" +
                "4、促销卡不可续费；\n" +
                "5、促销卡只能在微信或者APP中购买，不接受现金付款；\n" +
                "6、已经购买过米米39元卡或30元卡的用户不可再购买促销卡；\n" +
                "");
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The item comes from the adapter but the toggle is applied to busiensses at the same
        // position, which holds because the adapter was built from that list in its sorted order.
        Business business = (Business) adapter.getItem(position);
        // Clicks on wash_normal_car entries are ignored, so their selection stays as the load set
        // it.
        if (business.getType() != null && business.getType().getAlias().equals("wash_normal_car")) {
            //小车不可选,必洗
        } else {
            busiensses.get(position).setSelected(!busiensses.get(position).isSelected());
            handler.sendEmptyMessage(1);
        }
    }


    public void submit(View view) {
        String price = et_proce.getText().toString().trim();
        // Checks run in order: blank input, then a number that won't parse, then the range, each
        // showing a toast and stopping.
        if (StringUtils.isBlank(price)) {
            ToastUtil.showShort(this, "请输入促销价格");
            return;
        }
        float price_f;
        try {
            // Accepts decimals such as "45.5"; text that is not a number throws and is reported as
            // a bad price.
            price_f = Float.valueOf(price);
        } catch (Exception e) {
            ToastUtil.showShort(this, "输入促销价格有误");
            return;
        }
        // Both bounds are inclusive: 30 and 79 pass, 29.9 and 79.5 are rejected.
        if (price_f < 30 || price_f > 79) {
            ToastUtil.showShort(this, "促销价格范围（30~79）");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> data = new HashMap<>();
        params.put("appid", Constants.appid);
        String apiAddress = "";
        // Adding and editing differ only in the endpoint and in shop_card_id, which goes into
        // params rather than the form data.
        if (shopCard == null) {//是添加
            apiAddress = Constants.API_ADD_SHOP_CARD;
        } else {//是编辑
            apiAddress = Constants.API_EDIT_SHOP_CARD;
            params.put("shop_card_id", shopCard.get_id());
        }
        data.put("type_alias", "shop_promotion_card");
        data.put("is_rechargeable", "1");
        data.put("name", "3次洗车促销卡");
        data.put("expires_value", "2");
        data.put("expires_unit", "month");
        // Sends the trimmed text as typed, not the parsed float, so "45.50" goes out unchanged;
        // the other fields are constants for every card.
        data.put("default_recharge", price);
        data.put("min_recharge_amount", "0");
        data.put("max_recharge_amount", "1000000");
        data.put("max_promotion_amount", "0");
        data.put("option_is_need_password", "0");
        data.put("option_is_need_license", "0");
        data.put("option_is_permit_other_businesses", "0");
        data.put("option_is_online_rechargeable", "1");
        data.put("option_is_offline_rechargeable", "0");
        data.put("default_promotion", "0");
        data.put("default_promotion_quantity", "0");
        if (busiensses != null) {
            for (int i = 0; i < busiensses.size(); i++) {
                Business business = busiensses.get(i);
                if (business.isSelected()) {
                    // Each selected business is keyed by its _id in bracketed form names and
                    // priced at a third of the card price, rounded by DataUtil.getRoundFloat; a
                    // price of 45 gives 15 per wash for 3 washes.
                    data.put("shop_businesses[" + business.get_id() + "][_id]", business.get_id());
                    data.put("shop_businesses[" + business.get_id() + "][price]", "" + DataUtil.getRoundFloat(price_f / 3));//洗一次的价格
                    data.put("shop_businesses[" + business.get_id() + "][quantity]", "3");//洗3次
                }
            }
        }

        // The wait dialog is dismissed in both the success and the failure callback.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "提交中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HttpUtils.post(this, apiAddress, params, data, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                ToastUtil.showShort(MarketingCardEditActivity.this, "提交成功!");
                //去解析网络数据
                try {
                    Gson gson = new Gson();
                    // Expects a JSON object with a shop_cards array; each element is converted by
                    // Gson and saved locally before the cache refresh. A JSONException is only
                    // logged, so the screen stays open after the success toast.
                    JSONObject content = new JSONObject(object.toString());
                    JSONArray jsonArray = content.getJSONArray("shop_cards");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject shopCardT = jsonArray.getJSONObject(i);
                            Shop_card shop_card = gson.fromJson(shopCardT.toString(), Shop_card.class);
                            shop_card._save(shop_card);
                        }
                    }
                    DadaCacheUtil.updateShopCardCash(MarketingCardEditActivity.this);//更新cache
                    onBackPressed();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(MarketingCardEditActivity.this, "提交失败!");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then applies the right-out transition, then lets the base class handle
        // back.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
