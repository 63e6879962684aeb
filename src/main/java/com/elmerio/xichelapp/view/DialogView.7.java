package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.adapter3.RechargeUserAutoSetAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.DialogHelperBean;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Static factories for the app's custom dialogs. Each method only builds and returns the Dialog,
 * and the caller must call show(). Widths are fixed fractions of the screen width.
 */
public class DialogView {





    /**
     * 充值设置
     * @param context
     * @return
     */
    public static Dialog rechargeSetDialog(final Context context, final Shop_card shopCard, final ConfirmCallBack callBack){
        // Edits write straight into shopCard on every keystroke, so Cancel does not roll them
        // back. Callers that need the old values must copy the card first.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_set, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        TextView btnOk = inflate.findViewById(R.id.btn_ok);
        TextView btnCancle = inflate.findViewById(R.id.btn_cancle);
        EditText etDefaultRecharge = inflate.findViewById(R.id.et_shop_card_default_recharge);
        TextView tvDefaultPromotionTitle = inflate.findViewById(R.id.tv_default_promotion_title);
        EditText etDefaultPromotion = inflate.findViewById(R.id.et_shop_card_default_promotion);
        final TextView tvExpiresValue = inflate.findViewById(R.id.tv_expires_value);
        final TextView tvExpiresUnit = inflate.findViewById(R.id.tv_expires_unit);

        // Zero or negative amounts are shown as an empty box rather than "0".
        if (shopCard.getDefault_recharge() > 0){
            etDefaultRecharge.setText(DataUtil.getIntFloat(shopCard.getDefault_recharge()));
        } else {
            etDefaultRecharge.setText("");
        }
        // When is_rechargeable is 0, the second box holds a count (default_promotion_quantity).
        // Otherwise it holds an amount (default_promotion). The same test picks the field in the
        // watcher below.
        if (shopCard.getIs_rechargeable() == 0){  //不可充值
            tvDefaultPromotionTitle.setText("赠送次数（次）");
            if (shopCard.getDefault_promotion_quantity() > 0){
                etDefaultPromotion.setText(""+ shopCard.getDefault_promotion_quantity());
            } else {
                etDefaultPromotion.setText("");
            }
        } else {
            tvDefaultPromotionTitle.setText("赠送金额（元）");
            if (shopCard.getDefault_promotion() > 0){
                etDefaultPromotion.setText(DataUtil.getIntFloat(shopCard.getDefault_promotion()));
            } else {
                etDefaultPromotion.setText("");
            }
        }
        // getExpires_in_unit() must be non-null here and in both pickers.
        tvExpiresValue.setText("" + shopCard.getExpires_in_unit().getValue());
        tvExpiresUnit.setText(shopCard.getExpires_in_unit().getUnitString());

        etDefaultRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty or unparsable text stores 0, so clearing the box resets the default
                    // recharge to 0.
                    shopCard.setDefault_recharge(Float.valueOf(s.toString()));
                } catch (Exception e){
                    shopCard.setDefault_recharge(0f);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etDefaultPromotion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Whole numbers only in the count case: "2.5" fails Integer.valueOf and falls
                    // to the catch.
                    if (shopCard.getIs_rechargeable() == 0){  //不可充值
                        shopCard.setDefault_promotion_quantity(Integer.valueOf(s.toString()));
                    } else {
                        shopCard.setDefault_promotion(Float.valueOf(s.toString()));
                    }
                } catch (Exception e){
                    // Any parse failure zeroes both promotion fields, not just the one being
                    // edited.
                    shopCard.setDefault_promotion(0f);
                    shopCard.setDefault_promotion_quantity(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvExpiresValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Offers values 1 to 100. Position p maps to value p+1, e.g. position 11 gives 12.
                // The list always opens at position 0, whatever the current value.
                String[] options = new String[100];
                for (int i = 0; i < 100; i++){
                    options[i] = ""+(i+1);
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "选择有效期", options, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        shopCard.getExpires_in_unit().setValue(position+1);
                        tvExpiresValue.setText("" + shopCard.getExpires_in_unit().getValue());
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        tvExpiresUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String[] options = new String[4];
                options[0] = "年";
                options[1] = "季度";
                options[2] = "月";
                options[3] = "天";
                // Positions 0 to 3 must stay in step with the switch below. Any other position
                // keeps the "year" default.
                Dialog dialog = DialogUtil.singleSeleteDialog(context, "选择有效期类型", options, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        String unit = "year";
                        switch (position){
                            case 0:
                                unit = "year";
                                break;
                            case 1:
                                unit = "season";
                                break;
                            case 2:
                                unit = "month";
                                break;
                            case 3:
                                unit = "day";
                                break;
                            default:
                                break;
                        }
                        shopCard.getExpires_in_unit().setUnit(unit);
                        tvExpiresUnit.setText(shopCard.getExpires_in_unit().getUnitString());
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        // OK only dismisses. The result is reported by the dismiss listener.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // Fires on every dismissal, including Cancel and the back key. Cancel therefore reaches
        // the callback as onCancelClick followed by onOKClick.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null){
                    callBack.onOKClick();
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    callBack.onCancelClick();
                }
                dialog.dismiss();
            }
        });

        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplies before dividing so the integer result is not truncated early, e.g. 1080 px
        // gives 972 px.
        lp.width = Utils.getScreenWidth(context)*9/10;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     * 用户自选车辆
     * @param context
     * @return
     */
    public static Dialog rechargeUserAutoDialog(final Context context, final UserAuto userAuto, final ArrayList<UserAuto> userAutos, final DataCallBack callBack){
        // Edits userAutos in place. Tapping a vehicle removes it, and tapping outside the list
        // opens the plate keyboard to add one.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_user_auto, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        final Button btnCancle = inflate.findViewById(R.id.btn_cancle);
        Button btnOk = inflate.findViewById(R.id.btn_ok);
        final GridView gvUserAutos = inflate.findViewById(R.id.gv_user_autos);
        final RechargeUserAutoSetAdapter adapter = new RechargeUserAutoSetAdapter(context, userAutos);
        gvUserAutos.setAdapter(adapter);
        gvUserAutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // remove() throws for any position not in userAutos. That exception is what
                    // leads to the add flow in the catch.
                    userAutos.remove(position);
                    adapter.refresh(userAutos);
                } catch (Exception e){  //位置不在列表内时，弹出车牌键盘添加车辆
                    // The EditText and TextView passed here are throwaway instances, so nothing on
                    // screen receives the keyboard's text.
                    Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(context, StringUtils.getAutoLicenseProvince(), new EditText(context), new TextView(context), false, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            String license = obj.toString();
                            // A plate matching the card's own vehicle or an existing entry is
                            // rejected. If reading any plate throws, the catch skips the rest of
                            // the check and the plate is still added.
                            try {
                                if (license.equals(userAuto.getAuto_license().getString())){
                                    ToastUtil.showShort(context, "该车牌号为办卡车辆，无需添加");
                                    return;
                                } else {
                                    for (int i = 0; i < userAutos.size(); i++){
                                        if (license.equals(userAutos.get(i).getAuto_license().getString())){
                                            ToastUtil.showShort(context, "该车牌号已存在");
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e){
                            }
                            // The first character becomes the province and the rest the number.
                            // For example, a 7-character plate splits into 1 + 6.
                            userAutos.add(new UserAuto(license.substring(0, 1), license.substring(1, license.length())));
                            adapter.refresh(userAutos);
                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            }
        });
        //默认添加车牌
        if (userAutos.isEmpty()){
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // With an empty list, position 0 makes remove() throw, so the keyboard opens
                    // as soon as the dialog appears. parent and view are null on this call.
                    gvUserAutos.getOnItemClickListener().onItemClick(null, null, 0, 0);
                }
            });
        }

        // Runs on every dismissal. Cancel therefore reports onFailure with the button text, then
        // onSuccess(null).
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null){
                    callBack.onSuccess(null);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    callBack.onFailure(0, btnCancle.getText().toString());
                }
                dialog.dismiss();
            }
        });

        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, 1080 px × 85 / 100 gives 918 px.
        lp.width = Utils.getScreenWidth(context)*85/100;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     *交易日志消息提示
     * @param context
     * @return
     */
    public static Dialog tradeLogMessagesShow(final Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_trade_log_messages, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        // Works on the dialog because setContentView has already run.
        Button btnList = dialog.findViewById(R.id.btn_trade_log_list);
        Button btnDetail = dialog.findViewById(R.id.btn_trade_log_detail);
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismisses before opening the activity. This button leaves pushMessageLogs as
                // they are.
                dialog.dismiss();
                ((BaseActivity)context).openActivity(TradeLogsActivity.class, null);
            }
        });
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears the shared pending push-message list before closing.
                GeTuiIntentService.pushMessageLogs.clear();
                dialog.dismiss();

            }
        });
        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast truncates, e.g. 1080 × 0.85 gives 918.
        lp.width = (int)(Utils.getSecreenWidth(context)*0.85);
        dialogWindow.setAttributes(lp);

        return dialog;
    }




    /**
     * 双输入框弹框,
     * @param context
     * @param dialogHelperBean
     * @return
     */
    public static Dialog doubleInputDialog(final Context context, DialogHelperBean dialogHelperBean, final OnMultiObjectCallBack callBack){
        if (dialogHelperBean == null){
            return null;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_double_input_layout, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_input_title);
        final EditText etInputBox1 = inflate.findViewById(R.id.et_input_box1);
        final EditText etInputBox2 = inflate.findViewById(R.id.et_input_box2);
        TextView tvButton1 = inflate.findViewById(R.id.tv_cancel);
        TextView tvButton2 = inflate.findViewById(R.id.tv_confirm);

        // Empty bean strings keep the layout's own title, hints and button labels.
        if (!TextUtils.isEmpty(dialogHelperBean.getTitle())){
            tvTitle.setText(dialogHelperBean.getTitle());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getHintStr1())){
            etInputBox1.setHint(dialogHelperBean.getHintStr1());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getHintStr2())){
            etInputBox2.setHint(dialogHelperBean.getHintStr2());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getButton1())){
            tvButton1.setText(dialogHelperBean.getButton1());
        }
        if (!TextUtils.isEmpty(dialogHelperBean.getButton2())){
            tvButton2.setText(dialogHelperBean.getButton2());
        }

        // -1 means keep the layout's input type.
        if (dialogHelperBean.getInputType1() != -1){
            etInputBox1.setInputType(dialogHelperBean.getInputType1());
        }
        if (dialogHelperBean.getInputType2() != -1){
            etInputBox2.setInputType(dialogHelperBean.getInputType2());
        }

        final String promptMsg1 = dialogHelperBean.getPromptMsg1();
        final String promptMsg2 = dialogHelperBean.getPromptMsg2();
        // Captured so the confirm check compares against the type the bean asked for. Only an
        // exact TYPE_CLASS_PHONE value triggers the length rule.
        final int inputType2 = dialogHelperBean.getInputType2();

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // For example, 1080 px × 0.75 gives 810 px.
            lp.width=(int)(Utils.getScreenWidth(context) *.75f);
            lp.gravity= Gravity.CENTER;
        }

        tvButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        tvButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With a null callBack, the confirm button does nothing and the dialog stays open.
                if (callBack != null){
                    String value1 = etInputBox1.getText().toString().trim();
                    String value2 = etInputBox2.getText().toString().trim();
                    // Checks run in order: box 1 empty, box 2 empty, then the phone length. The
                    // first failure shows its prompt and keeps the dialog open.
                    if (TextUtils.isEmpty(value1)){
                        ToastUtil.showShort(context, ""+ promptMsg1);
                        return;
                    }
                    if (TextUtils.isEmpty(value2)){
                        ToastUtil.showShort(context, ""+ promptMsg2);
                        return;
                    }
                    if (inputType2 == InputType.TYPE_CLASS_PHONE){
                        // A phone number must be exactly 11 characters after trimming.
                        if (value2.length() != 11){
                            ToastUtil.showShort(context, ""+ promptMsg2);
                            return;
                        }
                    }
                    // The callback gets both trimmed values before the dialog closes.
                    callBack.onSuccess(value1, value2);
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard however the dialog is closed.
                Utils.hideSoftInput(etInputBox1);
            }
        });
        return dialog;
    }


    //有效期弹窗
    public static Dialog expireDialog(final Context context, final ExpiresInUnit expiresInUnit, final DataCallBack callBack){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_expire, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        final WheelView wvValue = (WheelView) inflate.findViewById(R.id.wv_value);
        final WheelView wvUnit = (WheelView) inflate.findViewById(R.id.wv_unit);
        TextView btnOk = inflate.findViewById(R.id.btn_ok);
        TextView btnCancle = inflate.findViewById(R.id.btn_cancle);

        wvValue.setTextColor(context.getResources().getColor(R.color.col_06c15a));//设置字体颜色
        wvValue.setTextSize(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));//设置字体大小
        wvValue.setTextSizeFocus(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));// 设置获取焦点是尺寸
        wvValue.setLineColor(context.getResources().getColor(R.color.col_06c15a));//设置分割线颜色

        wvUnit.setTextColor(context.getResources().getColor(R.color.col_06c15a));//设置字体颜色
        wvUnit.setTextSize(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));//设置字体大小
        wvUnit.setTextSizeFocus(Utils.px2dip(context, context.getResources().getDimension(R.dimen.textsize_16sp)));// 设置获取焦点是尺寸
        wvUnit.setLineColor(context.getResources().getColor(R.color.col_06c15a));//设置分割线颜色

        List<String> options = new ArrayList<>();
        // Offers values 1 to 99, so index i maps to value i+1.
        for (int i = 1; i < 100; i++){
            options.add(""+i);
        }
        // indexOf returns -1 when the current value is outside 1 to 99.
        wvValue.setItems(options, options.indexOf(""+expiresInUnit.getValue()));
        List<String> units = new ArrayList<>();
        units.add("年");
        units.add("季");
        units.add("月");
        units.add("天");
        // The initial unit is found by matching getUnitString() against these labels. If none
        // matches, this gives -1.
        wvUnit.setItems(units, units.indexOf(expiresInUnit.getUnitString()));

        wvValue.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Index 0 is value 1, e.g. index 5 gives 6.
                expiresInUnit.setValue(selectedIndex+1);
            }
        });
        wvUnit.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Matches on the label, so these cases must stay identical to the strings in
                // units. Other labels leave the unit unchanged.
                switch (item){
                    case "年":
                        expiresInUnit.setUnit("year");
                        break;
                    case "季":
                        expiresInUnit.setUnit("season");
                        break;
                    case "月":
                        expiresInUnit.setUnit("month");
                        break;
                    case "天":
                        expiresInUnit.setUnit("day");
                        break;
                    default:
                        break;
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    callBack.onSuccess(expiresInUnit);
                }
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack != null){
                    // Cancel reports error code 0 with an empty message.
                    callBack.onFailure(0, "");
                }
                dialog.dismiss();
            }
        });

        //居中显示并设置宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, 1080 px × 8 / 10 gives 864 px.
        lp.width = Utils.getScreenWidth(context) * 8 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 年检提示框
     * @param context
     * @param icon
     * @param title
     * @param desc
     * @return
     */
    public static Dialog annualInspectPromptDialog(final Context context, int icon, String title, String desc){
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_common_prompt_with_icon, null);
        ImageView ivIcon = inflate.findViewById(R.id.iv_prompt_icon);
        TextView tvTitle = inflate.findViewById(R.id.tv_prompt_title);
        TextView tvDesc = inflate.findViewById(R.id.tv_prompt_desc);

        Drawable drawable = context.getResources().getDrawable(icon);
        if (drawable != null){
            ivIcon.setBackground(drawable);
        }
        tvTitle.setText(""+title);
        tvDesc.setText(""+desc);

        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity= Gravity.CENTER;
            // A fixed 280 × 240 dp box, independent of screen width.
            lp.width = Utils.dip2px(context, 280f);
            lp.height = Utils.dip2px(context, 240f);
        }

        // The only close control. The dialog has no OK button and reports no result.
        inflate.findViewById(R.id.v_close_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });


        return dialog;
    }

}
