/*
 * A fixed confirmation screen: it sets a constant success text and closes itself from the finish
 * button, reading nothing from its intent.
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
 * Shown after PiccWashCarQrcodeActivity verified a wash-car code.
 */
@ContentView(R.layout.activity_picc_wash_car_qrcode_success)
public class PiccWashCarQrcodeSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("验证成功");
        TextView tv_result = (TextView) findViewById(R.id.tv_result);
        // The text is constant; no details of the verified code are shown.
        tv_result.setText("洗车券验证成功");
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Finishing returns to whichever screen lies below this one in the back stack.
                finish();
                AnimUtil.rightOut(PiccWashCarQrcodeSuccessActivity.this);
            }
        });
    }
}
