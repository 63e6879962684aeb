/*
 * Static helpers that fill the sections of a vehicle detail screen for one UserAuto: stored-value
 * cards, traffic violations, insurance expiry and quotes, and marketing intents, appointments and
 * visit logs. Each public method finds its section's views, sets text and visibility from UserAuto
 * fields and the global settings in Variable, and installs click listeners that either open
 * another activity with a HashMap of extras or report through a callback. The two insurance
 * methods build a list of up to three InsuranceCompany entries and call getPriceResult once for
 * each entry. Each HTTP reply updates userAuto's price-result list and the shared grid adapter,
 * and may call a CommonCallback that rewrites the section labels. Replies arrive asynchronously,
 * so the click handlers use whichever company last reached that callback. The views are looked up
 * by id, so the activity or view passed in must already contain the matching layout.
 */
package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.callBack.InsuranceCallback;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.activity.WeiZhangActivity;
import com.elmerio.xichelapp.activity.WeiZhangEmptyActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.MarketVisitActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoLogDetailActivity;
import com.elmerio.xichelapp.activity3.MarketingRecordEditActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.ViolationResultsNewActivity;
import com.elmerio.xichelapp.adapter.InsuranceOfferAdapter;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoLogAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OnLongClickListener;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.VehicleResult;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no fields; every method is static and works only on the views and objects passed in, plus
 * the globals Variable and BaseApplication.XB_TYPE.
 */
public class IncludeUserAutoDetails {

    //用户卡
    public static void userCards(final BaseActivity context, final UserAuto userAuto){
        // Only the valid cards are counted in the label, but the empty check below uses all cards.
        // A user whose cards are all invalid therefore reaches the 查看 branch rather than 去办卡.
        ArrayList<User_cards> user_cards = userAuto._getValidUserCard();
        RelativeLayout rl_user_auto_user_card = context.findViewById(R.id.rl_user_auto_user_card);
        TextView tv_des = rl_user_auto_user_card.findViewById(R.id.tv_des);
        if(userAuto.getUser_card() == null || userAuto.getUser_card().isEmpty()){
            tv_des.setText("去办卡");
        }else{
            // Merges the valid cards into one User_cards; only its balance and balance_quantity
            // are read below.
            User_cards _user_card = new User_cards().getUserCardsTotal(user_cards);
            if(user_cards.size()>0){
                // With no money balance the label shows the card count and remaining uses, e.g. 2
                // valid cards with 5 uses left gives "2张 / 5次".
                if(_user_card.getBalance() == 0){
                    tv_des.setText(user_cards.size() + "张 / " + _user_card.getBalance_quantity() + "次");
                }else if(_user_card.getBalance_quantity() == 0){
                    // Balances above 10000 are shown in units of 万. For example, 25000 passes 2.5
                    // to DataUtil.getIntFloat and appends 万. A balance of exactly 10000 stays in
                    // the ¥ form.
                    if(_user_card.getBalance()>10000){
                        tv_des.setText(user_cards.size() + "张 / " + DataUtil.getIntFloat(_user_card.getBalance()/10000f) + "万");
                    }else{
                        tv_des.setText(user_cards.size() + "张 / ¥" + DataUtil.getIntFloat(_user_card.getBalance()));
                    }
                }else{
                    if(_user_card.getBalance()>10000){
                        tv_des.setText(user_cards.size() + "张 / " + DataUtil.getIntFloat(_user_card.getBalance()/10000f) + "万");
                    }else {
                        tv_des.setText(user_cards.size() + "张 / ¥" + DataUtil.getIntFloat(_user_card.getBalance()));
                    }
                    // Both a balance and uses exist, so the use count is appended to the money
                    // text just written. A balance of 300 with 4 uses reads the ¥ part followed by
                    // "+4次".
                    tv_des.setText(tv_des.getText().toString() + "+" + _user_card.getBalance_quantity() + "次");
                }

            }else{
                tv_des.setText("查看");
            }

        }
        // The target follows the same all-cards check as the label. With no cards it opens
        // ShopCardListActivity with rechargeType 0 and action "replace". Otherwise it opens
        // UserCardListActivity for a result under request code 5.
        rl_user_auto_user_card.setOnClickListener(v -> {
            if(userAuto.getUser_card() == null || userAuto.getUser_card().isEmpty()){
                HashMap<String,Object> datas = new HashMap<>();
                datas.put("userAuto",userAuto);
                datas.put("rechargeType",0);
                datas.put("action","replace");
                context.openActivity(ShopCardListActivity.class,datas);
            }else{
                HashMap<String,Object> datas = new HashMap<>();
                datas.put("userAuto",userAuto);
                context.openActivityForResult(UserCardListActivity.class,datas,5);
            }
        });
    }

