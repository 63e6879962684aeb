/*
 * Confirms a submission: it shows the name and mobile passed as intent extras, and the finish
 * button closes the screen with the right-out animation.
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
 * Shown after InsuranceNewAutoActivity posted a new-car insurance demand; names the customer ("name", "mobile").
 */
@ContentView(R.layout.activity_insurance_new_auto_success)
public class InsuranceNewAutoSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("提交成功");
        TextView tv_result = (TextView) findViewById(R.id.tv_result);
        // The text is built as 已提交： followed by the name, two spaces and the mobile.
        tv_result.setText("已提交：" + getIntent().getStringExtra("name") + "  " + getIntent().getStringExtra("mobile"));
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closes only this screen; the screens below it on the back stack are left as they
                // are.
                finish();
                AnimUtil.rightOut(InsuranceNewAutoSuccessActivity.this);
            }
        });
    }
}
