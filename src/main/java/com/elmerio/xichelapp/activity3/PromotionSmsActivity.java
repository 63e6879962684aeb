/*
 * Lets the user write a marketing SMS, pick or manage templates, choose target customers and send
 * the message to their mobile numbers. onCreate reads the targets and counts from the launching
 * Intent. For a portrait, initData then loads the autos tied to it. The shared lists mDestUserList
 * and mDestAutos are filled there, replaced when MimiAutoListActivity returns a selection, and
 * read when sending. Template loading, creating, editing, deleting and the send itself go through
 * PromotionMessageHelper, which reports back through the HelperCallback overrides at the end of
 * the class. A send runs from sendSms(View) through the optional template prompts, the checks in
 * sendSms(), a confirm dialog and send(), and ends on the success page or the marketing record
 * editor.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.MimiFilterItem;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.SmsTemplateData;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.PromotionMessageHelper;
import com.elmerio.xichelapp.view.DialogView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 营销短信编辑
 */
@ContentView(R.layout.activity_promotion_sms)
public class PromotionSmsActivity extends BaseLoadActivity implements PromotionMessageHelper.HelperCallback {
    /**
     * Request code for the customer selection screen; onActivityResult applies the
     * portrait-specific extras only when this code comes back.
     */
    private static final int REQ_PORTRAIT_AUTO_CODE = 177;
    @ViewInject(R.id.et_promotion_sms_content)
    EditText et_promotion_sms_content;
    @ViewInject(R.id.tv_select_user)
    TextView tv_select_user;
    //营销开启帮助
    @ViewInject(R.id.tv_operator)
    TextView tv_operator;
    /**
     * Mobile numbers from the caller; onCreate copies them into mDestUserList when non-empty.
     */
    private ArrayList<String> numArray;
    private UserAuto mUserAuto;
    private int mMarketingType;
    private ArrayList<MimiFilterItem> filterItems;
    private UserPortraitStatistic portrait;
    /**
     * Sent to and read back from the selection screen under "select_all"; initData sets 26 or 27
     * depending on whether a portrait is present.
     */
    private int selectStatus;
    @ViewInject(R.id.rlv_sms_list)
    RecyclerView rlv_sms_list;
    private Activity mContext;
    /**
     * Starts from the Intent and is overwritten by "selectAvailableNum" on a portrait selection
     * result; bindingMobileContent shows it unless mFrom is FROM_MARKETING_AUTO_LIST.
     */
    private int selectedAvailableAutoCount;
    private int allPortraitAutoCount;
    /**
     * Read by parseOperateAutoAssists; while it is null that method leaves both target lists
     * untouched.
     */
    private HashMap<String, PromotionAutoAssist> operateAutoAssists;
    /**
     * choiceUser compares mFrom with this value: when the screen came from this source, tapping
     * the customer selector just finishes.
     */
    private static int FROM_AUTO_LIST = 1;
    private static int FROM_AUTO_SELF = 0;
    public static final String PARAM_FROM = "from";
    public static final String PARAM_USER_PORTRAIT = "user_portrait";
    public static final String PARAM_SELECTED_PORTRAIT_AVAILABLE_AUTO_COUNT = "selected_portrait_available_auto_count";
    public static final String PARAM_PORTRAIT_AUTO_TOTAL = "portrait_autos_total_count";
    public static final String PARAM_MOBILE_NUM_ARRAY = "mobile_num_array";
    public static final String PARAM_USER_AUTO_ID_ARRAY = "user_auto_id_array";
    public static final String PARAM_USER_AUTO = "user_auto";
    public static final String PARAM_MARKETING_TYPE = "marketing_type";
    /**
     * Target mobiles for the send; onActivityResult and parseOperateAutoAssists replace the list
     * object rather than only mutating it.
     */
    private ArrayList<String> mDestUserList = new ArrayList<>();
    /**
     * Target auto ids, kept in step with mDestUserList by the same code paths.
     */
    private ArrayList<String> mDestAutos = new ArrayList<>();
    private MimiAutoFilterParams mimiAutoFilterParams = new MimiAutoFilterParams();
    private int availableAutoCount;
    //短信内容
    private String mSmsContent;
    /**
     * Set in onBackPressed; once true, smsSuccessEvent opens the success page instead of the
     * record editor.
     */
    private boolean hasBack;
    /**
     * Both flags turn true together in send(); onBackPressed returns mResultSuccess to the caller
     * only when mHasSendAction is set.
     */
    private boolean mHasSendAction;

