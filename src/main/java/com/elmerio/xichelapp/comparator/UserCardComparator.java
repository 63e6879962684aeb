package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.User_cards;

import java.util.Comparator;

public class UserCardComparator implements Comparator<User_cards> {

    @Override
    public int compare(User_cards lhs, User_cards rhs) {
        // Valid cards come before invalid ones. Within each group the later expiry comes first; on
        // equal expiry the larger balance comes first, and equal balances compare as equal.
        if (lhs.isValid()) {
            if (rhs.isValid()) {

                if (lhs.getExpires() > rhs.getExpires()) {
                    return -1;
                } else if (lhs.getExpires() == rhs.getExpires()){
                    if (lhs.getBalance() < rhs.getBalance()) {
                        return 1;
                    }
                    return rhs.getBalance() < lhs.getBalance() ? -1 : 0;
                }
                return 1;
            } else {
                return -1;
            }
        } else {
            if (rhs.isValid()) {
                return 1;
            } else {

                if (lhs.getExpires() > rhs.getExpires()) {
                    return -1;
                } else if (lhs.getExpires() == rhs.getExpires()){
                    if (lhs.getBalance() < rhs.getBalance()) {
                        return 1;
                    }
                    return rhs.getBalance() < lhs.getBalance() ? -1 : 0;
                }
                return 1;
            }
        }
    }
}
