/*
 * Shows the group-buy screen for one car model: the model text, style and id come from the
 * launching intent, the model's dealer products are fetched through DPUtil, and only products
 * whose parameter equals the style are kept. The same filtered list object is handed to both pager
 * fragments (services and shop), and its first entry is preselected. Whenever the service fragment
 * reports a selection change, calculatePrice rebuilds the totals, the selected names and the
 * product ids from the selected flags on that list. The next-step button sends those values in a
 * bundle to GroupBuyFillOrderActivity. initView must run before requestData, because the response
 * path fills views and the pager.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.GroupBuyPageAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.GroupPurchase;
import com.elmerio.xichelapp.fragment.groupbuy.GroupBuy4SShopFragment;
import com.elmerio.xichelapp.fragment.groupbuy.GroupBuyServiceOptionFragment;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4S店团购 选择服务项目
 */

public class GroupBuy4SServiceOptionsActivity extends BaseActivity implements View.OnClickListener, GroupBuyServiceOptionFragment.OnSelectListener {

    private Context mContext;
    private ViewPager mViewPager;
    private GroupBuyPageAdapter mAdapter;
    private GroupBuyServiceOptionFragment mServiceFragment;
    private GroupBuy4SShopFragment mShopFragment;
    private TabLayout tabLayout;

