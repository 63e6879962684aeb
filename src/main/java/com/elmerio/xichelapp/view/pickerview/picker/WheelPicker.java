/*
 * Holds the shared look and flow of the bottom pickers. show builds the dialog on its first call,
 * with a header row of cancel text, title and submit text over the subclass's center view, places
 * it at the bottom at full screen width, and reuses it afterwards. Because the content is built
 * only once, title, colours, sizes, offset and line settings take effect only when set before the
 * first show. Both header buttons dismiss the dialog first, then call onCancel or onSubmit, which
 * subclasses override.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the wheel pickers: a dialog at the bottom of the screen with a cancel button, a title
 * and a submit button above the wheels that the subclass builds in makeCenterView. Submit calls
 * onSubmit, then closes the dialog; cancel only closes it.
 */
public abstract class WheelPicker {

    /**
     * Subclasses use these to build their wheels; the screen size is read once, in the
     * constructor.
     */
    protected Activity activity;
    protected int screenWidthPixels;
    protected int screenHeightPixels;
    protected boolean lineVisible = true;
    /**
     * Blank rows above and below the middle row of each wheel, handed to WheelView.setOffset.
     */
    protected int offset = 1;

    private Dialog dialog;
    private CharSequence titleText = "";
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int titleTextColor = Color.BLACK;
    private int cancelTextSize = 16;
    private int submitTextSize = 16;
    private int titleTextSize = 14;

    public WheelPicker(Activity activity) {
        this.activity = activity;
        screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeightPixels = activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The wheels shown between the header and the bottom of the dialog.
     */
    protected abstract View makeCenterView();

    /**
     * Called when the submit button is tapped.
     */
    protected void onSubmit() {
    }

    /**
     * Called after the cancel button closes the dialog; a tap outside the dialog closes it without
     * calling this.
     */
    protected void onCancel() {
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText == null ? "" : titleText;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSize = sp;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    public void show() {
        if (dialog == null) {
            // Built only once; later shows bring back the same views, so the wheels keep their
            // last positions.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(makeContentView());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full screen width, so wheels sized from screenWidthPixels fit across the dialog.
                lp.width = screenWidthPixels;
                window.setAttributes(lp);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 12 dp in pixels (24 px at density 2), used as the padding of the header texts and as the
        // margin under the wheels.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerText("取消", cancelTextColor, cancelTextSize, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        TextView title = headerText(titleText, titleTextColor, titleTextSize, padding);
        title.setGravity(Gravity.CENTER);
        TextView submit = headerText("确定", submitTextColor, submitTextSize, padding);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the title all the space left between the two buttons, so
        // its centred text sits in the middle.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Called only here, so a subclass builds its wheels once per picker.
        View center = makeCenterView();
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.bottomMargin = padding;
        root.addView(center, centerParams);
        return root;
    }

    private TextView headerText(CharSequence text, int color, int sp, int padding) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        // Sizes are in sp, so they follow the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }
}
