/*
 * Offers a fixed option list of twelve constellation names through OptionPicker, with 座 set as the
 * label shown beside them.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;

/**
 * Picker to select a Constellation.
 */
public class ConstellationPicker extends OptionPicker {

    public ConstellationPicker(Activity activity) {
        super(activity, new String[] {
                "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹",
                "狮子", "处女", "天秤", "天蝎", "射手", "摩羯"});
        setLabel("座");
    }
}
