package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.TouchLinearLayout;

/**
 * Builds the app's custom dialogs. Each method returns the configured Dialog without showing it,
 * so the caller decides when to call show().
 */
public class DialogUtil {

    /**
     * 弹出确认价格框
     */
    public static Dialog confirmOrderDialog(final Context context ,float price , final float min_sum , final float max_sum , final OnObjectCallBack callBack) {

        // Opens with the price shown as a read-only label. The edit icon swaps the label for an
        // input field holding the same value.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_confirm, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so a result is reported through the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TouchImageButton btnOk = (TouchImageButton) view.findViewById(R.id.btnOk);
        TouchImageButton btnCancle = (TouchImageButton) view.findViewById(R.id.btnCancle);
        final TextView tv_trade_sum = (TextView) view.findViewById(R.id.tv_trade_sum);
        AwsomeTextView tv_edit = (AwsomeTextView) view.findViewById(R.id.tv_edit);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        final RelativeLayout layout_trade_sum = (RelativeLayout) view.findViewById(R.id.layout_trade_sum);
        // Float concatenation always shows a decimal part, e.g. 12f becomes "12.0".
        et_input.setText(price + "");
        tv_trade_sum.setText("¥" +price);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each visibility change is paired with a VdsAgent call so the GrowingIO agent
                // records it.
                layout_trade_sum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_trade_sum, View.GONE);
                et_input.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(et_input, View.VISIBLE);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                float inputPrice = 0 ;
                try {
                    // Empty or non-numeric text makes Float.valueOf throw. The toast is shown and
                    // the dialog stays open so the user can correct the entry.
                    inputPrice = Float.valueOf(et_input.getText().toString().trim());
                }catch (Exception e){
                    ToastUtil.showShort(context ,"价格输入错误");
                    return;
                }
                // Both bounds are inclusive: a value equal to min_sum or max_sum is accepted.
                if (inputPrice < min_sum) {
                    ToastUtil.showShort(context ,"输入的价格太低了");
                    return;
                }
                if (inputPrice > max_sum) {
                    ToastUtil.showShort(context ,"输入的价格太高了");
                    return;
                }

                // The dialog closes only after a value has passed parsing and both range checks.
                // onSuccess receives the entered price, not the original one.
                callBack.onSuccess(inputPrice);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel reports through onFailed with an empty message and then closes. Only the
                // two buttons report a result to callBack.
                callBack.onFailed("");
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the screen, truncated, e.g. 1080 px gives 864 px.
        params.width = (int) ((Utils.getSecreenWidth(context)*0.8));
        // With vertical centering, a negative y shifts the dialog 70 px up from the center.
        params.y = -70;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * 键盘
     */
    public static Dialog keyBoardDialog(final Context context, final EditText editText, final OnObjectCallBack callBack) {
        // Bottom-anchored numeric keypad that types into the given editText. The enter key hands
        // the field to callBack.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyboard, null);

        final Dialog dialog = new Dialog(context, R.style.DialogBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        Button btn0 = (Button) dialog.findViewById(R.id.btn_0);
        Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_2);
        Button btn3 = (Button) dialog.findViewById(R.id.btn_3);
        Button btn4 = (Button) dialog.findViewById(R.id.btn_4);
        Button btn5 = (Button) dialog.findViewById(R.id.btn_5);
        Button btn6 = (Button) dialog.findViewById(R.id.btn_6);
        Button btn7 = (Button) dialog.findViewById(R.id.btn_7);
        Button btn8 = (Button) dialog.findViewById(R.id.btn_8);
        Button btn9 = (Button) dialog.findViewById(R.id.btn_9);
        Button btn_point = (Button) dialog.findViewById(R.id.btn_point);
        final TouchLinearLayout btn_delete = (TouchLinearLayout) dialog.findViewById(R.id.btn_delete);
        Button btn_enter = (Button) dialog.findViewById(R.id.btn_enter);

        btn0.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn1.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn2.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn3.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn4.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn5.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn6.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn7.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn8.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn9.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn_point.setOnClickListener(new MyKeyBoardClickListener(editText));

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                try {
                    int editSel = editText.getSelectionStart();
                    // Deletes the character before the cursor. At position 0 this is delete(-1,
                    // 0), which throws and is ignored, so the key does nothing. A missing
                    // selection (-1) ends the same way.
                    editText.getText().delete(editSel - 1, editSel);
                } catch (Exception e) {

                }
            }
        });

        btn_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editText.setText("");
                // Returning false leaves the long press unconsumed, so the click listener may also
                // run on release. On the now-empty text its delete throws and is swallowed.
                return false;
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Passes the EditText itself rather than its text. The dialog is not dismissed
                // here, so the caller must close it.
                callBack.onSuccess(editText);
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Utils.getSecreenWidth(context);
        // Integer arithmetic: a 1920 px screen gives 1920 * 2 / 5 = 768 px.
        params.height = Utils.getSecreenHeight(context) * 2 / 5;
        window.setAttributes(params);

        return dialog;
    }

    /**
     * Same keypad and sizing as keyBoardDialog, but with a different layout and no enter key. The
     * caller reads editText directly.
     */
    public static Dialog keyBoardAliDialog(final Context context, final EditText editText, final OnObjectCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyboard_price, null);

        final Dialog dialog = new Dialog(context, R.style.DialogBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        Button btn0 = (Button) dialog.findViewById(R.id.btn_0);
        Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_2);
        Button btn3 = (Button) dialog.findViewById(R.id.btn_3);
        Button btn4 = (Button) dialog.findViewById(R.id.btn_4);
        Button btn5 = (Button) dialog.findViewById(R.id.btn_5);
        Button btn6 = (Button) dialog.findViewById(R.id.btn_6);
        Button btn7 = (Button) dialog.findViewById(R.id.btn_7);
        Button btn8 = (Button) dialog.findViewById(R.id.btn_8);
        Button btn9 = (Button) dialog.findViewById(R.id.btn_9);
        Button btn_point = (Button) dialog.findViewById(R.id.btn_point);
        final TouchLinearLayout btn_delete = (TouchLinearLayout) dialog.findViewById(R.id.btn_delete);

        btn0.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn1.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn2.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn3.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn4.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn5.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn6.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn7.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn8.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn9.setOnClickListener(new MyKeyBoardClickListener(editText));
        btn_point.setOnClickListener(new MyKeyBoardClickListener(editText));

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                try {
                    int editSel = editText.getSelectionStart();
                    editText.getText().delete(editSel - 1, editSel);
                } catch (Exception e) {

                }
            }
        });

        btn_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editText.setText("");
                return false;
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Utils.getSecreenWidth(context);
        params.height = Utils.getSecreenHeight(context) * 2 / 5;
        window.setAttributes(params);

        return dialog;
    }
}
