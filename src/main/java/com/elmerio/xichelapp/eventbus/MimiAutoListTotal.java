/*
 * Event carrying one count, num, set in the constructor and never changed.
 */
package com.elmerio.xichelapp.eventbus;

public class MimiAutoListTotal {

    private int num;

    public MimiAutoListTotal(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
