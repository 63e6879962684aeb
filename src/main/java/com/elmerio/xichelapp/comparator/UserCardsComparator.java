/*
 * Sorts user cards by expiry descending, so the card that expires last comes first, and breaks
 * equal expiry by balance descending.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.User_cards;

import java.util.Comparator;

public class UserCardsComparator implements Comparator<User_cards> {
    @Override
    public int compare(User_cards lhs, User_cards rhs) {
        // Example: expiry 100 against 200 returns 1, which puts the 200 card first; equal expiry
        // with balances 80 against 30 falls through to -1.
        if (lhs.getExpires() <= rhs.getExpires()) {
            if (lhs.getExpires() == rhs.getExpires()) {
                if (lhs.getBalance() < rhs.getBalance()) {
                    return 1;
                }
                if (!(lhs.getBalance() > rhs.getBalance())) {
                    return 0;
                }
            } else {
                return 1;
            }
        }
        return -1;
    }
}
