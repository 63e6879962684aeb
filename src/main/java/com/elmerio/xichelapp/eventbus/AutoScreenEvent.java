/*
 * Event carrying a numeric minimum, a maximum and an integer type, all assigned by its only
 * constructor and exposed without setters.
 */
package com.elmerio.xichelapp.eventbus;

public class AutoScreenEvent {

    /**
     * The zero initializers are always overwritten by the constructor; no check ensures numMin is
     * at most numMax.
     */
    private int numMin = 0;
    private int numMax = 0;
    private int type;

    public AutoScreenEvent(int numMin, int numMax, int type) {
        this.numMin = numMin;
        this.numMax = numMax;
        this.type = type;
    }

    public int getNumMin() {
        return numMin;
    }

    public int getNumMax() {
        return numMax;
    }

    public int getType() {
        return type;
    }
}