    //用户车辆违章
    public static void weiZhang(final BaseActivity context, final UserAuto userAuto){
        RelativeLayout rl_user_auto_weizhang = context.findViewById(R.id.rl_user_auto_weizhang);
        // The violation section depends on category 7. When that lookup returns null the section
        // is hidden, so the listener installed below never receives a tap.
        final Categorie categorie = new Categorie()._getCategory(7);
        final TextView right_icon = rl_user_auto_weizhang.findViewById(R.id.right_icon);
        final TextView right_btn = rl_user_auto_weizhang.findViewById(R.id.right_btn);
        RelativeLayout layout_looking = rl_user_auto_weizhang.findViewById(R.id.layout_looking);
        //点击后的去向：1 违章结果，2 无违章记录，其他 违章查询
        int toViolationResults = 0;
        if(categorie != null){
            rl_user_auto_weizhang.setVisibility(View.VISIBLE);
            layout_looking.setVisibility(View.GONE);
            // The violation status chooses the right-hand text and the route. Only status 10 can
            // set a route other than the query screen.
            switch (userAuto.getViolation_status()){
                case 10:
                    right_btn.setVisibility(View.VISIBLE);
                    // Status 10 with no violation object, no total or no violation list counts as
                    // a clean record. It shows the no-record text and routes to
                    // WeiZhangEmptyActivity.
                    if(userAuto.getAuto_violation() == null
                            || userAuto.getAuto_violation().getTotal() == null ||
                            userAuto.getAuto_violation().getViolations() == null){
                        right_btn.setText("未查到该车辆有违章记录");
                        right_icon.setVisibility(View.VISIBLE);
                        toViolationResults = 2;

                    }else{
                        right_icon.setVisibility(View.VISIBLE);
                        AutoViolation.Total total = userAuto.getAuto_violation().getTotal();
                        // A summary of count, points and fine: 3 violations, 6 points and a fine
                        // of 200 read "3条 / 6分 / ¥200".
                        right_btn.setText(total.getCount() + "条 / " + total.getPoints() + "分 / ¥" + total.getFine());
                        //用户点击的查看详情
                        toViolationResults = 1;

                    }

                    break;
                // Status 101 shows 手动查询 and leaves the route at 0, so a tap opens the query
                // screen.
                case 101:
                    right_btn.setVisibility(View.VISIBLE);
                    right_icon.setVisibility(View.VISIBLE);
                    right_btn.setText("手动查询");
                    break;
                // Any other status hides the button and shows the in-progress layout. The route
                // stays 0.
                default:
                    right_btn.setText("");
                    right_btn.setVisibility(View.GONE);
                    layout_looking.setVisibility(View.VISIBLE);
                    break;
            }

        }else{
            rl_user_auto_weizhang.setVisibility(View.GONE);
        }
        // Copied into a final local because the lambda below cannot capture the reassigned
        // variable.
        final int finalToViolationResults = toViolationResults;
        rl_user_auto_weizhang.setOnClickListener(v -> {
            if(finalToViolationResults == 1){
                ArrayList<String> categories_id = new ArrayList<>();
                categories_id.add(categorie.get_id());
                Dialog dialog = DialogView.loadingDialog(context,"加载中");
                dialog.show();
                // Asks for page 0 with page size 1 of the violation category's products. The
                // loading dialog is dismissed on success and on failure.
                DPUtil.getProducts(context, 0, 1, null, categories_id, new DPUtil.GetArryDataCallBack() {
                    @Override
                    public void onSuccess(Object data, int pageIndex, int pageSize, int count) {
                        dialog.dismiss();
                        // If the result is empty or not a product list, the thrown exception is
                        // caught. No screen opens and the dialog is already gone.
                        try{
                            //取违章分类下的第一个商品
                            ArrayList<Product> products = (ArrayList<Product>)data;
                            Product product = products.get(0);
                            HashMap<String,Object> datas = new HashMap<>();
                            datas.put("userAuto",userAuto);
                            datas.put("product",product);
                            datas.put("autoViolation",userAuto.getAuto_violation());
                            context.openActivity(ViolationResultsNewActivity.class,datas);

                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        dialog.dismiss();
                    }
                });
            }else if(finalToViolationResults == 2){
                // The empty-record screen gets no extras.
                context.openActivity(WeiZhangEmptyActivity.class,null);
            }else{
                // Route 0 opens the query screen with the category and the vehicle.
                HashMap<String,Object> datas = new HashMap<>();
                datas.put("categorie",categorie);
                datas.put("userAuto",userAuto);
                context.openActivity(WeiZhangActivity.class,datas);
            }

        });

    }

    //用户车辆保险信息
    public static void insurance(final BaseActivity context, final UserAuto userAuto, final InsuranceCallback insuranceCallback){
        // The insurance section depends on category 3 and is hidden entirely when that category is
        // missing.
        final RelativeLayout rl_user_auto_insurance = context.findViewById(R.id.rl_user_auto_insurance);
        final Categorie categorie = new Categorie()._getCategory(3);
        final TextView tv_insurance_des = rl_user_auto_insurance.findViewById(R.id.tv_insurance_des);
        GridView gv_insurance = rl_user_auto_insurance.findViewById(R.id.gv_insurance);
        final TextView tv_force_expired_value = rl_user_auto_insurance.findViewById(R.id.tv_force_expired_value);
        final TextView tv_business_expired_value = rl_user_auto_insurance.findViewById(R.id.tv_business_expired_value);

        TextView tv_last_year_insured_company = rl_user_auto_insurance.findViewById(R.id.tv_last_year_insured_company);
        final  TextView tv_last_year_insured_company_value = rl_user_auto_insurance.findViewById(R.id.tv_last_year_insured_company_value);
        TextView quote_price = rl_user_auto_insurance.findViewById(R.id.quote_price);
        final TextView tv_show_offer_price = rl_user_auto_insurance.findViewById(R.id.tv_show_offer_price);
        ProgressBar pb_insurance_bar = rl_user_auto_insurance.findViewById(R.id.pb_insurance_bar);
        final TextView tv_recent_offer_title = rl_user_auto_insurance.findViewById(R.id.tv_recent_offer_title);
        RelativeLayout rl_detail_offer = rl_user_auto_insurance.findViewById(R.id.rl_detail_offer);
        if(categorie!=null){
            rl_user_auto_insurance.setVisibility(View.VISIBLE);
            //需手动查询
            if(userAuto.getAuto_status() == 100){
                tv_show_offer_price.setText("手动查询");
                tv_insurance_des.setVisibility(View.GONE);
                gv_insurance.setVisibility(View.GONE);
                rl_user_auto_insurance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String,Object> datas = new HashMap<>();
                        datas.put("categorie",categorie);
                        datas.put("autoLicense",userAuto.getAuto_license());
                        context.openActivity(InsuranceActivity.class,datas);
                    }
                });
                return;
            }
            // Status 1 hides the offer label and progress bar. Later quote callbacks change the
            // label's text but never make it visible again. Other statuses only hide the bar.
            if(userAuto.getAuto_status() == 1){

                tv_show_offer_price.setText("");
                tv_show_offer_price.setVisibility(View.GONE);
                pb_insurance_bar.setVisibility(View.GONE);
                tv_insurance_des.setVisibility(View.GONE);
                gv_insurance.setVisibility(View.GONE);
            }else{
                pb_insurance_bar.setVisibility(View.GONE);
                tv_show_offer_price.setVisibility(View.VISIBLE);
            }

