// Stand-in for afinal (net.tsz.afinal.FinalDb): keeps beans in SQLite (android.database.sqlite), one table per
// bean class with a column per field, honouring @Table(name), @Id(column) and @Transient.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {
    private static final Map<String, FinalDb> DBS = new HashMap<>();

    private final SQLiteDatabase db;
    private final Map<Class<?>, Entity> entities = new HashMap<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /** One instance per database file. */
    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb finalDb = DBS.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            DBS.put(path, finalDb);
        }
        return finalDb;
    }

    /** Inserts the bean; a numeric key left at 0 is assigned by the database. */
    public synchronized void save(Object bean) {
        Entity entity = entity(bean.getClass());
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < entity.fields.size(); i++) {
                Field field = entity.fields.get(i);
                Object value = field.get(bean);
                if (field == entity.id && entity.autoId && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                put(values, entity.columns.get(i), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(entity.table, null, values);
    }

    /** Deletes the row with the bean's key. */
    public synchronized void delete(Object bean) {
        Entity entity = entity(bean.getClass());
        if (entity.id == null) {
            throw new IllegalArgumentException(bean.getClass().getName() + " has no id field");
        }
        try {
            db.delete(entity.table, entity.idColumn + " = ?", new String[]{String.valueOf(entity.id.get(bean))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the rows matching strWhere; an empty strWhere deletes every row. */
    public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(entity(clazz).table, isEmpty(strWhere) ? null : strWhere, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        Entity entity = entity(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(entity.table, null, isEmpty(strWhere) ? null : strWhere, null, null, null, null)) {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (int i = 0; i < entity.fields.size(); i++) {
                    int index = cursor.getColumnIndex(entity.columns.get(i));
                    if (index >= 0 && !cursor.isNull(index)) {
                        read(cursor, index, entity.fields.get(i), bean);
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object bean) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(bean, cursor.getFloat(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(bean, cursor.getInt(index) != 0);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        return null;
    }

    /** The table of a bean class, created on first use. */
    private Entity entity(Class<?> clazz) {
        Entity entity = entities.get(clazz);
        if (entity != null) {
            return entity;
        }
        entity = new Entity();
        Table table = clazz.getAnnotation(Table.class);
        entity.table = table != null ? table.name() : clazz.getName().replace('.', '_');
        List<Field> all = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                all.add(field);
            }
        }
        for (Field field : all) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                    || field.isAnnotationPresent(Transient.class) || sqlType(field.getType()) == null) {
                continue;
            }
            Id id = field.getAnnotation(Id.class);
            String column = id != null && !id.column().isEmpty() ? id.column() : field.getName();
            if (entity.id == null && id != null) {
                entity.id = field;
                entity.idColumn = column;
            }
            field.setAccessible(true);
            entity.fields.add(field);
            entity.columns.add(column);
        }
        // Without @Id the key is a field named id or _id.
        for (int i = 0; i < entity.fields.size() && entity.id == null; i++) {
            if ("id".equals(entity.columns.get(i)) || "_id".equals(entity.columns.get(i))) {
                entity.id = entity.fields.get(i);
                entity.idColumn = entity.columns.get(i);
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(entity.table).append(" (");
        for (int i = 0; i < entity.fields.size(); i++) {
            Field field = entity.fields.get(i);
            if (i > 0) sql.append(", ");
            sql.append(entity.columns.get(i)).append(' ').append(sqlType(field.getType()));
            if (field == entity.id) {
                Class<?> type = field.getType();
                entity.autoId = type == int.class || type == Integer.class || type == long.class || type == Long.class;
                sql.append(entity.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        entities.put(clazz, entity);
        return entity;
    }

    private static class Entity {
        String table;
        Field id;
        String idColumn;
        boolean autoId;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
    }
}
