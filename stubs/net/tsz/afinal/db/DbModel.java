// Stand-in for afinal (net.tsz.afinal): not the maker's code, written from the app's callers.
// One row of a FinalDb.findDbModelBySQL query, read by column name.
package net.tsz.afinal.db;

import java.util.HashMap;

public class DbModel {
    private final HashMap<String, Object> values = new HashMap<>();

    public void set(String column, Object value) {
        values.put(column, value);
    }

    public Object get(String column) {
        return values.get(column);
    }

    public String getString(String column) {
        Object v = values.get(column);
        return v == null ? null : String.valueOf(v);
    }

    public int getInt(String column) {
        Object v = values.get(column);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
    }
}
