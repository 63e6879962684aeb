/*
 * Shows the selected insurance cover and the car's plate, and lets the user pass a quote to the
 * car owner either as a WeChat QR code or as an SMS. The Auto, Insurance and request id come from
 * the launching Intent; request_id is used both as the QR scene argument and as the SMS "id".
 * getQrcode switches three overlay layouts (loading, success, fail) so only one shows, and the
 * fail layout retries by calling getQrcode again. The success callback stores url, which the
 * success layout's tap handler needs before it opens an enlarged code dialog. offerSms validates
 * the phone number, sends the request and closes the screen on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

/**
 *保险报价短信和微信发送界面
 */
public class InsuranceOfferToSmsWxActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private View view_dash_line;
    private ImageView iv_offer_wx;
    private RelativeLayout layout_qcord_success;
    private RelativeLayout layout_qcord_loading;
    private RelativeLayout layout_qcord_fail;
    private ClearEditText et_owner_phone;
    private TextView tv_insurance_msg;
    private Button btn_send_sms;

    private Auto auto;
    private Insurance insurance;
    private String request_id;
    /**
     * Null until a QR request succeeds; its blank check is what stops the enlarge dialog opening
     * early.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_offer_to_sms_wx);

        // The extras are needed: initView reads auto.getAuto_license() and passes insurance with
        // no null check, so a missing "auto" extra fails there.
        auto = (Auto) getIntent().getSerializableExtra("auto");
        insurance = (Insurance) getIntent().getSerializableExtra("insurance");
        request_id = getIntent().getStringExtra("request_id");

        // initView must run first, because getQrcode changes the visibility of layouts that
        // initView looks up.
        initView();
        getQrcode();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("短信微信报价");
        view_dash_line = findViewById(R.id.view_dash_line);
        // A software layer is used here because hardware-accelerated drawing can draw a dashed
        // stroke as a solid line.
        view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        iv_offer_wx = (ImageView) findViewById(R.id.iv_offer_wx);
        layout_qcord_success = (RelativeLayout) findViewById(R.id.layout_qcord_success);
        layout_qcord_loading = (RelativeLayout) findViewById(R.id.layout_qcord_loading);
        layout_qcord_fail = (RelativeLayout) findViewById(R.id.layout_qcord_fail);
        et_owner_phone = (ClearEditText) findViewById(R.id.et_owner_phone);
        tv_insurance_msg = (TextView) findViewById(R.id.tv_insurance_msg);
        btn_send_sms = (Button) findViewById(R.id.btn_send_sms);

        // The plate is province plus number, wrapped in a font tag so Html.fromHtml colours it
        // green inside the sentence that lists the chosen cover.
        String content = "向<font color=\"#06c15a\">"+auto.getAuto_license().getProvince()+auto.getAuto_license().getNumber()+"</font>车主发送报价短信，所选险种包括" + StringUtils.getInsuranceString(insurance) + ".";
        tv_insurance_msg.setText(Html.fromHtml(content));

        btn_send_sms.setOnClickListener(this);

        // Makes the code box a square one third of the screen wide; on a 1080 px wide screen it
        // becomes 360 x 360.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_qcord_success.getLayoutParams();
        params.width = Utils.getSecreenWidth(this)/3;
        params.height = params.width;
        layout_qcord_success.setLayoutParams(params);

        layout_qcord_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getQrcode();
            }
        });
        layout_qcord_success.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps before any code has loaded do nothing, because url is still blank.
                if (!StringUtils.isBlank(url)){
                    Dialog dialog = DialogUtil.qrcordShow(InsuranceOfferToSmsWxActivity.this,"客户扫码",url);
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                }
            }
        });
    }

    public void getQrcode(){
        // INVISIBLE rather than GONE keeps the success box's space, so the layout does not shift
        // while loading.
        layout_qcord_success.setVisibility(View.INVISIBLE);
        layout_qcord_loading.setVisibility(View.VISIBLE);
        layout_qcord_fail.setVisibility(View.GONE);
        DPUtil.getWxQrcode(this, null, "insurance_price_notice", request_id, new OnObjectAndStringCallBack() {
            @Override
            public void onSuccess(Object response, String msg, String scene_id) {
                layout_qcord_success.setVisibility(View.VISIBLE);
                layout_qcord_loading.setVisibility(View.GONE);
                layout_qcord_fail.setVisibility(View.GONE);
                try {
                    // url is set before the bitmap is built, so the enlarge dialog still works
                    // even if rendering throws below.
                    url = msg;
                    // The code bitmap is half the screen width square, with the pic_wx drawable
                    // passed in. Any exception is only logged, which leaves the success layout
                    // visible without a new image.
                    iv_offer_wx.setImageBitmap(BitmapUtil.create2DCode(msg, BitmapFactory.decodeResource(getResources(), R.drawable.pic_wx),Utils.getSecreenWidth(InsuranceOfferToSmsWxActivity.this)/2,Utils.getSecreenWidth(InsuranceOfferToSmsWxActivity.this)/2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                layout_qcord_success.setVisibility(View.INVISIBLE);
                layout_qcord_loading.setVisibility(View.GONE);
                layout_qcord_fail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only btn_send_sms registers this activity as its listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.btn_send_sms:
                offerSms();
                break;
        }
    }

    //短信报价
    public void offerSms(){
        final String mobile = et_owner_phone.getText().toString().trim();
        // A failed check stops here with a toast, before any dialog or request is started.
        if (!Matcher.verifyPhoneNumber(mobile)) {
            ToastUtil.showShort(this, "请输入正确的手机号");
            return;
        }

        final Dialog dialog = DialogUtil.getWaitDialog(this,"正在发送");
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }

        // Query holds appid, the trimmed mobile and request_id as "id".
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("mobile",mobile);
        params.put("id" , request_id);

        HttpUtil.get(this, Constants.API_INSURANCES_SMS, params,true,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object o) {
                dialog.dismiss();
                ToastUtil.showShort(InsuranceOfferToSmsWxActivity.this,"发送成功");
                // A successful send closes the screen through onBackPressed, so the exit animation
                // also runs.
                onBackPressed();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the screen stays open with the number still typed, so the user can
                // send again.
                dialog.dismiss();
                ToastUtil.showShort(InsuranceOfferToSmsWxActivity.this,"发送失败");
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it routes through onBackPressed to keep the
     * exit animation.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide-out animation applies to the finishing activity.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
