/*
 * Wraps an int rt together with a list of DebtorUnits and a single DebtorUnits. Both references
 * start null and rt starts at 0, and nothing here requires either reference to be filled.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class DebtorUnitBean implements Serializable {

    private int rt;
    private  List<DebtorUnits>  debtor_units;
    private DebtorUnits debtor_unit;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public List<DebtorUnits> getDebtor_units() {
        return debtor_units;
    }

    public void setDebtor_units(List<DebtorUnits> debtor_units) {
        this.debtor_units = debtor_units;
    }

    public DebtorUnits getDebtor_unit() {
        return debtor_unit;
    }

    public void setDebtor_unit(DebtorUnits debtor_unit) {
        this.debtor_unit = debtor_unit;
    }
}
