/*
 * A plain holder for values returned from a dialog: three ints, one float and a cancel flag, with
 * no validation or logic.
 */
package com.elmerio.xichelapp.entity;

public class DialogResult {
    private int integerKey1;
    private int integerKey2;
    private int integerKey3;
    private float floatKey1;
    private boolean isCancel;

    /**
     * Leaves all three int keys at 0, floatKey1 at 0.0 and isCancel false.
     */
    public DialogResult() {
    }

    /**
     * Sets only the first two keys; integerKey3, floatKey1 and isCancel keep their zero or false
     * defaults.
     */
    public DialogResult(int integerKey1, int integerKey2) {
        this.integerKey1 = integerKey1;
        this.integerKey2 = integerKey2;
    }

    public int getIntegerKey1() {
        return integerKey1;
    }

    public void setIntegerKey1(int integerKey1) {
        this.integerKey1 = integerKey1;
    }

    public int getIntegerKey2() {
        return integerKey2;
    }

    public void setIntegerKey2(int integerKey2) {
        this.integerKey2 = integerKey2;
    }

    public int getIntegerKey3() {
        return integerKey3;
    }

    public void setIntegerKey3(int integerKey3) {
        this.integerKey3 = integerKey3;
    }

    public float getFloatKey1() {
        return floatKey1;
    }

    public void setFloatKey1(float floatKey1) {
        this.floatKey1 = floatKey1;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Writes the isCancel field that isCancel() reads; only the parameter name drops the is
     * prefix.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
