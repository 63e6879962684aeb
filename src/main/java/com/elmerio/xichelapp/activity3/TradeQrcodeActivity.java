/*
 * Shows a screen titled 微信支付 with a 500 by 500 QR bitmap that BitmapUtil.create2DCode builds from
 * a fixed text and the logo_wx_qrcode image.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.BitmapUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trade_qrcode)
public class TradeQrcodeActivity extends BaseActivity {
    @ViewInject(R.id.iv_trade_qrcode)
    private ImageView iv_trade_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("微信支付");
        iv_trade_qrcode.setImageBitmap(BitmapUtil.create2DCode("测试测试测试测试测试", R.mipmap.logo_wx_qrcode, 500, 500));
    }
}
