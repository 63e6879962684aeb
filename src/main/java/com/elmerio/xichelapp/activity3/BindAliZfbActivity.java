/*
 * Shows the Alipay account already bound. For type ALIPAY_LOGON_ID it shows the masked account and
 * the default logo. For other types it shows the account as given, plus an avatar downloaded to a
 * fixed file and then loaded with Glide. A button opens BindAliPayActivity to bind again.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.entity.MimiFile;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.GlideUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_ali_zfb)
public class BindAliZfbActivity extends BaseActivity {

    @ViewInject(R.id.replay_zfb)
    private TouchImageButton replay_zfb;
    @ViewInject(R.id.img_ver)
    private ImageView img_ver;
    @ViewInject(R.id.notify)
    private TextView notify;


    private String typeStr;
    private String ali_account;
    private String ali_avatar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The avatar is always saved to the same path, so the image caches are cleared and the old
        // file is deleted before loading. Otherwise an earlier avatar could be shown.
        GlideUtils.getInstance().clearImageAllCache(this);
        GlideUtils.getInstance().deleteFolderFile(FileUtil.getDownloadPath()+"/ali_avatar.png",true);
        initView();
    }

    private void initView() {
        initTitle("支付宝");
        Intent intent = getIntent();
        if (intent != null) {
            typeStr = intent.getStringExtra("typeStr");
            ali_account = intent.getStringExtra("ali_account");
            ali_avatar = intent.getStringExtra("ali_avatar");

            // equals is called on typeStr, so the "typeStr" extra must be present.
            if (typeStr.equals("ALIPAY_LOGON_ID")) {
                // Same masking as the verification screen: first three characters, "****", then
                // the last four.
                String one = ali_account.substring(0, 3);
                String two = ali_account.substring(ali_account.length() - 4, ali_account.length());
                String ti = one + "****" + two;
                notify.setText(ti);
                img_ver.setBackgroundResource(R.mipmap.icon_ali_pay_logo);
            } else {
                notify.setText(ali_account);
                loadImg(this, ali_avatar, R.mipmap.icon_ali_pay_logo, img_ver);
            }
        }
    }

    @Event(R.id.replay_zfb)
    private void replayBind(View v) {
        // Closes this screen and starts the SDK authorization flow.
        openActivityFinish(BindAliPayActivity.class, null);
    }

    /**
     * Downloads url to a fixed file in the download folder. On success the callback result is
     * passed as the Glide source, with erroId as the fallback image; on failure erroId is set
     * directly.
     */
    private void loadImg(Context ctx, String url, int erroId, ImageView img) {
        MimiFile file = new MimiFile();
        file.setUrl(url);
        file.setPath(FileUtil.getDownloadPath()+"/ali_avatar.png");
        HttpUtils.download(ctx, file, new DataProgerssCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.d("头像链接"+result.toString());
                GlideUtils.getInstance().load(ctx, result.toString(), erroId, img);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                img.setImageResource(erroId);
            }

            @Override
            public void onLoading(long total, long pro) {

            }
        });
    }

}
