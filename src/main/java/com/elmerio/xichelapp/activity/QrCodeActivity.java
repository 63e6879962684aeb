/*
 * Shows a QR code page whose title, tip text and button text come from intent extras. When "url"
 * is present, InnerThread encodes it off the UI thread into a 400 by 400 bitmap, optionally with a
 * drawable from "r_inner_icon_qr" embedded, and posts the result back to the image view. Without a
 * url, "image_url" is loaded through the application's image loader, and with neither a toast asks
 * the user to leave and retry. onDestroy clears ivQrCode and interrupts the thread, and the posted
 * runnables check ivQrCode first, so a result that arrives after destroy is dropped.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

/***
 * ***************************************
 * 功能描述：二维码展示
 ******************************************
 */

public class QrCodeActivity extends BaseActivity {

    private ImageView ivQrCode;

    /**
     * Set only when a url was supplied; otherwise it stays null, and onDestroy skips it.
     */
    private InnerThread mThread;

    private String mUrl;
    private String mImageUrl;
    private String mTitle;
    private String mBtContent;
    private String mDescription;
    private int mInnerIconId;


    public void back(View view) {
        finish();
    }

    public void closePage(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);


        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mImageUrl = intent.getStringExtra("image_url");
        mTitle = intent.getStringExtra("title");
        mBtContent = intent.getStringExtra("bt_description");
        mDescription = intent.getStringExtra("description");
        // The default is 0, and only values above 0 are decoded as an icon, so a missing extra
        // means no icon.
        mInnerIconId = intent.getIntExtra("r_inner_icon_qr", 0);
        init();

    }

    private void init() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvOK = (TextView) findViewById(R.id.tv_qr_code_close_page);
        TextView tvOPT = (TextView) findViewById(R.id.tv_qr_code_operation_tip);
        TextView tvSubTitle = (TextView) findViewById(R.id.textView3);

        // The subtitle view is always blanked.
        tvSubTitle.setText("");

        // getDimension returns pixels with the font scale already applied, so the value is
        // applied as pixels.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_18sp));
        tvTitle.getPaint().setFakeBoldText(true);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code_view);


        // A missing title shows as empty text. The tip and button text keep their layout text
        // unless a non-empty extra replaces it.
        tvTitle.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        if (!TextUtils.isEmpty(mDescription)) {
            tvOPT.setText(mDescription);
        }

        if (!TextUtils.isEmpty(mBtContent)) {
            tvOK.setText(mBtContent);
        }


        // The url takes priority over image_url when both are supplied.
        if (!TextUtils.isEmpty(mUrl)) {
            mThread = new InnerThread();
            mThread.start();
        }else if(!TextUtils.isEmpty(mImageUrl)) {
            MimiApplication.getImageLoader().displayImage(mImageUrl, ivQrCode);
        } else {
            ToastUtil.showShort(this, "参数异常，请退出重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ivQrCode = null;
        // Interrupting only requests a stop. It is the ivQrCode null check inside the posted
        // runnables that keeps a late result from touching the view.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private class InnerThread extends Thread {
        @Override
        public void run() {
            super.run();
            Bitmap bmpLocal = null;
            // The icon is decoded on this background thread before encoding begins.
            if (mInnerIconId > 0) {
                bmpLocal = BitmapFactory.decodeResource(getResources(), mInnerIconId);
            }
            try {
                // The url is encoded at 400 by 400 with the optional icon. A null bitmap shows
                // nothing, and a WriterException goes to the catch below.
                final Bitmap bmpQrCode = BitmapUtil.create2DCode(mUrl,
                        bmpLocal,
                        400,
                        400);

                if (bmpQrCode != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the view is released in onDestroy
                            if (ivQrCode != null) {
                                ivQrCode.setImageBitmap(bmpQrCode);
                            }
                        }
                    });
                }
            } catch (WriterException we) {
                we.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure toast is shown only while the activity has not been
                        // destroyed, using the same null check as the success path.
                        if (ivQrCode != null) {
                            ToastUtil.showShort(QrCodeActivity.this, "参数异常，请退出重试");
                        }
                    }
                });
            }
        }
    }


}
