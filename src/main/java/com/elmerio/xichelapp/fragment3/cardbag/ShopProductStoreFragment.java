/*
 * Lists the store's oil pool entries and shows their count in a title view that lives in the host
 * activity. On every resume the fragment requests the entries through DPUtils.getProductStores.
 * Success stores the list and posts SUCCESS, failure posts ERROR, and the Handler turns these into
 * controlData or a failure page whose retry button calls getData again. The underlined bottom text
 * opens ProductStoreLogsActivity through the host BaseActivity. An adapter is created on the first
 * non-empty result and refreshed on later ones.
 */
package com.elmerio.xichelapp.fragment3.cardbag;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.ProductStoreLogsActivity;
import com.elmerio.xichelapp.adapter3.ShopProductStoreAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.ProductStore;
import com.elmerio.xichelapp.fragment3.BaseLoadFragment;
import com.elmerio.xichelapp.utils.DPUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 机油池
@ContentView(R.layout.fragment_shop_product_store)
public class ShopProductStoreFragment extends BaseLoadFragment {
    // handler消息发送
    private final static int SUCCESS = 1;

    /**
     * ERROR is sent only from the request's onFailure; an empty result still counts as SUCCESS and
     * reaches controlData.
     */
    private final static int ERROR = 2;
    // 适配器
    private ShopProductStoreAdapter adapter;

    // 门店机油池
    private ArrayList<ProductStore> productStores;

    // 数据处理句柄
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    controlData();
                    break;
                case ERROR:
                    // The retry listener reports the click to VdsAgent before starting a new
                    // request, and getData shows the loading page again only while no entries are
                    // held.
                    loadFail("加载失败", "数据加载失败，请重试", "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            getData();
                        }
                    });
                    break;
            }
        }
    };

    public static ShopProductStoreFragment newInstance() {
        ShopProductStoreFragment f = new ShopProductStoreFragment();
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
        // Because data reloads on each resume, coming back from the logs activity fetches the pool
        // again.
        getData();
        super.onResume();
    }

    @ViewInject(R.id.lv_shop_product_store)
    private ListView lv_shop_product_store;
    private TextView tv_off_product_card;
    /**
     * Injected by xUtils and underlined in initView. Its click handler casts the host to
     * BaseActivity, so this fragment must be placed in such an activity.
     */
    @ViewInject(R.id.tv_bottom_operator)
    private TextView tv_bottom_operator;

    private void initView() {
        // 设置列表底部为一个空视图
        lv_shop_product_store.addFooterView(View.inflate(getContext(), R.layout.footview_empty_view, null));

        // 修改文字
        tv_off_product_card = (TextView) getActivity().findViewById(R.id.tv_off_product_card);
        // setFlags sets the paint's whole flag set, so underline becomes its only flag.
        tv_bottom_operator.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    // 门店机油池列表项点击监听
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_shop_coupons)
    private void shopCardItem(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    // 底部操作按钮点击
    @Event(R.id.tv_bottom_operator)
    private void bottomOperator(View v) {
        ((BaseActivity) getActivity()).openActivity(ProductStoreLogsActivity.class, null);
    }

    // 获取数据
    private void getData() {
        // The loading page covers the list only on a first load or after an empty one.
        if (productStores == null || productStores.isEmpty()) {
            loading();
        }

        DPUtils.getProductStores(getContext(), new ArrayCallback<ProductStore>() {
            @Override
            public void onSuccess(List<ProductStore> objects, int page, int pageSize, int total) {
                // Expects an ArrayList from the callback; the new list replaces the old one.
                productStores = (ArrayList<ProductStore>) objects;
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request leaves productStores unchanged and goes straight to the retry
                // page instead of controlData.
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    private void controlData() {
        // A null or empty list gives a no-data page without retry, and the title loses its count.
        if (productStores == null || productStores.isEmpty()) {
            loadFail("暂无数据", "没有机油池数据！", null, null);
            tv_off_product_card.setText("机油池");
        } else {
            // With five entries the title becomes 机油池（5）.
            tv_off_product_card.setText("机油池（" + productStores.size() + "）");

            // 隐藏加载页面
            loadSuccess();

            // 刷新列表
            if (adapter == null) {
                adapter = new ShopProductStoreAdapter(getActivity(), productStores);
                lv_shop_product_store.setAdapter(adapter);
            } else {
                // Later results go to the existing adapter rather than a new one being set on the
                // ListView.
                adapter.refresh(productStores);
            }
        }
    }
}