            //上年投保公司
            String last_company_name = "---";
            if(StringUtils.isNotBlank(userAuto.getLast_company_name())){
                last_company_name = userAuto.getLast_company_name();
            }
            tv_last_year_insured_company_value.setText(last_company_name);
            Insurance insurance = null;
            VehicleResult vehicle_result = null;
            Auto auto = userAuto.getRelated_auto();
            // Policy data and vehicle result are read only when a related Auto exists. Otherwise
            // insurance stays null and the dates below stay empty.
            if(auto != null){
                insurance = auto.getInsurance();
                vehicle_result = userAuto.getRelated_auto().getVehicle_result();
            }
            String expire_date = "",last_business_start_date = "",register_date = "";
            if(auto != null){
                expire_date = userAuto.getRelated_auto().getRegister_expire_date();
                // A missing vehicle result leaves the last business start date as an empty string
                // rather than null.
                last_business_start_date = vehicle_result != null ? vehicle_result.getLast_business_start_date() : "";
                register_date = userAuto.getRelated_auto().getRegister_date();
            }

            final String force_string ;
            final String business_string ;
            final String insurance_string;
            // Expiry texts are built only when InsuranceUtil finds usable dates. Otherwise all
            // three strings are empty, the description and grid are hidden, and the label reads
            // 手动查询. The price-request check below can still replace that label with 获取报价.
            if(InsuranceUtil.checkHasTime(insurance,last_business_start_date,expire_date)){
                int insurance_status = InsuranceUtil.getInsuranceStatus(insurance,last_business_start_date,expire_date);
                long biz_expire_at = InsuranceUtil.getExpiredTime(1,insurance, last_business_start_date,expire_date);
                long traffic_expire_at = InsuranceUtil.getExpiredTime(0,insurance, last_business_start_date,expire_date);
                // Business and force texts use the status as corrected per policy type, with the
                // last flag true for business and false for force. The description text uses the
                // uncorrected overall status.
                business_string = StringUtils.translateInsuranceExpiredDate(InsuranceUtil.correctInsuranceStatusInDetail(insurance, last_business_start_date, expire_date,
                        insurance_status, true), biz_expire_at, register_date, 44);
                force_string = StringUtils.translateInsuranceExpiredDate(InsuranceUtil.correctInsuranceStatusInDetail(insurance, last_business_start_date, expire_date,
                        insurance_status, false), traffic_expire_at, register_date, 44);
                insurance_string = StringUtils.translateInsuranceExpiredDate(insurance_status,
                        InsuranceUtil.getExpiredTime(insurance, last_business_start_date, expire_date, insurance_status)
                        , register_date, 26);
            }else{
                insurance_string = "";
                business_string = "";
                force_string = "";
                tv_insurance_des.setVisibility(View.GONE);
                gv_insurance.setVisibility(View.GONE);
                tv_show_offer_price.setText("手动查询");
            }
            // Empty expiry texts are shown as "---".
            String force_expired_value = (StringUtils.isBlank(force_string)?"---":force_string);
            String business_expired_value= (StringUtils.isBlank(business_string)?"---":business_string);
            Insurance insurance_price_request = userAuto.getInsurance_price_request();
            // Without a stored price request the label invites 获取报价. With one, the description
            // text is prepared but stays hidden until a quote callback shows it. Both branches
            // start from the 暂无 title.
            if(userAuto.getInsurance_price_request() == null){
                gv_insurance.setVisibility(View.GONE);
                tv_insurance_des.setVisibility(View.GONE);
                tv_show_offer_price.setText("获取报价");
                tv_recent_offer_title.setText("最近报价（暂无）");

            }else{
                tv_recent_offer_title.setText("最近报价（暂无）");
                tv_insurance_des.setText(insurance_string);
                gv_insurance.setVisibility(View.GONE);
                tv_insurance_des.setVisibility(View.GONE);

            }
            tv_force_expired_value.setText(force_expired_value);
            tv_business_expired_value.setText(business_expired_value);
            final ArrayList<InsuranceCompany> insuranceCompanies = new ArrayList<>();
            //报价时间再几天内
            int offer_days_count = DateUtil.getDaysFromNow(insurance_price_request != null && insurance_price_request.getCreated() != null ? insurance_price_request.getCreated().getSec() : 0);

            // All three companies are enabled by default. The system setting replaces this set
            // only when it exists and the category's list style is 5 (half-price set) or 3 (normal
            // set). categorie is known non-null here.
            InsuranceCompanySet insurance_companies_data = new InsuranceCompanySet();
            insurance_companies_data.setCompany_0(1);
            insurance_companies_data.setCompany_1(1);
            insurance_companies_data.setCompany_2(1);
            SystemSetting setting = Variable.getSystemSetting();
            if(categorie.getList_style() == 5 && setting!=null && setting.getHalf_price_insurance_companies()!=null){
                insurance_companies_data = setting.getHalf_price_insurance_companies();
            }else if(categorie.getList_style() == 3 && setting!=null && setting.getInsurance_companies()!=null){
                insurance_companies_data = setting.getInsurance_companies();
            }

            //保险报价显示
            if(insurance_companies_data.getCompany_2() == 1){
                InsuranceCompany company = new InsuranceCompany();
                company.setId(2L);
                if(auto!=null && userAuto.getRelated_auto().getInsurance() !=null){
                    company.setLast_company(userAuto.getRelated_auto().getInsurance().getLast_company());
                }

                insuranceCompanies.add(company);
            }


