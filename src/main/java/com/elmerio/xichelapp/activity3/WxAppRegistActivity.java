/*
 * Collects a mini-program name and business-license photos, checks the name with the server, then
 * submits a fast-registration request and opens the returned registration page in a web view. The
 * name check reveals ll_vertify_ok, and submit treats that row's visibility as proof the check
 * passed; any edit to the name hides both result rows, so a changed name must be checked again.
 * Each image tap stores its slot in selectType before opening the picker, and onActivityResult
 * reads it to route the picked path. yyzzUrl and zzjgUrl first hold a local path and are replaced
 * by the string DPUtil.uploadImage returns once an upload succeeds.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.helpers.PictureApiHelper;
import com.elmerio.xichelapp.view.DialogView;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wx_app_regist)
public class WxAppRegistActivity extends BaseActivity {
    @ViewInject(R.id.et_wxapp_name)
    private EditText et_wxapp_name;
    @ViewInject(R.id.ll_vertify_ok)
    private LinearLayout ll_vertify_ok;
    @ViewInject(R.id.ll_vertify_error)
    private LinearLayout ll_vertify_error;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.tv_vertify_name)
    private EditText tv_vertify_name;
    @ViewInject(R.id.iv_yingyezhizhao)
    private ImageView iv_yingyezhizhao;
    @ViewInject(R.id.iv_zuzhijigou)
    private ImageView iv_zuzhijigou;

    /**
     * Set to 1 by the license tap and 2 by the organization tap; onActivityResult switches on it,
     * so with any other value a picked image is ignored.
     */
    private int selectType;

    /**
     * Local path of the license photo until an upload succeeds, then the string that upload
     * returns; submit refuses to run while it is blank.
     */
    private String yyzzUrl;
    /**
     * Same role for the optional organization-code photo; while blank it is neither uploaded nor
     * sent to the register endpoint.
     */
    private String zzjgUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("小程序申请");
        // Both result rows start hidden, which submit reads as not yet verified; each visibility
        // change is repeated to VdsAgent so the analytics agent records it.
        ll_vertify_error.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(ll_vertify_error, View.GONE);
        ll_vertify_ok.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(ll_vertify_ok, View.GONE);

        et_wxapp_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hiding the ok row here invalidates an earlier check, so submit refuses until the
                // edited name is checked again.
                ll_vertify_error.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_vertify_error, View.GONE);
                ll_vertify_ok.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_vertify_ok, View.GONE);
            }
        });
    }

    @Event(R.id.tv_vertify_name)
    private void veritifyName(View view){
        GrowingUtils.getIntance().track("WxAppRegistActivity_veritifyName");
        final String name = et_wxapp_name.getText().toString();

        // A blank name stops here with a prompt and no request is sent.
        if(StringUtils.isBlank(name)){
            ToastUtil.showShort(this,"请输入小程序名称");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", name);
        HttpUtils.get(this, "/api/wechat/check_nickname", params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            // The outcome comes from data.errcode: 0 shows the ok row, any other
                            // value shows the error row; a missing field throws into the catch and
                            // leaves both rows as they were.
                            int errcode = ((JSONObject) object).getJSONObject("data").getInt("errcode");
                            if (errcode == 0) {
                                ll_vertify_error.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(ll_vertify_error, View.GONE);
                                ll_vertify_ok.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(ll_vertify_ok, View.VISIBLE);

                                GrowingUtils.getIntance().track("WxAppRegistActivity_veritifyName_success");
                            } else {
                                ll_vertify_error.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(ll_vertify_error, View.VISIBLE);
                                ll_vertify_ok.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(ll_vertify_ok, View.GONE);

                                GrowingUtils.getIntance().track("WxAppRegistActivity_veritifyName_fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                }, "验证中");
    }

    @Event(R.id.btn_submit)
    private void submit(View view){
        GrowingUtils.getIntance().track("WxAppRegistActivity_submit");
        // The ok row's visibility is the only record of a passed check, so a name edited after
        // checking fails here.
        if(ll_vertify_ok.getVisibility() == View.GONE){
            ToastUtil.showShort(this,"请先验证小程序名称");
            return;
        }

        if(StringUtils.isBlank(yyzzUrl)){
            ToastUtil.showShort(this,"请上传营业执照照片");
            return;
        }

        // The license upload runs first and the organization upload starts only inside its success
        // callback, so controlCommit runs after both have returned; a failure at either step only
        // closes the dialog and nothing is submitted.
        final Dialog dialog = DialogView.loadingDialog(this, "图片上传中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        DPUtil.uploadImage(this, yyzzUrl, "business_license", null, null, 0, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                yyzzUrl = (String)object;
                // With no organization photo the second upload is skipped and the request goes out
                // with the license value alone.
                if(StringUtils.isNotBlank(zzjgUrl)){
                    DPUtil.uploadImage(WxAppRegistActivity.this, zzjgUrl, "business_license", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            zzjgUrl = (String)object;
                            dialog.dismiss();
                            controlCommit();
                        }

                        @Override
                        public void onFailed(String msg) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onProgress(long total, long current) {

                        }
                    });
                }else {
                    dialog.dismiss();
                    controlCommit();
                }
            }

            @Override
            public void onFailed(String msg) {
                dialog.dismiss();
            }

            @Override
            public void onProgress(long total, long current) {

            }
        });

    }

    /**
     * Sends the name and the uploaded image values to the fast-register endpoint; on success it
     * joins data.register_page and data.cache_id into the web view URL, so page /reg with cache_id
     * 42 becomes /reg?cache_id=42, and hands that URL, a title and the cache_id to
     * openActivityFinish.
     */
    private void controlCommit(){
        String name = et_wxapp_name.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", name);
        params.put("business_license_url", yyzzUrl);
        // The organization field is added only when a value exists, so the request carries no
        // empty entry for it.
        if(StringUtils.isNotBlank(zzjgUrl))
            params.put("organization_code_certificate_url", zzjgUrl);

        HttpUtils.get(this, "/api/wechat/mini_program_fast_register", params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            String register_page = ((JSONObject) object).getJSONObject("data").getString("register_page");
                            String cache_id = ((JSONObject) object).getJSONObject("data").getString("cache_id");
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("url", register_page+"?cache_id="+cache_id);
                            params.put("title", "认证小程序");
                            params.put("cache_id", cache_id);
                            openActivityFinish(AgentWebViewActivity.class,params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                }, "提交中");
    }

    @Event(R.id.iv_yingyezhizhao)
    private void yingyezhizhao(View view){
        // The picker is opened with request code 1 for either slot; only selectType tells the two
        // taps apart when the result arrives.
        selectType = 1;
        DialogUtil.getPicDialog(this, null, 1);
        GrowingUtils.getIntance().track("WxAppRegistActivity_yingyezhizhao");
    }

    @Event(R.id.iv_zuzhijigou)
    private void zuzhijigou(View view){
        selectType = 2;
        DialogUtil.getPicDialog(this, null, 1);
        GrowingUtils.getIntance().track("WxAppRegistActivity_zuzhijigou");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // path stays null for any other request code, an empty selection or a camera result that
        // is not RESULT_OK, and the switch below is then skipped.
        String path = null;
        if (requestCode == 1) {
            if (data != null) {
                String[] mSelectPath = data.getStringArrayExtra("mSelectedImage");
                if (mSelectPath != null && mSelectPath.length > 0) {
                    // Only the first selected image is used; any further selections are ignored.
                    path = mSelectPath[0];
                }
            }
        }else if(requestCode == 2){
            if (resultCode == RESULT_OK && StringUtils.isNotBlank(Constants.cameraUrl)) {
                path = Constants.cameraUrl;
            }
        }

        LogUtil.d("path:"+path);
        if (StringUtils.isNotBlank(path)) {
            switch (selectType) {
                case 1:
                    final Dialog dialogWait = DialogView.loadingDialog(this, "图片识别中");
                    dialogWait.show();
                    VdsAgent.showDialog(dialogWait);
                    // License photos are compressed and then run through recognition; only a
                    // recognized image is kept, shown and uploaded, and a failed recognition
                    // leaves yyzzUrl and the preview unchanged.
                    BitmapUtil.compressPicture(this, path, 4, 1, new DataCallBack() {

                        @Override
                        public void onSuccess(Object object) {
                            final String showPath = object.toString();
                            PictureApiHelper.getHelper(WxAppRegistActivity.this).vehicleBusinessLicense(showPath, null, new DataCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    dialogWait.dismiss();
                                    // yyzzUrl holds the local compressed path until the background
                                    // upload below returns, and submit uploads whatever value it
                                    // holds at that moment.
                                    yyzzUrl = showPath;
                                    BitmapUtils.display(iv_yingyezhizhao,yyzzUrl,null);
                                    DPUtil.uploadImage(WxAppRegistActivity.this, showPath, "business_license", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            yyzzUrl = (String)object;
                                        }

                                        @Override
                                        public void onFailed(String msg) {

                                        }

                                        @Override
                                        public void onProgress(long total, long current) {

                                        }
                                    });
                                    LogUtil.d("Scan:" + object.toString());
                                    GrowingUtils.getIntance().track("WxAppRegistActivity_yingyezhizhao_success");
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    dialogWait.dismiss();
                                    ToastUtil.showShort(WxAppRegistActivity.this,"未识别到营业执照信息");
                                    GrowingUtils.getIntance().track("WxAppRegistActivity_yingyezhizhao_fail");
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            dialogWait.dismiss();
                        }
                    });
                    break;
                case 2:
                    // Organization photos skip compression and recognition: the local path is kept
                    // and shown at once, then replaced by the upload's result on success.
                    zzjgUrl = path;
                    BitmapUtils.display(iv_zuzhijigou,zzjgUrl,null);
                    DPUtil.uploadImage(this, path, "business_license", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            zzjgUrl = (String)object;
                        }

                        @Override
                        public void onFailed(String msg) {

                        }

                        @Override
                        public void onProgress(long total, long current) {

                        }
                    });
                    break;
            }
        }
    }
}
