/*
 * Holds one award entry: alias, source and text Strings plus a check flag that defaults to false;
 * GameSchema keeps a list of these.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GameAwardsContents implements Serializable {

    private String alias;
    private String source;
    private String text;
    /**
     * Only setCheck changes this flag; it is not tied to any other field.
     */
    private boolean check;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
