/*
 * Shows an empty violation-lookup result under the title "查询结果". WeiZhangActivity opens it for a
 * result and clears its plate number when this screen returns RESULT_OK.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;

public class WeiZhangEmptyActivity extends BaseActivity {

    private  TextView  tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhang_empty);
        initView();
    }
    private  void  initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("查询结果");
    }


    /**
     * Only this handler sets RESULT_OK. The system back key goes through onBackPressed without it,
     * so the caller gets RESULT_CANCELED and keeps the entered number.
     */
    public void back(View v) {
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
