package com.elmerio.xichelapp.view.hellocharts.listener;

import com.elmerio.xichelapp.view.hellocharts.model.SubcolumnValue;

/**
 * Told which bar of a column chart was tapped.
 */
public interface ColumnChartOnValueSelectListener {
    void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value);

    void onValueDeselected();
}
