/*
 * Shows the rendered price-list image and banner text from the Advertisement in the intent, and
 * lets the user upload it or return to editing. The image comes from the local path the price-list
 * screen wrote during its snapshot. submit posts the advertisement through the same call as the
 * editor and returns to ShopAdvertisementActivity on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.view.DialogView;

public class ShopAdvertisementPreviewActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView imageView;
    private TextView tv_banner_text;
    private Advertisement advertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_advertisement_preview);
        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        initView();
        controlView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("预览");
        imageView = (ImageView) findViewById(R.id.imageView);
        tv_banner_text = (TextView) findViewById(R.id.tv_banner_text);
    }

    private void controlView() {
        // image_url holds the local JPEG path set by controlSubmit in the price-list screen.
        MimiApplication.getBitmapUtils().display(imageView, advertisement.getImage_url());
        if (advertisement.getAdvertisement_extra() != null) {
            // Without an extra, the banner keeps its layout default text.
            tv_banner_text.setText(advertisement.getAdvertisement_extra().getContent());
        }
    }

    /**
     * The advertisement is uploaded as received, with no validation, since the editor validated it
     * before opening this screen.
     */
    public void submit(View v) {
        Dialog dialog = DialogView.loadingDialog(this, "提交中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        DPUtil.addOrEditShopAdvertisement(this, advertisement, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                // On failure only the dialog closes, so the user stays here and can retry.
                MimiApplication.backToActivity(v.getContext(), ShopAdvertisementActivity.class.getName());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
            }
        });
    }

    public void preview(View v) {
        // The preview button here acts as back, returning to the editing screen.
        back(v);
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
