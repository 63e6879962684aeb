package com.elmerio.xichelapp.eventbus;

/**
 * The number of orders a list load reported.
 */
public class OrderEvent {
    private final int num;

    public OrderEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
