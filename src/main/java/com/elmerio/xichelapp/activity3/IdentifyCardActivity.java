/*
 * Collects the cardholder name, ID number and both photos of the ID card, then submits them. The
 * screen opens in one of two modes chosen from intent extras. If a name is present, the masked
 * number is shown read-only and the button offers replacement; otherwise an editable form is
 * shown. Each photo is picked through MultiImageSelActivity with request code 1000 for the face
 * side or 1001 for the back. The returned path is uploaded, and the uploaded URL comes back
 * through MyHandler, which stores it in face_url or back_url and shows the image. Save checks the
 * fields in a fixed order, posts them, and closes the screen on success.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.GlideUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 上传身份证信息
 */
@ContentView(R.layout.activity_identify_card)
public class IdentifyCardActivity extends BaseActivity {
    @ViewInject(R.id.identify_f)
    private ImageView identify_f;
    @ViewInject(R.id.identify_z)
    private ImageView identify_z;
    @ViewInject(R.id.save_identify)
    private Button save_identify;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    private String id_card;
    private String name;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.ll_img)
    private LinearLayout ll_img;
    @ViewInject(R.id.notify)
    private TextView notify;
    @ViewInject(R.id.tv_identify_card)
    private TextView tv_identify_card;
    /**
     * Created in onCreate and cleared in onDestroy. The upload callback checks it for null, so a
     * result that arrives after destruction is dropped.
     */
    private MyHandler myHandler = null;
    /**
     * Remote URLs of the uploaded back and face images, set only by MyHandler. Both must be
     * non-blank before saving.
     */
    private String back_url;
    private String face_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myHandler = new MyHandler(this);
        initView();
    }

    private void initView() {
        initTitle("身份证号设置");
        //文案
        tv_identify_card.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>设置持卡人身份证号"));
        Intent intent = getIntent();
        if (intent != null) {
            //true 替换文案
            name = intent.getStringExtra("name");
            id_card = intent.getStringExtra("id_card");
            // The mode depends on the name alone; id_card is then used only for masking.
            if (StringUtils.isNotBlank(name)) {
                notify.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(notify, View.GONE);
                et_name.setText(name);
                //身份证只显示首尾（不显示中间）
                StringBuffer sb = new StringBuffer();
                // Masking keeps the first six and last two characters and stars the rest. An
                // 18-character number gives 18-8=10 stars, so 6+10+2 = 18 characters are shown.
                for (int i = 0; i < id_card.length() - 8; i++) {
                    sb.append("*");
                }
                et_account.setText(id_card.substring(0, 6) + sb + id_card.substring(id_card.length() - 2, id_card.length()));
                save_identify.setText("替换");
                ll_img.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_img, View.GONE);
                // In replace mode the field holds stars, so editing is disabled and the photo area
                // is hidden.
                et_account.setEnabled(false);
            } else {
                //false 保存
                notify.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(notify, View.VISIBLE);
                ll_img.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_img, View.VISIBLE);
                save_identify.setText("保存");
                et_account.setEnabled(true);
            }
        }
    }


    @Event(value = {R.id.identify_z, R.id.identify_f})
    private void identify(View view) {
        HashMap<String, Object> map = new HashMap<>();
        // These extras set the picker to ID scanning with a single picture. identifyFaceType 0
        // means the face side and 1 the back, and the request code tells the two results apart in
        // onActivityResult.
        map.put("scan_type", 0);    //身份证识别模式
        map.put("param_support_capture", true);
        map.put("identify_and_offer", true);
        map.put("identify_and_return_data", true);
        map.put("back_image_uri", true);
        map.put("maxPic", 1);
        switch (view.getId()) {
            case R.id.identify_z:
                map.put("identifyFaceType", 0);
                // 携带参数跳调用扫码页面，自定义界面  第三个参数对应onActivityResult方法的第一个参数
                openActivityForResult(MultiImageSelActivity.class, map, 1000);
                break;
            case R.id.identify_f:
                map.put("identifyFaceType", 1);
                // 携带参数跳调用扫码页面，自定义界面  第三个参数对应onActivityResult方法的第一个参数
                openActivityForResult(MultiImageSelActivity.class, map, 1001);

                break;
        }
    }

    @Event(value = {R.id.save_identify})
    private void saveIdentify(View view) {
        switch (view.getId()) {
            case R.id.save_identify:
                // The button label also serves as the mode flag. "保存" submits; any other label
                // resets the form to empty entry mode without sending anything.
                if (save_identify.getText().equals("保存")) {
                    saveIdentify();
                } else {
                    initTitle("身份证号设置");
                    et_name.setText("");
                    et_account.setText("");
                    notify.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(notify, View.VISIBLE);
                    ll_img.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_img, View.VISIBLE);
                    save_identify.setText("保存");
                    et_account.setEnabled(true);
                }
                break;
        }
    }

    /**
     * 保存
     */
    private void saveIdentify() {
        // Checks run in this order and stop at the first failure with a toast: name, ID number,
        // number format through PatternUtil, face photo, back photo. The request is sent only when
        // all of them pass.
        if (StringUtils.isBlank(et_name.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入姓名");
        } else {
            if (StringUtils.isBlank(et_account.getText().toString().trim())) {
                ToastUtil.showShort(this, "请输入身份证号");
            } else {
                if (!PatternUtil.verifyIdentityCard(et_account.getText().toString().trim())) {
                    ToastUtil.showShort(this, "请输入正确身份证号");
                } else {
                    if (StringUtils.isBlank(face_url)) {
                        ToastUtil.showShort(this, "请选择身份证正面");
                    } else {
                        if (StringUtils.isBlank(back_url)) {
                            ToastUtil.showShort(this, "请选择身份证反面");
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            HashMap<String, Object> postParams = new HashMap<>();
                            postParams.put("name", et_name.getText().toString().trim());
                            postParams.put("id_card", et_account.getText().toString().trim());
                            postParams.put("face_url", face_url);
                            postParams.put("back_url", back_url);
                            // Success closes the screen, and IdentifyAndPhoneActivity then reloads
                            // in its onStart. Failure leaves the form as it is.
                            HttpUtils.post(IdentifyCardActivity.this, "/api/shops/edit_bank_account_id_card", map, postParams, new HttpRequestCallBack() {

                                @Override
                                public void onSuccess(Object resoult) {
                                    finish();
                                }

                                @Override
                                public void onFailure(int errno, String strMsg) {

                                }
                            });
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                // The face-side result can also carry scanned text. Blank scanned values clear the
                // fields and others overwrite them, so a scan replaces what the user typed.
                ScanObject scanResultObj = (ScanObject) data.getSerializableExtra("scanObject");
                if (scanResultObj != null) {
                    et_account.setText(StringUtils.isBlank(scanResultObj.getNum()) ? "" : scanResultObj.getNum());
                    et_name.setText(StringUtils.isBlank(scanResultObj.getName()) ? "" : scanResultObj.getName());
                }
                //去服务端获取地址
                handleUrl((String) data.getSerializableExtra("path"), 0);
            }
        }
        // The back-side result fills no text fields; it only uploads the image.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                //去服务端获取地址
                handleUrl((String) data.getSerializableExtra("path"), 1);
            }
        }

    }


    /**
     * type follows msg.what in MyHandler: 0 stores face_url and 1 stores back_url. A blank path
     * uploads nothing and shows no dialog.
     */
    private void handleUrl(String imgPath, int type) {
        LogUtil.d("" + imgPath);
        if (!StringUtils.isBlank(imgPath)) {
            upLoadPic(imgPath
                    , type);
        }
    }

    /***
     * 上传图片，成功后通过handler回传图片地址
     */
    private void upLoadPic(final String picturePath, final int type) {
        final Dialog dialogUpload = DialogView.loadingDialog(this, "图片上传中");
        dialogUpload.show();
        VdsAgent.showDialog(dialogUpload);
        DPUtil.uploadImage(this, picturePath, "saas", null, null, 0, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object url) {
                //删除本地图片
                FileUtil.removeFile(picturePath);
                dialogUpload.dismiss();

                //handler
                String string = (String) url;
                // The URL goes through the handler, which was created in onCreate on the main
                // thread, so the field and image updates run on that thread.
                Message msg = Message.obtain();
                msg.what = type;
                msg.obj = string;
                // 页面可能已销毁
                if (myHandler != null) {
                    myHandler.sendMessage(msg);
                }
            }

            @Override
            public void onProgress(long current, long count) {

            }

            @Override
            public void onFailed(String msg) {
                dialogUpload.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler = null;
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference stops queued messages from keeping a destroyed activity alive.
         */
        WeakReference<IdentifyCardActivity> weakReference;

        MyHandler(IdentifyCardActivity activity) {
            weakReference
                    = new WeakReference<IdentifyCardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Blank URLs are ignored, leaving any earlier URL and image in place.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!StringUtils.isBlank((String) msg.obj)) {
                        weakReference.get().face_url = (String) msg.obj;
                        // The placeholder is set first, and Glide then loads the URL into the same
                        // view with that placeholder.
                        weakReference.get().identify_z.setImageResource(R.drawable.pic_fupload);
                        GlideUtils.getInstance().loadUrl(weakReference.get(), (String) msg.obj, R.drawable.pic_fupload, weakReference.get().identify_z);

                    }
                    break;
                case 1:
                    if (!StringUtils.isBlank((String) msg.obj)) {
                        weakReference.get().back_url = (String) msg.obj;

                        weakReference.get().identify_f.setImageResource(R.drawable.pic_bupload);
                        GlideUtils.getInstance().loadUrl(weakReference.get(), (String) msg.obj, R.drawable.pic_bupload, weakReference.get().identify_f);
                    }
                    break;
            }
        }
    }
}
