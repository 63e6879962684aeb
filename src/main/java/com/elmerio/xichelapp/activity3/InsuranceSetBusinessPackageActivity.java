/*
 * Shows one insurance gift package, looked up from the shop under a fixed key, and closes at once
 * if the shop has no such package. Once the package is found, controlView fills the screen from it
 * and from the system settings: the HTML gift text, whether the company row shows (only when more
 * than one company flag is 1), a list of insurance strategies, and up to three gift grids (A, B,
 * C). Each grid and its heading are shown only when that gift list has items. Every setVisibility
 * call is followed by a VdsAgent.onSetViewVisibility call with the same view and value.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.InsurancePackageServiceAdapter;
import com.elmerio.xichelapp.adapter3.InsuranceStrategyAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.InsuranceStrategy;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// *保险营业组套
@ContentView(R.layout.activity_insurance_set_business_package)
public class InsuranceSetBusinessPackageActivity extends BaseActivity {

    @ViewInject(R.id.tv_gift_explain)
    private TextView tv_gift_explain;  //礼包描述

    @ViewInject(R.id.tv_company)
    private TextView tv_company; //保险公司

    @ViewInject(R.id.view_company)
    private View view_company;

//策略信息
    @ViewInject(R.id.lv_package_business)
    private ListView lv_package_business;
    private InsuranceStrategyAdapter adapter;
    private ArrayList<InsuranceStrategy> insuranceStrategies;
//A礼包使用说明
    @ViewInject(R.id.tv_service_des_a)
    private TextView tv_service_des_a;
    @ViewInject(R.id.gv_package_service_a)
    private GridView gv_package_service_a;
    private ArrayList<Gift> services_a;
//B礼包使用说明
    @ViewInject(R.id.tv_service_des_b)
    private TextView tv_service_des_b;
    @ViewInject(R.id.gv_package_service_b)
    private GridView gv_package_service_b;
    private ArrayList<Gift> services_b;
//C礼包使用说明
    @ViewInject(R.id.tv_service_des)
    private TextView tv_service_des;
    @ViewInject(R.id.gv_package_service)
    private GridView gv_package_service;
    private ArrayList<Gift> services;

    /**
     * Set once in onCreate and read throughout controlView, which must not run while this is null.
     */
    private InsurancePackage insurancePackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup key is a fixed string, so this screen always shows the same package entry
        // from the shop.
        String car_invite_no = "insurance_gift_package_8";
        insurancePackage = Variable.getShop()._getInsurancePackage(car_invite_no);
        // With no package there is nothing to show, so the screen goes back and returns before any
        // view is filled; controlView would otherwise fail on the null package.
        if(insurancePackage == null){
            back(null);
            return;
        }
        // initView only sets the title; controlView then reads insurancePackage and the system
        // settings to fill the views.
        initView();
        controlView();
        lv_package_business.setFocusable(false);
    }

    private void initView(){
        initTitle("车险礼包");
    }

    private void controlView(){
       // A blank explanation leaves the text view as the layout defines it; otherwise the text is
       // rendered as HTML.
       if(StringUtils.isNotBlank(insurancePackage.getGift_explain())){
           tv_gift_explain.setText(Html.fromHtml(insurancePackage.getGift_explain()));
       }

        //保险公司设置
        InsuranceCompanySet companySet = Variable.getSystemSetting().getInsurance_companies();
        // A missing company setting is replaced with a new InsuranceCompanySet so the three
        // getters below can be called without null checks.
        if(companySet == null){
            companySet = new InsuranceCompanySet();
        }
        // Counts the flags equal to exactly 1. For example, company_0 = 1, company_1 = 0 and
        // company_2 = 1 give 2, which is more than 1, so both company views show; a count of 0 or
        // 1 hides them.
        int company_count = 0;
        if(companySet.getCompany_0() == 1){
            company_count = company_count + 1;
        }
        if(companySet.getCompany_1() == 1){
            company_count = company_count + 1;
        }
        if(companySet.getCompany_2() == 1){
            company_count = company_count + 1;
        }
        // The divider and the company label share the same condition, so they always appear or
        // disappear together.
        view_company.setVisibility(company_count > 1 ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(view_company, company_count > 1 ? View.VISIBLE : View.GONE);
        tv_company.setVisibility(company_count > 1 ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(tv_company, company_count > 1 ? View.VISIBLE : View.GONE);

        //设置策略信息
        insuranceStrategies = insurancePackage.getInsurance_strategies();
        // A null or empty list becomes a new empty list, so the adapter is never given null.
        if(insuranceStrategies == null || insuranceStrategies.isEmpty()){
            insuranceStrategies = new ArrayList<>();
        }
        adapter = new InsuranceStrategyAdapter(this,insuranceStrategies);
        lv_package_business.setAdapter(adapter);


        // A null or empty A list hides both the heading and the grid; otherwise both are shown and
        // the grid gets its own adapter.
        services_a = insurancePackage.getGifts_a();
        if(services_a != null && services_a.isEmpty() == false){
            tv_service_des_a.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_service_des_a, View.VISIBLE);
            gv_package_service_a.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gv_package_service_a, View.VISIBLE);
            InsurancePackageServiceAdapter adapter_a = new InsurancePackageServiceAdapter(this,services_a);
            gv_package_service_a.setAdapter(adapter_a);
            // With several gifts the heading says one must be chosen and includes the count. For
            // example, 3 gifts give "A礼包服务在下列3项中选择一项服务：". A single gift gives just "A礼包服务：".
            if(services_a.size() > 1){
                tv_service_des_a.setText("A礼包服务在下列" + services_a.size() + "项中选择一项服务：");
            }else{
                tv_service_des_a.setText("A礼包服务：");
            }
        }else{
            tv_service_des_a.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_service_des_a, View.GONE);
            gv_package_service_a.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gv_package_service_a, View.GONE);
        }

        // Same rules as the A block, applied to the B gift list and its views.
        services_b= insurancePackage.getGifts_b();
        if(services_b != null && services_b.isEmpty() == false){
            tv_service_des_b.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_service_des_b, View.VISIBLE);
            gv_package_service_b.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gv_package_service_b, View.VISIBLE);
            InsurancePackageServiceAdapter adapter_b = new InsurancePackageServiceAdapter(this,services_b);
            gv_package_service_b.setAdapter(adapter_b);
            if(services_b.size() > 1){
                tv_service_des_b.setText("B礼包服务在下列" + services_b.size() + "项中选择一项服务：");
            }else{
                tv_service_des_b.setText("B礼包服务：");
            }
        }else{
            tv_service_des_b.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_service_des_b, View.GONE);
            gv_package_service_b.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gv_package_service_b, View.GONE);
        }

        // The C block reads getGifts() and uses the views whose ids have no suffix, with the same
        // show, hide and heading rules as A and B.
        services = insurancePackage.getGifts();
        if(services != null && services.isEmpty() == false){
            tv_service_des.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_service_des, View.VISIBLE);
            gv_package_service.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gv_package_service, View.VISIBLE);
            InsurancePackageServiceAdapter adapter_c = new InsurancePackageServiceAdapter(this,services);
            gv_package_service.setAdapter(adapter_c);
            if(services.size() > 1){
                tv_service_des.setText("C礼包服务在下列" + services.size() + "项中选择一项服务：");
            }else{
                tv_service_des.setText("C礼包服务：");
            }
        }else{
            tv_service_des.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_service_des, View.GONE);
            gv_package_service.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gv_package_service, View.GONE);
        }
    }
}
