/*
 * Lets the user pick one of four coupon kinds; each click handler passes a fixed code to
 * toActivity, which opens CouponControllerActivity with it.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elmerio.xichelapp.R;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_coupon_add)
public class CouponAddActivity extends BaseActivity {
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("添加优惠券");
    }

    public void minusPrice(View view) {
        toActivity(0);
    }

    public void discount(View view) {
        toActivity(1);
    }

    public void serviceSale(View view) {
        toActivity(2);
    }

    public void physicalSale(View view) {
        toActivity(3);
    }

    /**
     * couponType is the code 0 to 3 from the handlers above, sent under the "coupon_type" key in
     * the params map given to openActivity.
     */
    private void toActivity(int couponType) {
        Map<String ,Object>map = new HashMap<>();
        map.put("coupon_type", couponType);
        openActivity(CouponControllerActivity.class, map);
    }
}
