package com.elmerio.xichelapp.eventbus;

/**
 * The number of open orders of the shop, for the workbench badge.
 */
public class LocalOrderNumEvent {
    private final int num;

    public LocalOrderNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
