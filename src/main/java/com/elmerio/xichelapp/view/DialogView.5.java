package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.ConfirmNewCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.PushUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import java.util.Calendar;
import java.util.Date;

public class DialogView {

    public static Dialog businessEdit(final Context context, Business business, final DataCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_business, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final ClearEditText et_name = (ClearEditText) view.findViewById(R.id.et_name);
        final ClearEditText et_cost = (ClearEditText) view.findViewById(R.id.et_cost);
        final Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        // A null business switches the dialog to add mode and creates a fresh Business. That new
        // object is what onSuccess receives.
        if (business == null) {
            tv_title.setText("业务添加");
            business = new Business();
            btn_cancle.setText("取消");
        } else {
            tv_title.setText("业务编辑");
            et_name.setText(business.getName());
            et_cost.setText(business.getPrice() + "");
            // The editability flags come from the business type. If reading them throws, for
            // example with no type, both fields stay enabled and the cancel button keeps its
            // layout text.
            try {
                et_name.setEnabled(business.getType().is_name_editable());
                et_cost.setEnabled(business.getType().is_price_editable());
                btn_cancle.setText(business.getType().is_deletable() ? "删除" : " 取消");
            } catch (Exception e) {
            }
        }
        // This copy exists because the business parameter is reassigned above, and the click
        // listener needs a final reference. The same object passed in is mutated and returned.
        final Business finalBusiness = business;
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                String name = et_name.getText().toString().trim();
                String price = et_cost.getText().toString().trim();
                if (StringUtils.isBlank(name)) {
                    ToastUtil.showShort(context, "请输入业务名称");
                    return;
                }
                if (StringUtils.isBlank(price)) {
                    ToastUtil.showShort(context, "请输入业务价格");
                    return;
                }
                // Parsing happens before anything is written back, so rejected input leaves the
                // business untouched. Float.valueOf also accepts forms such as "1e3", "NaN" and
                // "Infinity".
                try {
                    Float.valueOf(price);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "请输入正确的业务价格");
                    return;
                }
                finalBusiness.setName(name);
                finalBusiness.setPrice(Float.valueOf(price));
                if (callBack != null) callBack.onSuccess(finalBusiness);
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Cancel and delete share this path. The caller tells them apart only by the
                // button text passed as the message.
                if (callBack != null) callBack.onFailure(0, btn_cancle.getText().toString());
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast applies only to the screen width, so the 8 / 10 is integer math and truncates.
        // A width of 1080 gives 864.
        lp.width = (int) Utils.getScreenWidth(context) * 8 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * A blank okBtn or cancelBtn hides that button entirely (GONE). Passing "" is how the wrappers
     * below build single-button dialogs.
     */
    public static Dialog confirmDialog(final Context context, String title, String content, String okBtn, String cancelBtn,
                                       final ConfirmCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_new, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // The title must not be null. For this one title, every "5000" in the content is drawn in
        // green.
        if (title.equals("开通快速转账")) {
            tv_content.setText(StringUtils.getColorSpannableString(content, "5000",
                    Color.parseColor("#06c15a")));
        } else {
            tv_content.setText(content);
        }
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        final TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        if (StringUtils.isNotBlank(okBtn)) {
            btn_ok.setText(okBtn);
            btn_ok.setVisibility(View.VISIBLE);
            // Each visibility change is mirrored to GrowingIO's VdsAgent so its view tracking
            // matches what is on screen. Changes made without this call are not reported.
            VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        } else {
            btn_ok.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok, View.GONE);
        }
        if (StringUtils.isNotBlank(cancelBtn)) {
            btn_cancle.setText(cancelBtn);
            btn_cancle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.VISIBLE);
        } else {
            btn_cancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Every button reports the click to VdsAgent first, then invokes the callback if
                // one was given, then dismisses. A null callBack just closes the dialog.
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The multiplication is done in float before the cast. A width of 1080 gives 950.4, which
        // truncates to 950.
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * This is the same as the two-button confirm, plus a secondary line that is hidden when
     * subContent is blank.
     */
    public static Dialog confirmDialog(final Context context, String title, String content, String subContent, String okBtn, String cancelBtn, final ConfirmCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_with_sub_content, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_sub_content = (TextView) view.findViewById(R.id.tv_sub_content);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        if (title.equals("开通快速转账")) {
            tv_content.setText(StringUtils.getColorSpannableString(content, "5000",
                    Color.parseColor("#06c15a")));
        } else {
            tv_content.setText(content);
        }
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        final TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        tv_sub_content.setText(subContent);
        int subContentVisibility = StringUtils.isBlank(subContent) ? View.GONE : View.VISIBLE;
        tv_sub_content.setVisibility(subContentVisibility);
        VdsAgent.onSetViewVisibility(tv_sub_content, subContentVisibility);
        if (StringUtils.isNotBlank(okBtn)) {
            btn_ok.setText(okBtn);
            btn_ok.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        } else {
            btn_ok.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok, View.GONE);
        }
        if (StringUtils.isNotBlank(cancelBtn)) {
            btn_cancle.setText(cancelBtn);
            btn_cancle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.VISIBLE);
        } else {
            btn_cancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Utils.getScreenWidth(context) * 8.8f / 10);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * This is a three-button variant. The second OK button maps to onSecondOKClick, and any blank
     * label hides its button.
     */
    public static Dialog confirmCouponDialog(final Context context, String title, String content, String okBtn, String okBtnTwo, String cancelBtn,
                                             final ConfirmNewCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_three_new, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        TextView btn_ok_two = (TextView) view.findViewById(R.id.btn_ok_two);
        final TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        if (StringUtils.isNotBlank(okBtn)) {
            btn_ok.setText(okBtn);
            btn_ok.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        } else {
            btn_ok.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok, View.GONE);
        }
        if (StringUtils.isNotBlank(okBtnTwo)) {
            btn_ok_two.setText(okBtnTwo);
            btn_ok_two.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_ok_two, View.VISIBLE);
        } else {
            btn_ok_two.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_ok_two, View.GONE);
        }
        if (StringUtils.isNotBlank(cancelBtn)) {
            btn_cancle.setText(cancelBtn);
            btn_cancle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.VISIBLE);
        } else {
            btn_cancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn_cancle, View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onOKClick();
                dialog.dismiss();
            }
        });
        btn_ok_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onSecondOKClick();
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onCancelClick();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) Utils.getScreenWidth(context) * 8 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog getTimeDialog(Context context, long date, int type, long minDate_, long maxDate, final DataCallBack dataCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_spinner, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        TouchImageButton btnClose = (TouchImageButton) view.findViewById(R.id.btnCancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(date));
        // Type 1 hides the day column by reaching into the DatePicker's child views by position,
        // so it depends on the platform's internal layout order. If that structure differs and a
        // cast or lookup fails, the error is swallowed and the day column stays visible.
        if (type == 1) {
            try {
                ViewGroup group = (ViewGroup) datePicker.getChildAt(0);
                //隐藏日picker
                ViewGroup group2 = (ViewGroup) group.getChildAt(0);
                View dayPicker = group2.getChildAt(2);
                dayPicker.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(dayPicker, View.GONE);
            } catch (Exception e) {
            }
        }
        try {
            // A maxDate of 0 means no upper bound. Any exception from setting the bounds is
            // swallowed, so the picker then opens without limits.
            if (maxDate != 0) datePicker.setMaxDate(maxDate);
            datePicker.setMinDate(minDate_);
        } catch (Exception e) {
        }
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only year, month and day are overwritten, so the returned millis keep the
                // current time of day, not midnight. The value reaches onSuccess as a long.
                Calendar csl = Calendar.getInstance();
                csl.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (dataCallBack != null) dataCallBack.onSuccess(csl.getTimeInMillis());
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        double i = Utils.getSecreenWidth(context); //保证占屏幕宽度80%
        wl.width = (int) (i * 0.8);
        return dialog;
    }

    /**
     * OK reports the checkbox state but does not dismiss. Closing the dialog is left to whoever
     * handles the callback, and only the close button dismisses it here.
     */
    public static Dialog confirmWithCheckBox(final Context context, String title, String content, String yesStr, String noStr, boolean flag, final DataCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_checkbox_layout, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final TouchImageButton btnClose = (TouchImageButton) view.findViewById(R.id.btn_cancle);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btn_ok);
        final CheckBox cbCheck = (CheckBox) view.findViewById(R.id.checkbox_txt);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
        if (!TextUtils.isEmpty(yesStr)) {
            btnOk.setText(yesStr);
        } else {
            // INVISIBLE rather than GONE keeps the empty button's space, so the remaining button
            // stays in its place.
            btnOk.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(btnOk, View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(noStr)) {
            btnClose.setText(noStr);
        } else {
            btnClose.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(btnClose, View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(content)) tv_content.setText(content);
        // When flag is false, the checkbox cannot be toggled and gets a separate drawable, so its
        // reported state is whatever the layout starts with.
        cbCheck.setEnabled(flag);
        if (!flag) cbCheck.setButtonDrawable(R.drawable.ico_state3);//设置不可用的样式
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) Utils.getScreenWidth(context) * 8 / 10;
            dialogWindow.setAttributes(lp);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (callBack != null) callBack.onSuccess(cbCheck.isChecked());
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * These wrappers build and show the dialog immediately and return nothing, so the caller
     * cannot dismiss it directly.
     */
    public static void confirmDialog(Context context, String title, String content, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, "确定", "取消", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void confirmDialog(Context context, String title, String content, String okBtnName, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, okBtnName, "", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * The empty cancel label leaves only the OK button visible.
     */
    public static void hintDialog(Context context, String title, String content, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, "确定", "", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void hintDialog(Context context, String title, String content, String okBtn, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, okBtn, "", callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static void hintDialog(Context context, String title, String content, String okBtn, String cancelBtn, ConfirmCallBack callBack) {
        Dialog dialog = confirmDialog(context, title, content, okBtn, cancelBtn, callBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Tapping the image counts as OK, and the close icon counts as cancel. Outside taps do
     * nothing, but the back key still cancels the dialog without calling either callback.
     */
    public static Dialog hintImageDialog(final Context context, String imageUrl, boolean isShowClose, final ConfirmCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hint_image, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ImageView image = (ImageView) dialog.findViewById(R.id.iv_image);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        MimiApplication.getBitmapUtils();
        BitmapUtils.display(image, imageUrl, 0, 0);
        ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog without this one on top.
                VdsAgent.onClick(this, arg0);
                dialog.dismiss();
                if (callBack != null) callBack.onCancelClick();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                dialog.dismiss();
                if (callBack != null) callBack.onOKClick();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This is integer math after the cast. A width of 1080 gives 7560 / 9 = 840.
        lp.width = (int) Utils.getScreenWidth(context) * 7 / 9;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog messageDialog(final Context context, final Message message) {
        // Returns null instead of a dialog whenever the message should not pop up, so callers must
        // check for null before showing it. A message already read, or one with dialog_type 0,
        // never gets a dialog.
        if (message.getIs_read() != 0) return null;
        if (message.getDialog_type() == 0) return null;
        try {
            // Start and end times are compared in seconds, so the current time in milliseconds is
            // divided by 1000. If either time is missing and the lookup throws, the exception is
            // swallowed and the message is treated as inside its window.
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime < message.getStart_time().getSec() || currentTime > message.getEnd_time().getSec())
                return null;
        } catch (Exception e) {
        }

        // A negative skip limit caps how many skips are allowed before the dialog stops appearing.
        // With dialog_skip_times -3 and dialog_skip_count 3, nothing is shown.
        if (message.getDialog_skip_times() < 0 && message.getDialog_skip_count() >= -message.getDialog_skip_times())
            return null;
        // The skip button is hidden when dialog_skip_times is 0. It is always offered when the
        // value is negative, because the check above already suppresses the dialog once the limit
        // is reached. When positive, it is offered only while fewer skips have been used: with
        // times 2 and count 2 the dialog still appears, but without a skip button.
        boolean isShowSkip = message.getDialog_skip_times() != 0 && (message.getDialog_skip_times() <= 0 || message.getDialog_skip_count() < message.getDialog_skip_times());

        // "OK" hands the message to PushUtil for its click action. Skipping records the skip by
        // message id, which feeds the skip count checked above.
        ConfirmCallBack callBack = new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                PushUtil.messageClick(context, message);
            }

            @Override
            public void onCancelClick() {
                DPUtils.skipMessageDialogById(context, message.get_id());
            }
        };
        Dialog dialog = null;
        // Type 1 is text and type 2 is an image. Any other non-zero type leaves dialog null.
        if (message.getDialog_type() == 1) {
            //文字
            dialog = confirmDialog(context, message.getTitle(), message.getContent(), "查看", isShowSkip ? "跳过" : "", callBack);
        } else if (message.getDialog_type() == 2) {
            //图片
            dialog = hintImageDialog(context, message.getDialog_img_url(), isShowSkip, callBack);
        }
        return dialog;
    }
}
