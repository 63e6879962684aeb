package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.entity.Basic_business_types;

import java.util.List;

/**
 * Rows of a bottom-sheet list dialog, one text per entry. A tap reports the row's position.
 */
public class DialogRecycleviewServiceAdapter extends DialogRecycleviewAdapter {

    public DialogRecycleviewServiceAdapter(Context context, List<Basic_business_types> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(Object item) {
        return ((Basic_business_types) item).getName();
    }
}
