/*
 * Groups an alias and title with a list of GameAwardsContents; getAwards returns the stored list
 * itself, so changes to the list or to an entry's check flag show through this object.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class GameSchema implements Serializable {

    private String alias;
    private String title;
    private List<GameAwardsContents> awards;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GameAwardsContents> getAwards() {
        return awards;
    }

    public void setAwards(List<GameAwardsContents> awards) {
        this.awards = awards;
    }
}
