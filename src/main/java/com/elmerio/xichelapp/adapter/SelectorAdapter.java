package com.elmerio.xichelapp.adapter;

import android.content.Context;

/**
 * The option list of the drop-down selectors, the same adapter as adapter3.SelectorAdapter under
 * the name the older screens import.
 */
public class SelectorAdapter extends com.elmerio.xichelapp.adapter3.SelectorAdapter {

    public SelectorAdapter(Context context, String[] items, int selectPosition) {
        super(context, items, selectPosition);
    }
}
