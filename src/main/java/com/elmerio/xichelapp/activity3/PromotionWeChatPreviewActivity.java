/*
 * Shows the promotion message passed in the Intent, decides whether it may be sent, and posts it
 * as a mass message. onCreate reads every extra into fields, puts the text in the preview view and
 * calls bindingData. bindingData sets the submit button's enabled state and the limit hint from
 * the shop's third-party-platform flag, the recipient choice and the message. submit builds the
 * request from the same fields and shows a loading dialog while HttpUtils.post runs. On success it
 * opens PromotionSuccessActivity with texts that depend on the platform flag and on whether a
 * portrait was chosen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.SmsTemplateData;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_promotion_we_chat_preview)
public class PromotionWeChatPreviewActivity extends BaseActivity {

    private Context mContext;

    /**
     * Intent extra keys a caller uses to pass the message, targeting and template to this screen;
     * each is read once in onCreate.
     */
    public static final String PARAM_MSG = "param_msg";
    public static final String PARAM_SUITABLE_CASE = "suitable_case";
    public static final String PARAM_SUITABLE_TRADE_TIME = "suitable_trade_time";
    public static final String PARAM_SELECTED_ALL_AUTO = "select_all_autos";
    public static final String PARAM_MI_LABEL_ID = "mi_label_id";
    public static final String PARAM_SHOP_LABEL_ID = "shop_label_id";
    public static final String PARAM_PORTRAIT = "portrait";
    public static final String PARAM_AUTOS_ID = "autos_id";
    public static final String PARAM_SELECT_AUTOS_CONDITION = "select_autos_condition";
    public static final String PARAM_SELECTED_PORTRAIT_AUTO_COUNT = "select_portrait_auto_count";
    public static final String PARAM_MSG_TEMPLATE = "msg_template";

    private String msg;
    /**
     * These defaults equal the fallbacks used in onCreate; both values are sent only when every
     * vehicle is targeted.
     */
    private int mSuitableCase = 1;
    private int mSuitableTradeTime = 0;
    private boolean mSelectAllAutos;// true:选择了发送所有车辆 false:选择了指定车辆或画像
    private String mSystemLabelId;//系统标签id
    private String mShopLabelId;//自定义标签id
    private ArrayList<String> mAutoIdList;//指定车辆id
    private UserPortraitStatistic portrait; //当前选择的画像
    private boolean searchAutoCondition; // 用户是否 自定义的筛选车辆接口
    private int selectedPortraitAutoCount;//选中画像下的车辆数
    private SmsTemplateData templateData;//短信模板数据

    @ViewInject(R.id.tv_preview_content)
    TextView tv_preview_content;
    @ViewInject(R.id.tv_promotion_limit)
    TextView tv_promotion_limit;
    @ViewInject(R.id.tib_commit)
    View tib_commit;

    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initTitle("预览");
        mContext = this;

        Intent intent = getIntent();
        msg = intent.getStringExtra(PARAM_MSG);
        mSuitableCase = intent.getIntExtra(PARAM_SUITABLE_CASE, 1);
        mSuitableTradeTime = intent.getIntExtra(PARAM_SUITABLE_TRADE_TIME, 0);
        mSelectAllAutos = intent.getBooleanExtra(PARAM_SELECTED_ALL_AUTO, false);
        mSystemLabelId = intent.getStringExtra(PARAM_MI_LABEL_ID);
        mShopLabelId = intent.getStringExtra(PARAM_SHOP_LABEL_ID);
        portrait = (UserPortraitStatistic) intent.getSerializableExtra(PARAM_PORTRAIT);
        templateData = (SmsTemplateData) getIntent().getSerializableExtra(PARAM_MSG_TEMPLATE);
        // -1 marks that no count was passed; bindingData treats it like zero, so a portrait
        // without a count disables the button.
        selectedPortraitAutoCount = getIntent().getIntExtra(PARAM_SELECTED_PORTRAIT_AUTO_COUNT, -1);
        searchAutoCondition = getIntent().getBooleanExtra(PARAM_SELECT_AUTOS_CONDITION, false);
        // The vehicle id list is optional and stays null when absent; bindingData and submit both
        // check for null before using it. The unchecked cast expects the caller to have put an
        // ArrayList of String.
        Serializable serializable = intent.getSerializableExtra(PARAM_AUTOS_ID);
        if (serializable != null) {
            mAutoIdList = (ArrayList) serializable;
        }


        // The previewed text is also what submit sends: content is read back from this view and
        // trimmed, not taken from msg.
        tv_preview_content.setText(msg);
        bindingData();
    }

    /**
     * Decides whether the message can be submitted and which hint to show. With platform flag 1,
     * at least two recipients are needed: two or more listed ids, or a portrait with a count above
     * 1. Otherwise send-all, a non-empty id list or a portrait is enough, but a portrait with
     * count 0 or -1 still disables. A blank message disables in both branches. Example: flag 1, no
     * portrait, one id gives a disabled button.
     */
    private void bindingData() {
        boolean isButtonEnable = true;//提交按钮是否可用
        String limitText = "";//限制提示文字

        int is_use_wx_third_party_platform = Variable.getShop().getIs_use_wx_third_party_platform();
        // su is built for both flag values, but for flag 1 limitText is overwritten just below, so
        // only the monthly-count text is ever shown.
        String su = is_use_wx_third_party_platform==1?"每位车主在一个月内仅可接收4条消息":"本月还可派发"+ Constants.shopPromotionLimit +"次";
        limitText = su;

        if (is_use_wx_third_party_platform == 1) {//公众号群发消息
            limitText = "公众号群发消息至少选择2个客户";
            if (portrait == null && (mAutoIdList == null || mAutoIdList.isEmpty() || mAutoIdList.size() == 1)) {//选择的车辆少于2
                isButtonEnable = false;
            }
            if (portrait !=null && selectedPortraitAutoCount <=1) {//公众号群发按画像选择时不能少于2个车辆
                isButtonEnable = false;
            }
        } else {
            if (!mSelectAllAutos && (mAutoIdList == null || mAutoIdList.isEmpty())) {//未选择发送所有车辆且未指定车辆
                if (portrait == null) {
                    isButtonEnable = false;
                }
            }

            if (portrait != null && selectedPortraitAutoCount <= 0) {
                isButtonEnable = false;
            }
        }

        if(StringUtils.isBlank(msg)){
            isButtonEnable = false;
        }


        // Both enabled state and background are set so a disabled button also looks gray.
        tib_commit.setEnabled(isButtonEnable);
        tib_commit.setBackgroundResource(isButtonEnable ? R.drawable.bac_solid_green : R.drawable.bac_solid_gray);
        tv_promotion_limit.setText(limitText);
    }

    /**
     * View-taking entry that forwards to the private submit; the view itself is not used.
     */
    public void submit(View view) {
        submit();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Shows the dialog first, then records an event keyed by template alias, then builds the
     * request. Plain values go in params, while vehicle ids and the message text go in fileParams,
     * which HttpUtils.post receives separately. Each id becomes a key user_autos[i][_id]: ids a
     * and b give user_autos[0][_id]=a and user_autos[1][_id]=b. Both callbacks hide the dialog
     * before acting.
     */
    private void submit() {
        showLoading();

        // A null template falls back to an empty alias; the event is tracked only when the lookup
        // gives a non-blank key, prefixed shop_ or mi_ by the platform flag.
        String _wxGrowIOKeyByAlias = SmsTemplateData._getWxGrowIOKeyByAlias(templateData == null ? "" : templateData.getAlias());
        if(StringUtils.isNotBlank(_wxGrowIOKeyByAlias)){//growIo 埋点
            String prefx = Variable.getShop().getIs_use_wx_third_party_platform() ==1?"shop_":"mi_";
            GrowingUtils.getIntance().track(prefx+_wxGrowIOKeyByAlias);
        }

        String content = tv_preview_content.getText().toString().trim();

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> fileParams = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("message_suffix_link", "0");
        // The keys differ from the field names: the shop label id goes out as auto_label_id and
        // the system label id as shop_label_id.
        if (!TextUtils.isEmpty(mShopLabelId)) {
            params.put("auto_label_id", mShopLabelId);
        }
        if (!TextUtils.isEmpty(mSystemLabelId)) {
            params.put("shop_label_id", mSystemLabelId);
        }
        if (portrait != null) {
            // When the caller filtered vehicles by custom conditions, the portrait id is left out
            // even though a portrait is set.
            if(!searchAutoCondition){
                params.put("portrait_id", portrait.get_id());//画像id
            }
        }
        params.put("is_all_send", mSelectAllAutos ? "1" : "0");
        // The suitable case and trade time filters are sent only with a send-all request.
        if (mSelectAllAutos) {
            params.put("suitable_case", mSuitableCase + "");
            params.put("suitable_trade_time", mSuitableTradeTime + "");
        }
        if (mAutoIdList != null) {
            int size = mAutoIdList.size();
            for (int i = 0; i < size; i++) {
                String autoId = mAutoIdList.get(i);
                fileParams.put("user_autos[" + i + "][_id]", autoId);
                LogUtil.d("是否全选：" + mSelectAllAutos + "-----输出审核微信id：" + autoId);
            }
        }
        fileParams.put("content", content);
        HttpUtils.post(this, Constants.API_SEND_MASSS_TEXT_MESSAGE, params, fileParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                submitSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                hideLoading();
                ToastUtil.showShort(mContext, "提交失败！");
            }
        });
    }


    /**
     * Refreshes the promotion limit through DPUtil, then opens the success page. action_code is 12
     * without a portrait and 10 with one, and the return label uses the portrait title when there
     * is one.
     */
    private void submitSuccess(){
        DPUtil.getPromotionsLimit(mContext);
        HashMap<String, Object> paramsActivity = new HashMap<>();

        String string3 = Variable.getShop().getIs_use_wx_third_party_platform() ==1?"消息将通过商家公众号进行发送":"请耐心等待工作人员审核";
        int action_code = portrait==null?12:10;

        paramsActivity.put("success_desc","发送成功");
        paramsActivity.put("success_sub_desc",string3);
        paramsActivity.put("action_code",action_code);
        paramsActivity.put("success_event_desc",portrait==null?"返回微信营销页面":"返回" + portrait.getTitle());
        openActivity(PromotionSuccessActivity.class, paramsActivity);
    }

    /**
     * Any earlier dialog is dismissed before a new one is made, so repeated submits keep at most
     * one dialog in the field.
     */
    private void showLoading() {
        hideLoading();
        mLoadingDialog = DialogUtil.loadingDialog(mContext, "处理中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * Nulling the field makes a second call do nothing, which lets both callbacks and onDestroy
     * call it freely.
     */
    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still open if the activity is destroyed while the request is pending.
        hideLoading();
    }
}
