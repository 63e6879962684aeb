package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.entity.StockCategory;

import java.util.List;

/**
 * Rows of a bottom-sheet list dialog, one text per entry. A tap reports the row's position.
 */
public class DialogRecycleviewCategoryAdapter extends DialogRecycleviewAdapter {

    public DialogRecycleviewCategoryAdapter(Context context, List<StockCategory> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(Object item) {
        return ((StockCategory) item).getName();
    }
}
