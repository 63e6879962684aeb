/*
 * Event carrying one int position, fixed at construction and not range-checked.
 */
package com.elmerio.xichelapp.eventbus;

public class MimiAutoListLableRefresh {

    private int position;

    public MimiAutoListLableRefresh(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
