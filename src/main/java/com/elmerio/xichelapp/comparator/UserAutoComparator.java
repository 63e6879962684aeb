/*
 * Orders user cars by enter date, latest first, comparing the seconds of each Created value.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.UserAuto;

import java.util.Comparator;

public class UserAutoComparator implements Comparator<UserAuto> {

    @Override
    public int compare(UserAuto lhs, UserAuto rhs) {
        Created lEnterDate = lhs.getEnter_date();
        Created rEnterDate = rhs.getEnter_date();

        long leftTime = 0;
        long rightTime = 0;

        // A null enter date counts as 0, so for times 500 and none, the dated car returns -1 and
        // comes first.
        if (lEnterDate != null) {
            leftTime = lEnterDate.getSec();
        }
        if (rEnterDate != null) {
            rightTime = rEnterDate.getSec();
        }

        if (leftTime == rightTime) {
            return 0;
        } else if (leftTime > rightTime) {
            return -1;
        }
        return 1;
    }
}
