package com.elmerio.xichelapp.view.hellocharts.model;

/**
 * A tick of an axis: its value and the label shown there.
 */
public class AxisValue {

    private float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
        this.label = String.valueOf(value);
    }

    public float getValue() {
        return value;
    }

    public AxisValue setValue(float value) {
        this.value = value;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
