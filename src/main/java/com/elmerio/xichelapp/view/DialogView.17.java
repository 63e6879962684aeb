package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.method.DigitsKeyListener;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiProtocolActivity;
import com.elmerio.xichelapp.activity3.PlatformPolicyAgreementActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.entity.DialogHelperBean;
import com.elmerio.xichelapp.entity.DialogResult;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

/**
 * Description: 实现dialog功能
 */
public class DialogView {

    /**
     * 输入可显示最大最小次数
     * @param context 上下文
     * @param dialogHelperBean 数据实体类
     * @param callback 回调接口
     * @return dialog
     */
    public static Dialog portraitBusinessDialog(Context context, DialogHelperBean dialogHelperBean, CommonCallback callback) {
        View contentView = View.inflate(context, R.layout.dialog_portrait_time_range_layout, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(contentView);
        final EditText et_editor_1 = dialog.findViewById(R.id.et_editor_1);
        final EditText et_editor_2 = dialog.findViewById(R.id.et_editor_2);
        final TextView tvSubtitle = dialog.findViewById(R.id.tv_subtitle);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_before1 = dialog.findViewById(R.id.tv_before1);
        TextView tv_before2 = dialog.findViewById(R.id.tv_before2);
        TextView tv_after = dialog.findViewById(R.id.tv_after);
        View ll_editor_1_parent = dialog.findViewById(R.id.ll_editor_1_parent);
        View ll_editor_2_parent = dialog.findViewById(R.id.ll_editor_2_parent);
        //设置属性
        tv_title.setText(dialogHelperBean.getTitle());
        tv_before1.setText(dialogHelperBean.getMessage());
        tv_before2.setText(dialogHelperBean.getMessage1());
        tv_after.setText(dialogHelperBean.getMessage2());

        // This moves the cursor to the end of any text the layout pre-fills, before the dialog is
        // shown.
        Editable text = et_editor_1.getText();
        int length = 0;
        if(text != null)
            length = text.length();
        int length2 = 0;
        Editable text2 = et_editor_2.getText();
        if(text2 != null)
            length2 = text2.length();
        et_editor_1.setSelection(length);
        et_editor_2.setSelection(length2);
        // The width is overridden only for positive lengths; 0 or less keeps the layout's width.
        // The parent's layout params must be LinearLayout params for the cast.
        if(dialogHelperBean.getLength1() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_editor_1_parent.getLayoutParams();
            layoutParams.width = dialogHelperBean.getLength1();
        }
        if(dialogHelperBean.getLength2() > 0) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_editor_2_parent.getLayoutParams();
            layoutParams2.width = dialogHelperBean.getLength2();
        }
        //设置副标题
        tvSubtitle.setVisibility(dialogHelperBean.isShowSubtitle() ? View.VISIBLE : View.GONE);
        tvSubtitle.setText(dialogHelperBean.getSubTitle());
        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(view -> {
            DialogResult dialogResult = new DialogResult();
            dialogResult.setCancel(true);
            dialog.dismiss();
            if(callback != null) {
                callback.onCallback(dialogResult);
            }
        });
        // Confirm runs the callback before dismissing, and no result is sent when the callback is
        // null. Cancel dismisses first and then sends a result with only the cancel flag set.
        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(view -> {
            String digitValue1 = et_editor_1.getText().toString().trim();
            String digitValue2 = et_editor_2.getText().toString().trim();
            // The same first-field text is delivered twice, as floatKey1 and as integerKey1; the
            // second field goes only to integerKey2.
            float num1 = StringUtils.isNotBlank(digitValue1) ? Float.parseFloat(digitValue1) : -1;
            boolean isNotBlank = StringUtils.isNotBlank(digitValue1);
            // A blank first field gives -1 in both the float and the int key, so callers can tell
            // "not entered" from a typed 0.
            int num11 = isNotBlank ? Integer.parseInt(digitValue1) : -1;
            int num2 = StringUtils.isNotBlank(digitValue2) ? Integer.parseInt(digitValue2) : -1;
            if(callback != null) {
                DialogResult dialogResult = new DialogResult();
                dialogResult.setFloatKey1(num1);
                dialogResult.setIntegerKey1(num11);
                dialogResult.setIntegerKey2(num2);
                callback.onCallback(dialogResult);
            }
            dialog.dismiss();
        });

        dialog.setOnShowListener(dialogInterface -> et_editor_1.requestFocus());

        // The context must be an Activity, because this listener casts it to hide the soft
        // keyboard when the dialog closes, whichever button closed it.
        dialog.setOnDismissListener(dialogInterface -> Utils.hideSystemSoftInput((Activity) context, et_editor_1));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80% of the screen width, e.g. 1080 px gives 864 px; the integer division
        // truncates.
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    public static Dialog portraitRangeDialog(Context context, int operationCode, String title, String desc, CommonCallback callback) {
        View contentView = View.inflate(context, R.layout.dialog_input_time_range_layout, null);
        final Dialog dialog = new Dialog(context,R.style.DialogWait);
        dialog.setContentView(contentView);
        final EditText et_editor_1 = dialog.findViewById(R.id.et_editor_1);
        final EditText et_editor_2 = dialog.findViewById(R.id.et_editor_2);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_middle_desc = dialog.findViewById(R.id.tv_middle_desc);
        tv_middle_desc.setText(desc);
        View ivArrow = dialog.findViewById(R.id.iv_arrow);
        // Operation code 3 shows the comparison arrow and the 天/次 hints. Any other code treats the
        // two fields as a min/max range.
        ivArrow.setVisibility(operationCode == 3 ? View.VISIBLE : View.GONE);
        et_editor_1.setHint(operationCode == 3 ? "天" : "最小");
        et_editor_2.setHint(operationCode == 3 ? "次" : "最大");
        String[] compareArr = new String[]{"大于", "小于"};
        // This one result object is shared by the picker and the confirm button, so integerKey3
        // keeps the last choice across confirm attempts.
        final DialogResult dialogResult = new DialogResult();
        // integerKey3 starts as 1 for 大于 and 2 for 小于. Any other desc leaves DialogResult's
        // default.
        if(operationCode == 3){
            if("大于".equals(desc))
                dialogResult.setIntegerKey3(1);
            else if("小于".equals(desc))
                dialogResult.setIntegerKey3(2);
            tv_middle_desc.setOnClickListener(view -> {
                Dialog singleSeleteDialog = DialogUtil.singleSeleteDialog(context, "选择", compareArr, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // The position maps onto compareArr's order: 0 (大于) gives 1, anything else
                        // gives 2.
                        dialogResult.setIntegerKey3(position ==0 ? 1 :2);
                        tv_middle_desc.setText(compareArr[position]);
                    }
                });
                singleSeleteDialog.show();
            });
            // Tapping the arrow behaves exactly like tapping the comparison text.
            ivArrow.setOnClickListener(view -> tv_middle_desc.performClick());
        }

        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(view -> {
            dialog.dismiss();
            DialogResult dialogResult1 = new DialogResult();
            dialogResult1.setCancel(true);
            if(callback != null) {
                callback.onCallback(dialogResult1);
            }
        });

        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(view -> {
            String digitValue1 = et_editor_1.getText().toString().trim();
            String digitValue2 = et_editor_2.getText().toString().trim();
            int num1 = StringUtils.isBlank(digitValue1) ? -1 : Integer.parseInt(digitValue1);
            int num2 = StringUtils.isBlank(digitValue2) ? -1 : Integer.parseInt(digitValue2);
            if(operationCode == 3) {
                num1 = StringUtils.isBlank(digitValue1) ? -1 : Integer.parseInt(digitValue1);
                num2 = StringUtils.isBlank(digitValue2) ? -1 : Integer.parseInt(digitValue2);
                // With 小于 chosen, the count must be positive; a blank count (-1) is also rejected
                // and the dialog stays open.
                if(dialogResult.getIntegerKey3() == 2 && num2 <= 0) {
                    ToastUtil.showShort(context, "进店频率不能小于0次");
                    return;
                }
            } else if(num1 != -1 && num2 != -1 && num2 <= num1) {
                ToastUtil.showShort(context, "最大值需大于最小值");
                return;
            }
            // These keys are set only after validation passes, so a rejected confirm never reaches
            // the callback.
            dialogResult.setIntegerKey1(num1);
            dialogResult.setIntegerKey2(num2);
            if(callback != null) {
                callback.onCallback(dialogResult);
            }
            dialog.dismiss();
        });

