/*
 * Holds the bars of one column and two label flags. setValues swaps a null list for an empty one,
 * so getValues never returns null. A given list is stored by reference, so the caller's later
 * edits show through.
 */
package com.elmerio.xichelapp.view.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of a column chart: its bars side by side, and whether their values are written.
 */
public class Column {

    private List<SubcolumnValue> values = new ArrayList<>();
    private boolean hasLabels;
    /**
     * Both label flags default to false and are stored independently; setting one does not change
     * the other.
     */
    private boolean hasLabelsOnlyForSelected;

    public Column() {
    }

    public Column(List<SubcolumnValue> values) {
        setValues(values);
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public Column setValues(List<SubcolumnValue> values) {
        this.values = values == null ? new ArrayList<SubcolumnValue>() : values;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }
}