            //保险报价显示
            if(insurance_companies_data.getCompany_0() == 1){
                InsuranceCompany company = new InsuranceCompany();
                company.setId(0L);
                if(auto!=null && userAuto.getRelated_auto().getInsurance() !=null){
                    company.setLast_company(userAuto.getRelated_auto().getInsurance().getLast_company());
                }

                insuranceCompanies.add(company);
            }

            //保险报价显示
            if(insurance_companies_data.getCompany_1() == 1){
                InsuranceCompany company = new InsuranceCompany();
                company.setId(1L);
                if(auto!=null && userAuto.getRelated_auto().getInsurance() !=null){
                    company.setLast_company(userAuto.getRelated_auto().getInsurance().getLast_company());
                }

                insuranceCompanies.add(company);
            }
            // One column per enabled company keeps all offers in a single row. With no company
            // enabled the list is empty and no request is sent.
            gv_insurance.setNumColumns(insuranceCompanies.size());
            final InsuranceOfferAdapter insuranceOfferAdapter = new InsuranceOfferAdapter(context,insuranceCompanies,R.layout.item_insurance_offer_company2);
            gv_insurance.setAdapter(insuranceOfferAdapter);
            // A one-element array so the anonymous callbacks can replace the latest company and
            // the click listener below can read it.
            final InsuranceCompany[] insuranceCompany = new InsuranceCompany[1];
            for (int i = 0; i < insuranceCompanies.size(); i++) {
                InsuranceCompany company = insuranceCompanies.get(i);
                // One request per company, all sharing the adapter. getPriceResult calls back only
                // for replies with a non-zero trade sum, and it has already set the company's
                // status to 1 before calling back.
                getPriceResult(context, userAuto,insurance_price_request, company, insuranceOfferAdapter, new CommonCallback() {
                    @Override
                    public void onCallback(Object object) {
                        insuranceCompany[0] = (InsuranceCompany) object;
                        // A quoted company shows the grid, the description, the title without 暂无
                        // and the label 查看报价. quote_price is visible only for an estimated
                        // quotation.
                        if(insuranceCompany[0].getStatus() == 1){
                            tv_recent_offer_title.setText("最近报价");
                            gv_insurance.setVisibility(View.VISIBLE);
                            tv_insurance_des.setVisibility(View.VISIBLE);
                            tv_show_offer_price.setText("查看报价");
                            if(!insuranceCompany[0].isEstimated_quotation()){
                                quote_price.setVisibility(View.GONE);
                            }else{
                                quote_price.setVisibility(View.VISIBLE);
                            }

                        }else{
                            tv_recent_offer_title.setText("最近报价（暂无）");
                            tv_show_offer_price.setText("获取报价");
                            tv_insurance_des.setVisibility(View.GONE);
                            gv_insurance.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // Tapping any company cell behaves like tapping the whole section.
            gv_insurance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    rl_user_auto_insurance.callOnClick();
                }
            });
            rl_user_auto_insurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop's view config must allow insurance quotes. Any value other than 1
                    // makes the tap do nothing.
                    if(Variable.getShop()._getViewShowConfig().getAuto_insurance_quote() != 1){
                        return;
                    }

                    // XB_TYPE is global state read elsewhere. It becomes 1 only when the vehicle's
                    // enter date is today and the renewal check passes, and 0 otherwise. A missing
                    // enter date passes 0 to isToday.
                    boolean register_today = DateUtil.isToday(userAuto.getEnter_date()!=null?userAuto.getEnter_date().getSec():0);
                    if(register_today && InsuranceUtil.inRenewByStatusAndCollectTimes(userAuto)){
                        BaseApplication.XB_TYPE = 1;
                    }else{
                        BaseApplication.XB_TYPE = 0;
                    }
                    // No latest company, one without a price_request_id, or a label still reading
                    // 获取报价, calls back with 1 and null. Otherwise it calls back with 2 and that
                    // company's id. The label text acts as state here, so changing the label
                    // strings changes this branch.
                    if(insuranceCompany[0] == null || StringUtils.isBlank(insuranceCompany[0].getPrice_request_id())){
                        insuranceCallback.callBack(1,null);
                    }else{
                        if(tv_show_offer_price.getText().toString().trim().equals("获取报价")){
                            insuranceCallback.callBack(1,null);
                        }else{
                            insuranceCallback.callBack(2,insuranceCompany[0].getPrice_request_id());
                        }
                    }
                }
            });

            // Shop view settings run last, so they override visibility set earlier. A value other
            // than 1 hides the last-year company row.
            if(Variable.getShop()._getViewShowConfig().getInsurance_information_display() != 1){
                tv_last_year_insured_company.setVisibility(View.GONE);
                tv_last_year_insured_company_value.setVisibility(View.GONE);
            }
            // With quotes disabled, the offer title, bar, detail block and label are hidden,
            // matching the early return in the click listener.
            if(Variable.getShop()._getViewShowConfig().getAuto_insurance_quote() != 1){
                tv_recent_offer_title.setVisibility(View.GONE);
                pb_insurance_bar.setVisibility(View.GONE);
                rl_detail_offer.setVisibility(View.GONE);
                tv_show_offer_price.setVisibility(View.GONE);
            }
        }else{
            rl_user_auto_insurance.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the marketing section: up to two intent labels, appointment dates split into insurance
     * and other business, and a list of visit logs. The add button reports short and long presses
     * through onLongClickListener. Tapping the section opens either the record editor or the visit
     * list.
     */
    public static void market(final BaseActivity context, final UserAuto userAuto, final OnLongClickListener onLongClickListener){
        LinearLayout rl_user_auto_market = context.findViewById(R.id.rl_user_auto_market);

        RelativeLayout rl_market_add = rl_user_auto_market.findViewById(R.id.rl_market_add);
        final TextView tv_des = rl_user_auto_market.findViewById(R.id.tv_des);
        LinearLayout ll_visit = rl_user_auto_market.findViewById(R.id.ll_visit);
        final RelativeLayout ll_service = rl_user_auto_market.findViewById(R.id.ll_service);
        LineBreakLayout lb_lable = rl_user_auto_market.findViewById(R.id.lb_lable);
        final TextView tv_visit_1 = rl_user_auto_market.findViewById(R.id.tv_visit_1);
        final TextView tv_visit_2 = rl_user_auto_market.findViewById(R.id.tv_visit_2);
        RecyclerView rlv_visit = rl_user_auto_market.findViewById(R.id.rlv_visit);
        //营销业务意向
        List<ShopMarketing> shopMarketings=userAuto.getShop_marketings();
        if(shopMarketings!=null&&shopMarketings.size()>0){
            ll_service.setVisibility(View.VISIBLE);
            List<String> labels=new ArrayList<>();
            for(int i=0;i<shopMarketings.size();i++){
                int intentValue = shopMarketings.get(i).getIntent();
                String intent = "";
                // Only intent values 1, 2, 4 and 8 have text. Any other value leaves intent blank,
                // and that entry is skipped.
                switch (intentValue){
                    case 1:
                        intent = "无意向";
                        break;
                    case 2:
                        intent = "犹豫中";
                        break;
                    case 4:
                        intent = "意向明确";
                        break;
                    case 8:
                        intent = "已成单";
                        break;
                    default:
                        break;
                }
                // Entries with no business, or whose business alias is "other_alias", produce no
                // label. A label reads the business name, a dash and the intent text.
                if(StringUtils.isNotBlank(intent) && shopMarketings.get(i).getMarketing_businesses() != null && !"other_alias".equals(shopMarketings.get(i).getMarketing_businesses().getAlias())){
                    labels.add(shopMarketings.get(i).getMarketing_businesses().getName()+"-"+intent);
                }

            }
            // At most the first two labels are shown, e.g. five qualifying entries still show two.
            // If none qualify, the service row is hidden.
            if(labels.size() >0){
                ArrayList<String> _labels = new ArrayList<>();
                int length = labels.size();
                for (int i = 0; i < length; i++) {
                    if(i<2){
                        _labels.add(labels.get(i));
                    }
                }
                lb_lable.setLables(_labels,false, 1,false);
            }else{
                ll_service.setVisibility(View.GONE);
            }
        }else{
            ll_service.setVisibility(View.GONE);
        }

        //预约到店
        final List<ShopMarketing> appoints = new ArrayList<>();

// A null marketing list gives length 0, so the loop is skipped and the visit row is hidden.
int length = shopMarketings != null?shopMarketings.size():0;
boolean isShow0 = false,isShow1 = false;
for (int i = 0; i < length; i++) {
    if(shopMarketings.get(i).getIs_appoint() == 1){
        ShopMarketing shopMarketing =  shopMarketings.get(i);
        MarketingBusiness marketing_businesses = shopMarketing.getMarketing_businesses();
        String alias = "";
        if(marketing_businesses != null && StringUtils.isNotBlank(marketing_businesses.getAlias())){
            alias = marketing_businesses.getAlias();
        }
        Created created = shopMarketing
                .getAppoint_time();
        // A missing appointment time counts as 0, and such entries are skipped even when
        // is_appoint is 1.
        long sec = created == null ? 0 : created.getSec();
        // The insurance alias goes to the first line with a blue 车险 tag; any other alias goes to
        // the second with an orange tag. If several entries fit the same line, the later entry's
        // date overwrites the earlier one.
        if("insurance_alias".equals(alias) && sec > 0){
            isShow0 = true;
            tv_visit_1.setText(Html.fromHtml(DateUtil.interceptDateStrPhp(sec, "yyyy-MM-dd") + "(<font color=\"#0084FF\">车险</font>)"));
            appoints.add(shopMarketings.get(i));
        }else if(sec > 0){
            isShow1 = true;
            tv_visit_2.setText(Html.fromHtml(DateUtil.interceptDateStrPhp(shopMarketings.get(i).getAppoint_time().getSec(), "yyyy-MM-dd") + "(<font color=\"#FE794E\">本店业务</font>)"));
            appoints.add(shopMarketings.get(i));
        }
    }

}
// The visit row appears if any appointment was kept. Each of its two lines is shown only if an
// entry of that kind was found.
if(appoints.size() > 0){
    int viewType = isShow0?View.VISIBLE:View.GONE;
    tv_visit_1.setVisibility(viewType);
    viewType = isShow1?View.VISIBLE:View.GONE;
    tv_visit_2.setVisibility(viewType);
    ll_visit.setVisibility(View.VISIBLE);

}else{
    ll_visit.setVisibility(View.GONE);
}


        //到店记录
        if (userAuto.getShop_marketing_logs() != null && userAuto.getShop_marketing_logs().size() > 0) {
            final List logs = userAuto.getShop_marketing_logs();
            MarketingAutoLogAdapter adapter = new MarketingAutoLogAdapter(context, logs,rlv_visit, R.layout.item_marketing_record);
            rlv_visit.setAdapter(adapter);
            adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int subPosition) {
                    HashMap<String, Object> datas = new HashMap<>();
                    datas.put("marketing_log", logs.get(position));
                    context.openActivityForResult(MarketingAutoLogDetailActivity.class, datas,6);
                }
            });
            rlv_visit.setVisibility(View.VISIBLE);
        } else {
            rlv_visit.setVisibility(View.GONE);
        }

        // Flag shared by the three listeners below. A touch-down resets it, a long press sets it
        // and calls start(), and the release or cancel after a long press calls end(). The click
        // handler checks the flag so a long press does not also trigger onClick.
        final boolean[] isLongClick = {false};
        rl_market_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLongClick[0] && onLongClickListener != null){
                    onLongClickListener.onClick();
                }
            }
        });
        rl_market_add.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick[0] = true;
                if(onLongClickListener != null){
                    onLongClickListener.start();
                }
                // Returning false leaves the long press unconsumed, so a click can still follow on
                // release. The flag is what stops that click from calling onClick.
                return false;
            }
        });
        rl_market_add.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d("event:" + event.getAction());
                // Every new press starts by clearing the flag, so a normal tap after a long press
                // still reaches onClick.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongClick[0] = false;
                }
                if (onLongClickListener != null && isLongClick[0] && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {

                    onLongClickListener.end();
                }
                // Returning false lets the view keep handling the events, which is what fires the
                // click and long-click listeners.
                return false;
            }
        });
        rl_user_auto_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no marketing entries the tap opens the record editor under extra key
                // "user_auto"; otherwise it opens the visit list under "userAuto". Both use
                // request code 6.
                if (userAuto.getShop_marketings() == null || userAuto.getShop_marketings().size() <= 0) {
                    HashMap<String, Object> datas = new HashMap<>();
                    datas.put("user_auto", userAuto);
                    context.openActivityForResult(MarketingRecordEditActivity.class, datas,6);
                } else {
                    HashMap<String, Object> datas = new HashMap<>();
                    datas.put("userAuto", userAuto);
                    context.openActivityForResult(MarketVisitActivity.class, datas,6);
                }
            }
        });
    }

    /**
     * Requests the price result for one company. On a status-1 reply it stores the parsed
     * Insurance in userAuto's result list, replacing any entry for the same company. If the quote
     * has a trade sum, the company is updated and the callback runs. Nothing happens on failure.
     */
    private static void getPriceResult(final Activity activity, final UserAuto userAuto, final Insurance price_request, final InsuranceCompany insuranceCompany, final InsuranceOfferAdapter insuranceOfferAdapter, final CommonCallback commonCallback){
        // Activity.isDestroyed exists only from API 17, so older devices skip this check and
        // always send the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("company",""  + insuranceCompany.getId());
        if (price_request != null && !StringUtils.isBlank(price_request.getPrice_request_id())) {
            price_request.getPrice_request_id();
        }
        map.put("price_request_id","");
        // Requires userAuto to have an auto license; the license string is the vehicle key sent to
        // the API.
        map.put("auto_license",userAuto.getAuto_license().getString());
        HttpUtils.get(activity, Constants.API_GET_PRICE_RESULT, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try{
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Only replies with status 1 are handled. The whole reply object is mapped
                    // onto Insurance by Gson.
                    if(jsonObject.getInt("status") == 1){
                        Insurance insurance = gson.fromJson(jsonObject.toString(),Insurance.class);
                        // Creates the result list on userAuto if it is missing. The shared
                        // UserAuto is changed in place.
                        ArrayList<Insurance> insurance_price_result = userAuto.getInsurance_price_result();
                        if(insurance_price_result == null){
                            insurance_price_result = new ArrayList<>();
                            userAuto.setInsurance_price_result(insurance_price_result);
                        }
                        boolean replaced = false;
                        // Replaces the first result whose company matches this company's id,
                        // otherwise appends. Repeated calls for one company update its entry
                        // rather than add a new one.
                        for (int i = 0; i < insurance_price_result.size(); i++) {
                            if(insurance_price_result.get(i).getCompany() ==  insuranceCompany.getId()){
                                insurance_price_result.set(i,insurance);
                                replaced = true;
                                break;
                            }
                        }


                        if(!replaced){
                            insurance_price_result.add(insurance);
                        }

                        // A trade sum of 0 means no priced quote. The reply is still stored and
                        // the adapter refreshed, but the company keeps its old state and no
                        // callback runs.
                        if(insurance.getTrade_sum() != 0){
                            // For the submitting company, suggestion 4 is rewritten to 1 on the
                            // same Insurance object that was just put into the result list, so the
                            // stored result changes too.
                            if(insuranceCompany.getId() == insuranceCompany.getSubmit_company() && insurance.getSubmit_suggestion() == 4){
                                insurance.setSubmit_suggestion(1);
                            }
                            insuranceCompany.setStatus(1);
                            insuranceCompany.setInsurance(insurance);
                            // getBoolean and getString throw if the key is missing. The catch
                            // below then skips the callback and the adapter refresh for that
                            // reply.
                            if(jsonObject.getBoolean("estimated_quotation")){
                                insuranceCompany.setEstimated_quotation(true);
                            }else{
                                insuranceCompany.setEstimated_quotation(false);
                            }
                            if(StringUtils.isNotBlank(jsonObject.getString("price_request_id"))){
                                insuranceCompany.setPrice_request_id(jsonObject.getString("price_request_id"));
                            }else{
                                insuranceCompany.setPrice_request_id("");
                            }
                            if(commonCallback !=null){
                                commonCallback.onCallback(insuranceCompany);
                            }

                        }


                        // Redraws the grid after every status-1 reply so the cell for this company
                        // reflects its updated entry.
                        insuranceOfferAdapter.notifyDataSetChanged();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Fills a given view with the same insurance summary and quote flow as insurance(). It also
     * shows last-year policy types and a policy count of 0. The offer area reports through
     * insuranceCallback, and the bottom button reports through commonCallback depending on
     * command.
     */
    public static void marketingInsurance(final Activity activity, View view, View bottom_btn_container, int command, final UserAuto userAuto, final CommonCallback commonCallback, final InsuranceCallback insuranceCallback){
        TextView tv_recent_offer_title;
        LinearLayout ll_offer_event;
        TextView tv_insurance_count,tv_last_year_insurance_species,tv_insurance_species_title;
        final TextView look_quote;
        GridView gv_insurance;
        final TextView quote_price;
        TextView tv_force_insurance_expire_date,tv_business_insurance_expire_date,tv_last_year_company;
        look_quote = view.findViewById(R.id.look_quote);
        quote_price= view.findViewById(R.id.quote_price);
        final Categorie categorie = new Categorie()._getCategory(3);
        tv_force_insurance_expire_date = view.findViewById(R.id.tv_force_insurance_expire_date);
        tv_business_insurance_expire_date = view.findViewById(R.id.tv_business_insurance_expire_date);
        tv_last_year_company = view.findViewById(R.id.tv_last_year_company);
        tv_last_year_insurance_species = view.findViewById(R.id.tv_last_year_insurance_species);
        tv_insurance_count = view.findViewById(R.id.tv_insurance_count);
        tv_insurance_species_title = view.findViewById(R.id.tv_insurance_species_title);
        tv_recent_offer_title = view.findViewById(R.id.tv_recent_offer);
        ll_offer_event = view.findViewById(R.id.ll_offer_event);
        gv_insurance = view.findViewById(R.id.gv_insurance);
        // The grid stays hidden until a reply with status 1 arrives.
        gv_insurance.setVisibility(View.GONE);
        //保险信息，最近临近期/最近购买信息
        Auto auto = userAuto.getRelated_auto();
        Insurance insurance = null;
        VehicleResult vehicle_result = null;
        if(auto!=null){
            insurance = auto.getInsurance();
            vehicle_result = auto.getVehicle_result();
        }

        // Missing related Auto or vehicle result leave these dates as empty strings.
        String last_business_start_date = (vehicle_result != null ?
                vehicle_result.getLast_business_start_date() : "");
        String register_date = (auto != null ? auto.getRegister_date() : "");
        String register_expire_date = (auto != null ? auto.getRegister_expire_date() : "");
        String force_insurance_expire_date = "",business_insurance_expire_date = "";
        //保险状态
        if (InsuranceUtil.checkHasTime(insurance, last_business_start_date, register_expire_date)) {
            int insuranceStatus = InsuranceUtil.getInsuranceStatus(insurance, last_business_start_date, register_expire_date);
            int force_status = InsuranceUtil.correctInsuranceStatusInDetail(insurance,last_business_start_date,register_expire_date,
                    insuranceStatus, true);
            int business_status = InsuranceUtil.correctInsuranceStatusInDetail(insurance, last_business_start_date, register_expire_date,
                    insuranceStatus, false);
            long force_insurance_expire_date_at = InsuranceUtil.getExpiredTime(1,insurance, last_business_start_date,register_expire_date);
            long business_insurance_expire_date_at = InsuranceUtil.getExpiredTime(0,insurance, last_business_start_date,register_expire_date);
            force_insurance_expire_date = StringUtils.translateInsuranceExpiredDate(force_status, force_insurance_expire_date_at, register_date, 44);
            business_insurance_expire_date= StringUtils.translateInsuranceExpiredDate(business_status, business_insurance_expire_date_at, register_date, 44);
        }
        force_insurance_expire_date = StringUtils.isBlank(force_insurance_expire_date) ? "---" : force_insurance_expire_date;
        business_insurance_expire_date = StringUtils.isBlank(business_insurance_expire_date) ? "---" : business_insurance_expire_date;
        String last_year_company = StringUtils.isBlank(userAuto.getLast_company_name()) ? "---" : userAuto.getLast_company_name();
        // Starts as "---" and is replaced by the policy summary from
        // StringUtils.getInsuranceString when a policy exists and the summary is not blank.
        String last_year_insurance_species = "---";
        //上一次保险险种
        if (insurance != null) {
            last_year_insurance_species = StringUtils.getInsuranceString(insurance);
        }
        last_year_insurance_species = StringUtils.isBlank(last_year_insurance_species) ? "---" : last_year_insurance_species;
        tv_force_insurance_expire_date.setText(business_insurance_expire_date);
        tv_business_insurance_expire_date.setText(force_insurance_expire_date);
        tv_last_year_company.setText(last_year_company);
        tv_last_year_insurance_species.setText(last_year_insurance_species);
        tv_insurance_count.setText(String.valueOf(0));

        final ArrayList<InsuranceCompany> insuranceCompanies = new ArrayList<>();
        Insurance insurance_price_request = userAuto.getInsurance_price_request();
        //几天内的报价
        int offer_days_count = DateUtil.getDaysFromNow(insurance_price_request != null && insurance_price_request.getCreated() != null ? insurance_price_request.getCreated().getSec() : 0);
        // Default title until a quote arrives.
        tv_recent_offer_title.setText("最近报价(暂无)");
        //保险系统设置
        InsuranceCompanySet insurance_companies_data = new InsuranceCompanySet();
        insurance_companies_data.setCompany_0(1);
        insurance_companies_data.setCompany_1(1);
        insurance_companies_data.setCompany_2(1);
        SystemSetting setting = Variable.getSystemSetting();
        if (categorie != null && categorie.getList_style() == 5 && setting != null && setting.getHalf_price_insurance_companies() != null) {
            insurance_companies_data = setting.getHalf_price_insurance_companies();
        } else if (categorie != null && categorie.getList_style() == 3 && setting != null && setting.getInsurance_companies() != null) {
            insurance_companies_data = setting.getInsurance_companies();
        }
        //保险显示
        if (insurance_companies_data.getCompany_2() == 1) {
            InsuranceCompany company = new InsuranceCompany();
            company.setId(2L);
            // last_company is -1 when the vehicle has no related policy.
            company.setLast_company(auto != null && userAuto.getRelated_auto().getInsurance() != null ? userAuto.getRelated_auto().getInsurance().getLast_company() : -1);
            insuranceCompanies.add(company);
        }
        //保险显示
        if (insurance_companies_data.getCompany_0() == 1) {
            InsuranceCompany company = new InsuranceCompany();
            company.setId(0L);
            company.setLast_company(auto != null && userAuto.getRelated_auto().getInsurance() != null ? userAuto.getRelated_auto().getInsurance().getLast_company() : -1);
            insuranceCompanies.add(company);
        }
       //保险显示
        if (insurance_companies_data.getCompany_1() == 1) {
            InsuranceCompany company = new InsuranceCompany();
            company.setId(1L);
            company.setLast_company(auto != null && userAuto.getRelated_auto().getInsurance() != null ? userAuto.getRelated_auto().getInsurance().getLast_company() : -1);
            insuranceCompanies.add(company);
        }
        gv_insurance.setNumColumns(insuranceCompanies.size());
        final InsuranceOfferAdapter insuranceOfferAdapter = new InsuranceOfferAdapter(activity,insuranceCompanies,R.layout.item_insurance_offer_company2);
        gv_insurance.setAdapter(insuranceOfferAdapter);
        // Ensures the result list exists before it is read into the map and later rebuilt.
        if(userAuto.getInsurance_price_result() == null){
            userAuto.setInsurance_price_result(new ArrayList<Insurance>());
        }
        // Results keyed by _id. Each reply adds or replaces its entry, and the list on userAuto is
        // then rebuilt from these values.
        final HashMap<String,Insurance> map = new HashMap<>();
        for (Insurance _insurance : userAuto.getInsurance_price_result()) {
            map.put(_insurance.get_id(),_insurance);
        }
        // Final copies so the anonymous callback can use them.
        final TextView _tv_insurance_species_title = tv_insurance_species_title;
        final TextView _lastYearSpecies = tv_last_year_insurance_species;
        // Holds the latest company reported by any callback; the offer click listener reads it.
        final InsuranceCompany[] insuranceCompany = new InsuranceCompany[1];
        for (int i = 0; i < insuranceCompanies.size(); i++) {
            InsuranceCompany company = insuranceCompanies.get(i);
            getPriceResult(activity, userAuto,insurance_price_request, company, insuranceOfferAdapter, new CommonCallback() {
                @Override
                public void onCallback(Object object) {
                    if(object != null){
                        insuranceCompany[0] = (InsuranceCompany) object;
                        Insurance _insurance = insuranceCompany[0].getInsurance();
                        if(_insurance!=null){
                            int submit_suggestion = _insurance.getSubmit_suggestion();
                            int mstatus = _insurance.getStatus();
                            float trade_sum = _insurance.getTrade_sum();
                            map.put(_insurance.get_id(),_insurance);
                            // A quote with suggestion 1 or 70, status 1 and a positive trade sum
                            // replaces last year's policy types with the quoted ones and retitles
                            // the row 报价险种.
                            if ((submit_suggestion == 1 || submit_suggestion == 70) && mstatus == 1 && trade_sum > 0) {
                                final String insurance_string = StringUtils.getInsuranceString(_insurance);
                                _tv_insurance_species_title.setText("报价险种");
                                _lastYearSpecies.setText(insurance_string);
                            }

                            // Status 1 shows the grid, the title without 暂无 and 查看报价. quote_price
                            // is shown only for an estimated quotation. Any other status, or a
                            // company without an Insurance, falls back to 获取报价.
                            if(mstatus == 1){
                                tv_recent_offer_title.setText("最近报价");
                                gv_insurance.setVisibility(View.VISIBLE);
                                look_quote.setText("查看报价");
                                if(!insuranceCompany[0].isEstimated_quotation()){
                                    quote_price.setVisibility(View.GONE);
                                }else{
                                    quote_price.setVisibility(View.VISIBLE);
                                }
                            }else{
                                tv_recent_offer_title.setText("最近报价(暂无)");
                                look_quote.setText("获取报价");
                            }
                        }else{
                            tv_recent_offer_title.setText("最近报价(暂无)");
                            look_quote.setText("获取报价");
                        }
                        // Rebuilds userAuto's result list from the map. HashMap gives no order, so
                        // the list order can change, and entries sharing one _id collapse to one.
                        if(!map.isEmpty()){
                            ArrayList<Insurance> _insurance_price_result = userAuto.getInsurance_price_result();
                            Collection<Insurance> values = map.values();
                            _insurance_price_result.clear();
                            _insurance_price_result.addAll(values);
                        }

                    }

                }
            });
        }

        // Final copy so the grid listener can forward a cell tap to the offer area.
        final LinearLayout _ll_offer_event_f = ll_offer_event;
        gv_insurance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                _ll_offer_event_f.performClick();
            }
        });
        ll_offer_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // XB_TYPE is 2 when the renewal check passes and 0 otherwise, in both branches. A
                // latest company with a blank price_request_id reports 1 with null. A null latest
                // company skips this branch and is decided by the label text.
                if (insuranceCompany[0] != null && StringUtils.isBlank(insuranceCompany[0].getPrice_request_id())) {
                    if (InsuranceUtil.inRenewByStatusAndCollectTimes(userAuto)) {
                        BaseApplication.XB_TYPE = 2;
                    } else {
                        BaseApplication.XB_TYPE = 0;
                    }
                    insuranceCallback.callBack(1, null);
                } else {
                    if (InsuranceUtil.inRenewByStatusAndCollectTimes(userAuto)) {
                        BaseApplication.XB_TYPE = 2;

                    } else {
                        BaseApplication.XB_TYPE = 0;
                    }
                    // The label text acts as state here, as in insurance(): 获取报价 reports 1 with
                    // null, and any other text reports 2 with the latest company's
                    // price_request_id.
                    if (look_quote.getText().toString().trim().equals("获取报价")) {
                        insuranceCallback.callBack(1, null);
                    } else {
                        insuranceCallback.callBack(2, insuranceCompany[0].getPrice_request_id());
                    }
                }
            }
        });
        bottom_btn_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Command 1 passes the full company list, holding whatever quotes have arrived so
                // far. Any other value passes null. commonCallback must be non-null when the
                // button is tapped.
                if(command==1){
                    commonCallback.onCallback(insuranceCompanies);
                }else{
                    commonCallback.onCallback(null);
                }
            }
        });
    }
}