        // Focus goes to the first field once the window is shown, so the keyboard requested by
        // SOFT_INPUT_STATE_VISIBLE opens there. Both cursors move to the end of their text.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et_editor_1.requestFocus();
                Editable text = et_editor_1.getText();
                int length = 0;
                if(text != null)
                    length = text.length();
                int length2 = 0;
                Editable text2 = et_editor_2.getText();
                if(text2 != null)
                    length2 = text2.length();
                et_editor_1.setSelection(length);
                et_editor_2.setSelection(length2);
            }
        });

        dialog.setOnDismissListener(dialogInterface -> Utils.hideSystemSoftInput((Activity) context, et_editor_1));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    /**
     * 输入数字dialog
     * @param context 上下文
     * @param title 标题
     * @param hintValue 输入框提示
     * @param callback 回调接口
     * @return dialog
     */
    public static Dialog portraitInputNumDialog(Context context, String title, String hintValue, CommonCallback callback) {
        View contentView = View.inflate(context, R.layout.dialog_input_range_num_layout, null);
        final Dialog dialog = new Dialog(context,R.style.DialogWait);
        dialog.setContentView(contentView);
        final EditText et_editor_1 = dialog.findViewById(R.id.et_editor_1);
        // Only the digits 0-9 can be typed, so no sign or decimal point reaches parseInt.
        et_editor_1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        et_editor_1.setHint(hintValue);
        tv_title.setText(title);
        final DialogResult dialogResult = new DialogResult();
        dialog.findViewById(R.id.cbt_cancel).setOnClickListener(view -> {
            dialog.dismiss();
            DialogResult cancelResult = new DialogResult();
            cancelResult.setCancel(true);
            if(callback != null) {
                callback.onCallback(cancelResult);
            }
        });

        dialog.findViewById(R.id.cbt_confirm).setOnClickListener(view -> {
            String digitValue = et_editor_1.getText().toString().trim();
            int num1 = StringUtils.isBlank(digitValue) ? -1 : Integer.parseInt(digitValue);
            // A blank field (-1) and 0 are both rejected here, so the callback only ever gets a
            // positive day count.
            if(num1 <= 0) {
                ToastUtil.showShort(context, "天数必须大于零");
                return;
            }
            dialogResult.setIntegerKey1(num1);
            if(callback != null) {
                callback.onCallback(dialogResult);
            }
            dialog.dismiss();
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et_editor_1.requestFocus();
                Editable text = et_editor_1.getText();
                int length = text == null ? 0 : text.length();
                et_editor_1.setSelection(length);
            }
        });

        dialog.setOnDismissListener(dialogInterface -> Utils.hideSystemSoftInput((Activity) context, et_editor_1));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

    public static Dialog protocolDialog(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_privicy_protocol_instroce, null);
        // Unlike the input dialogs, this one uses the default dialog theme rather than DialogWait.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(contentView);
        // Neither the back key nor a tap outside closes this dialog, so it stays up until code
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        MultipleEventTextView mtvText = dialog.findViewById(R.id.mtv_text);
        String str_protocol_part1 = context.getResources().getString(R.string.str_protocol_part1);
        String str_protocol_part2 = context.getResources().getString(R.string.str_protocol_part2);
        String str_protocol_part3 = context.getResources().getString(R.string.str_protocol_part3);
        String str_protocol_part4 = context.getResources().getString(R.string.str_protocol_part4);
        MultipleEventTextView.SpanInfo spanInfo1 = new MultipleEventTextView.SpanInfo(str_protocol_part1, R.color.col_303133, false, true);
        MultipleEventTextView.SpanInfo spanInfo2 = new MultipleEventTextView.SpanInfo(str_protocol_part2, R.color.col_06c15a, true, true);
        MultipleEventTextView.SpanInfo spanInfo3 = new MultipleEventTextView.SpanInfo("和", R.color.col_303133, false, false);
        MultipleEventTextView.SpanInfo spanInfo4 = new MultipleEventTextView.SpanInfo(str_protocol_part3, R.color.col_06c15a, true, true);
        MultipleEventTextView.SpanInfo spanInfo5 = new MultipleEventTextView.SpanInfo(str_protocol_part4, R.color.col_303133, false, true);
        // The scrolling movement method lets long protocol text scroll inside the view.
        mtvText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A transparent highlight stops tapped spans from showing a coloured background.
        mtvText.setHighlightColor(Color.TRANSPARENT);
        mtvText.bindText(spanInfo1, spanInfo2, spanInfo3, spanInfo4, spanInfo5);
        // Index 3 opens the in-app web page for 《隐私政策》. Every other index opens
        // PlatformPolicyAgreementActivity.
        mtvText.setClickListener(index -> {
            if(index == 3){
                Intent intent = new Intent(context, MimiProtocolActivity.class);
                intent.putExtra("name", "《隐私政策》");
                intent.putExtra("url", Constants.WX_HOST + "/wx/shop_pages/use_agreement_2");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, PlatformPolicyAgreementActivity.class);
                context.startActivity(intent);
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        return dialog;
    }

}
