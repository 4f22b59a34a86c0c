/*
 * Stand-in for afinal's FinalDb (not served from Maven Central): a small object store over SQLite
 * through android.database. Each class gets a table named after it, with one column per field of
 * a plain type (text, number, boolean); the field "id" is the key (an int id left 0 is numbered by
 * SQLite). Where and order clauses are the callers' own SQL; the values this class writes or looks
 * up by id go in as parameters.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

    private static final java.util.Map<String, FinalDb> dbs = new java.util.HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = dbs.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            context.getDatabasePath(dbName).getParentFile().mkdirs();
            finalDb = new FinalDb(SQLiteDatabase.openOrCreateDatabase(path, null));
            dbs.put(path, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        ContentValues values = values(entity);
        Field id = idField(entity.getClass());
        if (id != null && isInt(id.getType()) && Long.parseLong(values.getAsString("id")) == 0) {
            values.remove("id");
        }
        db.insert(table(entity.getClass()), null, values);
    }

    public void update(Object entity) {
        ContentValues values = values(entity);
        db.update(table(entity.getClass()), values, "id=?", new String[]{values.getAsString("id")});
    }

    /** Sets the fields the entity holds (those not null) on the rows the where clause names. */
    public void update(Object entity, String strWhere) {
        ContentValues values = values(entity);
        values.remove("id");
        for (String key : new ArrayList<String>(values.keySet())) {
            if (values.get(key) == null) {
                values.remove(key);
            }
        }
        db.update(table(entity.getClass()), values, strWhere, null);
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(table(clazz), strWhere, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, "id=?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return query(clazz, strWhere, null, orderBy);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table(clazz), null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields(clazz)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(entity, cursor.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, cursor.getLong(i));
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, cursor.getFloat(i));
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, cursor.getDouble(i));
                    } else {
                        f.set(entity, cursor.getInt(i) != 0);
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The class's table, created with a column per field on first use. */
    private String table(Class<?> clazz) {
        // Annotations are not read here, so the table is always the full class name with dots and
        // dollar signs turned into underscores, whereas afinal takes the name given by @Table when
        // there is one.
        String name = clazz.getName().replace('.', '_').replace('$', '_');
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            Field id = idField(clazz);
            // A class with no id field gets a hidden _rowid key in this stub, whereas afinal
            // rejects such a class with a DbException.
            if (id == null) {
                sql.append("_rowid INTEGER PRIMARY KEY AUTOINCREMENT");
            }
            for (Field f : fields(clazz)) {
                if (sql.charAt(sql.length() - 1) != '(') {
                    sql.append(", ");
                }
                sql.append(f.getName());
                if (f.equals(id)) {
                    sql.append(isInt(f.getType()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    values.put(f.getName(), v == null ? null : String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            // Only a field named exactly id is taken as the key here, whereas afinal also takes a
            // field marked @Id or one named _id.
            if (f.getName().equals("id")) {
                return f;
            }
        }
        return null;
    }

    private static boolean isInt(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** The fields of a plain type, the class's own and its superclasses'. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                // Only primitives, String, numbers and Boolean become columns, and @Transient is
                // not read, so this stub neither leaves marked fields out nor stores dates or
                // related objects as afinal does.
                boolean plain = t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
                if (plain && !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }
}
