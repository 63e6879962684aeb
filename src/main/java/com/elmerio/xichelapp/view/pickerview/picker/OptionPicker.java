/*
 * Lets the user pick one string from a list on a single full-width wheel. The rows show each
 * option followed by the label, selectedIndex follows the row in view, and onSubmit passes the
 * bare option at that index to the listener. The selection and the label must be set before the
 * first show, because the wheel is built from them only when the dialog is made.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picker of one option from a list, shown on one wheel; each row may carry a label after the
 * option (e.g. "座"). Submit hands the chosen option, without the label, to the listener.
 */
public class OptionPicker extends WheelPicker {

    /**
     * Protected so subclasses can replace the options, provided they do it before the picker is
     * first shown.
     */
    protected List<String> options = new ArrayList<>();
    private String label = "";
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options.addAll(Arrays.asList(options));
        setCancelTextColor(Color.parseColor("#FF858585"));
        setSubmitTextColor(Color.parseColor("#FF06c15a"));
        setTitleTextColor(Color.parseColor("#999999"));
    }

    public OptionPicker(Activity activity, List<String> options) {
        this(activity, options.toArray(new String[0]));
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setSelectedIndex(int index) {
        // Not checked here; makeCenterView clamps it into range.
        selectedIndex = index;
    }

    public void setSelectedItem(String option) {
        int index = options.indexOf(option);
        // An option not in the list leaves the current selection.
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        if (options.isEmpty()) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        WheelView wheelView = new WheelView(activity);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelView.setTextSize(14);
        wheelView.setTextSizeFocus(16);
        wheelView.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(Color.parseColor("#FFD5D5D5"));
        wheelView.setOffset(offset);
        List<String> rows = new ArrayList<>();
        for (String option : options) {
            rows.add(option + label);
        }
        // For example, index 7 with 5 options becomes 4 and -2 becomes 0, so the get in onSubmit
        // stays in range.
        selectedIndex = Math.max(0, Math.min(selectedIndex, options.size() - 1));
        wheelView.setItems(rows, selectedIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedIndex = index;
            }
        });
        layout.addView(wheelView);
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && !options.isEmpty()) {
            // Reads options, not rows, so the label is not part of the result: with label "kg",
            // the row "5kg" gives "5".
            onOptionPickListener.onOptionPicked(options.get(selectedIndex));
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }
}
