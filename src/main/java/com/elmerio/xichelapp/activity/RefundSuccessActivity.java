/*
 * A fixed confirmation after a refund request: it shows a constant message and closes from the
 * finish button with the right-out animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;

import org.xutils.view.annotation.ContentView;

/**
 * Shown after a refund request is submitted from RefundApplyctivity.
 */
@ContentView(R.layout.activity_refund_success)
public class RefundSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("申请成功");
        TextView tv_result = (TextView) findViewById(R.id.tv_result);
        // The message is constant; no refund details come from the intent.
        tv_result.setText("退款申请已提交");
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closes this screen, then sets the right-out transition through AnimUtil.
                finish();
                AnimUtil.rightOut(RefundSuccessActivity.this);
            }
        });
    }
}
