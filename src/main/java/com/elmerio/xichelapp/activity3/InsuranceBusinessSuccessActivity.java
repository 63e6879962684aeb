/*
 * A confirmation screen with a fixed title; closePage takes a View so it can serve as a click
 * handler, and it just finishes the activity.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;

import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_insurance_business_success)
public class InsuranceBusinessSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("提交成功");
    }

    public void closePage(View view) {
        finish();
    }
}
