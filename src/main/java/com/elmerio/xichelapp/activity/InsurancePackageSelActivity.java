/*
 * Lets the user attach one rebate gift package to a car insurance quote, lists each offered
 * package's gifts with computed money values, and shows the resulting price breakdown before
 * moving on to the order form. onCreate reads the car, insurance company and category from the
 * intent and decides whether package 2 may be offered. It then calls initView to bind views and
 * controlPackage to fill the package rows and pre-select one. The package list and six view lists
 * share one slot order, so slot i refers to the same package in each of them. Tapping a row runs
 * onClick, which stores the chosen package, recomputes totals and calls bindingPriceInfo to switch
 * the price block between its plain and discounted layouts; finishOrder passes the stored
 * selection to InsuranceFillOrderNewActivity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InsuranceFillOrderNewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsuranceGiftsParams;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.PromotionActivities;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Screen state lives in fields: the entities from the intent, the system setting snapshot, the
 * view references, the slot lists and the current selection.
 */
public class InsurancePackageSelActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Starts true and is cleared in onCreate when the car or the company rules out package 2;
     * controlPackage then greys out slot 3 and skips it when picking the default.
     */
    private boolean supportPackage2=true;
    private Auto auto;
    private SystemSetting systemSetting;
    private InsuranceCompany insuranceCompany;
    private Categorie categorie;
    private TextView tv_title;
    private TextView tv_xuanzelibao;
    private TextView tv_xuanzelibao_hint;
    private CheckBox cb_package_1;
    private CheckBox cb_package_2;
    private CheckBox cb_package_3;
    private CheckBox cb_package_5;
    private CheckBox cb_package_6;
    private CheckBox cb_package_7;
    private CheckBox cb_package_1_enable;
    private CheckBox cb_package_2_enable;
    private CheckBox cb_package_3_enable;
    private CheckBox cb_package_5_enable;
    private CheckBox cb_package_6_enable;
    private CheckBox cb_package_7_enable;
    private TextView tv_package_price_1;
    private TextView tv_package_price_2;
    private TextView tv_package_price_3;
    private TextView tv_package_price_5;
    private TextView tv_package_price_6;
    private TextView tv_package_price_7;
    private TextView tv_package_original_price_1;
    private TextView tv_package_original_price_2;
    private TextView tv_package_original_price_3;
    private TextView tv_package_original_price_5;
    private TextView tv_package_original_price_6;
    private TextView tv_package_original_price_7;
    private TextView tv_total_price;
    private TextView tv_package_sum;
    private TextView tv_order_sum;
    private TextView tv_force_sum;
    private TextView tv_tax_sum;
    private LinearLayout layout_package_1;
    private LinearLayout layout_package_2;
    private LinearLayout layout_package_3;
    private LinearLayout layout_package_5;
    private LinearLayout layout_package_6;
    private LinearLayout layout_package_7;
    private TextView tv_package_name_1;
    private TextView tv_package_name_2;
    private TextView tv_package_name_3;
    private TextView tv_package_name_5;
    private TextView tv_package_name_6;
    private TextView tv_package_name_7;
    private TextView tv_package_gifts_1;
    private TextView tv_package_gifts_2;
    private TextView tv_package_gifts_3;
    private TextView tv_package_gifts_5;
    private TextView tv_package_gifts_6;
    private TextView tv_package_gifts_7;
    private RelativeLayout layout_package_msg;
    private RelativeLayout layout_business;
    private RelativeLayout layout_deposits;
    private RelativeLayout layout_force;
    private RelativeLayout layout_tax;
    private TextView tv_deal_1;
    private TextView tv_deal_2;
    private TextView tv_deal_3;
    private TextView tv_deal_6;
    private TextView tv_deal_5;
    private TextView tv_deal_7;
    private TextView tv_business_discont;
    private TextView tv_shangyexianzhekoujine;
    private TextView tv_order_sum_title;
    private TextView tv_banjiaxianyajin;
    private TextView tv_deposits_price;
    private TextView tv_business_discont_price;

    /**
     * Holds six entries, one per slot in the order package 6, 1, 7, 2, 3, 5; a null entry hides
     * that slot's row.
     */
    private ArrayList<InsurancePackage> insurancePackages;
    /**
     * initView fills every list below in the same slot order as insurancePackages, so index i in
     * any of them belongs to the same package row. Adding a package means inserting it into every
     * list at the same position.
     */
    private ArrayList<LinearLayout> layout_package_array;
    private ArrayList<CheckBox> cb_package_array;
    private ArrayList<CheckBox> cb_package_enable_array;
    private ArrayList<TextView> tv_package_name_array;
    private ArrayList<TextView> tv_package_gifts_array;
    private ArrayList<TextView> tv_package_price_array;
    private ArrayList<TextView> tv_package_original_price_array;
    private ArrayList<TextView> tv_deal_array;
    /**
     * The package last chosen through onClick. finishOrder sends it on, and it decides whether the
     * package message row shows. It stays null until a row is selected.
     */
    private InsurancePackage insurancePackageSelect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_package_sel);

        // The extra keys read here differ from the ones finishOrder writes ("insurance_company",
        // "category"), so a rename on either side must be matched on the other screen.
        auto = (Auto) getIntent().getSerializableExtra("auto");
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra("insuranceCompany");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");

        // The gift package definitions that every slot and every onClick case read come from this
        // shared setting, not from the intent.
        systemSetting = Variable.getSystemSetting();

        if (systemSetting != null) {
            // Package 2 is withheld when the VIN-derived value from StringUtils.vinStringToIn
            // exceeds the configured sheet-metal VIP year limit, when the company's chesun flag is
            // 0, or when the car's insurance model name matches the configured control model list.
            // Any one of these conditions is enough.
            if(StringUtils.vinStringToIn(auto.getCar_vin())> systemSetting.getSheet_metal_vip_auto_years()||insuranceCompany.getInsurance().getChesun()==0||StringUtils.contains(auto.getInsurance_model_name(),systemSetting.getSheet_metal_vip_control_models())){
                supportPackage2=false;
            }
        }

        LogUtil.d(supportPackage2+"");

        // Without system settings no package can be resolved. A failure toast is shown,
        // finishOrder is called with no package selected, and the method returns before initView
        // or controlPackage run.
        if (systemSetting == null) {
            ToastUtil.showShort(this, "获取礼包信息失败");
            finishOrder(null);
            return;
        }

        // initView must run first because controlPackage indexes into the view lists that initView
        // builds.
        initView();
        controlPackage();
    }



    /**
     * Binds every view and builds the parallel slot lists. It then applies strike-through styling,
     * sets an initial price block, shows or hides the business, force, tax and deposit rows from
     * the company's insurance data, and wires the agreement links.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title reads "rebate gift package selection".
        tv_title.setText("返利礼包选择");
        tv_xuanzelibao = (TextView) findViewById(R.id.tv_xuanzelibao);
        tv_xuanzelibao_hint = (TextView) findViewById(R.id.tv_xuanzelibao_hint);

        tv_order_sum = (TextView) findViewById(R.id.tv_order_sum);

        layout_business = (RelativeLayout) findViewById(R.id.layout_business);
        tv_business_discont = (TextView) findViewById(R.id.tv_business_discont);
        tv_business_discont_price = (TextView) findViewById(R.id.tv_business_discont_price);
        layout_deposits = (RelativeLayout) findViewById(R.id.layout_deposits);
        tv_banjiaxianyajin = (TextView) findViewById(R.id.tv_banjiaxianyajin);
        tv_deposits_price = (TextView) findViewById(R.id.tv_deposits_price);
        layout_force = (RelativeLayout) findViewById(R.id.layout_force);
        layout_tax = (RelativeLayout) findViewById(R.id.layout_tax);

        tv_force_sum = (TextView) findViewById(R.id.tv_force_sum);
        tv_tax_sum = (TextView) findViewById(R.id.tv_tax_sum);
        tv_package_sum = (TextView) findViewById(R.id.tv_package_sum);

        layout_package_msg = (RelativeLayout) findViewById(R.id.layout_package_msg);
        tv_shangyexianzhekoujine = (TextView) findViewById(R.id.tv_shangyexianzhekoujine);
        tv_order_sum_title = (TextView) findViewById(R.id.tv_order_sum_title);
        layout_package_1 = (LinearLayout) findViewById(R.id.layout_package_1);
        layout_package_2 = (LinearLayout) findViewById(R.id.layout_package_2);
        layout_package_3 = (LinearLayout) findViewById(R.id.layout_package_3);
        layout_package_5 = (LinearLayout) findViewById(R.id.layout_package_5);
        layout_package_6 = (LinearLayout) findViewById(R.id.layout_package_6);
        layout_package_7 = (LinearLayout) findViewById(R.id.layout_package_7);

        cb_package_1 = (CheckBox) findViewById(R.id.cb_package_1);
        cb_package_2 = (CheckBox) findViewById(R.id.cb_package_2);
        cb_package_3 = (CheckBox) findViewById(R.id.cb_package_3);
        cb_package_5 = (CheckBox) findViewById(R.id.cb_package_5);
        cb_package_6 = (CheckBox) findViewById(R.id.cb_package_6);
        cb_package_7 = (CheckBox) findViewById(R.id.cb_package_7);

        cb_package_1_enable = (CheckBox) findViewById(R.id.cb_package_1_enable);
        cb_package_2_enable = (CheckBox) findViewById(R.id.cb_package_2_enable);
        cb_package_3_enable = (CheckBox) findViewById(R.id.cb_package_3_enable);
        cb_package_5_enable = (CheckBox) findViewById(R.id.cb_package_5_enable);
        cb_package_6_enable = (CheckBox) findViewById(R.id.cb_package_6_enable);
        cb_package_7_enable = (CheckBox) findViewById(R.id.cb_package_7_enable);

        tv_package_name_1 = (TextView) findViewById(R.id.tv_package_name_1);
        tv_package_name_2 = (TextView) findViewById(R.id.tv_package_name_2);
        tv_package_name_3 = (TextView) findViewById(R.id.tv_package_name_3);
        tv_package_name_5 = (TextView) findViewById(R.id.tv_package_name_5);
        tv_package_name_6 = (TextView) findViewById(R.id.tv_package_name_6);
        tv_package_name_7 = (TextView) findViewById(R.id.tv_package_name_7);

        tv_package_gifts_1 = (TextView) findViewById(R.id.tv_package_gifts_1);
        tv_package_gifts_2 = (TextView) findViewById(R.id.tv_package_gifts_2);
        tv_package_gifts_3 = (TextView) findViewById(R.id.tv_package_gifts_3);
        tv_package_gifts_5 = (TextView) findViewById(R.id.tv_package_gifts_5);
        tv_package_gifts_6 = (TextView) findViewById(R.id.tv_package_gifts_6);
        tv_package_gifts_7 = (TextView) findViewById(R.id.tv_package_gifts_7);

        tv_package_price_1 = (TextView) findViewById(R.id.tv_package_price_1);
        tv_package_price_2 = (TextView) findViewById(R.id.tv_package_price_2);
        tv_package_price_3 = (TextView) findViewById(R.id.tv_package_price_3);
        tv_package_price_5 = (TextView) findViewById(R.id.tv_package_price_5);
        tv_package_price_6 = (TextView) findViewById(R.id.tv_package_price_6);
        tv_package_price_7 = (TextView) findViewById(R.id.tv_package_price_7);


        tv_package_original_price_1 = (TextView) findViewById(R.id.tv_package_original_price_1);
        tv_package_original_price_2 = (TextView) findViewById(R.id.tv_package_original_price_2);
        tv_package_original_price_3 = (TextView) findViewById(R.id.tv_package_original_price_3);
        tv_package_original_price_5 = (TextView) findViewById(R.id.tv_package_original_price_5);
        tv_package_original_price_6 = (TextView) findViewById(R.id.tv_package_original_price_6);
        tv_package_original_price_7 = (TextView) findViewById(R.id.tv_package_original_price_7);
        tv_deal_6 = (TextView) findViewById(R.id.tv_deal_6);
        tv_deal_1 = (TextView) findViewById(R.id.tv_deal_1);
        tv_deal_2 = (TextView) findViewById(R.id.tv_deal_2);
        tv_deal_3 = (TextView) findViewById(R.id.tv_deal_3);
        tv_deal_5 = (TextView) findViewById(R.id.tv_deal_5);
        tv_deal_7 = (TextView) findViewById(R.id.tv_deal_7);

        // The slot order is package 6, 1, 7, 2, 3, 5, not numeric. controlPackage fills
        // insurancePackages in this same order and treats slot 3 as package 2.
        layout_package_array = new ArrayList<>();
        layout_package_array.add(layout_package_6);
        layout_package_array.add(layout_package_1);
        layout_package_array.add(layout_package_7);
        layout_package_array.add(layout_package_2);
        layout_package_array.add(layout_package_3);
        layout_package_array.add(layout_package_5);

        cb_package_array = new ArrayList<>();
        cb_package_array.add(cb_package_6);
        cb_package_array.add(cb_package_1);
        cb_package_array.add(cb_package_7);
        cb_package_array.add(cb_package_2);
        cb_package_array.add(cb_package_3);
        cb_package_array.add(cb_package_5);

        cb_package_enable_array = new ArrayList<>();
        cb_package_enable_array.add(cb_package_6_enable);
        cb_package_enable_array.add(cb_package_1_enable);
        cb_package_enable_array.add(cb_package_7_enable);
        cb_package_enable_array.add(cb_package_2_enable);
        cb_package_enable_array.add(cb_package_3_enable);
        cb_package_enable_array.add(cb_package_5_enable);

        tv_package_name_array = new ArrayList<>();
        tv_package_name_array.add(tv_package_name_6);
        tv_package_name_array.add(tv_package_name_1);
        tv_package_name_array.add(tv_package_name_7);
        tv_package_name_array.add(tv_package_name_2);
        tv_package_name_array.add(tv_package_name_3);
        tv_package_name_array.add(tv_package_name_5);

        tv_package_gifts_array = new ArrayList<>();
        tv_package_gifts_array.add(tv_package_gifts_6);
        tv_package_gifts_array.add(tv_package_gifts_1);
        tv_package_gifts_array.add(tv_package_gifts_7);
        tv_package_gifts_array.add(tv_package_gifts_2);
        tv_package_gifts_array.add(tv_package_gifts_3);
        tv_package_gifts_array.add(tv_package_gifts_5);

        tv_package_price_array = new ArrayList<>();
        tv_package_price_array.add(tv_package_price_6);
        tv_package_price_array.add(tv_package_price_1);
        tv_package_price_array.add(tv_package_price_7);
        tv_package_price_array.add(tv_package_price_2);
        tv_package_price_array.add(tv_package_price_3);
        tv_package_price_array.add(tv_package_price_5);

        tv_package_original_price_array = new ArrayList<>();
        tv_package_original_price_array.add(tv_package_original_price_6);
        tv_package_original_price_array.add(tv_package_original_price_1);
        tv_package_original_price_array.add(tv_package_original_price_7);
        tv_package_original_price_array.add(tv_package_original_price_2);
        tv_package_original_price_array.add(tv_package_original_price_3);
        tv_package_original_price_array.add(tv_package_original_price_5);

        tv_deal_array = new ArrayList<>();
        tv_deal_array.add(tv_deal_6);
        tv_deal_array.add(tv_deal_1);
        tv_deal_array.add(tv_deal_7);
        tv_deal_array.add(tv_deal_2);
        tv_deal_array.add(tv_deal_3);
        tv_deal_array.add(tv_deal_5);

        // All six package rows share this activity as their listener; onClick tells them apart by
        // view id.
        layout_package_7.setOnClickListener(this);
        layout_package_6.setOnClickListener(this);
        layout_package_1.setOnClickListener(this);
        layout_package_2.setOnClickListener(this);
        layout_package_3.setOnClickListener(this);
        layout_package_5.setOnClickListener(this);

        // The original order sum starts struck through. bindingPriceInfo later replaces these
        // paint flags depending on which package is chosen.
        tv_order_sum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_order_sum.getPaint().setAntiAlias(true);

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        // The original prices of packages 2 and 3 are always shown struck through.
        tv_package_original_price_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_package_original_price_2.getPaint().setAntiAlias(true);
        tv_package_original_price_3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_package_original_price_3.getPaint().setAntiAlias(true);

        // Sets an initial price layout before any package is chosen: the package 1 style if
        // package 1 is supported, otherwise the package 7 style if that one is. The default
        // selection in controlPackage calls bindingPriceInfo again through onClick, so this layout
        // only remains when no default is selected.
        PromotionActivities promotionActivities = Variable.getShop().getPromotion_activities();
        if (promotionActivities != null) {
            InsuranceGiftsParams insuranceGiftsParams = promotionActivities.getInsurance_gifts_params();
            if (insuranceGiftsParams != null) {
                if (insuranceGiftsParams.getSupport_package_1() == 1) {
                    bindingPriceInfo(1);
                }else {
                    if (insuranceGiftsParams.getSupport_package_7() == 1) {
                        bindingPriceInfo(7);
                    }
                }
            }
        }

        // force_tax decides which rows show. A value of 0 shows only business insurance, 1 shows
        // business, force and tax, and 2 shows force and tax without business. Any other value
        // leaves the rows as the layout defines them.
        switch (insuranceCompany.getInsurance().getForce_tax()) {
            case 0:
                layout_business.setVisibility(View.VISIBLE);
                layout_tax.setVisibility(View.GONE);
                layout_force.setVisibility(View.GONE);
                break;
            case 1:
                layout_business.setVisibility(View.VISIBLE);
                layout_tax.setVisibility(View.VISIBLE);
                layout_force.setVisibility(View.VISIBLE);
                break;
            case 2:
                layout_business.setVisibility(View.GONE);
                layout_tax.setVisibility(View.VISIBLE);
                layout_force.setVisibility(View.VISIBLE);
                break;
        }

        // Price request type 1 adds a claim deposit row. The ratio is stored as a fraction and
        // shown as a percentage, so 0.1 appears as 10%. The same type makes controlPackage offer
        // only package 5.
        if(insuranceCompany.getInsurance().getPrice_request_type()==1){
            layout_deposits.setVisibility(View.VISIBLE);
            tv_banjiaxianyajin.setText("理赔保证金(商业险x"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getDeposit_ratio()*100)+"%)");
            tv_deposits_price.setText("¥"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getDeposit_sum()));
        }else {
            layout_deposits.setVisibility(View.GONE);
        }

        // Each agreement link opens a WebViewActivity with a page under Constants.WX_HOST and a
        // fixed title. Only the links for packages 2, 3 and 5 get handlers here.
        tv_deal_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InsurancePackageSelActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.WX_HOST + "/pages/guacengbao_protocol");
                intent.putExtra("title", "刮蹭宝");
                startActivity(intent);
            }
        });

        tv_deal_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InsurancePackageSelActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.WX_HOST + "/pages/lipeibao_protocol");
                intent.putExtra("title", "理赔宝");
                startActivity(intent);
            }
        });

        tv_deal_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InsurancePackageSelActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.WX_HOST + "/pages/mimi_claim_deposit_protocol");
                intent.putExtra("title", "米米车险");
                startActivity(intent);
            }
        });
    }

    /**
     * 礼包控制
     */
    private void controlPackage() {

        // Both branches add exactly six entries, so every index lines up with the view lists built
        // in initView.
        insurancePackages = new ArrayList<>();
        
        // Price request type 1 offers only package 5, which sits in the last slot.
        if(insuranceCompany.getInsurance().getPrice_request_type()==1){
            insurancePackages.add(null);
            insurancePackages.add(null);
            insurancePackages.add(null);
            insurancePackages.add(null);
            insurancePackages.add(null);
            insurancePackages.add(systemSetting.getInsurance_gift_package_5());
            
        }else {
            // A slot is filled from systemSetting only when the shop's promotion parameters flag
            // that package with support value 1. A missing promotion object or parameter set
            // leaves the slot null. Slot 0 holds package 6.
            PromotionActivities promotionActivities = Variable.getShop().getPromotion_activities();
            if (promotionActivities != null && promotionActivities.getInsurance_gifts_params() != null) {
                if (promotionActivities.getInsurance_gifts_params().getSupport_package_6() == 1) {
                    insurancePackages.add(systemSetting.getInsurance_gift_package_6());
                } else {
                    insurancePackages.add(null);
                }
            } else {
                insurancePackages.add(null);
            }
            // Slots 1 and 2 hold packages 1 and 7. Both stay null when the promotion parameters
            // are absent, which keeps the count at six.
            if (promotionActivities != null) {
                InsuranceGiftsParams insuranceGiftsParams = promotionActivities.getInsurance_gifts_params();
                if (insuranceGiftsParams != null) {
                    if (insuranceGiftsParams.getSupport_package_1() == 1) {
                        insurancePackages.add(systemSetting.getInsurance_gift_package_1());
                    } else {
                        insurancePackages.add(null);
                    }
                    if (insuranceGiftsParams.getSupport_package_7() == 1) {
                        insurancePackages.add(systemSetting.getInsurance_gift_package_7());
                    } else {
                        insurancePackages.add(null);
                    }
                } else {
                    insurancePackages.add(null);
                    insurancePackages.add(null);
                }
            } else {
                insurancePackages.add(null);
                insurancePackages.add(null);
            }
            // Slots 3 and 4 hold packages 2 and 3, each checked with a full null chain from the
            // shop down to its support flag.
            if (Variable.getShop() == null || Variable.getShop().getPromotion_activities() == null || Variable.getShop().getPromotion_activities().getInsurance_gifts_params() == null
                    || Variable.getShop().getPromotion_activities().getInsurance_gifts_params().getSupport_package_2() != 1) {
                insurancePackages.add(null);
            } else {
                insurancePackages.add(systemSetting.getInsurance_gift_package_2());
            }
            if (Variable.getShop() == null || Variable.getShop().getPromotion_activities() == null || Variable.getShop().getPromotion_activities().getInsurance_gifts_params() == null
                    || Variable.getShop().getPromotion_activities().getInsurance_gifts_params().getSupport_package_3() != 1) {
                insurancePackages.add(null);
            } else {
                insurancePackages.add(systemSetting.getInsurance_gift_package_3());
            }
            // Slot 5 holds package 5, which is only offered in the price request type 1 branch.
            insurancePackages.add(null);
        }

        // Both values are percentages of the business insurance price, used below to put a money
        // value on the car wash card and rebate gifts.
        float car_wash_card_ratio = insuranceCompany.getInsurance().getCar_wash_card_ratio();
        float user_rebate = insuranceCompany.getInsurance().getUser_rebate();

        for (int i = 0; i < insurancePackages.size(); i++) {
            InsurancePackage insurancePackage = insurancePackages.get(i);
            if (insurancePackage == null) {
                layout_package_array.get(i).setVisibility(View.GONE);
            } else {
                layout_package_array.get(i).setVisibility(View.VISIBLE);
                tv_package_name_array.get(i).setText(insurancePackage.getName());
                ArrayList<Gift> gifts = insurancePackage.getGifts();
                String textgift = "";
                if (gifts != null) {
                    //去除“免费店内洗车0次”礼品
                    for (int j = 0; j < gifts.size(); j++) {
                        Gift gift = gifts.get(j);
                        if (gift.getTitle().equals("免费店内洗车0次")) {
                            // The matching gift is a free in-store wash with a count of zero.
                            // Removing it before numbering keeps the numbers consecutive, and the
                            // break stops after the first match, so only one such gift is dropped.
                            gifts.remove(j);
                            break;
                        }
                    }

                    // Builds an HTML string with one numbered line per gift.
                    // StringUtils.numberToString supplies the prefix from the 1-based position,
                    // and Html.fromHtml styles the result when it is set.
                    for (int j = 0; j < gifts.size(); j++) {
                        Gift gift = gifts.get(j);
                        if ("vip_claim_card".equals(gift.getAlias())) {
                            // The prize floor is 12% of the business insurance price, rounded down
                            // to whole hundreds. A price of 5000 gives 600. A price of 700 gives
                            // 84, which floors to 0 and is then raised to the 100 minimum by the
                            // next check.
                            String giftminprice = (int) Math.floor(insuranceCompany.getInsurance().getBusiness_insurance_price()*0.12/100) *100+"";
                            if (Integer.valueOf(giftminprice) < 100) {
                                giftminprice = "100";
                            }
                            textgift += StringUtils.numberToString(j + 1) + gift.getTitle() + "-<font color=\"#FF6464\">可获" + giftminprice + "元以上奖品</font>";
                        } else {
                            String title = gift.getTitle();
                            String alias = gift.getAlias();
                            float business_insurance_price = insuranceCompany.getInsurance().getBusiness_insurance_price();
                            // The alias decides which money value is appended in orange. replace
                            // swaps every letter d in the title. For insurance_discount, a user
                            // discount of 85 on a business price of 5000 gives 5000 × 15 / 100 =
                            // 750, rounded half up to two decimals.
                            if (alias.equals("insurance_discount")) {
                                float user_discount = insuranceCompany.getInsurance().getUser_discount();
                                title = title.replace("d",DataUtil.transformDiscount(user_discount)) + "<font color='#FC712E'>（¥" + DataUtil.roundHalfUp(business_insurance_price * ((100 - user_discount) / 100),2) + "）</font>";
                            } else if (alias.equals("free_shop_card")) {
                                // The car wash card is valued as a percentage of the business
                                // price; a ratio of 2 on 5000 gives 100.
                                title = title + "<font color='#FC712E'>（¥" + DataUtil.roundHalfUp(business_insurance_price * (car_wash_card_ratio / 100),2) + "）</font>";
                            } else if (alias.equals("user_rebate")) {
                                // The rebate percentage both fills the title's d and sets the
                                // amount; a rebate of 3 on 5000 gives 150.
                                title = title.replace("d", "" + DataUtil.getIntFloat(user_rebate)) + "<font color='#FC712E'>（¥" + DataUtil.roundHalfUp(business_insurance_price * (user_rebate / 100),2) + "）</font>";
                            }
                            // Gifts with any other alias keep their plain title.
                            textgift += StringUtils.numberToString(j + 1) + title;
                        }
                        // Quantities of 1 and -1 add no suffix; any other value is appended, so 3
                        // gives x3.
                        if (gift.getQuantity() != -1&&gift.getQuantity()!=1) {
                            textgift += "x" + gift.getQuantity();
                        }
                        // The last gift gets no break, so the text does not end with an empty
                        // line.
                        if (j != gifts.size() - 1) {
                            textgift += "<br>";
                        }
                    }
                }

                tv_package_gifts_array.get(i).setText(Html.fromHtml(textgift));
                // A price of 0 shows the word for free instead of an amount.
                tv_package_price_array.get(i).setText(insurancePackage.getPrice() == 0 ? "免费" : "¥" + insurancePackage.getPrice());

                // Slot 3 is package 2. When it is not supported, the row stays visible but is
                // disabled, so taps do not reach onClick. Its texts are greyed, its agreement link
                // is hidden, the hint replaces the normal heading, and the alternate checkbox
                // takes the place of the normal one.
                if (i==3&&!supportPackage2){
                    layout_package_2.setEnabled(false);
                    tv_package_price_2.setTextColor(getResources().getColor(R.color.col_cc));
                    tv_package_gifts_2.setTextColor(getResources().getColor(R.color.col_cc));
                    tv_package_name_2.setTextColor(getResources().getColor(R.color.col_cc));
                    tv_package_original_price_2.setTextColor(getResources().getColor(R.color.col_cc));
                    tv_deal_2.setVisibility(View.GONE);
                    tv_xuanzelibao_hint.setVisibility(View.VISIBLE);
                    tv_xuanzelibao.setVisibility(View.GONE);
                    cb_package_2.setVisibility(View.INVISIBLE);
                    cb_package_2_enable.setVisibility(View.VISIBLE);
                }

            }
        }

        //默认选中最后一个可用的礼包
        for (int i = insurancePackages.size() - 1; i >= 0; i--) {
            // Walks down from slot 5 and calls onClick directly on the first row that is present
            // and, for slot 3, allowed. With price request type 1 this selects package 5.
            // Otherwise slot 5 is null, so package 3 is chosen if offered, then package 2 if
            // allowed, then 7, 1 and 6. If every slot is null, nothing is selected and
            // insurancePackageSelect stays null.
            if (insurancePackages.get(i) != null && (i != 3 || supportPackage2)) {
                onClick(layout_package_array.get(i));
                break;
            }
        }

    }

    /**
     * Each case checks only its own checkbox and reads the package from systemSetting rather than
     * from insurancePackages. It then writes the package price and the total and calls
     * bindingPriceInfo with that package number.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_package_6:
                cb_package_1.setChecked(false);
                cb_package_2.setChecked(false);
                cb_package_3.setChecked(false);
                cb_package_5.setChecked(false);
                cb_package_6.setChecked(true);
                cb_package_7.setChecked(false);
                insurancePackageSelect = systemSetting.getInsurance_gift_package_6();
                // Packages 6 and 7 add up the raw tax, force and business prices instead of using
                // trade_sum. With tax 300, force 950, business 4000, a package price of 0 and no
                // deposit, the total is 5250.
                float noCardPrice = insuranceCompany.getInsurance().getTax_price() + insuranceCompany.getInsurance().getForce_insurance_price() + insuranceCompany.getInsurance().getBusiness_insurance_price();
                tv_package_sum.setText("¥".concat(insurancePackageSelect.getPrice() + ""));
                String totalPrice = DataUtil.getIntFloat(noCardPrice + insurancePackageSelect.getPrice()+insuranceCompany.getInsurance().getDeposit_sum());
                tv_total_price.setText("¥".concat(totalPrice));
                bindingPriceInfo(6);
                break;

            case R.id.layout_package_1:
                cb_package_1.setChecked(true);
                cb_package_2.setChecked(false);
                cb_package_3.setChecked(false);
                cb_package_5.setChecked(false);
                cb_package_6.setChecked(false);
                cb_package_7.setChecked(false);
                insurancePackageSelect = systemSetting.getInsurance_gift_package_1();
                bindingPriceInfo(1);
                // Package 1 formats its price through DataUtil.getIntFloat. The other cases append
                // the float directly, which Java renders with a decimal part, such as 199.0.
                tv_package_sum.setText("¥".concat(DataUtil.getIntFloat(insurancePackageSelect.getPrice())));
                // Packages 1, 2, 3 and 5 start from the company's trade_sum and add the package
                // price and the deposit. A trade_sum of 4650, a package price of 199 and no
                // deposit give 4849.
                float a = insuranceCompany.getInsurance().getTrade_sum() + insurancePackageSelect.getPrice()+insuranceCompany.getInsurance().getDeposit_sum();
                tv_total_price.setText("¥".concat(DataUtil.getIntFloat(a)));

                break;

            case R.id.layout_package_7:
                cb_package_1.setChecked(false);
                cb_package_2.setChecked(false);
                cb_package_3.setChecked(false);
                cb_package_5.setChecked(false);
                cb_package_6.setChecked(false);
                cb_package_7.setChecked(true);
                insurancePackageSelect = systemSetting.getInsurance_gift_package_7();
                bindingPriceInfo(7);
                float noCardPrice7 = insuranceCompany.getInsurance().getTax_price() + insuranceCompany.getInsurance().getForce_insurance_price() + insuranceCompany.getInsurance().getBusiness_insurance_price();
                tv_package_sum.setText("¥".concat(insurancePackageSelect.getPrice() + ""));
                String totalPrice7 = DataUtil.getIntFloat(noCardPrice7 + insurancePackageSelect.getPrice()+insuranceCompany.getInsurance().getDeposit_sum());
                tv_total_price.setText("¥".concat(totalPrice7));
                break;

            case R.id.layout_package_2:

                cb_package_1.setChecked(false);
                cb_package_2.setChecked(true);
                cb_package_3.setChecked(false);
                cb_package_5.setChecked(false);
                cb_package_6.setChecked(false);
                cb_package_7.setChecked(false);
                insurancePackageSelect = systemSetting.getInsurance_gift_package_2();
                tv_package_sum.setText("¥".concat(insurancePackageSelect.getPrice() + ""));
                // Uses the same trade_sum-based total as package 1.
                float b = insurancePackageSelect.getPrice() + insuranceCompany.getInsurance().getTrade_sum() +insuranceCompany.getInsurance().getDeposit_sum();
                tv_total_price.setText("¥".concat(DataUtil.getIntFloat(b)));

                bindingPriceInfo(2);
                break;
            case R.id.layout_package_3:

                cb_package_1.setChecked(false);
                cb_package_2.setChecked(false);
                cb_package_3.setChecked(true);
                cb_package_5.setChecked(false);
                cb_package_6.setChecked(false);
                cb_package_7.setChecked(false);
                insurancePackageSelect = systemSetting.getInsurance_gift_package_3();
                tv_package_sum.setText("¥".concat(insurancePackageSelect.getPrice() + ""));
                float c = insurancePackageSelect.getPrice() + insuranceCompany.getInsurance().getTrade_sum() +insuranceCompany.getInsurance().getDeposit_sum();
                tv_total_price.setText("¥".concat(DataUtil.getIntFloat(c)));
                bindingPriceInfo(3);
                break;
            case R.id.layout_package_5:

                cb_package_1.setChecked(false);
                cb_package_2.setChecked(false);
                cb_package_3.setChecked(false);
                cb_package_5.setChecked(true);
                cb_package_6.setChecked(false);
                cb_package_7.setChecked(false);
                insurancePackageSelect = systemSetting.getInsurance_gift_package_5();
                tv_package_sum.setText("¥".concat(insurancePackageSelect.getPrice() + ""));
                float d = insurancePackageSelect.getPrice() + insuranceCompany.getInsurance().getTrade_sum() +insuranceCompany.getInsurance().getDeposit_sum();
                tv_total_price.setText("¥".concat(DataUtil.getIntFloat(d)));
                bindingPriceInfo(5);
                break;

        }

        // Runs after every click: the package message row shows only when the selected package has
        // a positive price. If the view matches no case, this check reads the previous selection.
        if (insurancePackageSelect.getPrice() <= 0) {
            layout_package_msg.setVisibility(View.GONE);
        } else {
            layout_package_msg.setVisibility(View.VISIBLE);
        }

    }


    /**
     * @param index 礼包编号
     */
    private void bindingPriceInfo(int index) {

        // The original total, force and tax amounts are formatted the same way for every package;
        // only the business line and the order sum styling depend on the index.
        String original_price = "¥" + DataUtil.getIntFloat(insuranceCompany.getInsurance().getTotal_price());
        String force_insurance_price = "¥" + DataUtil.getIntFloat(insuranceCompany.getInsurance().getForce_insurance_price());
        String tax_price = "¥" + DataUtil.getIntFloat(insuranceCompany.getInsurance().getTax_price());

        // Packages 6 and 7 show the undiscounted business price under a plain heading and the
        // order sum in orange. setFlags replaces the whole flag set, so LINEAR_TEXT_FLAG here also
        // clears any earlier strike-through.
        if (index == 6 || index == 7) {
            String business_insurance_price = "¥" + DataUtil.getIntFloat(insuranceCompany.getInsurance().getBusiness_insurance_price());
            tv_shangyexianzhekoujine.setText("商业险金额");
            tv_order_sum_title.setText("保单价格");
            tv_business_discont.setVisibility(View.GONE);
            tv_order_sum.setTextColor(getResources().getColor(R.color.col_fc7b1a));
            tv_order_sum.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);

            tv_order_sum.setText(original_price);
            tv_business_discont_price.setText(business_insurance_price);
        } else {
            // Every other package shows the order sum struck through in grey, plus the discount
            // label.
            tv_shangyexianzhekoujine.setText("商业险折扣价");
            tv_order_sum_title.setText("原保单价格");

            tv_order_sum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_order_sum.setTextColor(getResources().getColor(R.color.col_99));
            tv_business_discont.setVisibility(View.VISIBLE);

            String user_discount = DataUtil.transformDiscount(insuranceCompany.getInsurance().getUser_discount())+"折";
            // The discounted business price is trade_sum minus tax and force; a trade_sum of 4650
            // with tax 300 and force 950 gives 3400.
            String business_discont_price = "¥" + DataUtil.getIntFloat((insuranceCompany.getInsurance().getTrade_sum() - (insuranceCompany.getInsurance().getTax_price() + insuranceCompany.getInsurance().getForce_insurance_price())));

            tv_order_sum.setText(original_price);
            tv_business_discont.setText(user_discount);
            tv_business_discont_price.setText(business_discont_price);
        }
        // Anti-aliasing is set again here because each setFlags call in the branches above
        // replaced it.
        tv_order_sum.getPaint().setAntiAlias(true);
        tv_force_sum.setText(force_insurance_price);
        tv_tax_sum.setText(tax_price);

    }



    /**
     * Takes a View so it can act as a click handler, but the view is never read. It sends the car,
     * company, category and current selection to the order form, then plays the left-out
     * transition. The selection is null when this is called from onCreate or when no default was
     * chosen.
     */
    public void finishOrder(View v) {

        int is_support_auto_insure = Variable.getShop().getIs_support_auto_insure();

        Intent intent = new Intent(this, InsuranceFillOrderNewActivity.class);
        intent.putExtra("auto", auto);
        intent.putExtra("insurance_company", insuranceCompany);
        intent.putExtra("category", categorie);
        intent.putExtra("insurance_package", insurancePackageSelect);
        //保单类型：门店支持自动投保时为2，否则为1
        intent.putExtra("order_type",is_support_auto_insure==1?2:1);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    /**
     * Goes through onBackPressed so that this button and the system back key play the same
     * transition.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, then AnimUtil.rightOut applies the exit
        // transition.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
