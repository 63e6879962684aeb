/*
 * Lets a shop write a bulk text message, pick who receives it, and either send it now or open a
 * preview first. The shared state is the message text, the link switch, and the two recipient
 * fields suitable_case and suitable_trade_time. The recipient dialog in onClick writes the two
 * fields, and submit and preview both read all of this state. submit posts to the mass-message API
 * and, when a shop_promotion_id comes back, opens OperatorSuccessActivity. preview passes the same
 * values to PromationSendMsgPreviewActivity, which can post them itself.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnTwoObjectCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

import org.json.JSONObject;

// 发送短信
public class PromationSendMsgActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private EditText et_message_content;
    private TextView tv_message_limit;
    /**
     * Character budget shown under the message; the counter displays 200 minus the current length,
     * e.g. 150 typed characters show 50.
     */
    private int limit = 200;
    /**
     * Both start at 0. suitable_case is a 0-based index into
     * BussDataControl.shopPromotionsSuitableCase, so the label uses it directly while requests and
     * the preview get it plus one. A suitable_trade_time of 0 makes the label show the case name
     * alone.
     */
    private int suitable_case = 0,suitable_trade_time = 0;
    private TextView tv_promation_object;
    private SwitchButton sb_has_herf;
    private TextView tv_promotion_limit,btn_payout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_send_msg);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("信息群发");

        et_message_content = (EditText) findViewById(R.id.et_message_content);
        tv_message_limit = (TextView) findViewById(R.id.tv_message_limit);

        tv_promation_object = (TextView) findViewById(R.id.tv_promation_object);
        // The label starts on entry 0 because suitable_case is still 0 at this point.
        tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case]);

        // 是否在信息后附带链接
        sb_has_herf = (SwitchButton) findViewById(R.id.sb_has_herf);
        sb_has_herf.setChecked(false);

        tv_promotion_limit = (TextView)findViewById(R.id.tv_promotion_limit);
        // Constants.shopPromotionLimit is read once when the views are built, so the count and
        // button state stay as they were while this screen is open.
        tv_promotion_limit.setText("本月还可派发" + Constants.shopPromotionLimit + "次信息");
        btn_payout = (TextView)findViewById(R.id.btn_payout);
        // The payout button is disabled when no sends remain this month (limit 0 or below).
        btn_payout.setEnabled(Constants.shopPromotionLimit > 0);
        // Must run after the findViewById calls above, since it attaches listeners to the views
        // fetched there.
        controlView();
    }

    private void controlView() {
        tv_promation_object.setOnClickListener(this);
        // 初始化 可输入文字
        et_message_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit from the whole text s rather than from the change size,
                // so bulk pastes and deletions update correctly.
                tv_message_limit.setText("还可输入" + (limit - s.length()) + "字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 提交
    public void submit(View view){
        // The trimmed text is what gets checked and sent, so input of only spaces counts as empty
        // and shows the prompt without any request.
        String messageContent = et_message_content.getText().toString().trim();
        if(StringUtils.isBlank(messageContent)){
            ToastUtil.showShort(this, "请输入信息内容");
            return;
        }
        // The wait dialog is dismissed on each callback path: after starting the success screen,
        // in the catch, and in onFailure.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HashMap<String, Object> bodyParamsMap = new HashMap<String, Object>();
        paramsMap.put("appid", Constants.appid);
        // Sent 1-based, so index 2 goes out as "3"; the preview receives the same plus-one value
        // and sends it unchanged.
        paramsMap.put("suitable_case",(suitable_case + 1) + "");
        paramsMap.put("suitable_trade_time",suitable_trade_time + "");
        if(sb_has_herf.isChecked()){//需要带链接
            paramsMap.put("message_suffix_link","1");
        } else{
            paramsMap.put("message_suffix_link","0");
        }
        // The message text goes in the body map, while appid and the filters go in paramsMap;
        // HttpUtils.post takes both.
        bodyParamsMap.put("content", messageContent);
        HttpUtils.post(PromationSendMsgActivity.this,Constants.API_SEND_MASSS_TEXT_MESSAGE,paramsMap,bodyParamsMap,new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jso = new JSONObject(t.toString());
                    // getString throws if the response lacks shop_promotion_id; that lands in the
                    // catch and shows the failure toast instead of navigating.
                    String shop_promotion_id = jso.getString("shop_promotion_id");
                    Intent intent = new Intent(PromationSendMsgActivity.this,OperatorSuccessActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("shop_promotion_id",shop_promotion_id);
                    startActivity(intent);
                    AnimUtil.leftOut(PromationSendMsgActivity.this);
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    ToastUtil.showShort(PromationSendMsgActivity.this, "派发失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String errMsg) {
                // Only the dialog is closed here; this callback shows no toast.
                dialog.dismiss();
            }
        });
    }

    // 预览
    public void preview(View view){
        String content = et_message_content.getText().toString().trim();
        if(StringUtils.isBlank(content)){
            ToastUtil.showShort(this, "请输入信息内容");
            return;
        }
        // preview makes no network call; it forwards the same state so the preview screen can
        // submit on its own.
        Intent intent = new Intent(this, PromationSendMsgPreviewActivity.class);
        intent.putExtra("content", content);//短信内容
        intent.putExtra("hasherf", sb_has_herf.isChecked());//短信后面是否加链接
        // Passed already 1-based, matching what submit sends, so the preview posts it as is.
        intent.putExtra("suitable_case",suitable_case + 1);
        intent.putExtra("suitable_trade_time",suitable_trade_time);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            // 选择发送对象
            case R.id.tv_promation_object:
                // The dialog opens on the current selection. Its callback writes both fields back
                // and then relabels, while onFailed leaves them unchanged.
                final Dialog dialog = DialogUtil.suitableSelectDialog(this,suitable_case,suitable_trade_time,new OnTwoObjectCallBack() {
                    @Override
                    public void onSuccess(Object t1, Object t2) {
                        // These casts unbox, so the callback must deliver Integer objects or a
                        // ClassCastException is thrown.
                        suitable_case = (Integer)t1;
                        suitable_trade_time = (Integer)t2;
                        if(suitable_trade_time == 0){
                            tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case]);
                        }else{
                            String suitable_case_string = BussDataControl.shopPromotionsSuitableCase[suitable_case];
                            String suitable_trade_time_string = BussDataControl.getShopPromotionsSuitableTradeTime(suitable_trade_time);
                            // The label is the trade-time text with its last two characters
                            // dropped, followed by the case name; a trade-time string shorter than
                            // two characters makes substring throw.
                            tv_promation_object.setText(suitable_trade_time_string.substring(0,suitable_trade_time_string.length()-2) + suitable_case_string);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
        }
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
