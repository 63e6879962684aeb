/*
 * Serializable request parameter carrying a single card_id string, which toString prints quoted.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserPrivilegeParam implements Serializable {

    private String card_id;

    @Override
    public String toString() {
        return "UserPrivilegeParam{" +
                "card_id='" + card_id + '\'' +
                '}';
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
