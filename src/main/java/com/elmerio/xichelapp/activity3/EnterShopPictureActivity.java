/*
 * Shows the entry photo passed in the intent and, on confirmation, uploads it and broadcasts a
 * ScanObject describing the scan. onCreate reads the plate and image path and builds the
 * ScanObject, marking it successful only for a plate that passes verifyAutoLicense. The confirm
 * handler adds the local path, starts the upload and sends the broadcast from the success callback
 * with the returned URL. Cancel simply closes the screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.receiver.AutoLicenseCameraScanReceiver;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.DialogView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 进店扫描 图片二传
 */
@ContentView(R.layout.activity_enter_shop)
public class EnterShopPictureActivity extends BaseActivity {

    @ViewInject(R.id.picture_enter)
    ImageView picture_enter;
    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;
    @ViewInject(R.id.btn_ok)
    TextView btn_ok;
    private String autolicense;
    private String picturePath;
    private ScanObject scanObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("进店照片");

        Intent intent = getIntent();
        if (intent != null) {
            autolicense = intent.getStringExtra("autolicense");
            // The same path is used both for the preview and as the upload source.
            picturePath = intent.getStringExtra("departure_vehicle_image_url");

            MimiApplication.getBitmapUtils();
            BitmapUtils.display(picture_enter, picturePath, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);
            scanObject = new ScanObject();
            // Defaults to unsuccessful; the plate number and data type 2 are set only when the
            // license check passes.
            scanObject.setSuccess(false);
            if (Matcher.verifyAutoLicense(autolicense)) {
                scanObject.setPlate_num(autolicense);
                scanObject.setDataType(2);
                scanObject.setSuccess(true);
            }
        }
    }

    @Event(R.id.btn_ok)
    private void uploadImage(View view) {
        // scanObject stays null only when there was no intent, in which case nothing is uploaded
        // and the screen just closes.
        if (scanObject != null) {
            scanObject.setPath(picturePath);
            final Dialog dialog = DialogView.loadingDialog(this, "图片上传中");
            dialog.show();
            VdsAgent.showDialog(dialog);
            DPUtil.uploadImage(this, picturePath, "saas", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                @Override
                public void onSuccess(Object data) {
                    dialog.dismiss();
                    // 上传成功
                    String url = (String) data;
                    scanObject.setUrl(url);
                    // The broadcast is sent whether or not the plate was valid; receivers get the
                    // success flag, local path and uploaded URL.
                    AutoLicenseCameraScanReceiver.sendBroadcast(EnterShopPictureActivity.this, scanObject);
                }

                @Override
                public void onProgress(long current, long total) {
                }

                @Override
                public void onFailed(String strMsg) {
                    // On failure the dialog is dismissed and no broadcast is sent.
                    dialog.dismiss();
                }
            });
        }
        // Runs right after the upload starts, so the activity closes without waiting; the dismiss
        // and broadcast happen later in the callback.
        finish();
    }

    @Event(R.id.btn_cancle)
    private void cancle(View view) {
        finish();
    }
}
