/*
 * Event carrying one TallyLog reference, stored as passed; setTallyLog lets a receiver replace the
 * log it holds.
 */
package com.elmerio.xichelapp.eventbus;

import com.elmerio.xichelapp.entity.TallyLog;

public class AccountEvent {

    private TallyLog tallyLog;

    public AccountEvent(TallyLog tallyLog) {
        this.tallyLog = tallyLog;
    }

    public TallyLog getTallyLog() {
        return tallyLog;
    }

    public void setTallyLog(TallyLog tallyLog) {
        this.tallyLog = tallyLog;
    }
}
