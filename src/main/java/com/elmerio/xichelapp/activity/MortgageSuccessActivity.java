/*
 * Shows a read-only summary of a submitted loan application. onCreate takes the Orders passed
 * under the "order" extra, and initView copies its auto loan log and collect address into labels.
 * Each label falls back to "——" when its source value is missing. The one button leaves through
 * MimiApplication.backToActivity toward MimiSaasActivity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

/**
 * 贷款申请提交成功
 */
public class MortgageSuccessActivity extends BaseActivity {
    private TextView tv_title,tv_auto_license,tv_auto_brand_serise,tv_auto_model,tv_regist_data,tv_mileage,tv_loan_price,tv_name,tv_mobile;
    private Orders order;//起贷选中的订单
    private ImageView iv_qrcord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_success);
        // The caller must supply an Orders under "order", because initView dereferences it
        // straight away.
        order = (Orders)getIntent().getSerializableExtra("order");
        initView();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提交成功");

        iv_qrcord = (ImageView) findViewById(R.id.iv_qrcord);


        tv_auto_license = (TextView) findViewById(R.id.tv_auto_license);
        tv_auto_brand_serise = (TextView) findViewById(R.id.tv_auto_brand_serise);
        tv_auto_model = (TextView) findViewById(R.id.tv_auto_model);
        tv_regist_data = (TextView) findViewById(R.id.tv_regist_data);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        tv_loan_price = (TextView) findViewById(R.id.tv_loan_price);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        findViewById(R.id.btn_get_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hands control to MimiApplication.backToActivity with MimiSaasActivity's class
                // name instead of only finishing this screen.
                MimiApplication.backToActivity(v.getContext(),MimiSaasActivity.class.getName());
            }
        });

        // Without a loan log nothing else is read, and the else branch sets all eight value labels
        // to the placeholder.
        if (order.getAuto_loan_log()!=null){
            AutoLoanLog alog = order.getAuto_loan_log();
            // The plate text is the province followed by the number, and it needs both the auto
            // and its license to be present.
            if (alog.getAuto()!=null&&alog.getAuto().getAuto_license()!=null)
                tv_auto_license.setText(alog.getAuto().getAuto_license().getProvince()+""+alog.getAuto().getAuto_license().getNumber());
            else
                tv_auto_license.setText("——");
            // Brand and series are joined with no separator and shown only when both exist; if
            // either is missing, the placeholder is shown.
            if (alog.getLoan_brand()!=null&&alog.getLoan_series()!=null)
                tv_auto_brand_serise.setText(alog.getLoan_brand().getBrand_name()+alog.getLoan_series().getSeries_name());
            else
                tv_auto_brand_serise.setText("——");
            if (alog.getLoan_model()!=null)
                tv_auto_model.setText(alog.getLoan_model().getModel_name());
            else
                tv_auto_model.setText("——");
            if (StringUtils.isBlank(alog.getReg_date())) {
                tv_regist_data.setText("——");
            } else {
                // The stored date is parsed with the pattern yyyyMMdd and rewritten with yyyy-MM,
                // so only the year and month are shown.
                String str = DateUtil.interceptDateStr(DateUtil.getLongOfString(alog.getReg_date(),"yyyyMMdd"),"yyyy-MM");
                tv_regist_data.setText(str);
            }
            // Mileage is scaled into units of ten thousand, so 35000 becomes 3.5 before
            // DataUtil.getIntFloat formats it.
            float quater = alog.getMileage()/10000f;
            tv_mileage.setText(DataUtil.getIntFloat(quater));
            // The loan sum is not scaled like mileage and only gets the 万 suffix.
            tv_loan_price.setText(DataUtil.getIntFloat(alog.getLoan_sum())+"万");
            // Name and phone come from the order's collect address and are checked for blank
            // separately, so one can show while the other shows the placeholder.
            if (order.getCollect_address()!=null){
                if (!StringUtils.isBlank(order.getCollect_address().getConsignee())){
                    tv_name.setText(order.getCollect_address().getConsignee());
                }else{
                    tv_name.setText("——");
                }
                if (!StringUtils.isBlank(order.getCollect_address().getMobile())){
                    tv_mobile.setText(order.getCollect_address().getMobile());
                }else{
                    tv_mobile.setText("——");
                }
            }else{
                tv_name.setText("——");
                tv_mobile.setText("——");
            }
        }else{
            tv_auto_license.setText("——");
            tv_auto_brand_serise.setText("——");
            tv_auto_model.setText("——");
            tv_regist_data.setText("——");
            tv_mileage.setText("——");
            tv_loan_price.setText("——");
            tv_name.setText("——");
            tv_mobile.setText("——");
        }
    }




    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The back(View) handler also ends here, so both exits finish and then play the rightOut
        // transition.
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
