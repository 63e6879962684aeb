/*
 * Links an activity string to the Auto and User involved and to when it was Created.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PromotionObject implements Serializable {

    private String activity;
    /**
     * Auto, User and Created are all references, each null until set; this class requires none of
     * them to be present.
     */
    private Auto auto;
    private User user;
    private Created created;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public Auto getAuto() {
        return auto;
    }

    public void setAuto(Auto auto) {
        this.auto = auto;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
