/*
 * Lists either rebate coupon templates or coupons for the UserAuto passed in the "userAuto" extra,
 * chosen by the integer "type" extra. Both lists come from data already on that object, so no
 * request is made. success() runs at once, and fail() switches to a message when the chosen list
 * is empty. Tapping a template opens the insurance business screen with the vehicle and the tapped
 * position.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.CzhCouponAdapter;
import com.elmerio.xichelapp.adapter3.RebateCouponAdapter;
import com.elmerio.xichelapp.entity.CzhCoupon;
import com.elmerio.xichelapp.entity.RebateCouponTempateBean;
import com.elmerio.xichelapp.entity.UserAuto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 返利券
 */
@ContentView(R.layout.activity_rebate_coupon)
public class RebateCouponActivity extends BaseLoadActivity {
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.view)
    View view;

    private UserAuto userAuto;

    private RebateCouponAdapter adapter;

    private CzhCouponAdapter czhCouponAdapter;

    /**
     * Backing lists owned by this page and passed to the adapters; initView clears and refills
     * them before each adapter is built.
     */
    private List<RebateCouponTempateBean> dataList = new ArrayList<>();

    private List<CzhCoupon> czhList = new ArrayList<>();

    /**
     * 0：返利券模板，其他：优惠券列表
     */
    private int type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // success() is called before any data is read; fail() in initView can still switch the
        // page to the no-data state afterwards.
        success();
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        // Defaults to 0, the template list, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        // One map is shared by every item click, so each tap overwrites the previous position
        // before opening the screen.
        HashMap<String, Object> params = new HashMap<>();
        initTitle(userAuto.getAuto_license().getString() + "的人保权益");
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RebateCouponActivity.this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(linearLayoutManager);

        if (type == 0) {
            dataList.clear();
            // A null rebate_auto leaves the list empty, which then leads to the no-data state
            // below.
            if (userAuto.getRebate_auto() != null) {
                if (userAuto.getRebate_auto().getRebate_coupon_templates().size() > 0) {
                    dataList.addAll(userAuto.getRebate_auto().getRebate_coupon_templates());
                }
            }
            adapter = new RebateCouponAdapter(this, dataList);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setmListener(new RebateCouponAdapter.setOnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                    params.put("userAuto", userAuto);
                    params.put("position", position);
                    openActivity(InsuranceBussinessActivity.class, params);
                }
            });
            // Passing 0 to fail gives the message with null retry text and listener, since only
            // type 1 supplies them.
            if (dataList.size() == 0) {
                fail(0, "无数据");
            }
        } else {
            czhList.clear();
            if (userAuto.getRebate_coupons_list() != null) {
                if (userAuto.getRebate_coupons_list().size() > 0) {
                    czhList.addAll(userAuto.getRebate_coupons_list());
                }
            }
            czhCouponAdapter = new CzhCouponAdapter(this, czhList);
            list.setAdapter(czhCouponAdapter);
            czhCouponAdapter.notifyDataSetChanged();
            if (czhList.size() == 0) {
                fail(0, "无数据");
            }
        }

    }

    private void success() {
        loadSuccess();
    }

    /**
     * Type 1 passes a retry label and a click listener to loadFail; any other value passes null
     * for both, with the message alone.
     */
    private void fail(int type, String msg) {
        if (type == 1) {
            loadFail(msg, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
        } else {
            loadFail(msg, "", null, null);
        }
    }
}
