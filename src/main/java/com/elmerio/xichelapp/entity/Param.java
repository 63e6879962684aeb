/*
 * Named setting with an alias, a type string and a raw value, whose setters return this for
 * chaining. getValue returns the value converted according to the type string, and falls back to
 * the raw value whenever conversion is not possible.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Param implements Serializable{
    private String name;
    private String alias;
    private String type;
    private Object value;

    @Override
    public String toString() {
        return "Param{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", type='" + type + '\'' +
                ", value=" + value +
                '}';
    }

    public String getName() {
        return name;
    }

    public Param setName(String name) {
        this.name = name;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public Param setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getType() {
        return type;
    }

    public Param setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * For "int" the value is parsed as a float and truncated, so "3.7" gives 3; "float" gives
     * 3.7f; "string" gives toString(); any other type gives the raw object. A null type (switch on
     * null throws), a null value or unparsable text ends in the catch. That catch returns the raw
     * value, so a caller may get a String even when type is "int".
     */
    public Object getValue() {
        try{
            switch (type){
                case "int":
                    return (int)Float.parseFloat(value.toString());
                case "string":
                    return value.toString();
                case "float":
                    return Float.parseFloat(value.toString());
                default:
                    return value;
            }
        }catch (Exception e){
            return value;
        }

    }

    public Param setValue(Object value) {
        this.value = value;
        return this;
    }
}
