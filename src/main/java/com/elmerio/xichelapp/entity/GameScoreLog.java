/*
 * Records one score entry, the User, an int score and a Created time, with plain accessors; score
 * is 0 when unset.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GameScoreLog implements Serializable {

    private User user;
    private int score;
    private Created created;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
