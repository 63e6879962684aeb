/*
 * Shows a bulk text message as it will be sent, prefixed with the shop name, and posts it to the
 * mass-message API on submit. onCreate reads the content, link flag and both recipient values from
 * the launching intent, and the shop name from Variable, before initView builds the displayed
 * text. submit sends those stored values unchanged. When a shop_promotion_id comes back, it opens
 * OperatorSuccessActivity the same way the compose screen does.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

// 发送信息预览
public class PromationSendMsgPreviewActivity extends BaseActivity {

    private TextView tv_title;
    private String content;
    private boolean hasherf;
    private TextView tv_message;
    private String shopName;
    private TextView tv_promotion_limit;
    private Button btn_payout;
    /**
     * suitable_case arrives already 1-based from the compose screen, so submit sends both values
     * without adjustment; each defaults to 0 if its extra is missing.
     */
    private int suitable_case,suitable_trade_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_send_msg_preview);
        content = getIntent().getStringExtra("content");
        hasherf = getIntent().getBooleanExtra("hasherf", false);
        suitable_case = getIntent().getIntExtra("suitable_case",0);
        suitable_trade_time = getIntent().getIntExtra("suitable_trade_time",0);
        if(Variable.getShop()!=null){
            // shopName stays null when no shop is set, and the displayed text then shows "null" in
            // its place.
            shopName = Variable.getShop().getName();
        }
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("信息预览");
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_promotion_limit = (TextView) findViewById(R.id.tv_promotion_limit);
        // The remaining count is read once here, as on the compose screen.
        tv_promotion_limit.setText("本月还可派发" + Constants.shopPromotionLimit + "次信息");
        btn_payout = (Button)findViewById(R.id.btn_payout);
        // Disabled when no sends remain this month.
        btn_payout.setEnabled(Constants.shopPromotionLimit > 0);
        if(hasherf){
            // 文本先转义，只让链接提示按 HTML 显示
            String safeShopName = TextUtils.htmlEncode(String.valueOf(shopName));
            // Only the appended link line keeps its font tag; e.g. content a<b> becomes a&lt;b&gt;
            // and displays literally rather than as markup.
            String str = safeShopName + "：" + TextUtils.htmlEncode(String.valueOf(content)) + "<font color=\"#1577E8\">点击购买" + safeShopName + "会员卡</font>";
            tv_message.setText(Html.fromHtml(str));
        }else{
            // Without the link, plain text is set directly, so nothing is parsed as HTML.
            tv_message.setText(shopName + "：" + content);
        }
    }

    // 提交
    public void submit(View view){
        // The dialog is dismissed on success, in the catch and in onFailure.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HashMap<String, Object> bodyParamsMap = new HashMap<String, Object>();
        paramsMap.put("appid", Constants.appid);
        // Not incremented here because the value arrived 1-based from the compose screen.
        paramsMap.put("suitable_case",suitable_case + "");
        paramsMap.put("suitable_trade_time",suitable_trade_time + "");
        if(hasherf){//需要带链接
            paramsMap.put("message_suffix_link","1");
        } else{
            paramsMap.put("message_suffix_link","0");
        }
        bodyParamsMap.put("content", content);
        HttpUtils.post(PromationSendMsgPreviewActivity.this,Constants.API_SEND_MASSS_TEXT_MESSAGE,paramsMap,bodyParamsMap,new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jso = new JSONObject(t.toString());
                    // A missing shop_promotion_id throws into the catch, which shows the failure
                    // toast instead of navigating.
                    String shop_promotion_id = jso.getString("shop_promotion_id");
                    Intent intent = new Intent(PromationSendMsgPreviewActivity.this,OperatorSuccessActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("shop_promotion_id",shop_promotion_id);
                    startActivity(intent);
                    AnimUtil.leftOut(PromationSendMsgPreviewActivity.this);
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    ToastUtil.showShort(PromationSendMsgPreviewActivity.this, "派发失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String errMsg) {
                // Only closes the dialog; no message is shown.
                dialog.dismiss();
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish and the exit animation run before the superclass handler.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