    public static final String PARAM_AVAILABLE_PORTRAIT_AUTO_COUNT = "available_portrait_auto_count";
    public static int FROM_MARKETING_AUTO_LIST = 11;
    public static int FROM_MARKETING_SMS = 13;
    /**
     * 入口来源
     */
    private int mFrom;
    private boolean mResultSuccess;
    @ViewInject(R.id.bt_save)
    View bt_save;
    private PromotionMessageHelper mHelper;
    private Dialog createTemplateDialog;
    /**
     * Auto ids and mobiles first loaded for the portrait; parseOperateAutoAssists works on copies
     * of these so they stay unchanged between calls.
     */
    private List<String> originalUserMobileList = new ArrayList<>();
    private List<String> originalAutoIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("短信营销");
        initOperator("说明");
        Intent intent = getIntent();
        // Missing extras give null lists and 0 counts, so the lists are null-checked before
        // copying below.
        numArray = intent.getStringArrayListExtra(PARAM_MOBILE_NUM_ARRAY);
        ArrayList<String> userAutoIds = intent.getStringArrayListExtra(PARAM_USER_AUTO_ID_ARRAY);
        mUserAuto = (UserAuto) intent.getSerializableExtra(PARAM_USER_AUTO);
        mMarketingType = intent.getIntExtra(PARAM_MARKETING_TYPE, 0);
        portrait = (UserPortraitStatistic) intent.getSerializableExtra(PARAM_USER_PORTRAIT);
        mFrom = intent.getIntExtra(PARAM_FROM, 0);
        selectedAvailableAutoCount = intent.getIntExtra(PARAM_SELECTED_PORTRAIT_AVAILABLE_AUTO_COUNT, 0);
        allPortraitAutoCount = getIntent().getIntExtra(PARAM_PORTRAIT_AUTO_TOTAL, 0);
        availableAutoCount = getIntent().getIntExtra(PARAM_AVAILABLE_PORTRAIT_AUTO_COUNT, 0);
        // The helper receives this activity as its HelperCallback, so template results arrive in
        // the overrides below.
        mHelper = new PromotionMessageHelper(mContext, this);
        // The label is bound here only when numbers were passed in; with a portrait it is bound
        // again after the assist list loads.
        if (numArray != null && !numArray.isEmpty()) {
            mDestUserList.addAll(numArray);
            bindingMobileContent();
        }
        if (userAutoIds != null && !userAutoIds.isEmpty()) {
            mDestAutos.addAll(userAutoIds);
        }
        tv_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showConfirmDialog("短信营销说明", "通过短信方式对指定用户群体发送营销信息，短信消耗本机话费套餐短信数量或者本机话费。", true);
            }
        });
        initData();
    }

    private void initData() {
        // Shows the loading state; onGetTemplatesResult ends it with loadSuccess and
        // onReqTemplateFailure replaces it with a retry view.
        loading();
        if (portrait != null) {
            selectStatus = 26; //说明是从顾客画像进来的
        } else {
            selectStatus = 27;
        }
        mHelper.requestTemplateData();
        if (portrait != null) {
            // Each returned auto is appended to both the original and destination lists without
            // checking what is already there; the send confirmation later counts distinct mobiles
            // through distinctMobileSet.
            mHelper.loadPromotionAutoAssistData(portrait.get_id(), new CommonCallback() {
                @Override
                public void onCallback(Object result) {
                    // A null result skips the loop, but the label is still rebound.
                    List<PromotionAutoAssist> assistList = (List<PromotionAutoAssist>) result;
                    if (assistList != null) {
                        for (PromotionAutoAssist promotionAutoAssist : assistList) {
                            originalAutoIdList.add(promotionAutoAssist.getUserAutoId());
                            originalUserMobileList.add(promotionAutoAssist.getMobile());
                            mDestAutos.add(promotionAutoAssist.getUserAutoId());
                            mDestUserList.add(promotionAutoAssist.getMobile());
                        }
                    }
                    bindingMobileContent();
                }
            });
        }
    }

    private void bindingMobileContent() {
        // The local shadows the field of the same name. Example: from FROM_MARKETING_AUTO_LIST
        // with 3 mobiles in mDestUserList and no portrait, the label reads "已选择3位有电话的客户". Other
        // sources use selectedAvailableAutoCount.
        int availableAutoCount = selectedAvailableAutoCount;
        if (mFrom == FROM_MARKETING_AUTO_LIST) {
            if (mDestUserList != null) {
                availableAutoCount = mDestUserList.size();
            } else {
                availableAutoCount = 0;
            }
        }
        String mobileContent = "";
        // With a portrait, its title and the count are shown even when the count is 0; without
        // one, a count of 0 shows the "请选择" prompt.
        if (portrait != null) {
            mobileContent = portrait.getTitle() + "（已选择" + availableAutoCount + "位有电话的客户）";
        } else {
            if (availableAutoCount == 0) {
                mobileContent = "请选择";
            } else {
                mobileContent = "已选择" + availableAutoCount + "位有电话的客户";
            }
        }
        tv_select_user.setText(mobileContent);
    }

    @Event(R.id.tat_select_user)
    private void choiceUser(View view) {
        // Tapping is ignored for FROM_MARKETING_AUTO_LIST and finishes for FROM_AUTO_LIST; any
        // other source opens the selection screen.
        if (mFrom == FROM_MARKETING_AUTO_LIST) {
            return;
        }
        if (mFrom == FROM_AUTO_LIST) {
            finish();
            return;
        }
        // Passes the current selection state to MimiAutoListActivity; most of these keys are read
        // back under the same names in onActivityResult.
        HashMap<String, Object> params = new HashMap<>();
        params.put(Common.AUTO_TYPE, 3);
        params.put("portrait", portrait);
        params.put("select_all", selectStatus);
        params.put("selectAvailableNum", selectedAvailableAutoCount);
        params.put("allAvailableNum", availableAutoCount);
        params.put("allAutoNum", allPortraitAutoCount);
        params.put("filterItems", filterItems);
        params.put("selectList", mDestUserList);
        params.put("mimiAutoFilterParams", mimiAutoFilterParams);
        params.put("use_vip_limit", false);
        openActivityForResult(MimiAutoListActivity.class, params, REQ_PORTRAIT_AUTO_CODE);
    }

    private void showConfirmDeleteTemplateDialog(final SmsTemplateData template) {
        // On OK the helper deletes the template and reports through afterDeleteTemplate.
        DialogView.confirmDialog(mContext, "提示", "是否删除该模版", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                mHelper.deleteTemplate(template);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void showConfirmCreateTemplateDialog(final String content) {
        // Dismisses any earlier dialog so only one save prompt is showing at a time.
        if (createTemplateDialog != null) {
            createTemplateDialog.dismiss();
            createTemplateDialog = null;
        }
        // OK creates a template from the entered name and the content, and afterCreateTemplate
        // then continues the send; onFailure goes straight to sendSms() without saving.
        createTemplateDialog = DialogView.inputDialog(mContext, "是否保存为常用模板", 1, "请输入模板名称，最多6个字", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                GrowingUtils.getIntance().track("sms_template_custom_template_generate");
                mHelper.createTemplate(object.toString(), content);
            }

            @Override
            public void onFailure(int code, String msg) {
                sendSms();
            }
        });
        // Relabels the dialog buttons and caps the template name at 6 characters, matching the
        // hint text.
        View btn_cancle = createTemplateDialog.findViewById(R.id.btn_cancle);
        TextView btn_ok = (TextView) createTemplateDialog.findViewById(R.id.btn_ok);
        EditText et_input_1 = (EditText) createTemplateDialog.findViewById(R.id.et_input_1);
        et_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        ((TextView) btn_cancle).setText("不用了");
        btn_ok.setText("保存");
        createTemplateDialog.show();
        VdsAgent.showDialog(createTemplateDialog);
        Utils.showSoftInput(mContext);
    }

    private void fail() {
        loadFail("获取失败", "短信模板获取失败，请点击重试", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Retry repeats only the template request; a success clears the failure view
                // through onGetTemplatesResult.
                mHelper.requestTemplateData();
            }
        });
    }

    /**
     * Checks run in a fixed order: blank content, an offer to save the content as a template, then
     * an edit of a changed system template, and only otherwise the send. The two template branches
     * return early, and their callbacks (afterCreateTemplate, afterEditTemplate, or the dialog's
     * onFailure) call sendSms() later.
     */
    public void sendSms(View view) {
        String content = et_promotion_sms_content.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            ToastUtil.showShort(mContext, "请输入模板内容");
            return;
        }
        boolean show = mHelper.needShowCreateTemplateDialog(content);
        if (show) {
            showConfirmCreateTemplateDialog(content);
            return;
        }
        boolean systemTemplateContentChanged = mHelper.systemTemplateContentChanged(content);
        if (systemTemplateContentChanged) {
            mHelper.editTemplate(mHelper.getSelectTemplate());
            return;
        }
        sendSms();
    }

    private void sendSms() {
        // The analytics key comes from the selected template's alias and is tracked before any
        // check, so it is recorded even when sending stops below.
        SmsTemplateData selectTemplate = mHelper.getSelectTemplate();
        String growIOKey = SmsTemplateData._getSmsGrowIOKeyByAlias(selectTemplate.getAlias());
        GrowingUtils.getIntance().track(growIOKey);
        boolean simIsReady = Utils.getSimIsReady(mContext);
        if (!simIsReady) {
            ToastUtil.showShort(mContext, "未监测到可用sim卡");
            return;
        }
        mSmsContent = et_promotion_sms_content.getText().toString().trim();
        if (TextUtils.isEmpty(mSmsContent)) {
            ToastUtil.showShort(mContext, "请填写短信内容");
            return;
        }
        // A null list is possible here because onActivityResult can assign a missing "selectList"
        // extra.
        if (mDestUserList == null || mDestUserList.isEmpty()) {
            ToastUtil.showShort(mContext, "请选择客户");
            return;
        }
        // The count uses distinct mobiles, so ["a","a","b"] asks to send 2 messages; passing false
        // makes OK call send().
        showConfirmDialog("提示", "发送短信数量过大时，可能会延长页面跳转的响应时间。是否确认发送" + mHelper.distinctMobileSet(mDestUserList).size() + "条短信？", false);
    }

    /**
     * onlyPrompt is true only for the help text, so OK just closes it; cancel does nothing either
     * way.
     */
    private void showConfirmDialog(String title, String content, final boolean onlyPrompt) {
        Dialog dialog = DialogView.confirmDialog(mContext, title, content, "知道了", "", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                if (onlyPrompt) {
                    return;
                }
                send();
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void send() {
        // Both flags are set right after handing the list to the helper, without waiting for any
        // result from it.
        mHelper.sendSms(mDestUserList, mSmsContent);
        mHasSendAction = mResultSuccess = true;
        smsSuccessEvent();
    }


    private void smsSuccessEvent() {
        // Coming from FROM_MARKETING_SMS, while the activity is not finishing and back has not
        // been pressed, the record editor opens and this screen finishes; every other case shows
        // the success page.
        if (mFrom == FROM_MARKETING_SMS && !isFinishing() && !hasBack) {
            openFinishMarketingEditIfNeed();
        } else {
            successPage();
        }
    }

    private void successPage() {
        // Without a portrait, the success page button returns to this SMS screen; with one, it
        // returns to the auto list.
        int actionCode = portrait == null ? PromotionSuccessActivity.ACTION_BACK_TO_SMS : PromotionSuccessActivity.ACTION_BACK_TO_AUTOS;
        HashMap<String, Object> params = new HashMap<>();
        params.put(PromotionSuccessActivity.PARAM_SUCCESS_DESC, "发送成功");
        params.put(PromotionSuccessActivity.PARAM_SUCCESS_SUB_DESC, "");
        params.put(PromotionSuccessActivity.PARAM_ACTION, actionCode);
        String desc = portrait == null ? "短信营销页面" : portrait.getTitle();
        params.put(PromotionSuccessActivity.PARAM_SUCCESS_EVENT_DESC, "返回" + desc);
        openActivity(PromotionSuccessActivity.class, params);
    }

    private void openFinishMarketingEditIfNeed() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_MARKETING_TYPE, mMarketingType);
        params.put(PARAM_USER_AUTO, mUserAuto);
        // The editor receives the marketing type and auto from this screen's own launch extras.
        params.put(PARAM_FROM, 3);
        openActivity(MarketingRecordEditActivity.class, params);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100 with results, a first result of 0
        // (PackageManager.PERMISSION_GRANTED) sends; any other value shows a toast asking for the
        // SMS permission.
        if (requestCode == 100 && grantResults.length > 0) {
            if (grantResults[0] == 0) {
                send();
            } else {
                ToastUtil.showShort(mContext, "请授予应用发送短信权限");
            }
        }
    }

    /**
     * 通过之前的选中结果和操作后的列表 计算出对比数据
     */
    private void parseOperateAutoAssists() {
        // Without a portrait, each operated assist is merged into the destination lists, skipping
        // ids and mobiles already present. With a portrait, each operated auto id is removed from
        // a copy of the originals, and its mobile is removed only if the id was found. The copies
        // then replace the lists. Example: original ids [A,B,C] and operated {B} give mDestAutos
        // [A,C].
        List<String> targetMobileList = new ArrayList<String>(originalUserMobileList);
        List<String> targetAutoIdList = new ArrayList<String>(originalAutoIdList);
        if (operateAutoAssists != null) {
            for (String key : operateAutoAssists.keySet()) {
                PromotionAutoAssist autoAssist = operateAutoAssists.get(key);
                if (autoAssist == null) {
                    continue;
                }
                if (portrait == null) { //全部
                    if (!mDestAutos.contains(autoAssist.getUserAutoId())) {
                        mDestAutos.add(autoAssist.getUserAutoId());
                    }
                    if (!mDestUserList.contains(autoAssist.getMobile())) {
                        mDestUserList.add(autoAssist.getMobile());
                    }
                    continue;
                }
                boolean remove = targetAutoIdList.remove(autoAssist.getUserAutoId());
                if (remove) {
                    targetMobileList.remove(autoAssist.getMobile());
                }
            }
            if (portrait != null) {
                // The casts hold because both lists were built as ArrayList above.
                mDestAutos = (ArrayList<String>) targetAutoIdList;
                mDestUserList = (ArrayList<String>) targetMobileList;
            }
        }
    }

    private void changeSendButtonStatus(boolean send) {
        // The button is grey and disabled when send is false, and green and enabled when it is
        // true.
        bt_save.setBackgroundResource(send ? R.drawable.bac_solid_green : R.drawable.bac_solid_gray);
        bt_save.setEnabled(send);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, for example after a cancel, leaves all selection state as it was;
        // the user and auto extras are applied for any request code.
        if (data != null) {
            Serializable selectUsers = data.getSerializableExtra("selected_users");
            Serializable autos = data.getSerializableExtra("input_selected_autos");
            if (autos != null) {
                mDestAutos = (ArrayList<String>) autos;
            }
            if (selectUsers != null) {
                mDestUserList = (ArrayList<String>) selectUsers;
            }
            int availableCount = data.getIntExtra("selectAvailableNum", 0);
            if (requestCode == REQ_PORTRAIT_AUTO_CODE) {
                this.selectStatus = data.getIntExtra("select_all", -1);
                this.selectedAvailableAutoCount = availableCount;
                this.allPortraitAutoCount = data.getIntExtra("allAutoNum", 0);
                portrait = (UserPortraitStatistic) data.getSerializableExtra("portrait");
                // For a portrait result, mDestUserList is then replaced by the "selectList" extra,
                // which may be missing and so null.
                if (mDestUserList != null && portrait == null) {
                    mDestUserList.clear();
                }
                Serializable selectList = data.getSerializableExtra("selectList");
                mDestUserList = (ArrayList<String>) selectList;
                Serializable filterItems = data.getSerializableExtra("filterItems");
                this.filterItems = (ArrayList<MimiFilterItem>) filterItems;
                mimiAutoFilterParams = (MimiAutoFilterParams) data.getSerializableExtra("mimiAutoFilterParams");
                // Runs after the returned selection is stored, so it adjusts the lists just
                // restored.
                parseOperateAutoAssists();
            }
            bindingMobileContent();
            // Outside template editing mode, sending is enabled only when availableCount > 0; a
            // result with 0 disables the button.
            if (!mHelper.inEditingMode()) {
                onEditingModeChanged(availableCount <= 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves template editing mode and keeps the screen open.
        if (mHelper.inEditingMode()) {
            mHelper.changeAdapterEditMode();
            return;
        }
        hasBack = true;
        // Only a FROM_MARKETING_SMS launch that has already sent returns RESULT_OK with the
        // "success" flag; any other back uses the default behaviour.
        if (mFrom == FROM_MARKETING_SMS && mHasSendAction) { //从营销进来的
            Intent intent = new Intent();
            intent.putExtra("success", mResultSuccess);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelectTemplate(SmsTemplateData selectTemplate) {
        // A null template clears the editor.
        String content = selectTemplate != null ? selectTemplate.getContent() : "";
        et_promotion_sms_content.setText(content);
    }

    @Override
    public void onGetTemplatesResult(List<SmsTemplateData> result) {
        loadSuccess();
        // The selection is captured before the adapter is rebound and restored afterwards, so a
        // reload keeps it.
        SmsTemplateData selectTemplate = mHelper.getSelectTemplate();
        mHelper.bindingTemplateAdapter(result, rlv_sms_list, portrait);
        mHelper.resetSelect(selectTemplate);
    }

    @Override
    public void onReqTemplateFailure(int code, String msg) {
        fail();
    }

    @Override
    public void prepareDeleteTemplate(SmsTemplateData data) {
        showConfirmDeleteTemplateDialog(data);
    }

    @Override
    public void afterDeleteTemplate(boolean success, SmsTemplateData data) {
        ToastUtil.showShort(mContext, success ? "删除模板成功" : "删除模板失败");
        // The list is refreshed whether or not the delete succeeded.
        mHelper.requestTemplateData();
    }

    @Override
    public void afterCreateTemplate(boolean success) {
        // Whether or not the create succeeded, the list is refreshed and the send continues
        // through its checks.
        mHelper.requestTemplateData();
        ToastUtil.showShort(mContext, success ? "创建模板成功" : "创建模板失败");
        sendSms();
    }

    @Override
    public void afterEditTemplate(boolean success, SmsTemplateData data) {
        // The success flag is ignored; the list refreshes and the send continues.
        mHelper.requestTemplateData();
        sendSms();
    }

    @Override
    public void onEditingModeChanged(boolean editingMode) {
        // Editing mode disables the send button, and leaving it enables the button again.
        changeSendButtonStatus(!editingMode);
    }

    @Override
    public void onToastMsg(String msg) {
        ToastUtil.showShort(mContext, msg);
    }
}
