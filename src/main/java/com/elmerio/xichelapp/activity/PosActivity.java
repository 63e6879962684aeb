/*
 * Shows a square QR code for the shop's mobile POS web page, sized from the screen width, plus an
 * underlined link that opens DealQcordActivity. The URL is built from the Constants host and shop
 * id, so both must be set before this screen opens.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class PosActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_qrcord;
    private TextView tv_other_pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("移动POS");
        iv_qrcord = (ImageView) findViewById(R.id.iv_qrcord);
        tv_other_pos = (TextView) findViewById(R.id.tv_other_pos);
        // 生成移动POS二维码
        control();
    }

    private void control() {
        try {
            // The URL carries shop_id, show_recharge=0 and p=bappcash; the code is a square of 3/5
            // the screen width, e.g. 648 px on a 1080 px wide screen, with the pic_wx drawable
            // passed in as well. Any exception is swallowed and leaves the image view without a
            // code.
            iv_qrcord.setImageBitmap(BitmapUtil.create2DCode(Constants.WX_HOST+"/wx/wechat/pos?shop_id="+Constants.shop_id+"&show_recharge=0&p=bappcash", BitmapUtil.getBitmapByResouse(this, R.drawable.pic_wx), Utils.getSecreenWidth(this)*3/5, Utils.getSecreenWidth(this)*3/5));
        } catch (Exception e) {

        }
        // Underlines the link text and smooths its edges so it reads as a link.
        tv_other_pos.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_other_pos.getPaint().setAntiAlias(true);
        tv_other_pos.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent=new Intent(PosActivity.this,DealQcordActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(PosActivity.this);
            }
        });
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the animation and before the default back handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
