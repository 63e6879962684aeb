/*
 * Event pairing a boolean selection flag with an int position; the constructor sets both, and
 * neither field has a setter.
 */
package com.elmerio.xichelapp.eventbus;

public class MimiIsOpenSelectEvent {

    private boolean isSelect;
    private int position;

    public MimiIsOpenSelectEvent(boolean isSelect, int position) {
        this.isSelect = isSelect;
        this.position = position;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getPosition() {
        return position;
    }
}