    /**
     * Display text of the model. It may be null and is only shown and forwarded; the style is what
     * filters products.
     */
    private String mAutoModelData;
    private String mAutoModelStyle;
    private String mAutoModelId;
    private DataCallBack mDataCallBack;
    private Gson mGson;
    private List<Fragment> mFragments;
    private TextView tv_service_total_price;
    private TextView tv_saved_price;
    /**
     * Gates the next-step button. It is set by bindingData and calculatePrice.
     */
    private int mSelectCount;
    /**
     * Brand names, each followed by "+". onClick cuts off the last "+" before sending it on.
     */
    private String mSelectService;
    /**
     * Brand, "¥" and sale price for each selected product, each followed by "+". It is trimmed the
     * same way as mSelectService.
     */
    private String mMoneyDetail;
    private double mTotalMoney;
    /**
     * Cleared and refilled on every calculatePrice, then passed as "product_ids" to the order
     * screen.
     */
    private ArrayList<String> mProductIds = new ArrayList<>();
    /**
     * Products whose parameter matches mAutoModelStyle. Both fragments bind to this list and
     * calculatePrice reads it. onDestroy sets it to null.
     */
    private List<GroupPurchase> mFilterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy4_sservice_options);
        mContext = this;
        Intent intent = getIntent();
        mAutoModelData = intent.getStringExtra("auto_model_data");
        mAutoModelStyle = intent.getStringExtra("auto_model_style");
        mAutoModelId = intent.getStringExtra("auto_model_id");
        // Both values are required: the style is compared with equals in parseData, and the id is
        // the request key.
        if (TextUtils.isEmpty(mAutoModelStyle) || TextUtils.isEmpty(mAutoModelId)) {
            ToastUtil.showShort(mContext, "请选择车型信息");
            finish();
            return;
        }
        initView();
        requestData();
    }

    private void initView() {
        TextView tv_car_model_info = findViewById(R.id.tv_car_model_info);
        tabLayout = findViewById(R.id.tl_tab_bar);
        mViewPager = findViewById(R.id.vp_pager);
        tv_service_total_price = findViewById(R.id.tv_service_total_price);
        tv_saved_price = findViewById(R.id.tv_saved_price);
        TextView textView3 = findViewById(R.id.textView3);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_group_buy);
        textView3.setText("");

        // A null model text becomes empty, so the label reads " " followed by the style.
        tv_car_model_info.setText((mAutoModelData == null ? "" : mAutoModelData).concat(" ").concat(mAutoModelStyle));
        // Linked before any adapter exists; the tabs get their titles once initFragment sets the
        // adapter.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Each fragment is created and added only once, so a reload reuses them. Every call rebinds
     * both fragments to the current list. The adapter is built on the first call and only notified
     * after that.
     */
    private void initFragment() {

        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        if (mServiceFragment == null) {
            mServiceFragment = GroupBuyServiceOptionFragment.newInstance();
            mFragments.add(mServiceFragment);
        }

        if (mShopFragment == null) {
            mShopFragment = GroupBuy4SShopFragment.newInstance();
            mFragments.add(mShopFragment);
        }

        mServiceFragment.bindingData(mFilterList);
        mShopFragment.bindingData(mFilterList);

        // The order must match the order the fragments were added: services first, then shop.
        String[] titles = {"服务项目", "4S店"};


        if (mAdapter == null) {
            mAdapter = new GroupBuyPageAdapter(getSupportFragmentManager(), mFragments, titles);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestData() {
        if (mDataCallBack == null) {
            mDataCallBack = new DataCallBack();
        }

        DPUtil.getAutoModelStyle(mContext, mAutoModelId, mDataCallBack);
    }

    /**
     * Success parses the response. Failure still calls bindingData so the pager appears with
     * whatever the list holds, which is empty on a first load.
     */
    private class DataCallBack implements OnObjectCallBack {

        @Override
        public void onSuccess(Object object) {
            String data = object.toString();
            parseData(data);
        }

        @Override
        public void onFailed(String msg) {
            bindingData();
        }
    }

    /**
     * Makes sure the tab strip is resized only after the first successful response path, and not
     * again on reloads.
     */
    private boolean hasFixedWidth;

    private void parseData(String data) {
        if (mGson == null) {
            mGson = new Gson();
        }

        try {
            // Cleared first so a reload never appends to old results. If the array key is missing,
            // JSONException leaves the list empty.
            mFilterList.clear();
            JSONObject obj = new JSONObject(data);
            JSONArray serviceListData = obj.getJSONArray("authorized_dealer_products");
            List<GroupPurchase> productList = mGson.fromJson(serviceListData.toString(), new TypeToken<ArrayList<GroupPurchase>>() {
            }.getType());
            if (productList != null && productList.size() > 0) {
                for (GroupPurchase product : productList) {
                    String parameter = product.getParameter();
                    if (TextUtils.isEmpty(parameter)) {
                        continue;
                    }
                    // A product is kept only on an exact match. For example, with style "S",
                    // products with parameter "S", "T" and "" keep only the first.
                    if (mAutoModelStyle.equals(parameter)) {
                        mFilterList.add(product);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a JSONException, so the fragments and buttons are always set up
            // after a response.
            bindingData();
            if (!hasFixedWidth) {
                fixIndicatorWidth();
                hasFixedWidth = true;
            }
        }
    }

    private void bindingData() {
        initFragment();
        bindingEvent();

        GroupPurchase groupPurchase = null;
        // Preselects the first filtered product. If the list is empty, the price labels and
        // mSelectCount stay as they were.
        if (mFilterList != null && mFilterList.size() > 0) {
            groupPurchase = mFilterList.get(0);
        }

        if (groupPurchase != null) {
            groupPurchase.setSelected(true);
            // calculatePrice recounts the selected flags and overwrites this value.
            mSelectCount = 1;
            calculatePrice();
        }
    }

    /**
     * Each amount is cast to float, passed through DataUtil.getIntFloat, turned into a string and
     * placed into a string-resource format, such as the total and the saved amount.
     */
    private void formatMoney(double amount, double savedMoney) {
        Resources resources = getResources();
        String priceFormat = resources.getString(R.string.str_heji_price);
        String price = String.format(priceFormat, String.valueOf(DataUtil.getIntFloat((float) amount)));
        String savedFormat = resources.getString(R.string.str_saved_money);
        String saved = String.format(savedFormat, String.valueOf(DataUtil.getIntFloat((float) savedMoney)));

        tv_service_total_price.setText(price);
        tv_saved_price.setText(saved);
    }

    /**
     * Called on every bind. It reassigns the same listeners, which replaces them rather than
     * stacking them.
     */
    private void bindingEvent() {

        findViewById(R.id.tv_next_step).setOnClickListener(this);
        findViewById(R.id.atv_edit_auto_info).setOnClickListener(this);
        findViewById(R.id.tv_fix_auto_model).setOnClickListener(this);
    }

    /**
     * Gets the tabs' container by reflection, reading a field named "mTabStrip" declared on the
     * TabLayout's runtime class. If that fails, it falls back to the TabLayout's first child when
     * that child is a LinearLayout. Every tab is then given zero width with weight 1, so the tabs
     * share the width equally, along with full height and 60dp start and end margins on API 17 and
     * later.
     */
    private void fixIndicatorWidth() {
        Class<?> tabLayout = this.tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout mTabsLinearLayout = null;
        try {
            if (tabStrip != null) {
                mTabsLinearLayout = (LinearLayout) tabStrip.get(this.tabLayout);
            }
            if (mTabsLinearLayout == null && this.tabLayout.getChildCount() > 0 && this.tabLayout.getChildAt(0) instanceof LinearLayout) {
                mTabsLinearLayout = (LinearLayout) this.tabLayout.getChildAt(0);
            }

            if (null == mTabsLinearLayout) {
                return;
            }
            for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
                View marginTab = mTabsLinearLayout.getChildAt(i);
                marginTab.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) marginTab.getLayoutParams();
                params.width = 0;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.weight = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(Utils.dip2px(mContext, 60));
                    params.setMarginEnd(Utils.dip2px(mContext, 60));
                }
                marginTab.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sums the sale and original prices of the selected products and records their ids and brands.
     * The saved amount is the original total minus the sale total. For example, sales of 100 and
     * 50 against originals of 150 and 80 give a total of 150 and a saved amount of 80.
     */
    private void calculatePrice() {
        StringBuilder select = new StringBuilder();
        StringBuilder money = new StringBuilder();

        double totalMoney = 0.0d;
        double orig_money = 0.0d;
        List<String> productIds = new ArrayList<>();
        mProductIds.clear();
        int selectCount = 0;
        for (GroupPurchase option : mFilterList) {
            if (option.isSelected()) {
                totalMoney += option.getSale_price();
                orig_money += option.getOrig_price();
                selectCount++;
                productIds.add(option.get_id());

                // Both strings end with "+" whenever at least one product is selected; the
                // trailing "+" is removed in onClick.
                String brand = option.getProduct().getBrand();
                money.append(brand)
                        .append("¥")
                        .append(option.getSale_price())
                        .append("+");

                select.append(brand)
                        .append("+");
            }
        }
        mSelectService = select.toString();
        mMoneyDetail = money.toString();
        mTotalMoney = totalMoney;
        mProductIds.addAll(productIds);
        mSelectCount = selectCount;
        double savedMoney = orig_money - totalMoney;
        formatMoney(totalMoney, savedMoney);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.atv_edit_auto_info:
            case R.id.tv_fix_auto_model:
                back(v);
                break;
            case R.id.tv_next_step:
                // mSelectCount > 0 means at least one "+" was appended, so the substring calls
                // below never receive an empty string.
                if (mSelectCount > 0) {
                    // The shop name is always taken from the first filtered product, whichever
                    // products are selected.
                    String shopName = mFilterList.get(0).getDealer().getName();
                    String selectDetail = mSelectService;
                    String moneyDetail = mMoneyDetail;
                    selectDetail = selectDetail.substring(0, selectDetail.length() - 1);
                    moneyDetail = moneyDetail.substring(0, moneyDetail.length() - 1);
                    Intent intent = new Intent(mContext, GroupBuyFillOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("model_info", mAutoModelData);
                    bundle.putString("model_style_info", mAutoModelStyle);
                    bundle.putString("service_option", selectDetail);
                    bundle.putString("shop_name", shopName);
                    bundle.putString("detail_amount", moneyDetail);
                    bundle.putString("auto_model_id", mAutoModelId);
                    bundle.putString("total_money", String.valueOf(mTotalMoney));
                    bundle.putStringArrayList("product_ids", mProductIds);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext, "请选择服务项目");
                }
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * The count passed in is ignored; everything is recomputed from the list's selected flags.
     */
    @Override
    public void onSelected(int selectedCount) {
        calculatePrice();
    }

    /**
     * Starts a new request. parseData clears the list before refilling it, and initFragment
     * rebinds the existing fragments.
     */
    @Override
    public void reload() {
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFilterList != null) {
            mFilterList.clear();
            mFilterList = null;
        }

        mServiceFragment = null;
        mShopFragment = null;
        mDataCallBack = null;
    }
}
