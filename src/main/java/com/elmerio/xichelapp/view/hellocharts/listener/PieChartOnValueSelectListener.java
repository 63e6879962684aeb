package com.elmerio.xichelapp.view.hellocharts.listener;

import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;

/**
 * Told which slice of a pie chart was tapped.
 */
public interface PieChartOnValueSelectListener {
    void onValueSelected(int arcIndex, SliceValue value);

    void onValueDeselected();
}
