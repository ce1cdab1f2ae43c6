// Stand-in for xUtils 2's DbUtils (not served): stores plain objects in SQLite
// (android.database.sqlite), one table per class named after it, one column per declared
// non-static field, the @Id field (or "id") as INTEGER PRIMARY KEY AUTOINCREMENT. Values are
// always bound parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    /** One instance per database file, so repeated create() calls share the open database. */
    private static final Map<String, DbUtils> instances = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    public static class DaoConfig {
        private final Context context;
        private String dbDir;
        private String dbName;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }
    }

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(DaoConfig config) {
        File file;
        if (config.dbDir == null) {
            file = config.context.getDatabasePath(config.dbName);
        } else {
            file = new File(config.dbDir, config.dbName);
        }
        file.getParentFile().mkdirs();
        DbUtils dbUtils = instances.get(file.getAbsolutePath());
        if (dbUtils == null) {
            dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            instances.put(file.getAbsolutePath(), dbUtils);
        }
        return dbUtils;
    }

    public void save(Object entity) throws DbException {
        try {
            Field id = createTable(entity.getClass());
            long rowId = db.insertOrThrow(table(entity.getClass()), null, values(entity, null));
            // The row id is written back into the entity here; xUtils 2 does that in
            // saveBindingId, while its save only inserts.
            if (id.getType() == long.class || id.getType() == Long.class) {
                id.set(entity, rowId);
            } else {
                id.set(entity, (int) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with the entity's id: the given columns, or every column when none are given. */
    public void update(Object entity, String... columns) throws DbException {
        try {
            Field id = createTable(entity.getClass());
            Set<String> only = columns.length == 0 ? null : new HashSet<>(Arrays.asList(columns));
            db.update(table(entity.getClass()), values(entity, only), "\"" + id.getName() + "\" = ?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            createTable(entityType);
            db.delete(table(entityType), whereBuilder.getSql(), whereBuilder.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> entityType = (Class<T>) selector.getEntityType();
        List<T> result = new ArrayList<>();
        try {
            createTable(entityType);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Cursor cursor = db.rawQuery("SELECT * FROM \"" + table(entityType) + "\"", null);
            try {
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : fields(entityType)) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index < 0 || cursor.isNull(index)) {
                            continue;
                        }
                        Class<?> type = field.getType();
                        // Only int, long, their boxed types and String are read back; xUtils 2
                        // also maps boolean, float, double, Date and other types through its
                        // column converters.
                        if (type == int.class || type == Integer.class) {
                            field.set(entity, cursor.getInt(index));
                        } else if (type == long.class || type == Long.class) {
                            field.set(entity, cursor.getLong(index));
                        } else {
                            field.set(entity, cursor.getString(index));
                        }
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    private static String table(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static List<Field> fields(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) {
        Field named = null;
        for (Field field : fields(entityType)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            // Only a field named id is the fallback key here; xUtils 2 also accepts one named _id.
            if (field.getName().equals("id")) {
                named = field;
            }
        }
        if (named == null) {
            throw new IllegalArgumentException(entityType + " has no @Id field and no field named id");
        }
        return named;
    }

    /** Creates the class's table once; returns its id field. */
    private synchronized Field createTable(Class<?> entityType) {
        Field id = idField(entityType);
        if (tables.add(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(entityType)).append("\" (\"")
                    .append(id.getName()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(entityType)) {
                if (!field.equals(id)) {
                    Class<?> type = field.getType();
                    boolean integer = type == int.class || type == Integer.class || type == long.class || type == Long.class;
                    sql.append(", \"").append(field.getName()).append(integer ? "\" INTEGER" : "\" TEXT");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return id;
    }

    /** The entity's values without the id; only the named columns when only is not null. */
    private static ContentValues values(Object entity, Set<String> only) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field field : fields(entity.getClass())) {
            if (field.equals(id) || (only != null && !only.contains(field.getName()))) {
                continue;
            }
            Object value = field.get(entity);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }
}
