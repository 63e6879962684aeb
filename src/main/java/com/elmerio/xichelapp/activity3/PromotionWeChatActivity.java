/*
 * Lets the user compose a WeChat promotional message from a template, choose recipient vehicles,
 * and open a preview screen. onCreate reads the recipient selection from the launching Intent and
 * builds a PromotionMessageHelper, which owns the template list and calls back into this activity
 * through HelperCallback. initData then requests templates and turns the assist map into
 * mDestAutos. The preview button goes through checkPreviewParam, which may first save a new
 * template or edit a changed system template; afterCreateTemplate or afterEditTemplate then
 * rechecks without saving and opens the preview.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.MimiFilterItem;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.SmsTemplateData;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.helpers.PromotionMessageHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 微信营销
 * <p>
 * 编辑消息内容、选择客户，并提供一个预览页面
 */

@ContentView(R.layout.activity_promotion_we_chat)
public class PromotionWeChatActivity extends BaseActivity
        implements PromotionMessageHelper.HelperCallback, View.OnClickListener {
    private static final int REQUEST_MOBILE_CODE = 0xB0;
    /**
     * Request code for MimiAutoListActivity; onActivityResult reads the picker-specific extras
     * only when the request code matches this value.
     */
    private static final int REQ_PORTRAIT_AUTO_CODE = 179;

    /**
     * onCreate reads the literal strings "user_portrait" and so on, not these constants, so
     * changing a constant's value does not change which extra onCreate reads.
     */
    public static final String PARAM_USER_PORTRAIT = "user_portrait";
    public static final String PARAM_CUSTOMER_TYPE = "customer_type";
    public static final String PARAM_TRADE_BEHAVIOUR = "trade_behaviour";
    public static final String PARAM_PORTRAIT_AUTO_TOTAL = "portrait_autos_total_count";
    public static final String PARAM_SELECTED_PORTRAIT_AVAILABLE_AUTO_COUNT = "selected_portrait_available_auto_count";
    public static final String PARAM_AVAILABLE_PORTRAIT_AUTO_COUNT = "available_portrait_auto_count";

    /**
     * The helper binds this list's adapter each time onGetTemplatesResult delivers templates.
     */
    @ViewInject(R.id.rv_wx_templates)
    RecyclerView rv_wx_templates;

    /**
     * onSelectTemplate fills this field, and checkPreviewParam and toPreview read it after
     * trimming.
     */
    @ViewInject(R.id.et_template_data)
    EditText et_template_data;

    @ViewInject(R.id.tv_select_user)
    TextView tv_select_user;
    @ViewInject(R.id.tv_marketing_record)
    TextView tv_marketing_record;

    /**
     * onEditingModeChanged disables this button and turns it grey while editing.
     */
    @ViewInject(R.id.tib_preview)
    TouchImageButton tib_preview;

    @ViewInject(R.id.tv_operator)
    TextView tv_operator;

    /**
     * bindingLimitHint refills this text on every onResume.
     */
    @ViewInject(R.id.tv_promotion_limit)
    TextView tv_promotion_limit;
    @ViewInject(R.id.v_arrow)
    View v_arrow;

    private Activity mContext;
    /**
     * When this is non-null, tapping the customer row closes the screen instead of opening the
     * picker.
     */
    private UserPortraitStatistic portrait;
    private int allPortraitAutoCount;
    /**
     * When this is above zero, it takes precedence over mDestAutos.size() in the label and
     * controls whether preview is enabled after the picker returns.
     */
    private int selectAvailablePortraitAutoCount;
    private int availableAutoCount;
    private boolean searchAutoCondition;
    /**
     * Kept so that opening the save dialog again first dismisses any earlier instance.
     */
    private Dialog createTemplateDialog;

    private PromotionMessageHelper mHelper;

    /**
     * Set from the picker result, and toPreview sends it under mi_label_id when mIsSystemLabel is
     * true, otherwise under shop_label_id.
     */
    private String mLabelId = "";
    private boolean mIsSystemLabel;
    /**
     * Holds the user auto ids of the recipients. parseOperateAutoAssists rebuilds it when
     * selectStatus < 2, and the picker result replaces it.
     */
    private ArrayList<String> mDestAutos = new ArrayList<>();
    /**
     * Defaults to 1; onActivityResult overwrites it using the same default.
     */
    private int mCustomerType = 1;
    private int mTradeBehaviour = 0;

    /**
     * Keyed map of candidate vehicles; only entries whose isBindWX() is true add their id to
     * mDestAutos.
     */
    private HashMap<String, PromotionAutoAssist> operateAutoAssists;
    /**
     * Defaults to -1 when the extra is absent; a value above 0 means select-all, and a value below
     * 2 triggers a rebuild from the assists. For example, 1 gives select-all plus a rebuild, and 2
     * gives select-all with the list kept.
     */
    private int selectStatus;
    private boolean mSelectAllDest = true;
    private ArrayList<MimiFilterItem> filterItems;
    private MimiAutoFilterParams mimiAutoFilterParams = new MimiAutoFilterParams();
    /**
     * A value of 1 makes the customer row close the screen; the default is -1.
     */
    private int from = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("微信营销");
        initOperator("说明");
        mContext = this;
        portrait = (UserPortraitStatistic) getIntent().getSerializableExtra("user_portrait");
        allPortraitAutoCount = getIntent().getIntExtra("portrait_autos_total_count", 0);
        selectAvailablePortraitAutoCount = getIntent().getIntExtra("selected_portrait_available_auto_count", 0);
        availableAutoCount = getIntent().getIntExtra("available_portrait_auto_count", 0);
        // Can be null when the extra is absent, and parseOperateAutoAssists skips a null map.
        operateAutoAssists = (HashMap<String, PromotionAutoAssist>) getIntent().getSerializableExtra("portrait_assist_autos");
        selectStatus = getIntent().getIntExtra("select_all", -1);
        // Example: a missing select_all gives -1, so mSelectAllDest becomes false.
        if (selectStatus > 0)
            mSelectAllDest = true;
        else
            mSelectAllDest = false;
        from = getIntent().getIntExtra("from", -1);
        // The helper has to exist before initData, because initData calls it immediately.
        mHelper = new PromotionMessageHelper(mContext, this);
        initView();
        initData();
    }

    private void initView() {
        // Placeholder text; bindingMobileContent in initData replaces it.
        tv_select_user.setText("已选择全部客户");
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        tv_marketing_record.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        tv_marketing_record.getPaint().setAntiAlias(true);

        tib_preview.setOnClickListener(this);
        tv_operator.setOnClickListener(this);
        tv_marketing_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tib_preview:
                // With needSave true, the check may open the save or edit flow instead and return
                // false.
                if (checkPreviewParam(true))
                    toPreview();
                break;
            case R.id.tv_operator:
                // Information-only dialog: the cancel text is empty and the callback is null.
                Dialog dialogOperator = DialogView.confirmDialog(mContext, "微信营销说明", "通过微信公众号模板消息方式对指定用户群体发送营销消息，本服务不收费。",
                        "确定",
                        "", null);
                dialogOperator.show();
                VdsAgent.showDialog(dialogOperator);
                break;
            case R.id.tv_marketing_record:
                openActivity(PromotionRecordActivity.class, null);
                break;
        }
    }

    private void initData() {
        DPUtil.getPromotionsLimit(mContext);

        //请求消息模板
        mHelper.requestTemplateData();
        // Must run before bindingMobileContent so that the label counts the rebuilt list.
        parseOperateAutoAssists();
        bindingMobileContent();
    }

    //显示已选择的客户数
    private void bindingMobileContent() {
        // Example: a selected count of 0 with 3 ids shows "（已选择3位有微信的客户）"; when both are zero,
        // "请选择" is shown.
        int value = 0;
        if (selectAvailablePortraitAutoCount > 0) {
            value = selectAvailablePortraitAutoCount;
        } else if (mDestAutos != null) {
            value = mDestAutos.size();
        }
        String content = "";
        if (value > 0) {
            content = "（已选择" + value + "位有微信的客户）";
        } else {
            content = "请选择";
        }
        tv_select_user.setText(content);
    }

    //确认要删除模板吗？
    private void showConfirmDeleteTemplateDialog(final SmsTemplateData template) {
        // Cancel does nothing; the helper reports the outcome of a delete through
        // afterDeleteTemplate.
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

    //确认将指定的内容保存为模板
    private void showConfirmCreateTemplateDialog(final String content) {
        // Dismisses any earlier save dialog so that only one is open at a time.
        if (createTemplateDialog != null) {
            createTemplateDialog.dismiss();
            createTemplateDialog = null;
        }

        createTemplateDialog = DialogView.inputDialog(mContext, "是否保存为常用模板",
                InputType.TYPE_CLASS_TEXT, "请输入模板名称，最多6个字", new DataCallBack() {

            @Override
            public void onSuccess(Object data) {
                //埋点统计
                GrowingUtils.getIntance().track("wx_custom_template_generate");
                mHelper.createTemplate(data.toString(), content);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (checkPreviewParam(false))
                    toPreview();
            }
        });

        // The buttons and input come from the dialog's own layout and are relabelled after it is
        // built.
        TextView cancelButton = (TextView) createTemplateDialog.findViewById(R.id.btn_cancle);
        TextView saveButton = (TextView) createTemplateDialog.findViewById(R.id.btn_ok);
        EditText nameEdit = (EditText) createTemplateDialog.findViewById(R.id.et_input_1);
        // Caps the template name at 6 characters, matching the hint.
        InputFilter inputFilter = new InputFilter.LengthFilter(6);
        nameEdit.setFilters(new InputFilter[]{inputFilter});
        cancelButton.setText("不用了");
        saveButton.setText("保存");
        createTemplateDialog.show();
        VdsAgent.showDialog(createTemplateDialog);
    }

    @Event(R.id.tv_select_user)
    private void choiceCustomer(View v) {
        if (portrait != null) {
            finish();
        } else {
            // When from is 1, tapping the row also closes the screen instead of opening the
            // picker.
            if (from > 0 && from == 1) {
                finish();
            } else {
                // Opens the picker with the current selection; onActivityResult handles its answer
                // under REQ_PORTRAIT_AUTO_CODE.
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put(Common.AUTO_TYPE, 4);
                paramMap.put("portrait", portrait);
                paramMap.put("select_all", selectStatus);
                paramMap.put("selectAvailableNum", selectAvailablePortraitAutoCount);
                paramMap.put("allAvailableNum", availableAutoCount);
                paramMap.put("allAutoNum", availableAutoCount);
                paramMap.put("filterItems", filterItems);
                paramMap.put("selectList", mDestAutos);
                paramMap.put("portrait_assist_autos", operateAutoAssists);
                paramMap.put("mimiAutoFilterParams", mimiAutoFilterParams);
                paramMap.put("use_vip_limit", false);
                openActivityForResult(MimiAutoListActivity.class, paramMap, REQ_PORTRAIT_AUTO_CODE);
            }
        }
    }

    private boolean checkPreviewParam(boolean needSave) {
        //准备数据
        final String content = et_template_data.getText().toString().trim();
        // Text that is only whitespace counts as empty, shows a toast, and blocks the preview.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(mContext, "请输入内容");
            return false;
        }
        //是否需要保存模板
        if (needSave && mHelper.needShowCreateTemplateDialog(content)) {
            showConfirmCreateTemplateDialog(content);
            return false;
        }

        // A changed system template starts an edit and returns false; preview then resumes from
        // afterEditTemplate.
        if (needSave && mHelper.systemTemplateContentChanged(content)) {
            SmsTemplateData template = mHelper.getSelectTemplate();
            mHelper.editTemplate(template);
            return false;
        }
        // Returns true only when the content is non-empty and, if needSave is set, no save dialog
        // or template edit was started.
        return true;
    }

    private void toPreview() {
        // Reads the editor text again so that the preview gets the text as it is now, trimmed.
        String content = et_template_data.getText().toString().trim();

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("param_msg", content);
        paramMap.put("suitable_case", mCustomerType);
        paramMap.put("suitable_trade_time", mTradeBehaviour);
        paramMap.put("autos_id", mDestAutos);
        paramMap.put("select_all_autos", mSelectAllDest);
        paramMap.put("portrait", portrait);

        SmsTemplateData template = mHelper.getSelectTemplate();
        paramMap.put("msg_template", template);
        paramMap.put("select_autos_condition", searchAutoCondition);
        paramMap.put("select_portrait_auto_count", selectAvailablePortraitAutoCount);
        // Only one label key is sent, chosen by mIsSystemLabel.
        paramMap.put(mIsSystemLabel ? "mi_label_id" : "shop_label_id", mLabelId);

        //转跳界面
        openActivity(PromotionWeChatPreviewActivity.class, paramMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that has data updates these fields, whatever the request or result code; a
        // result with null data leaves the state unchanged.
        if (data != null) {
            Serializable arrayList = data.getSerializableExtra("input_selected_autos");
            mIsSystemLabel = data.getBooleanExtra("is_system_label", false);
            // Becomes null when the extra is absent, replacing the initial empty string.
            mLabelId = data.getStringExtra("label_id");
            mCustomerType = data.getIntExtra("customer_type", 1);
            mTradeBehaviour = data.getIntExtra("trade_behaviour", 0);
            // For the picker request, this value is overwritten below from select_all.
            mSelectAllDest = data.getBooleanExtra("choice_user_mode", false);
            // The list is replaced only when the extra is present.
            if (arrayList != null) {
                mDestAutos = (ArrayList<String>) arrayList;
            }
            switch (requestCode) {
                case REQ_PORTRAIT_AUTO_CODE:
                    int newCount = data.getIntExtra("selectAvailableNum", 0);
                    operateAutoAssists = (HashMap<String, PromotionAutoAssist>) data.getSerializableExtra("portrait_assist_autos");
                    selectStatus = data.getIntExtra("select_all", -1);
                    if (selectStatus > 0)
                        mSelectAllDest = true;
                    else
                        mSelectAllDest = false;
                    selectAvailablePortraitAutoCount = newCount;
                    availableAutoCount = data.getIntExtra("allAutoNum", 0);
                    portrait = (UserPortraitStatistic) data.getSerializableExtra("portrait");
                    // Replaced without a null check; parseOperateAutoAssists tolerates a null list
                    // when it clears it.
                    mDestAutos = (ArrayList<String>) data.getSerializableExtra("selectList");
                    filterItems = (ArrayList<MimiFilterItem>) data.getSerializableExtra("filterItems");
                    mimiAutoFilterParams = (MimiAutoFilterParams) data.getSerializableExtra("mimiAutoFilterParams");
                    // When selectStatus < 2, this rebuild overrides the selectList just read.
                    parseOperateAutoAssists();
                    break;
            }
            bindingMobileContent();
            // Outside template edit mode, preview is enabled only when the selected count is above
            // zero; a count of 0 calls onEditingModeChanged(true), which greys the button out.
            if (!mHelper.inEditingMode())
                onEditingModeChanged(selectAvailablePortraitAutoCount <= 0);
        }
    }

    private void parseOperateAutoAssists() {
        // When selectStatus is 2 or more, mDestAutos is left as received.
        if (selectStatus < 2) {
            if (mDestAutos != null) {
                mDestAutos.clear();
            }
            if (operateAutoAssists != null) {
                for (String key : operateAutoAssists.keySet()) {
                    PromotionAutoAssist promotionAutoAssist = operateAutoAssists.get(key);
                    if (promotionAutoAssist.isBindWX()) {
                        // Skips ids already present, so two assists sharing an id add it only
                        // once.
                        if (!mDestAutos.contains(promotionAutoAssist.getUserAutoId())) {
                            mDestAutos.add(promotionAutoAssist.getUserAutoId());
                        }
                    }
                }
            }
        }
    }

    private void bindingLimitHint() {
        // Example: a limit of 5 gives "本月还可以派发5次".
        String hint = "本月还可以派发" + Constants.shopPromotionLimit + "次";
        // When this shop flag is 1, a fixed per-owner message replaces the monthly count.
        if (Variable.getShop().getIs_use_wx_third_party_platform() == 1) {
            hint = "每位车主在一个月内仅可接收4条消息";
        }

        tv_promotion_limit.setText(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the limit hint each time the screen returns to the foreground.
        bindingLimitHint();
    }

    @Override
    public void onSelectTemplate(SmsTemplateData template) {
        String content = "";
        // A null template clears the editor.
        if (template != null) {
            content = template.getContent();
        }
        et_template_data.setText(content);
    }

    @Override
    public void onGetTemplatesResult(List<SmsTemplateData> templates) {
        // Captures the current selection before rebinding so that resetSelect can restore it after
        // the list refreshes.
        SmsTemplateData old_tmp = mHelper.getSelectTemplate();
        mHelper.bindingTemplateAdapter(templates, rv_wx_templates, portrait);
        mHelper.resetSelect(old_tmp);
    }

    @Override
    public void onReqTemplateFailure(int code, String msg) {
        ToastUtil.showShort(mContext, "获取模板失败，请稍后再试");
    }

    @Override
    public void prepareDeleteTemplate(SmsTemplateData template) {
        showConfirmDeleteTemplateDialog(template);
    }

    @Override
    public void afterDeleteTemplate(boolean result, SmsTemplateData template) {
        // Reloads the templates whether or not the delete succeeded.
        mHelper.requestTemplateData();
        ToastUtil.showShort(mContext, result ? "删除模板成功" : "删除模板失败");
    }

    @Override
    public void afterCreateTemplate(boolean result) {
        // Reloads the templates and continues to the preview whatever the result; needSave false
        // prevents the save prompt from looping.
        mHelper.requestTemplateData();
        if (checkPreviewParam(false))
            toPreview();
    }

    @Override
    public void afterEditTemplate(boolean result, SmsTemplateData template) {
        // After the system template edit started by checkPreviewParam, this resumes the preview
        // without repeating the check.
        mHelper.requestTemplateData();
        if (checkPreviewParam(false))
            toPreview();
    }

    @Override
    public void onEditingModeChanged(boolean isEditing) {
        tib_preview.setEnabled(!isEditing);
        tib_preview.setBackgroundResource(isEditing ? R.drawable.bac_solid_gray : R.drawable.bac_solid_green);
    }

    @Override
    public void onToastMsg(String msg) {
        ToastUtil.showShort(mContext, msg);
    }

    @Override
    public void onBackPressed() {
        // When the template list is in edit mode, the first back press only leaves that mode.
        if (mHelper.inEditingMode()) {
            mHelper.changeAdapterEditMode();
        } else {
            super.onBackPressed();
        }
    }
}
