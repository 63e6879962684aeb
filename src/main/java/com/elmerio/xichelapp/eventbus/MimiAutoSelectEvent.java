/*
 * Event carrying one UserAuto reference, stored as passed, null included, and returned unchanged.
 */
package com.elmerio.xichelapp.eventbus;

import com.elmerio.xichelapp.entity.UserAuto;

public class MimiAutoSelectEvent {

    private UserAuto userAuto;

    public MimiAutoSelectEvent(UserAuto userAuto) {
        this.userAuto = userAuto;
    }

    public UserAuto getUserAuto() {
        return userAuto;
    }
}
