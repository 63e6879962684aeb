/*
 * Shows a QR code built from the Intent's URL, with a title and hint text also taken from the
 * Intent.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.BitmapUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qrcode)
public class QrcodeActivity extends BaseActivity {

    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;
    @ViewInject(R.id.tv_qrcode_title)
    private TextView tv_qrcode_title;
    @ViewInject(R.id.tv_qrcode_hint)
    private TextView tv_qrcode_hint;

    private String qrcodeTitle;
    private String qrcodeHint;
    private String qrcodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.qrcodeTitle = getIntent().getStringExtra("qrcodeTitle");
        this.qrcodeHint = getIntent().getStringExtra("qrcodeHint");
        this.qrcodeUrl = getIntent().getStringExtra("qrcodeUrl");

        initView();
    }

    private void initView() {
        tv_qrcode_title.setText(qrcodeTitle);
        tv_qrcode_hint.setText(qrcodeHint);
        initTitle("二维码");
        // Builds a 500 by 500 bitmap from the URL with the logo resource passed to BitmapUtil; a
        // missing url extra reaches it as null.
        iv_qrcode.setImageBitmap(BitmapUtil.create2DCode(qrcodeUrl,R.mipmap.logo_wx_qrcode,500,500));
    }
}
