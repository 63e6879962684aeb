/*
 * Shows a static page explaining refund methods; the layout comes from the ContentView annotation,
 * and onCreate only sets the title.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;

import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;

/**
 * 退款方式说明
 */
@ContentView(R.layout.activity_refund_method_des)
public class RefundMethodDesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("退款方式说明");
    }
}
