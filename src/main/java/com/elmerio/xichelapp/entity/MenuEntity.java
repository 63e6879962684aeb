/*
 * Describes a titled menu as a title plus a list of MenuItem entries, each pairing an icon
 * resource number, a display name and an int action code.
 */
package com.elmerio.xichelapp.entity;

import java.util.List;

public class MenuEntity {
    private String title;
    /**
     * Stays null until setMenuArr runs, because neither constructor creates a list; code that
     * iterates it must set or check it first.
     */
    private List<MenuItem> menuArr;

    public MenuEntity() {

    }

    public MenuEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuItem> getMenuArr() {
        return menuArr;
    }

    public void setMenuArr(List<MenuItem> menuArr) {
        this.menuArr = menuArr;
    }

    public static class MenuItem {
        private int menu_icon_res;
        private String menu_name;
        /**
         * A plain int code whose meaning this class does not define.
         */
        private int action;

        public int getMenu_icon_res() {
            return menu_icon_res;
        }

        public void setMenu_icon_res(int menu_icon_res) {
            this.menu_icon_res = menu_icon_res;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }
}
