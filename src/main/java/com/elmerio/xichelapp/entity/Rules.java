/*
 * Holds one permission setting (a name, a password, an int type and a list of RulesBean entries)
 * and, in the nested class, each entry's controller, action, display name and int check flag. Both
 * classes only store values: every private field is read and written through its own getter and
 * setter, with no validation, so any value, including null, is accepted.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The operation-permission settings of one app type: its password and the checked actions.
 */
public class Rules implements Serializable {

    private String name;
    private String password;
    private int type;
    /**
     * getRules and setRules pass the list reference as it is, so changes made through either side
     * show in this object; the field is null until setRules is called.
     */
    private ArrayList<RulesBean> rules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<RulesBean> getRules() {
        return rules;
    }

    public void setRules(ArrayList<RulesBean> rules) {
        this.rules = rules;
    }

    /** One guarded action (controller/action); need_check 1 asks for the password. */
    public static class RulesBean implements Serializable {
        private String controller;
        private String action;
        private String name_display;
        /**
         * An int, so it reads 0 when never set.
         */
        private int need_check;

        public String getController() {
            return controller;
        }

        public void setController(String controller) {
            this.controller = controller;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getName_display() {
            return name_display;
        }

        public void setName_display(String name_display) {
            this.name_display = name_display;
        }

        public int getNeed_check() {
            return need_check;
        }

        public void setNeed_check(int need_check) {
            this.need_check = need_check;
        }
    }
}
