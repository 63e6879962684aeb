package com.elmerio.xichelapp.view.hellocharts.model;

/**
 * A value that can move to a target value when its chart animates (startDataAnimation).
 */
abstract class AnimatedValue<T extends AnimatedValue<T>> {

    private float value;
    private float origin;
    private float diff;
    private int color;
    private String label;

    AnimatedValue(float value, int color) {
        setValue(value);
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public T setValue(float value) {
        this.value = value;
        this.origin = value;
        this.diff = 0;
        return (T) this;
    }

    /**
     * The value the next data animation moves this value to.
     */
    @SuppressWarnings("unchecked")
    public T setTarget(float target) {
        this.origin = value;
        this.diff = target - value;
        return (T) this;
    }

    /**
     * Moves the value along its animation; scale runs from 0 to 1.
     */
    public void update(float scale) {
        value = origin + diff * scale;
    }

    public void finish() {
        value = origin + diff;
        origin = value;
        diff = 0;
    }

    public int getColor() {
        return color;
    }

    @SuppressWarnings("unchecked")
    public T setColor(int color) {
        this.color = color;
        return (T) this;
    }

    public String getLabel() {
        return label;
    }

    @SuppressWarnings("unchecked")
    public T setLabel(String label) {
        this.label = label;
        return (T) this;
    }
}
