/*
 * Lets the user create or edit a customer portrait. A portrait is a named filter made of a
 * reference date with a day window, a vehicle age range, a purchase price range, an entry
 * frequency and a card balance condition. In edit mode, onCreate copies the passed portrait into
 * int fields, using -1 where a part is absent, and renders a description for each row. Each row
 * opens a dialog whose callback writes those fields and calls a binding method, which redraws that
 * row and rechecks whether saving is allowed. Saving validates the fields, may ask for
 * confirmation, and sends every field to the server. After a successful save or delete the screen
 * posts a refresh event, sets a result code and finishes.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.CustomUserPortraitAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.CardRenewal;
import com.elmerio.xichelapp.entity.DialogHelperBean;
import com.elmerio.xichelapp.entity.DialogResult;
import com.elmerio.xichelapp.entity.EntryFrequency;
import com.elmerio.xichelapp.entity.PortraitEvent;
import com.elmerio.xichelapp.entity.PurchasePrice;
import com.elmerio.xichelapp.entity.ReferenceTime;
import com.elmerio.xichelapp.entity.UserPortrait;
import com.elmerio.xichelapp.entity.VehicleAgeRange;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MyCheckBox;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The annotated view fields below are bound to ids in this layout, and onCreate uses them
 * directly, so they must exist there.
 */
