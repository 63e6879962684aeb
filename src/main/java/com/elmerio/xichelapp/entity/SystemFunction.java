/*
 * Exposes two feature switches, each a Value holding an int is_support. There are getters but no
 * setters, and an unset switch reads as null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class SystemFunction implements Serializable {

    private Value new_insurance_function;
    private Value jia_yi_xian;

    public Value getNew_insurance_function() {
        return new_insurance_function;
    }

    public Value getJia_yi_xian() {
        return jia_yi_xian;
    }

    /**
     * Static nested class, so a Value needs no enclosing SystemFunction. is_support defaults to 0.
     */
    public static class Value {

        private int is_support;

        public int getIs_support() {
            return is_support;
        }
    }
}
