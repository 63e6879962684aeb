package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;

/**
 * SexPicker, modify the contains list 'options' to be restrict or extend
 *
 * remove option: options.remove(index);
 *
 * change option: options.set(index, item):
 *
 * add option: options.add(item)
 *
 */
public class SexPicker extends OptionPicker {

    public SexPicker(Activity activity) {
        super(activity, new String[]{"男","女","保密"});
    }

    /**
     * Drops the last entry of options; with the default list that is 保密.
     */
    public void onlyMaleAndFemale() {
        options.remove(options.size() - 1);
    }
}
