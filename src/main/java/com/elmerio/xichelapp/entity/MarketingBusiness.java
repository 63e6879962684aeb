/*
 * Holds one marketing business entry: _id, name, alias, int type and intent values, and two
 * booleans, select and selected, kept as separate fields. It is a plain serializable bean with no
 * logic of its own.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MarketingBusiness implements Serializable {

    private String _id;
    private String name;
    private String alias;
    /**
     * type and intent are raw ints, and no values are named or checked here.
     */
    private int type;
    private int intent;
    /**
     * select and selected have separate accessors, so setting one leaves the other unchanged, and
     * both start false.
     */
    private boolean select;
    private boolean selected;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
