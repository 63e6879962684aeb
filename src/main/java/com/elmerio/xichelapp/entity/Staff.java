/*
 * Holds a name and a username string, both null until set and never checked here.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Staff implements Serializable {

    private String name;
    private String username;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
