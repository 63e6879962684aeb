/*
 * Orders update entries newest first by the seconds of their created time, through a shared public
 * instance that getInstance also returns.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.UpdateInfo;

import java.util.Comparator;

public class UpdateLogComparator implements Comparator<UpdateInfo> {

    public static final UpdateLogComparator instance = new UpdateLogComparator();

    public static UpdateLogComparator getInstance() {
        return instance;
    }

    @Override
    public int compare(UpdateInfo lhs, UpdateInfo rhs) {

        Created lC = lhs.getCreated();
        Created rC = rhs.getCreated();

        long leftSec = 0;
        long rightSec = 0;

        // A missing created time counts as 0 seconds, so such entries sort after any entry with a
        // positive time.
        if (lC != null) {
            leftSec = lC.getSec();
        }
        if (rC != null) {
            rightSec = rC.getSec();
        }

        if (leftSec < rightSec) {
            return 1;
        } else if (leftSec > rightSec) {
            return -1;
        }
        return 0;
    }
}
