/*
 * Searches orders by keyword and shows them through MimiOrderAdapter, while OrderPresenter does
 * the loading. onCreate wires the keyboard search action and builds the adapter and presenter. If
 * the intent carries searchText, it fills the box and searches at once. The list, loading and base
 * views are exposed to the presenter side through the IOrder getters.
 */
package com.elmerio.xichelapp.activityMvp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xiche.base.refresh.AutoLoad.AutoLoadRecyclerView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.adapter3.MimiOrderAdapter;
import com.elmerio.xichelapp.baseView.IOrder;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.presenter.OrderPresenter;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mimi_order_search)
public class MimiOrderSearchActivity extends BaseActivity implements IOrder, TextView.OnEditorActionListener {


    private OrderPresenter orderPresenter;
    private ArrayList<Orders> dataList = new ArrayList<>();
    private MimiOrderAdapter adapter;
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = getIntent().getStringExtra("searchText");
        et_selector_text.setOnEditorActionListener(this);
        // This must run before requestShopOrders, which calls the presenter.
        initPresenter();
        if (StringUtils.isNotBlank(searchText)) {
            et_selector_text.setText(searchText);
            requestShopOrders();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The adapter is built first so setRecycleView receives it; the null checks keep the existing
     * instances on later calls.
     */
    private void initPresenter() {
        if (adapter == null) {
            adapter = new MimiOrderAdapter(this, dataList, null);
        }
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenter(this, this);
            orderPresenter.setRecycleView(adapter, dataList);
        }
    }

    @ViewInject(R.id.et_selector_text)
    EditText et_selector_text;
    @ViewInject(R.id.rlv_shop_orders)
    AutoLoadRecyclerView rlv_shop_orders;

    @ViewInject(R.id.ll_loading)
    LinearLayout ll_loading;
    @ViewInject(R.id.load)
    View load;


    @Override
    public AutoLoadRecyclerView getRecycleView() {

        return rlv_shop_orders;
    }

    @Override
    public View getCustomView() {
        return ll_loading;
    }

    @Override
    public View getBaseView() {
        return load;
    }


    @Event(R.id.cancel)
    private void cancelSearch(View view) {
        finish();
    }


    /**
     * Rejects blank text and text under two characters with a toast. A search that passes always
     * starts at offset 0.
     */
    private void requestShopOrders() {
        String s = et_selector_text.getText().toString();
        if (StringUtils.isBlank(s)) {
            ToastUtil.showShort(this, "搜索内容不能为空");
            return;
        }
        if (s.length() < 2) {
            ToastUtil.showShort(this, "输入搜索信息过短");
            return;
        }
        orderPresenter.setKeyWord(et_selector_text.getText().toString());
        orderPresenter.requestShopOrders(0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                Utils.hideSoftInput(et_selector_text);
                // The typed text reaches the presenter here even when requestShopOrders then
                // rejects it, and it is set again when the search goes ahead.
                orderPresenter.setKeyWord(et_selector_text.getText().toString());
                requestShopOrders();
                break;
            default:
                break;
        }
        return false;
    }


}
