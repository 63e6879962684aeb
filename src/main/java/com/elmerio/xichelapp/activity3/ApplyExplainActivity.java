/*
 * Shows a fixed page explaining withdrawal methods; onCreate only sets the title, and all content
 * comes from the layout.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;

import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;

/**
 * 提现方式说明页面
 */
@ContentView(R.layout.activity_apply_explain)
public class ApplyExplainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("提现方式说明");
    }
}
