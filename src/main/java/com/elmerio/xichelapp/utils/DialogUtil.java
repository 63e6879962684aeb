package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.TradePassScene;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import java.util.Calendar;
import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

public class DialogUtil {
    public static Dialog getWaitDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.4);
        params.height = params.width;
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText(text + "...");
        return dialog;
    }

    /**
     * 等待进度框
     *
     * @param context
     * @return
     */
    public static Dialog getWaitProgressDialog0(Context context, String tlt, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait_progress0);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDes01 = (TextView) dialog.findViewById(R.id.dialogContent);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.9);
        tvDes01.setText(msg);

        return dialog;
    }

    /**
     * 加载框
     *
     * @param context
     * @return
     */
    public static Dialog loadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
                null);
        Dialog mDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        TextView tvmsg = (TextView) view.findViewById(R.id.tv_title);
        tvmsg.setText(msg);
        GifImageView mld = (GifImageView) view.findViewById(R.id.iv_loading_img);
        Glide.with(context).load(R.drawable.loading_d).diskCacheStrategy(DiskCacheStrategy.ALL).into(mld);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        return mDialog;
    }

    /**
     * 等待进度框
     *
     * @param context
     * @return
     */
    public static Dialog getWaitProgressDialog(Context context, String tlt, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait_progress);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);
        String des = "出险<font color=\"#FF6464\">不怕涨</font>保费,安途代办理赔就<font color=\"#FF6464\">送大奖<br></font>商户可获<font color=\"#FF6464\">额外佣金</font>";
        tvDes.setText(Html.fromHtml(des));
        TextView tvDes01 = (TextView) dialog.findViewById(R.id.dialogContent);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.9);
        tvDes01.setText(msg);

        return dialog;
    }

    /**
     * 等待进度框
     *
     * @param context
     * @return
     */
    public static Dialog getWaitProgressHalfInsuranceDialog(Context context, String tlt, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_wait_progress_halfinsurance);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);
        TextView tvDes2 = (TextView) dialog.findViewById(R.id.tv_des2);
        String des = "        用户满足以下两个条件<font color=\"#FF6464\">其中之一</font>，可申请理赔保证金返还：";
        tvDes.setText(Html.fromHtml(des));
        String des2 = "1.商业险保险期间内，未产生退保，且该时间段内该投保车辆<font color=\"#FF6464\">未出险</font>；<br />" +
                "2.商业险保险期间内，未产生退保，且该时间段内该投保车险的所有理赔<font color=\"#FF6464\">均由安途车服</font>提供代办理赔服务；";
        tvDes2.setText(Html.fromHtml(des2));
        TextView tvDes01 = (TextView) dialog.findViewById(R.id.dialogContent);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.9);
        tvDes01.setText(msg);

        return dialog;
    }

    /**
     * 进度框
     *
     * @param context
     * @param text
     * @return
     */
    public static Dialog getCardWaitDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_cardwait);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.6);
        params.height = params.width;
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText(text + "...");
        return dialog;
    }

    /**
     * 文字展示对话框
     *
     * @param context
     * @param type    0 纯文本 1网页
     * @param content 内容或url
     * @return
     */
    public static Dialog getTextShowDialog(Context context, int type, String content) {
        Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(R.layout.dialog_text);
        int secreenWidth = Utils.getSecreenWidth(context);
        dialog.setCanceledOnTouchOutside(true);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (secreenWidth * 0.8);
        RelativeLayout layText = (RelativeLayout) dialog.findViewById(R.id.layout_text);
        layText.setMinimumHeight((int) (secreenWidth * 0.6));
        TextView tvText = (TextView) dialog.findViewById(R.id.text);
        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setTextZoom(150);
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        if (type == 0) {
            tvText.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            tvText.setText(content);
        } else if (type == 1) {
            tvText.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            webview.loadUrl(content);
        }

        return dialog;
    }

    public interface InputCallBack {
        void onOKClick(String text);

        void onCancelClick();
    }

    /**
     * 输入框
     *
     * @param context
     * @param title
     * @param msg
     * @param type
     * @param callBack
     * @return
     */
    public static Dialog inputDialog(final Context context, String title,
                                     String msg, final int minLength,
                                     final int maxLength,
                                     int type, final InputCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_msg,
                null);
        final Dialog mDialog = new Dialog(context, R.style.DialogWait);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Button selfOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Button selfCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.setInputType(type);
        et_input.setText(msg);
        dialogContent.setText(title);
        selfOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_input.getText().toString().trim();
                if (StringUtils.isBlank(msg)) {
                    ToastUtil.showShort(context, "输入内容不能为空！");
                } else if (msg.length() < minLength) {
                    ToastUtil.showShort(context, "输入内容不能小于" + minLength + "个字符！");
                } else if (msg.length() > maxLength) {
                    ToastUtil.showShort(context, "输入内容不能大于" + maxLength + "个字符！");
                } else {
                    callBack.onOKClick(msg);
                    mDialog.dismiss();
                }
            }
        });

        selfCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancelClick();
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8); // 宽度设置为屏幕的0.8
        lp.y = -70;
        dialogWindow.setAttributes(lp);
        return mDialog;
    }

    public interface ConfirmDialog {
        void onOKClick();

        void onCancelClick();
    }

    /**
     * 交易密码验证
     *
     * @param context
     * @param scene          交易场景 0充值
     * @param isVerifyRecharge 是否验证充值
     * @param empId          员工id
     * @param callBack
     */
    public static void passVerify(final Context context, int scene, boolean isVerifyRecharge, String empId,
                                  float money, ConfirmDialog callBack) {
        final String ss = (String) SPUtil.get(context, "deal", "");
        if (StringUtils.isBlank(ss)) {
            callBack.onOKClick();
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_pass,
                null);
        final Dialog mDialog = new Dialog(context, R.style.DialogWait);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        TouchImageButton selfOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        TouchImageButton selfCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        SwitchButton sb_show = (SwitchButton) view.findViewById(R.id.sb_show);
        sb_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        selfOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ss;
                String pass = et_input.getText().toString().trim();
                String input = DecriptUtil.SHA_1(pass + Variable.getShop().get_id());
                if (StringUtils.isBlank(pass)) {
                    ToastUtil.showShort(context, "密码不能为空!");
                } else {
                    if (scene == 1) {
                        Operator operator = new Operator().getOperator(empId);
                        if (operator != null) {
                            if (!StringUtils.isBlank(operator.getPass())) {
                                s = operator.getPass();
                            }
                        }
                    }
                    if (s.equals(input)) {
                        callBack.onOKClick();
                        mDialog.dismiss();
                    } else {
                        ToastUtil.showShort(context, "密码错误!");
                    }
                }

            }
        });

        selfCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancelClick();
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.8); // 宽度设置为屏幕的0.8
        lp.y = -70;
        dialogWindow.setAttributes(lp);
        TradePassScene passScene = new TradePassScene().getScene();
        switch (scene) {
            case 0://充值
                if (passScene.isInRecharge()) {//充值是否需要密码
                    mDialog.show();
                } else {
                    if (isVerifyRecharge) {//充值是否需要验证密码
                        if (passScene.isInRechargeNeed()) {
                            mDialog.show();
                        } else {
                            callBack.onOKClick();
                        }
                    } else {
                        callBack.onOKClick();
                    }
                }
                break;
            case 1:
                if (passScene.isInTrade() || (passScene.isInLargeTrade() && money >= passScene.getLargeTrade()))//消费密码
                    mDialog.show();
                else callBack.onOKClick();
                break;
            case 2:
                if (passScene.isInBussSet())//业务锁定密码
                    mDialog.show();
                else callBack.onOKClick();
                break;
            case 3:
                if (passScene.isInMoreSet())//设置密码
                    mDialog.show();
                else callBack.onOKClick();
                break;
        }
    }

    /**
     * 时间选择对话框
     *
     * @param context
     * @param year
     * @param month
     * @param day
     * @param minDate 最小日期 0 不设置
     * @param maxDate 最大日期 0 不设置
     * @param callBack
     * @return
     */
    public static Dialog getTimeSelDialog(final Context context, int year, int month, int day, long minDate, long maxDate, final ObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        TouchImageButton btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onOKClick(datePicker);
                dialog.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }
        if (minDate != 0) {
            datePicker.setMinDate(minDate);
        }
        datePicker.init(year, month, day, null);
        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        int secreenWidth = Utils.getSecreenWidth(context);
        params.width = (int) (secreenWidth * 0.7);
        return dialog;
    }

    public interface ObjectCallBack {
        void onOKClick(Object object);

        void onCancelClick();
    }

    /**
     * 时间选择对话框
     *
     * @param context
     * @param default_time 默认显示时间（早于最小时间时显示最小时间）
     * @param type         为1时隐藏日期选择器的第三列
     * @param min_time     最小时间
     * @param max_time     最大时间（0不设置）
     * @param callBack
     * @return
     */
    public static Dialog getTimeDialog(final Context context, final long default_time, int type, final long min_time, final long max_time, final ObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        TouchImageButton btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Calendar c = Calendar.getInstance();
        long show_time = default_time < min_time ? min_time : default_time;
        c.setTime(new Date(show_time));
        if (type == 1) {
            try {
                View daySpinner = ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2);
                daySpinner.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
        try {
            if (max_time != 0) {
                datePicker.setMaxDate(max_time);
            }
            datePicker.setMinDate(min_time);

        } catch (Exception e) {

        }
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                callBack.onOKClick(calendar.getTimeInMillis());
                dialog.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onCancelClick();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        LayoutParams params = dialog.getWindow().getAttributes();
        int secreenWidth = Utils.getSecreenWidth(context);
        params.width = (int) (secreenWidth * 0.8);
        return dialog;
    }

    /**
     * 输入框
     *
     * @param context
     * @param title
     * @param content
     * @param cont
     * @param hint
     * @param ok_txt
     * @param type
     * @param callBack
     * @return
     */
    public static Dialog inputConfirmDialog(final Context context, String title, String content, String cont, String hint, String ok_txt,
                                            final int minLength,
                                            final int maxLength,
                                            int type, final InputCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_input,
                null);
        final Dialog mDialog = new Dialog(context, R.style.DialogWait);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
        final ClearEditText tv_input_text = (ClearEditText) view.findViewById(R.id.tv_input_text);
        Button selfOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        selfOk .setText(ok_txt);
        Button selfCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        tv_dialog_title.setText(title);
        if (StringUtils.isBlank(content)) {
            dialogContent.setVisibility(View.GONE);
        } else {
            dialogContent.setVisibility(View.VISIBLE);
            dialogContent.setText(Html.fromHtml(content));
        }
        if (type != 0)
            tv_input_text.setInputType(type);
        tv_input_text.setHint(hint);
        tv_input_text.setText(cont);
        tv_input_text.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)});
        selfOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = tv_input_text.getText().toString().trim();
                if (StringUtils.isBlank(msg)) {
                    ToastUtil.showShort(context, "输入内容不能为空！");
                } else if (msg.length() < minLength) {
                    ToastUtil.showShort(context, "输入内容不能小于" + minLength + "个字符！");
                } else if (msg.length() > maxLength) {
                    ToastUtil.showShort(context, "输入内容不能大于" + maxLength + "个字符！");
                } else {
                    Utils.hideSystemSoftInput((Activity) context, tv_input_text);
                    callBack.onOKClick(msg);
                    mDialog.dismiss();
                }
            }
        });

        selfCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSystemSoftInput((Activity) context, tv_input_text);
                callBack.onCancelClick();
                mDialog.dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getSecreenWidth(context) * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(lp);
        return mDialog;
    }

}
