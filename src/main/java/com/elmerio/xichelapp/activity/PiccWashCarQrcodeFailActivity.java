/*
 * Shows a failure screen after a wash-car QR code scan, with a fixed title and the message from
 * the "msg" intent extra. The retry and back buttons both leave through onBackPressed, which
 * finishes the screen with a right-out animation. The close button calls home instead.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;

public class PiccWashCarQrcodeFailActivity extends BaseActivity{
    private TextView tv_title;
    private String msg;
    private TextView tv_fail_msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picc_wash_car_qrcode_fail);
        // If the extra is missing, msg is null and setText leaves the message view empty.
        msg = getIntent().getStringExtra("msg");
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_fail_msg = (TextView) findViewById(R.id.tv_fail_msg);

        tv_title.setText("洗车失败");
        tv_fail_msg.setText(msg);
    }

    public void reQrcode(View view)
    {
        onBackPressed();
    }
    public void closePage(View view)
    {
        home(view);
    }

    public void back(View view)
    {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        // The activity is already finishing, so calling super here only repeats the close; the
        // animation set just above still applies.
        super.onBackPressed();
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
