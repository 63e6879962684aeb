// Stand-in for afinal (net.tsz.afinal): not the maker's code, written from the app's callers.
// A small object store on android.database.sqlite. Each entity class has a table named after the class
// (its full name with '.' as '_', or the name given by @Table), made on first use, with one column per
// field of a simple type (String, numbers, boolean, char, Date); other fields are not stored. The key is the field marked @Id,
// else the field "id" or "_id"; an int/long key of 0 is given by the database on save. Values go in as
// parameters; where/orderBy clauses come from the callers as given.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final String DEFAULT_NAME = "afinal.db";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Mapping> TABLES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<String> created = new HashSet<>();

    private FinalDb(Context context, String name) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context) {
        FinalDb finalDb = INSTANCES.get(DEFAULT_NAME);
        if (finalDb == null) {
            finalDb = new FinalDb(context, DEFAULT_NAME);
            INSTANCES.put(DEFAULT_NAME, finalDb);
        }
        return finalDb;
    }

    public synchronized void save(Object entity) {
        Mapping t = table(entity.getClass());
        ContentValues values = t.values(entity);
        Object key = t.get(t.id, entity);
        // An int or long key that is null or 0 is left to the database, and the new row id is
        // written back into the entity. Any other key value is inserted as given. In afinal, a
        // plain save does not copy the generated id into the entity; saveBindId does that.
        if (t.autoId && (key == null || ((Number) key).longValue() == 0)) {
            values.remove(t.id.column);
            long rowId = db.insertOrThrow(t.name, null, values);
            t.set(t.id, entity, rowId);
        } else {
            db.insertOrThrow(t.name, null, values);
        }
    }

    public synchronized void update(Object entity) {
        Mapping t = table(entity.getClass());
        ContentValues values = t.values(entity);
        values.remove(t.id.column);
        db.update(t.name, values, t.id.column + "=?", new String[]{keyText(t.get(t.id, entity))});
    }

    public synchronized void delete(Object entity) {
        Mapping t = table(entity.getClass());
        db.delete(t.name, t.id.column + "=?", new String[]{keyText(t.get(t.id, entity))});
    }

    public synchronized void deleteById(Class<?> clazz, Object id) {
        Mapping t = table(clazz);
        db.delete(t.name, t.id.column + "=?", new String[]{keyText(id)});
    }

    public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(table(clazz).name, empty(strWhere) ? null : strWhere, null);
    }

    public synchronized void deleteAll(Class<?> clazz) {
        db.delete(table(clazz).name, null, null);
    }

    public synchronized <T> T findById(Object id, Class<T> clazz) {
        Mapping t = table(clazz);
        List<T> list = query(clazz, t.id.column + "=?", new String[]{keyText(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public synchronized <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere, null, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return query(clazz, strWhere, null, orderBy);
    }

    /** The first row of a query, or null when it gives none. */
    public synchronized DbModel findDbModelBySQL(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            DbModel model = new DbModel();
            for (int i = 0; i < c.getColumnCount(); i++) {
                model.set(c.getColumnName(i), read(c, i));
            }
            return model;
        }
    }

    /** Drops every table of the database; tables are made again on their next use. */
    public synchronized void dropDb() {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        for (String name : names) {
            db.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
        }
        created.clear();
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        Mapping t = table(clazz);
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = db.query(t.name, null, empty(where) ? null : where, args, null, null, empty(orderBy) ? null : orderBy)) {
            while (c.moveToNext()) {
                list.add(t.read(clazz, c));
            }
        }
        return list;
    }

    private Mapping table(Class<?> clazz) {
        Mapping t;
        synchronized (TABLES) {
            t = TABLES.get(clazz);
            if (t == null) {
                t = new Mapping(clazz);
                TABLES.put(clazz, t);
            }
        }
        if (created.add(t.name)) {
            db.execSQL(t.createSql());
        }
        return t;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String keyText(Object key) {
        if (key == null) {
            throw new IllegalArgumentException("entity has no key value");
        }
        return String.valueOf(key);
    }

    private static Object read(Cursor c, int i) {
        switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return c.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return c.getDouble(i);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                return c.getString(i);
        }
    }

    private static final class Column {
        final Field field;
        final String column;

        Column(Field field, String column) {
            this.field = field;
            this.column = column;
            field.setAccessible(true);
        }
    }

    private static final class Mapping {
        final String name;
        final List<Column> columns = new ArrayList<>();
        final Column id;
        final boolean autoId;

        Mapping(Class<?> clazz) {
            Table named = clazz.getAnnotation(Table.class);
            name = named != null ? named.name() : clazz.getName().replace('.', '_').replace('$', '_');
            Column marked = null;
            Column byName = null;
            for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !simple(f.getType())) {
                        continue;
                    }
                    Id idMark = f.getAnnotation(Id.class);
                    Column col = new Column(f, idMark != null && !idMark.column().isEmpty() ? idMark.column() : f.getName());
                    if (columnIndex(col.column) >= 0) {
                        continue;
                    }
                    columns.add(col);
                    if (idMark != null && marked == null) {
                        marked = col;
                    } else if (byName == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        byName = col;
                    }
                }
            }
            id = marked != null ? marked : byName;
            if (id == null) {
                throw new IllegalStateException("no key field (@Id, id or _id) in " + clazz.getName());
            }
            Class<?> type = id.field.getType();
            autoId = type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        int columnIndex(String column) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).column.equals(column)) {
                    return i;
                }
            }
            return -1;
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Column col = columns.get(i);
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append('"').append(col.column).append("\" ");
                if (col == id) {
                    sb.append(autoId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
                } else {
                    sb.append(sqlType(col.field.getType()));
                }
            }
            return sb.append(')').toString();
        }

        Object get(Column col, Object entity) {
            try {
                return col.field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Column col, Object entity, long value) {
            try {
                Class<?> type = col.field.getType();
                col.field.set(entity, type == int.class || type == Integer.class ? (Object) (int) value : (Object) value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object entity) {
            ContentValues cv = new ContentValues();
            for (Column col : columns) {
                Object v = get(col, entity);
                if (v == null) {
                    cv.putNull(col.column);
                } else if (v instanceof Boolean) {
                    cv.put(col.column, (Boolean) v ? 1 : 0);
                } else if (v instanceof java.util.Date) {
                    cv.put(col.column, ((java.util.Date) v).getTime());
                } else if (v instanceof Character) {
                    cv.put(col.column, v.toString());
                } else if (v instanceof Double || v instanceof Float) {
                    cv.put(col.column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(col.column, ((Number) v).longValue());
                } else {
                    cv.put(col.column, v.toString());
                }
            }
            return cv;
        }

        <T> T read(Class<T> clazz, Cursor c) {
            try {
                java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                T entity = ctor.newInstance();
                for (Column col : columns) {
                    int i = c.getColumnIndex(col.column);
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> type = col.field.getType();
                    Object v;
                    if (type == String.class) {
                        v = c.getString(i);
                    } else if (type == int.class || type == Integer.class) {
                        v = c.getInt(i);
                    } else if (type == long.class || type == Long.class) {
                        v = c.getLong(i);
                    } else if (type == float.class || type == Float.class) {
                        v = c.getFloat(i);
                    } else if (type == double.class || type == Double.class) {
                        v = c.getDouble(i);
                    } else if (type == short.class || type == Short.class) {
                        v = c.getShort(i);
                    } else if (type == byte.class || type == Byte.class) {
                        v = (byte) c.getInt(i);
                    } else if (type == boolean.class || type == Boolean.class) {
                        v = c.getInt(i) != 0;
                    } else if (type == char.class || type == Character.class) {
                        String s = c.getString(i);
                        v = s.isEmpty() ? '\0' : s.charAt(0);
                    } else {
                        v = new java.util.Date(c.getLong(i));
                    }
                    col.field.set(entity, v);
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + clazz.getName(), e);
            }
        }

        static boolean simple(Class<?> type) {
            return type.isPrimitive() || type == String.class || type == java.util.Date.class
                    || type == Integer.class || type == Long.class || type == Float.class || type == Double.class
                    || type == Short.class || type == Byte.class || type == Boolean.class || type == Character.class;
        }

        static String sqlType(Class<?> type) {
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            return "INTEGER";
        }
    }
}
