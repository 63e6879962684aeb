/*
 * Shows a store's coupons in a list and puts their count into a title view that belongs to the
 * host activity. On each resume the fragment requests the coupons through DPUtils.getShopCoupons.
 * The callback stores the result and posts SUCCESS to a Handler, so the list and title are updated
 * in controlData on the Handler's thread. The loading page shows only while nothing is loaded yet,
 * and an existing adapter is refreshed rather than replaced.
 */
package com.elmerio.xichelapp.fragment3.cardbag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopCouponAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.fragment3.BaseLoadFragment;
import com.elmerio.xichelapp.utils.DPUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 门店优惠券
@ContentView(R.layout.fragment_shop_coupon)
public class ShopCouponFragment extends BaseLoadFragment {
    // handler消息发送
    private final static int SUCCESS = 1;

    // 适配器
    private ShopCouponAdapter adapter;

    // 门店优惠券
    private ArrayList<Coupon> coupons;

    // 数据处理句柄
    private Handler handler = new Handler() {
        // The no-argument Handler runs on the looper of the thread that built the fragment; any
        // message code other than SUCCESS is ignored.
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                controlData();
            }
        }
    };

    public static ShopCouponFragment newInstance() {
        ShopCouponFragment f = new ShopCouponFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        // Data is fetched again on every resume, before the superclass runs, so returning to this
        // page reloads the coupons.
        getData();
        super.onResume();
    }

    @ViewInject(R.id.lv_shop_coupons)
    private ListView lv_shop_coupons;
    private TextView tv_on_product_card;

    /**
     * The footer is added here, before controlData ever calls setAdapter. The title TextView is
     * looked up in the activity, so that layout must already contain tv_on_product_card when this
     * view is created.
     */
    private void initView() {
        // 设置列表底部为一个空视图
        lv_shop_coupons.addFooterView(View.inflate(getContext(), R.layout.footview_empty_view, null));

        // 修改文字
        tv_on_product_card = (TextView) getActivity().findViewById(R.id.tv_on_product_card);
    }

    // 门店优惠券列表项点击监听
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_shop_coupons)
    private void shopCardItem(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    // 获取数据
    private void getData() {
        // When coupons are already held, the reload runs without the loading page, so the old list
        // stays visible until the new one arrives.
        if (coupons == null || coupons.isEmpty()) {
            loading();
        }

        DPUtils.getShopCoupons(getActivity(), "1", new ArrayCallback<Coupon>() {
            @Override
            public void onSuccess(List<Coupon> objects, int page, int pageSize, int total) {
                // Expects the callback to hand over an ArrayList; the previous list is replaced,
                // not merged.
                coupons = (ArrayList<Coupon>) objects;
                //成功后通知页面刷新数据
                handler.sendEmptyMessage(SUCCESS);
            }

            // On failure coupons keeps its earlier value, so controlData shows the last list
            // again, or the no-data page if nothing was loaded.
            @Override
            public void onFailure(int code, String msg) {
                //失败后通知页面刷新数据
                handler.sendEmptyMessage(SUCCESS);
            }
        });
    }

    private void controlData() {
        // Null and empty are treated alike: a no-data page without a retry button and a title
        // without a count.
        if (coupons == null || coupons.isEmpty()) {
            loadFail("暂无数据", "没有有效的优惠券！", null, null);
            tv_on_product_card.setText("优惠券");
        } else {
            // For three coupons the title reads 优惠券（3）.
            tv_on_product_card.setText("优惠券（" + coupons.size() + "）");
            // 隐藏加载页面
            loadSuccess();

            // 刷新列表
            if (adapter == null) {
                adapter = new ShopCouponAdapter(getActivity(),
                        coupons);
                lv_shop_coupons.setAdapter(adapter);
            } else {
                // Later loads pass the new list to the existing adapter instead of resetting the
                // ListView.
                adapter.refresh(coupons);
            }
        }
    }
}
