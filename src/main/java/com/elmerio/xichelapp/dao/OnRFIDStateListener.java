/*
 * Callback that receives an IvrJackStatus whenever the observed state changes.
 */
package com.elmerio.xichelapp.dao;

import rfid.ivrjack.IvrJackStatus;

public interface OnRFIDStateListener {
    void onStateChanged(IvrJackStatus status);
}
