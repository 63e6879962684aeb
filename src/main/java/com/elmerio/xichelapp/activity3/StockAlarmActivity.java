/*
 * Stock alarm screen that sets its title, hides a view and sets up a RecyclerView with
 * StockAlarmAdapter. It builds a list of twenty ServiceBean items in data, but the adapter is
 * created with its own empty ShopProduct list, so it starts with no rows, and its item click
 * listener does nothing.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.StockAlarmAdapter;
import com.elmerio.xichelapp.entity.ServiceBean;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 库存报警
 */
@ContentView(R.layout.activity_stock_alarm)
public class StockAlarmActivity extends BaseActivity {

    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.scroll)
    ScrollView scroll;

    private StockAlarmAdapter adapter;
    /**
     * Filled in initView; the adapter is not given this list.
     */
    private List<ServiceBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        view.setVisibility(View.GONE);
        // Makes twenty unchecked beans named by their index, "0" to "19".
        for (int i = 0; i < 20; i++) {
            ServiceBean bean = new ServiceBean();
            bean.setName(i + "");
            bean.setChecked(false);
            data.add(bean);
        }
        initTitle("库存报警");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls together with the enclosing ScrollView.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        // The adapter gets a new empty list, so nothing is shown until rows are added to it.
        adapter = new StockAlarmAdapter(this, new ArrayList<ShopProduct>());
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(new StockAlarmAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int p) {

            }
        });
    }
}
