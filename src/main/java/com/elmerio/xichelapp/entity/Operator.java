package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.MimiApplication;
import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Id;

/**
 * An operator of the old workbench, kept in the local database by name with its operation password.
 */
public class Operator implements Serializable {

    @Id(column = "name")
    private String name;
    private String pass;
    private String des;
    private long lastTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /** The stored operator with this name, or null. */
    public Operator getOperator(String name) {
        try {
            return MimiApplication.getDb().findById(name, Operator.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores operator, or updates the stored one of the same name. */
    public void saveOperator(Operator operator) {
        try {
            MimiApplication.getDb().save(operator);
        } catch (Exception e) {
            MimiApplication.getDb().update(operator);
        }
    }

    /** Writes operator's password to the stored operator of the same name. */
    public void updatePass(Operator operator) {
        MimiApplication.getDb().update(operator);
    }
}
