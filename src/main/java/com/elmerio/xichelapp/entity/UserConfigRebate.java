/*
 * Groups user rebate entries into three lists, tiers 0, 1 and 2, with alias constants whose
 * suffixes match those tiers. Each UserRebate carries a display name, its own alias, a float value
 * and a parent_alias, so an entry can refer to another alias by string. Both the outer class and
 * the nested type are plain Serializable holders with no validation. The lists are stored by
 * reference and stay null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class UserConfigRebate implements Serializable {

    /**
     * These are declared from tier 2 down to 0, while the getters and toString run from 0 to 2.
     * The order has no effect on behaviour.
     */
    public static final String ALIAS_USER_REBATE_2 = "USER_REBATE_2";
    public static final String ALIAS_USER_REBATE_1 = "USER_REBATE_1";
    public static final String ALIAS_USER_REBATE_0 = "USER_REBATE_0";

    private List<UserRebate> user_rebate_2;
    private List<UserRebate> user_rebate_1;
    private List<UserRebate> user_rebate_0;

    public List<UserRebate> getUser_rebate_0() {
        return user_rebate_0;
    }

    public void setUser_rebate_0(List<UserRebate> user_rebate_0) {
        this.user_rebate_0 = user_rebate_0;
    }

    public List<UserRebate> getUser_rebate_1() {
        return user_rebate_1;
    }

    public void setUser_rebate_1(List<UserRebate> user_rebate_1) {
        this.user_rebate_1 = user_rebate_1;
    }

    public List<UserRebate> getUser_rebate_2() {
        return user_rebate_2;
    }

    public void setUser_rebate_2(List<UserRebate> user_rebate_2) {
        this.user_rebate_2 = user_rebate_2;
    }

    @Override
    public String toString() {
        return "UserConfigRebate{" +
                "user_rebate_0=" + user_rebate_0 +
                ", user_rebate_1=" + user_rebate_1 +
                ", user_rebate_2=" + user_rebate_2 +
                '}';
    }

    /**
     * Static nested class, so unlike the inner classes elsewhere it needs no enclosing
     * UserConfigRebate and can be built directly with new UserConfigRebate.UserRebate().
     */
    public static class UserRebate implements Serializable {

        private String name;
        private String alias;
        /**
         * No unit or range is enforced on this value.
         */
        private float value;
        /**
         * Refers to another alias as a plain string, and nothing here checks that the alias
         * exists.
         */
        private String parent_alias;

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

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public String getParent_alias() {
            return parent_alias;
        }

        public void setParent_alias(String parent_alias) {
            this.parent_alias = parent_alias;
        }

        @Override
        public String toString() {
            return "UserRebate{" +
                    "name='" + name + '\'' +
                    ", alias='" + alias + '\'' +
                    ", value=" + value +
                    ", parent_alias=" + parent_alias +
                    '}';
        }
    }
}