@ContentView(R.layout.activity_portrait_user)
public class PortraitUserEditActivity extends BaseActivity {
    /**
     * Holds this activity; it serves as the context for toasts, dialogs and the network calls.
     */
    private Activity context;
    /**
     * Intent extra keys: to edit, a caller passes false under the first key and a serializable
     * UserPortrait under the second.
     */
    public static final String PARAM_IS_CREATE = "is_create_portrait";
    public static final String PARAM_USER_PORTRAIT = "user_portrait";
    /**
     * Result codes handed to setResult by operateFinish, so the caller can tell which operation
     * finished.
     */
    public static final int OPERATE_DELETE = 101;
    public static final int OPERATE_CREATE = 102;
    public static final int OPERATE_EDIT = 103;
    private boolean isCreated;
    private UserPortrait userPortrait;
    /**
     * The array index is the value stored in referenceTimeType: 0 means no reference date, and any
     * value above 0 enables the time range row.
     */
    private final String[] REFERENCE_TIMES = new String[]{"无", "车险到期日", "年检到期日", "会员卡到期日"};
    /**
     * -1 marks an unset condition, both after parsing an absent part and after most dialog
     * cancels.
     */
    private int referenceTimeType = -1;
    private int autoAgeRangeMin = -1;
    private int autoAgeRangeMax = -1;
    /**
     * Purchase prices are kept in base units: the dialog works in units of 10000, so an entry of
     * 15 is stored as 150000.
     */
    private int purchaseRangeMin = -1;
    private int purchaseRangeMax = -1;
    private int enterDays = -1;
    private int enterTimes = -1;
    /**
     * A value of 2 labels the dialog "less than", and any other value labels it "greater than";
     * changeButtonStatus counts the frequency only when this is above 0.
     */
    private int enterCondition = -1;
    /**
     * Cancelling the card dialog resets these to 0 rather than -1; both 0 and -1 count as empty.
     */
    private int cardPrice = -1;
    private int cardTimes = -1;
    @ViewInject(R.id.et_group_name)
    EditText et_group_name;
    @ViewInject(R.id.tv_reference_time_value)
    TextView tv_reference_time_value;
    @ViewInject(R.id.tv_time_region)
    TextView tv_time_region;
    @ViewInject(R.id.tv_auto_age_value)
    TextView tv_auto_age_value;
    @ViewInject(R.id.tv_purchase_price_value)
    TextView tv_purchase_price_value;
    @ViewInject(R.id.tv_enter_times_value)
    TextView tv_enter_times_value;
    @ViewInject(R.id.cbt_save)
    CustomBgTextView cbt_save;
    @ViewInject(R.id.tv_card_status)
    TextView tv_card_status;
    @ViewInject(R.id.tv_operator)
    TextView tv_operator;
    /**
     * Each dialog is kept so that reopening it dismisses the previous instance before building a
     * new one.
     */
    private Dialog referenceDialog;                 //参考时间
    private Dialog saveConfirmDialog;               //保存的弹框
    private Dialog timeRangeDialog;                 //时间范围
    private Dialog rangeDialog;                     //选择框
    /**
     * Days before and after the reference date; in create mode these start at 0 rather than -1.
     */
    private int timeRangeBegin;
    private int timeRangeEnd;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        Intent intent = getIntent();
        // Defaults to true, so an intent without this extra opens the screen in create mode.
        isCreated = intent.getBooleanExtra(PARAM_IS_CREATE, true);
        if (!isCreated) {
            userPortrait = (UserPortrait) intent.getSerializableExtra(PARAM_USER_PORTRAIT);
            // Edit mode with no portrait cannot render anything, so the screen toasts and
            // finishes; the return skips the rest of the setup.
            if (userPortrait == null) {
                ToastUtil.showShort(context, "参数错误");
                finish();
                return;
            }
        }
        initTitle(isCreated ? "新建画像" : "画像设置详情");
        if (!isCreated) {
            // The delete action is offered only in edit mode, the only mode where a portrait with
            // an id exists.
            initOperator("删除");
            tv_operator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showDeletePortraitDialog();
                }
            });
        }
        // The order matters: the text watcher is attached first, so setting the name in
        // parsePortrait triggers a button check, and bindingData reads the fields that
        // parsePortrait fills.
        initView();
        parsePortrait();
        bindingData();
    }

    private void initView() {
        // Every edit to the name reruns the save-button check, since a blank name disables saving.
        et_group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeButtonStatus();
            }
        });
    }

    private void parsePortrait() {
        // In create mode there is nothing to parse, and the fields keep their initial values.
        if (userPortrait == null) {
            return;
        }
        String name = userPortrait.getTitle();
        referenceTimeType = userPortrait.getReference_time_type();
        ReferenceTime referenceTime = userPortrait.getReference_time();
        EntryFrequency entryFrequency = userPortrait.getEntry_frequency();
        PurchasePrice purchasePrice = userPortrait.getPurchase_price();
        VehicleAgeRange vehicleAgeRange = userPortrait.getVehicle_age_range();
        CardRenewal cardRenewal = userPortrait.getCard_renewal();

        // Each absent sub-object maps its fields to -1, so the later checks treat that condition
        // as unset.
        timeRangeBegin = referenceTime != null ? referenceTime.getBefore_days() : -1;
        timeRangeEnd = referenceTime != null ? referenceTime.getAfter_days() : -1;
        purchaseRangeMin = purchasePrice != null ? purchasePrice.getMin_prices() : -1;
        purchaseRangeMax = purchasePrice != null ? purchasePrice.getMax_prices() : -1;
        enterDays = entryFrequency != null ? entryFrequency.getEnter_days() : -1;
        enterTimes = entryFrequency != null ? entryFrequency.getEnter_times() : -1;
        enterCondition = entryFrequency != null ? entryFrequency.getJudge_condition() : -1;
        autoAgeRangeMax = vehicleAgeRange != null ? vehicleAgeRange.getMax_years() : -1;
        autoAgeRangeMin = vehicleAgeRange != null ? vehicleAgeRange.getMin_years() : -1;
        cardPrice = cardRenewal != null ? cardRenewal.getSurplus_price() : -1;
        cardTimes = cardRenewal != null ? cardRenewal.getSurplus_times() : -1;
        // The name is set last, so the watcher's button check sees every field already parsed.
        et_group_name.setText(name);
    }

    private void bindingData() {
        // In create mode every row is set to null text, showing blank rows instead of descriptions
        // built from the initial values.
        String referenceTimeTypeDesc = isCreated ? null : getReferenceTimeDesc();
        String timeRangeDesc = isCreated ? null : CustomUserPortraitAdapter.getTimeRange(timeRangeBegin, timeRangeEnd);
        String autoAgeDesc = isCreated ? null : CustomUserPortraitAdapter.getAutoAgeRange(autoAgeRangeMin, autoAgeRangeMax);
        String purchaseRangeDesc = isCreated ? null : CustomUserPortraitAdapter.getPurchaseRange(purchaseRangeMin, purchaseRangeMax);
        String entertimesDesc = isCreated ? null : CustomUserPortraitAdapter.getEnterRate(enterDays, enterTimes, enterCondition);
        String cardStatusDesc = isCreated ? null : CustomUserPortraitAdapter.getCardStatus(cardPrice, cardTimes);
        tv_reference_time_value.setText(referenceTimeTypeDesc);
        tv_time_region.setText(timeRangeDesc);
        tv_auto_age_value.setText(autoAgeDesc);
        tv_purchase_price_value.setText(purchaseRangeDesc);
        tv_enter_times_value.setText(entertimesDesc);
        tv_card_status.setText(cardStatusDesc);
        // The time range row is clickable only once a real reference date is chosen, and it is
        // greyed with col_86 otherwise.
        tv_time_region.setEnabled(referenceTimeType > 0);
        tv_time_region.setTextColor(getResources().getColor(referenceTimeType > 0 ? R.color.black : R.color.col_86));
        changeButtonStatus();
    }

    /**
     * Runs after a new reference type is picked; it refreshes the label and the row's enabled
     * state, then rechecks the button.
     */
    private void bindingReferenceTime() {
        String referenceTimeTypeDesc = getReferenceTimeDesc();
        tv_reference_time_value.setText(referenceTimeTypeDesc);
        tv_time_region.setEnabled(referenceTimeType > 0);
        tv_time_region.setTextColor(getResources().getColor(referenceTimeType > 0 ? R.color.black : R.color.col_86));
        changeButtonStatus();
    }

    private String getReferenceTimeDesc() {
        // Bounds-checks the index, so -1 or any out-of-range type yields an empty label.
        return referenceTimeType >= 0 && referenceTimeType < REFERENCE_TIMES.length ? REFERENCE_TIMES[referenceTimeType] : "";
    }

    private void bindingTimeRange() {
        // Called from the time range dialog callback and after a reference change; it rebuilds the
        // text from the current day fields.
        String descirption = CustomUserPortraitAdapter.getTimeRange(timeRangeBegin, timeRangeEnd);
        tv_time_region.setText(descirption);
        changeButtonStatus();
    }

    private void bindingAutoAge() {
        String descripiton = CustomUserPortraitAdapter.getAutoAgeRange(autoAgeRangeMin, autoAgeRangeMax);
        tv_auto_age_value.setText(descripiton);
        changeButtonStatus();
    }

    private void bindingPurchasePrice() {
        String descripiton = CustomUserPortraitAdapter.getPurchaseRange(purchaseRangeMin, purchaseRangeMax);
        tv_purchase_price_value.setText(descripiton);
        changeButtonStatus();
    }

    private void bindingEnterRate() {
        String descripiton = CustomUserPortraitAdapter.getEnterRate(enterDays, enterTimes, enterCondition);
        tv_enter_times_value.setText(descripiton);
        changeButtonStatus();
    }

    private void bindingCard() {
        String descriotion = CustomUserPortraitAdapter.getCardStatus(cardPrice, cardTimes);
        tv_card_status.setText(descriotion);
        changeButtonStatus();
    }

    /**
     * Dispatches a row click by view id; each branch records a tracking key before opening its
     * dialog.
     */
    public void selectEvent(View view) {
        if (R.id.tv_enter_times_value == view.getId()) {
            statistic("portrait_template_setting_create_enter_rate");
            //进店频率
            String condition = enterCondition == 2 ? "小于" : "大于";
            showRangeDialog(3, "进店频率", condition);
        } else if (R.id.tv_purchase_price_value == view.getId()) {
            //购置价范围
            statistic("portrait_template_setting_create_purchase");
            showRangeDialog(2, "购置价范围（万元）", "至");
        } else if (R.id.tv_auto_age_value == view.getId()) {
            //车龄范围
            statistic("portrait_template_setting_create_auto_age");
            showRangeDialog(1, "车龄范围（年）", "至");
        } else if (R.id.tv_time_region == view.getId()) {
            //时间范围
            statistic("portrait_template_setting_create_time_range");
            // Dialog type 0 edits the day window around the reference date, and type 1 edits the
            // card balance condition.
            showPortraitTimeRangeDialog(0);
        } else if (R.id.tv_reference_time_value == view.getId()) {
            //参考时间
            statistic("portrait_template_setting_create_reference_time");
            selectReferenceTime();
        } else if (R.id.tv_card_status == view.getId()) {
            //卡消费情况
            statistic("portrait_template_setting_card_state");
            showPortraitTimeRangeDialog(1);
        }
    }

    /**
     * Saving needs a non-blank name and at least one non-empty condition. For example, name "A"
     * with only autoAgeRangeMax = 5 makes isEmptyAutoAge false, which enables the button.
     */
    private void changeButtonStatus() {
        boolean isAble = true;
        String groupName = et_group_name.getText().toString().trim();

        // Choosing any reference type above 0 makes this condition non-empty on its own, even
        // before any days are entered.
        boolean isEmptyTimeRange = referenceTimeType <= 0 && timeRangeBegin <= 0 && timeRangeEnd <= 0;
        boolean isEmptyCardStatus = cardPrice <= 0 && cardTimes <= 0;
        boolean isEmptyAutoAge = autoAgeRangeMax <= 0 && autoAgeRangeMin <= 0;
        boolean isEmptyPurchasePrice = purchaseRangeMax <= 0 && purchaseRangeMin <= 0;
        // Entry frequency counts only with a positive condition and at least one positive count;
        // for example, condition 0 with enterDays 30 is still empty.
        boolean isEmptyEnterRate = !(enterCondition > 0 && (enterTimes > 0 || enterDays > 0));
        if (!StringUtils.isNotBlank(groupName) ||
                (isEmptyTimeRange && isEmptyCardStatus && isEmptyAutoAge && isEmptyPurchasePrice && isEmptyEnterRate)) {
            isAble = false;
        }
        cbt_save.setEnabled(isAble);
        cbt_save.setBackgroundColorRes(isAble ? R.color.col_06c15a : R.color.col_86);
    }

    /**
     * 保存 前检测参数
     */
    private boolean checkParam() {
        // The disabled button already blocks a blank name, but this check repeats it and tells the
        // user why.
        if (StringUtils.isBlank(et_group_name.getText().toString().trim())) {
            ToastUtil.showShort(context, "请输入客户画像名称");
            return false;
        }
        // A reference date with both day bounds negative is rejected. Zero bounds, the create-mode
        // start values, pass this check.
        if (referenceTimeType > 0 && (timeRangeBegin < 0 && timeRangeEnd < 0)) {
            ToastUtil.showShort(context, "请选择时间范围");
            return false;
        }
        return true;
    }

    /**
     * 保存前 提示
     */
    public void save(View view) {
        statistic("portrait_template_setting_create_save");
        if (!checkParam()) {
            return;
        }
        // The flag comes from the save dialog's checkbox; when it is stored as true, the
        // confirmation is skipped.
        Object isShow = MimiApplication.getCache().getAsObject("portrait_when_edit_hint");
        // The cast relies on the cache holding a Boolean under this key, which is what
        // showSaveDialog stores.
        if (isShow != null && (boolean) isShow) {
            saveEdit();
        } else {
            showSaveDialog();
        }
    }

    public void saveEdit() {
        // Type 1 creates a new portrait and 2 updates one; in create mode the id sent is empty.
        int editType = isCreated ? 1 : 2;
        String portraitId = userPortrait != null ? userPortrait.get_id() : "";
        String name = et_group_name.getText().toString().trim();
        // Every field is sent, including -1 sentinels, and purchase prices are already scaled by
        // 10000.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("title", name);
        paramsMap.put("reference_time_type", referenceTimeType);
        paramsMap.put("reference_time_before_days", timeRangeBegin);
        paramsMap.put("reference_time_after_days", timeRangeEnd);
        paramsMap.put("vehicle_age_range_min_years", autoAgeRangeMin);
        paramsMap.put("vehicle_age_range_max_years", autoAgeRangeMax);
        paramsMap.put("purchase_price_min_prices", purchaseRangeMin);
        paramsMap.put("purchase_price_max_prices", purchaseRangeMax);
        paramsMap.put("entry_frequency_enter_days", enterDays);
        paramsMap.put("entry_frequency_judge_condition", enterCondition);
        paramsMap.put("entry_frequency_enter_times", enterTimes);
        paramsMap.put("card_renewal_surplus_price", cardPrice);
        paramsMap.put("card_renewal_surplus_times", cardTimes);
        DPUtils.editUserPortrait(context, editType, portraitId, paramsMap, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // On success the screen closes with the create or edit code; on failure it stays
                // open so the user can retry.
                operateFinish(isCreated ? OPERATE_CREATE : OPERATE_EDIT);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(context, "保存失败，请稍后再试");
            }
        });
    }

    private void selectReferenceTime() {
        if (referenceDialog != null) {
            referenceDialog.dismiss();
            referenceDialog = null;
        }
        // The list is REFERENCE_TIMES itself, so the chosen position can be stored directly as the
        // reference type.
        referenceDialog = DialogUtil.singleSeleteDialog(context, "参考时间", REFERENCE_TIMES, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                referenceTimeType = position;
                // Choosing "none" clears the day window, since a day range needs a reference date.
                if (referenceTimeType == 0) {
                    timeRangeEnd = -1;
                    timeRangeBegin = -1;
                }
                // The range text is refreshed first, then the label and the row's enabled state;
                // each call rechecks the button.
                bindingTimeRange();
                bindingReferenceTime();
            }
        });
        referenceDialog.show();
    }

    private void showSaveDialog() {
        if (saveConfirmDialog != null) {
            saveConfirmDialog.dismiss();
            saveConfirmDialog = null;
        }
        saveConfirmDialog = DialogView.confirmDialog(context, "重要提示", "画像数据更新需要一定时间，请耐心等候，是否继续保存？",
                "确认", "取消", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        // The checkbox is read only on OK, and a checked box stores true so later
                        // saves skip this prompt; Cancel changes nothing.
                        MyCheckBox checkBox = (MyCheckBox) saveConfirmDialog.findViewById(R.id.mcb_button);
                        boolean isCheck = checkBox.isChecked();
                        MimiApplication.getCache().put("portrait_when_edit_hint", Boolean.valueOf(isCheck));
                        saveEdit();
                    }

                    @Override
                    public void onCancelClick() {


                    }
                });
        // The checkbox is made visible before showing, so the user can opt out of this prompt.
        View mCheckBox = saveConfirmDialog.findViewById(R.id.mcb_button);
        mCheckBox.setVisibility(View.VISIBLE);
        saveConfirmDialog.show();
    }

    /**
     * 删除画像
     */
    private void showDeletePortraitDialog() {
        // OK starts the deletion, and Cancel leaves the portrait unchanged.
        DialogView.confirmDialog(context, "提醒", "数据更新可能花费较长时间，确定要删除该客户画像吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                deletePortrait();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }


    private void deletePortrait() {
        // userPortrait is non-null here, because delete is offered only in edit mode, where
        // onCreate already checked it.
        DPUtils.deleteUserPortrait(context, userPortrait.get_id(), "删除中..", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShort(context, "删除成功");
                // Success notifies subscribers and returns OPERATE_DELETE; failure keeps the
                // screen open.
                operateFinish(OPERATE_DELETE);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(context, "删除失败，请稍后再试");
            }
        });
    }


    /**
     * One dialog builder serves both uses: type 0 asks for days before and after the reference
     * date, and type 1 asks for a balance and a remaining count.
     */
    private void showPortraitTimeRangeDialog(final int type) {
        if (timeRangeDialog != null) {
            timeRangeDialog.dismiss();
            timeRangeDialog = null;
        }
        String title = type == 1 ? "卡消费情况" : "时间范围";
        String preMsg = type == 0 ? "之前" : "余额小于";
        String afterMsg = type == 0 ? "天，之后" : "元 或 剩余次数小于";
        String endMsg = type == 0 ? "天的车" : "次";
        DialogHelperBean helperBean = new DialogHelperBean.Builder().setTitle(title)
                .setMessage(preMsg)
                .setMessage1(afterMsg)
                .setMessage2(endMsg)
                .setSubtitle(type == 0 ? "您将选择距「车险到期日」" : "")
                .setShowSubtitle(type == 0)
                .setLength1(Utils.dip2px(context, (type == 0 ? 46.0F : 26.0F)))
                .setLength2(Utils.dip2px(context, (type != 0 ? 26.0F : 46.0F))).build();
        timeRangeDialog = DialogView.portraitBusinessDialog(context, helperBean, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                DialogResult result = (DialogResult) object;
                if (type == 0) {
                    // Cancelling resets the days to -1 but resets the card fields to 0;
                    // changeButtonStatus treats both as empty.
                    timeRangeBegin = result.isCancel() ? -1 : result.getIntegerKey1();
                    timeRangeEnd = result.isCancel() ? -1 : result.getIntegerKey2();
                    bindingTimeRange();
                } else {
                    // The balance is read as a float and truncated, so 99.9 becomes 99.
                    cardPrice = result.isCancel() ? 0 : (int) result.getFloatKey1();
                    cardTimes = result.isCancel() ? 0 : result.getIntegerKey2();
                    bindingCard();
                }
            }
        });
        EditText et_editor_1 = (EditText) timeRangeDialog.findViewById(R.id.et_editor_1);
        EditText et_editor_2 = (EditText) timeRangeDialog.findViewById(R.id.et_editor_2);
        if (type == 0) {
            // Only positive values are prefilled, so an unset -1 or a 0 leaves the input blank.
            if (timeRangeBegin > 0) {
                et_editor_1.setText(String.valueOf(timeRangeBegin));
            }
            if (timeRangeEnd > 0) {
                et_editor_2.setText(String.valueOf(timeRangeEnd));
            }
            //更新subtitile
            TextView tv_subtitle = (TextView) timeRangeDialog.findViewById(R.id.tv_subtitle);
            // The subtitle names the reference date currently chosen, for example "车险到期日" for type
            // 1.
            tv_subtitle.setText("您将选择距「" + getReferenceTimeDesc() + "」");
        } else {
            if (cardPrice > 0) {
                et_editor_1.setText(String.valueOf(cardPrice));
            }
            if (cardTimes > 0) {
                et_editor_2.setText(String.valueOf(cardTimes));
            }
        }
        timeRangeDialog.show();
    }

    /**
     * 车龄、购置价范围、进店频率 dialog displayType：1 车龄 2 购置价 3 进店频率
     */
    private void showRangeDialog(final int displayType, String title, String symbol) {
        if (rangeDialog != null) {
            rangeDialog.dismiss();
            rangeDialog = null;
        }
        rangeDialog = DialogView.portraitRangeDialog(context, displayType, title, symbol, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                DialogResult result = (DialogResult) object;
                // The raw values are read before the cancel check; each branch then substitutes -1
                // if the dialog was cancelled.
                int minValue = result.getIntegerKey1();
                int maxValue = result.getIntegerKey2();
                int condition = result.getIntegerKey3();
                if (displayType == 1) {
                    autoAgeRangeMin = result.isCancel() ? -1 : minValue;
                    autoAgeRangeMax = result.isCancel() ? -1 : maxValue;
                    bindingAutoAge();
                } else if (displayType == 2) {
                    // Converts from units of 10000 to base units: 3 becomes 30000, while 0 or
                    // negative values stay as they are.
                    purchaseRangeMin = minValue > 0 ? minValue * 10000 : minValue;
                    purchaseRangeMax = maxValue > 0 ? maxValue * 10000 : maxValue;
                    purchaseRangeMin = result.isCancel() ? -1 : purchaseRangeMin;
                    purchaseRangeMax = result.isCancel() ? -1 : purchaseRangeMax;
                    bindingPurchasePrice();
                } else if (displayType == 3) {
                    enterDays = result.isCancel() ? -1 : minValue;
                    enterTimes = result.isCancel() ? -1 : maxValue;
                    // Cancelling sets the condition to 0, which makes the entry frequency count as
                    // empty.
                    enterCondition = result.isCancel() ? 0 : condition;
                    bindingEnterRate();
                }
            }
        });
        final EditText et_editor_1 = (EditText) rangeDialog.findViewById(R.id.et_editor_1);
        final EditText et_editor_2 = (EditText) rangeDialog.findViewById(R.id.et_editor_2);
        // Prefill values default to -1, which leaves the inputs blank.
        int minValue = -1;
        int maxValue = -1;
        if (displayType == 1) {
            minValue = autoAgeRangeMin >= 0 ? autoAgeRangeMin : -1;
            maxValue = autoAgeRangeMax >= 0 ? autoAgeRangeMax : -1;
        } else if (displayType == 2) {
            // Reverses the scaling with integer division, so a stored 155000 shows as 15.
            minValue = purchaseRangeMin >= 0 ? (purchaseRangeMin > 0 ? purchaseRangeMin / 10000 : purchaseRangeMin) : -1;
            maxValue = purchaseRangeMax >= 0 ? (purchaseRangeMax > 0 ? purchaseRangeMax / 10000 : purchaseRangeMax) : -1;
        } else if (displayType == 3) {
            minValue = enterDays >= 0 ? enterDays : -1;
            maxValue = enterTimes >= 0 ? enterTimes : -1;
        }
        // A null text clears any previous contents of the input.
        et_editor_1.setText(minValue >= 0 ? String.valueOf(minValue) : null);
        et_editor_2.setText(maxValue >= 0 ? String.valueOf(maxValue) : null);
        rangeDialog.show();
    }

    public void statistic(String key) {
        // Sends a tracking event under the given key.
        GrowingUtils.getIntance().track(key);
    }

    /**
     * 发送刷新数据事件
     */
    private void postRefreshEvent() {
        // Posts a PortraitEvent with code 0 on the default EventBus, so subscribers can reload
        // portrait data.
        EventBus.getDefault().post(new PortraitEvent(0));
    }

    //操作完成
    private void operateFinish(int result) {
        // Subscribers are notified before the result is set and the activity finishes.
        postRefreshEvent();
        setResult(result);
        finish();
    }
}
