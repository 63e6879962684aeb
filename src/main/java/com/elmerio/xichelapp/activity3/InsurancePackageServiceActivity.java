/*
 * Builds the gift-package service selection step of an insurance order. It reads the car, the
 * insurer quote and the category from the launching intent, and the package template from the shop
 * data, then shows the price and rebate figures. It fills up to three row lists (A, B and an
 * unlettered one labelled C), one row per service slot, where each row holds cloned Gift options.
 * finishOrder later reads the isSelected flags on those same Gift objects to collect one choice
 * per slot and tally repeats by alias. Once the policy box is checked, it passes everything to the
 * order-filling screen.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter3.InsurancePackageServiceSelAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * 礼包服务选择
 */
@ContentView(R.layout.activity_insurance_package_service)
public class InsurancePackageServiceActivity extends BaseActivity {
    @ViewInject(R.id.tv_insurance_price)
    private TextView tv_insurance_price;
    @ViewInject(R.id.lv_package_services)
    private ListView lv_package_services;
    @ViewInject(R.id.lv_package_services_a)
    private ListView lv_package_services_a;
    @ViewInject(R.id.lv_package_services_b)
    private ListView lv_package_services_b;
    @ViewInject(R.id.tv_force_discount)
    private TextView tv_force_discount;
    @ViewInject(R.id.tv_force_commsion)
    private TextView tv_force_commsion;
    @ViewInject(R.id.tv_business_discount)
    private TextView tv_business_discount;
    @ViewInject(R.id.tv_business_commsion)
    private TextView tv_business_commsion;
    @ViewInject(R.id.tv_service_count)
    private TextView tv_service_count;
    @ViewInject(R.id.tv_service_price)
    private TextView tv_service_price;
    @ViewInject(R.id.tv_total_price)
    private TextView tv_total_price;
    @ViewInject(R.id.cb_policy)
    private CheckBox cb_policy;
    @ViewInject(R.id.ll_policy)
    private LinearLayout ll_policy;
    private InsurancePackage insurancePackage;
    private Auto auto;
    private InsuranceCompany insuranceCompany;
    private Categorie categorie;
    /**
     * Each outer element is one service slot and its inner list holds that slot's option clones;
     * the field stays null when the quote allows no slots for this group, and finishOrder relies
     * on that to skip the group.
     */
    private ArrayList<ArrayList<Gift>> packageServices_a;
    private ArrayList<ArrayList<Gift>> packageServices_b;
    private ArrayList<ArrayList<Gift>> packageServices;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // controlView reads insuranceCompany.getInsurance() and categorie unconditionally, so the
        // caller must supply these extras.
        auto = (Auto) getIntent().getSerializableExtra("auto");
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra("insuranceCompany");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        // The template comes from the shop's cached data under a fixed key, not from the intent;
        // its gift lists are the source that every row is cloned from.
        insurancePackage = Variable.getShop()._getInsurancePackage("insurance_gift_package_8");
        initView();
        controlView();
        lv_package_services.setFocusable(false);
    }

    private void initView() {
        initTitle("礼包服务选择");
    }

    private void controlView() {
        ll_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String,Object> params = new HashMap<>();
                Intent intent = new Intent(InsurancePackageServiceActivity.this,WebViewActivity.class);
                params.put("title","米米商户合作政策");
                // The policy page's title and url are passed through params.
                params.put("url",categorie.getPolicy_url());
                openActivity(WebViewActivity.class,params);
                AnimUtil.leftOut(InsurancePackageServiceActivity.this);
            }
        });
        // Both the insurance price and the starting total show the quote's total price, formatted
        // without a decimal point.
        tv_insurance_price.setText("¥"+DataUtil.getIntFloatWithoutPoint(insuranceCompany.getInsurance().getTotal_price()));
        tv_total_price.setText("¥"+DataUtil.getIntFloatWithoutPoint(insuranceCompany.getInsurance().getTotal_price()));
        // The rebate label shows 100 minus the shop discount, so a discount of 85 shows 15%. The
        // amount on the next line applies that same remainder, as a fraction, to the compulsory
        // insurance price.
        tv_force_discount.setText("交强险返现（"+DataUtil.getIntFloatWithoutPoint(100 - insuranceCompany.getInsurance().getShop_force_discount())+"%）");
        tv_force_commsion.setText("¥"+DataUtil.getIntFloatWithoutPoint(insuranceCompany.getInsurance().getForce_insurance_price()*(1-insuranceCompany.getInsurance().getShop_force_discount()/100)));
        // Same derivation as the compulsory insurance pair, using the commercial insurance
        // discount and price.
        tv_business_discount.setText("商业险返现（"+DataUtil.getIntFloatWithoutPoint(100 - insuranceCompany.getInsurance().getShop_discount())+"%）");
        tv_business_commsion.setText("¥"+DataUtil.getIntFloatWithoutPoint(insuranceCompany.getInsurance().getBusiness_insurance_price()*(1-insuranceCompany.getInsurance().getShop_discount()/100)));
        // The third count belongs to the unlettered group that is shown as C; the label sums all
        // three, so 2, 1 and 0 show "（3个）".
        int service_count_a = insuranceCompany.getInsurance().getService_number_a();
        int service_count_b = insuranceCompany.getInsurance().getService_number_b();
        int service_count_c = insuranceCompany.getInsurance().getService_number();
        tv_service_count.setText("（"+(service_count_a+service_count_b+service_count_c)+"个）");
        // Unlike the other amounts, this price goes through getIntFloat rather than the
        // no-decimal-point formatter.
        tv_service_price.setText("¥"+DataUtil.getIntFloat(insuranceCompany.getInsurance().getGift_package_price()));
        /**
         * A礼包
         */
        if (service_count_a > 0) {
            // The visibility change is also reported to VdsAgent, which tracks view state.
            lv_package_services_a.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_package_services_a, View.VISIBLE);
            ArrayList<Gift> gifts_a = insurancePackage.getGifts_a();
            packageServices_a = new ArrayList<>();
            // Each mandatory gift becomes its own slot holding a single preselected clone, so that
            // slot offers no other option.
            for (int i = 0; i < gifts_a.size(); i++) {
                if (gifts_a.get(i).getIs_mandatory() == 1) {
                    ArrayList<Gift> list = new ArrayList<>();
                    // Cloning makes setSelected here and setCount in finishOrder act on a separate
                    // object, not on the template gift kept in insurancePackage.
                    list.add(((Gift)gifts_a.get(i).clone()));
                    list.get(0).setSelected(true);
                    packageServices_a.add(list);
                }
            }
            // If mandatory gifts outnumber the allowed slots, only the first service_count_a are
            // kept. Otherwise each remaining slot gets clones of every gift in the group,
            // mandatory ones included; with a count of 3 and one mandatory gift, that is one fixed
            // row plus two full option rows.
            if(packageServices_a.size() > service_count_a){
                // Copying the subList keeps the field from holding a view backed by the discarded
                // list.
                packageServices_a = new ArrayList<>(packageServices_a.subList(0,service_count_a));
            }else{
                for (int i = packageServices_a.size(); i < service_count_a; i++) {
                    ArrayList<Gift> giftArrayList = new ArrayList<>();
                    for (int j = 0; j < gifts_a.size(); j++) {
                        giftArrayList.add((Gift) gifts_a.get(j).clone());
                    }
                    packageServices_a.add(giftArrayList);
                }
            }
            // The adapter gets the same row list that finishOrder later reads, so selections must
            // be made on these Gift objects.
            InsurancePackageServiceSelAdapter adapter = new InsurancePackageServiceSelAdapter(this,packageServices_a,"A礼包服务");
            lv_package_services_a.setAdapter(adapter);
        } else {
            // The field is not assigned in this branch and stays null, so finishOrder skips group
            // A.
            lv_package_services_a.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_package_services_a, View.GONE);
        }
        /**
         * B礼包
         */
        if (service_count_b > 0) {
            // Same slot building as group A, using gifts_b and service_count_b.
            lv_package_services_b.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_package_services_b, View.VISIBLE);
            ArrayList<Gift> gifts_b = insurancePackage.getGifts_b();
            packageServices_b = new ArrayList<>();
            for (int i = 0; i < gifts_b.size(); i++) {
                if (gifts_b.get(i).getIs_mandatory() == 1) {
                    ArrayList<Gift> list = new ArrayList<>();
                    list.add((Gift)gifts_b.get(i).clone());
                    list.get(0).setSelected(true);
                    packageServices_b.add(list);
                }
            }
            if(packageServices_b.size() > service_count_b){
                packageServices_b = new ArrayList<>(packageServices_b.subList(0,service_count_b));
            }else{
                for (int i = packageServices_b.size(); i < service_count_b; i++) {
                    ArrayList<Gift> giftArrayList = new ArrayList<>();
                    for (int j = 0; j < gifts_b.size(); j++) {
                        giftArrayList.add((Gift) gifts_b.get(j).clone());
                    }
                    packageServices_b.add(giftArrayList);
                }
            }
            InsurancePackageServiceSelAdapter adapter = new InsurancePackageServiceSelAdapter(this,packageServices_b,"B礼包服务");
            lv_package_services_b.setAdapter(adapter);
        } else {
            lv_package_services_b.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_package_services_b, View.GONE);
        }
        /**
         * C礼包
         */
        if (service_count_c > 0) {
            // Same slot building again for the unlettered list, using getGifts and
            // getService_number.
            lv_package_services.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_package_services, View.VISIBLE);
            ArrayList<Gift> gifts = insurancePackage.getGifts();
            packageServices = new ArrayList<>();
            for (int i = 0; i < gifts.size(); i++) {
                if (gifts.get(i).getIs_mandatory() == 1) {
                    ArrayList<Gift> list = new ArrayList<>();
                    list.add((Gift)gifts.get(i).clone());
                    list.get(0).setSelected(true);
                    packageServices.add(list);
                }
            }
            if(packageServices.size() > service_count_c){
                packageServices = new ArrayList<>(packageServices.subList(0,service_count_c));
            }else{
                for (int i = packageServices.size(); i < service_count_c; i++) {
                    ArrayList<Gift> giftArrayList = new ArrayList<>();
                    for (int j = 0; j < gifts.size(); j++) {
                        giftArrayList.add((Gift)gifts.get(j).clone());
                    }
                    packageServices.add(giftArrayList);
                }
            }
            InsurancePackageServiceSelAdapter adapter = new InsurancePackageServiceSelAdapter(this,packageServices,"C礼包服务");
            lv_package_services.setAdapter(adapter);
        } else {
            lv_package_services.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_package_services, View.GONE);
        }
    }

    /**
     * Checks groups A, B and C in that order; every slot needs a selected option, and only the
     * first selected option in a slot is taken. Picks with the same alias merge into one entry
     * whose count is the number of slots choosing it, so slots picking X, X and Y yield X with
     * count 2 and Y with count 1. The first slot with no selection stops the whole submission with
     * a toast.
     */
    public void finishOrder(View view) {
        ArrayList<Gift> giftServicesa = new ArrayList<>();
        if(packageServices_a != null){
            for (int i = 0; i < packageServices_a.size(); i++) {
                boolean selected = false;
                for (int j = 0; j < packageServices_a.get(i).size(); j++) {
                    if(packageServices_a.get(i).get(j).isSelected()){
                        //判断数组是否有相同记录，有则相同数量+1，没有则直接添加
                        boolean isExist = false;
                        // Compares by alias against entries collected so far in this group; a
                        // match increments that entry's count instead of adding a new one.
                        for (int k = 0; k <giftServicesa.size() ; k++) {
                            if(giftServicesa.get(k).getAlias().equals(packageServices_a.get(i).get(j).getAlias())){
                                giftServicesa.get(k).setCount(giftServicesa.get(k).getCount()+1);
                                isExist = true;
                            }
                        }
                        if(!isExist){
                            // The row's own Gift object is stored, so its count is reset to 1
                            // first; otherwise a value left from an earlier tap of this button
                            // would carry over.
                            packageServices_a.get(i).get(j).setCount(1);
                            giftServicesa.add(packageServices_a.get(i).get(j));
                        }
                        selected = true;
                        // Stops at the first selected option, so any further selected options in
                        // the same slot are ignored.
                        break;
                    }
                }
                if(!selected){
                    ToastUtil.showShort(this,"请选择礼包服务");
                    return;
                }
            }
        }
        // Same collection and merging as group A, applied to the B rows.
        ArrayList<Gift> giftServicesb = new ArrayList<>();
        if(packageServices_b != null){
            for (int i = 0; i < packageServices_b.size(); i++) {
                boolean selected = false;
                for (int j = 0; j < packageServices_b.get(i).size(); j++) {
                    if(packageServices_b.get(i).get(j).isSelected()){
                        //判断数组是否有相同记录，有则相同数量+1，没有则直接添加
                        boolean isExist = false;
                        for (int k = 0; k <giftServicesb.size() ; k++) {
                            if(giftServicesb.get(k).getAlias().equals(packageServices_b.get(i).get(j).getAlias())){
                                giftServicesb.get(k).setCount(giftServicesb.get(k).getCount()+1);
                                isExist = true;
                            }
                        }
                        if(!isExist){
                            packageServices_b.get(i).get(j).setCount(1);
                            giftServicesb.add(packageServices_b.get(i).get(j));
                        }
                        selected = true;
                        break;
                    }
                }
                if(!selected){
                    ToastUtil.showShort(this,"请选择礼包服务");
                    return;
                }
            }
        }
        // Same collection and merging again, for the unlettered group.
        ArrayList<Gift> giftServices = new ArrayList<>();
        if(packageServices != null){
            for (int i = 0; i < packageServices.size(); i++) {
                boolean selected = false;
                for (int j = 0; j < packageServices.get(i).size(); j++) {
                    if(packageServices.get(i).get(j).isSelected()){
                        //判断数组是否有相同记录，有则相同数量+1，没有则直接添加
                        boolean isExist = false;
                        for (int k = 0; k <giftServices.size() ; k++) {
                            if(giftServices.get(k).getAlias().equals(packageServices.get(i).get(j).getAlias())){
                                giftServices.get(k).setCount(giftServices.get(k).getCount()+1);
                                isExist = true;
                            }
                        }
                        if(!isExist){
                            packageServices.get(i).get(j).setCount(1);
                            giftServices.add(packageServices.get(i).get(j));
                        }
                        selected = true;
                        break;
                    }
                }
                if(!selected){
                    ToastUtil.showShort(this,"请选择礼包服务");
                    return;
                }
            }
        }
        // The policy box is checked only after every slot passes, so a missing slot choice is
        // reported first.
        if (!cb_policy.isChecked()) {
            ToastUtil.showShort(this, "请同意《车险合作政策》");
            return;
        }
        int is_support_auto_insure = Variable.getShop().getIs_support_auto_insure();
        HashMap<String,Object> params = new HashMap<>();
        params.put("auto",auto);
        params.put("insurance_company",insuranceCompany);
        params.put("category",categorie);
        params.put("insurance_package",insurancePackage);
        // The order type is 2 when the shop flag equals 1, and 1 for any other value.
        params.put("order_type",is_support_auto_insure == 1?2:1);
        // A group with no slots passes an empty list, not null.
        params.put("giftServicesa",giftServicesa);
        params.put("giftServicesb",giftServicesb);
        params.put("giftServices",giftServices);
        openActivity(InsuranceFillOrderNewActivity.class,params);
    }
}
