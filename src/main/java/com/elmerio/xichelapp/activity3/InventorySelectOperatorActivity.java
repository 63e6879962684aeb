/*
 * Sets up the operator-selection screen with the title "选择联系人" and a "新增" action in the title bar.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 盘货操作员选择页面
 */
@ContentView(R.layout.activity_inventory_select_operator)
public class InventorySelectOperatorActivity extends BaseActivity {

    @ViewInject(R.id.lv_operator)
    ListView lv_operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        initOperator("新增");
        initTitle("选择联系人");
    }
    /**
     * Bound to the "新增" title action; the handler reports the click to the VdsAgent analytics
     * hook.
     */
    @Event({R.id.tv_operator})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }
}
