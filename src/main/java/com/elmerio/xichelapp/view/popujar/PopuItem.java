package com.elmerio.xichelapp.view.popujar;

/**
 * One action of a PopuJar: its id and its title.
 */
public class PopuItem {

    private int actionId;
    private String title;

    public PopuItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }
}
