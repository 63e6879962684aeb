package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * An EventBus event telling the marketing tab that the car portraits changed.
 */
public class PortraitEvent implements Serializable {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public PortraitEvent(int action) {
        this.action = action;
    }
}
