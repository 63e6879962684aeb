/*
 * Shows a read-only confirmation screen for a submitted settlement. onCreate copies the name,
 * mobile, address, service time, shop name, shop Region and discount ratio from the launching
 * Intent into fields, then calls initView, which finds the views and fills them from those fields,
 * so the extras must be read before initView runs. The shop row and the shop-address row are each
 * hidden when their extra is blank or absent. Leaving the screen goes through onBackPressed, which
 * also plays the right-out transition.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

/**
 * 结算成功页面
 */
public class InsuranceSettlementSuccessActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_service_time;
    private TextView tv_address;
    private TextView tv_4s;
    private TextView tv_4s_region;
    private TextView tv_shop_discount;

    private RelativeLayout layout_4s;
    private RelativeLayout layout_4s_address;

    private String name;
    private String mobile;
    private String address;
    private String service_time;
    private String insurance_4s;
    private Region insurance_4s_region;
    /**
     * Discount stored as a fraction, later scaled by 100 for display; it is 0 when the Intent
     * carries no "ratio" extra.
     */
    private float ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_settlement_success);
        name = getIntent().getStringExtra("name");
        mobile = getIntent().getStringExtra("mobile");
        address = getIntent().getStringExtra("address");
        service_time = getIntent().getStringExtra("service_time");
        insurance_4s = getIntent().getStringExtra("insurance_4s");
        // The Region arrives as a Serializable extra and stays null when it is missing, which
        // later hides the address row.
        insurance_4s_region = (Region) getIntent().getSerializableExtra("insurance_4s_region");
        ratio = getIntent().getFloatExtra("ratio", 0);
        initView();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_4s = (TextView) findViewById(R.id.tv_4s);
        tv_4s_region = (TextView) findViewById(R.id.tv_4s_region);
        tv_shop_discount = (TextView) findViewById(R.id.tv_shop_discount);
        layout_4s = (RelativeLayout) findViewById(R.id.layout_4s);
        layout_4s_address = (RelativeLayout) findViewById(R.id.layout_4s_address);

        tv_title.setText("提交成功");
        tv_name.setText(name);
        tv_mobile.setText(mobile);
        tv_address.setText(address);
        tv_service_time.setText(service_time);

        // Both branches set the visibility explicitly and pass the same change to the VdsAgent
        // hook, so the analytics layer sees every state the row can take.
        if (StringUtils.isBlank(insurance_4s)) {
            layout_4s.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_4s, View.GONE);
        }else {
            layout_4s.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_4s, View.VISIBLE);
            tv_4s.setText(insurance_4s);
        }

        // The address is built by joining province, city, district and street with no separators,
        // e.g. parts "A", "B", "C" and "D" give "ABCD".
        if (insurance_4s_region == null) {
            layout_4s_address.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_4s_address, View.GONE);
        }else {
            layout_4s_address.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_4s_address, View.VISIBLE);
            tv_4s_region.setText(
                    insurance_4s_region.getProvince_name()
                            + insurance_4s_region.getCity_name()
                            + insurance_4s_region.getDistrict_name()
                            + insurance_4s_region.getAddress()
            );
        }

        // The ratio is multiplied by 100 before formatting, so a ratio of 0.85 becomes 85 and is
        // followed by "%"; a missing extra gives 0.
        tv_shop_discount.setText(DataUtil.getIntFloat(ratio * 100) + "%");
    }

    /**
     * Accepts a View so it can serve as a click handler, and delegates to onBackPressed so the
     * exit animation is shared with the system back key.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after super.onBackPressed has started closing the activity.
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
