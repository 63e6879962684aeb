package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;

/**
 * Picker of a whole number in a range, e.g. the seconds between two advertisements.
 */
public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity, String title) {
        super(activity, new String[0]);
        setTitleText(title);
    }

    /**
     * Offers every whole number from start to end, both included, with selected chosen first.
     */
    public void setRangeForInterval(int start, int end, int selected) {
        options.clear();
        for (int i = start; i <= end; i++) {
            options.add(String.valueOf(i));
        }
        setSelectedItem(String.valueOf(selected));
    }
}
