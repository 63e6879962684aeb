/*
 * Shows two side-by-side wheels of strings in a WheelPicker and hands the chosen pair of indices
 * to a listener on submit. Either constructor stores the title and both option lists, then calls
 * init to style the cancel, submit and title texts. makeCenterView builds the wheels from those
 * lists and wires each wheel's selection callback into selectOption1 or selectOption2. onSubmit
 * reads both fields, so the reported indices are whatever the wheels last announced.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.util.ArrayList;

public class TwoOptionPicker extends WheelPicker {
    private ArrayList<String> option1;
    private ArrayList<String> option2;
    /**
     * Index last reported by the first wheel; it starts at 0 and is also the starting position
     * given to that wheel in makeCenterView.
     */
    private int selectOption1;
    private int selectOption2;
    private String title;
    private OnOptionsListener listener;

    public TwoOptionPicker(Activity activity, String title, String[] option1s, String[] option2s) {
        super(activity);
        this.title = title;
        this.option1 = new ArrayList();
        this.option2 = new ArrayList();

        // Copies the arrays element by element into fresh lists, so later changes to the arrays do
        // not reach the wheels; a null array throws NullPointerException here.
        for(int i = 0; i < option1s.length; ++i) {
            this.option1.add(option1s[i]);
        }

        for(int i = 0; i < option2s.length; ++i) {
            this.option2.add(option2s[i]);
        }

        this.init();
    }

    public TwoOptionPicker(Activity activity, String title, ArrayList<String> option1, ArrayList<String> option2) {
        super(activity);
        this.title = title;
        // Keeps the caller's lists as given, so later edits to them are shared with this picker.
        this.option1 = option1;
        this.option2 = option2;
        this.init();
    }

    private void init() {
        // Runs at the end of both constructors, after the title field is set, so setTitleText
        // receives it.
        this.setCancelTextColor(Color.parseColor("#FF858585"));
        this.setSubmitTextColor(Color.parseColor("#FF06c15a"));
        this.setTitleTextColor(Color.parseColor("#999999"));
        this.setCancelTextSize(16);
        this.setSubmitTextSize(16);
        this.setTitleTextSize(14);
        setTitleText(title);
    }

    public void setOnOptionsListener(OnOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Each wheel is half the screen width, so a 1080 px screen gives two 540 px columns. Only the
     * second wheel receives the offset.
     */
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView firstWheel = new WheelView(this.activity);
        firstWheel.setLayoutParams(new LinearLayout.LayoutParams(Utils.getSecreenWidth(activity)/2, LinearLayout.LayoutParams.WRAP_CONTENT));
        firstWheel.setTextSize(14);
        firstWheel.setTextSizeFocus(16);
        firstWheel.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        firstWheel.setLineVisible(lineVisible);
        firstWheel.setLineColor(Color.parseColor("#FFD5D5D5"));
        layout.addView(firstWheel);
        WheelView secondWheel = new WheelView(this.activity);
        secondWheel.setLayoutParams(new LinearLayout.LayoutParams(Utils.getSecreenWidth(activity)/2, LinearLayout.LayoutParams.WRAP_CONTENT));
        secondWheel.setTextSize(14);
        secondWheel.setTextSizeFocus(16);
        secondWheel.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        secondWheel.setLineVisible(lineVisible);
        secondWheel.setLineColor(Color.parseColor("#FFD5D5D5"));
        secondWheel.setOffset(offset);
        layout.addView(secondWheel);
        // Each wheel starts at its stored index, which is 0 on a new picker or the last reported
        // index if makeCenterView runs again on the same instance.
        firstWheel.setItems(option1, selectOption1);
        secondWheel.setItems(option2, selectOption2);
        firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Only the index is kept; the item text and isUserScroll are ignored, so a
                // listener that needs the string looks it up in the option list.
                selectOption1 = selectedIndex;
            }
        });
        secondWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectOption2 = selectedIndex;
            }
        });
        return layout;
    }

    public void onSubmit() {
        // With no listener set, submitting does nothing.
        if(this.listener != null) {
            this.listener.onOptionPicked(this.selectOption1, this.selectOption2);
        }

    }

    public interface OnOptionsListener {
        /**
         * Receives positions in the first and second option lists, e.g. (2, 0) for the third
         * first-list entry and the first second-list entry.
         */
        void onOptionPicked(int option1Index, int option2Index);
    }
}
