// Small replacement for the unserved library "sorm" (eu.livotov.labs.android.sorm), written from
// the app's calls: the reflection side of the entity manager. It reads @Entity, @Column and @Id
// from an entity class, builds its CREATE TABLE statement, turns an object into ContentValues and
// a Cursor row back into an object.
package eu.livotov.labs.android.sorm.core;

import android.content.ContentValues;
import android.database.Cursor;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityMapping<T> {

    private static final Map<Class<?>, EntityMapping<?>> MAPPINGS = new HashMap<>();

    private final Class<T> entityClass;
    private final String table;
    private final Constructor<T> constructor;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private Field idField;
    private String idColumn;

    /**
     * Returns the mapping of the given class. A class without @Entity of its own uses the nearest
     * superclass that has one, so an object is always stored in its entity's table.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> EntityMapping<T> of(Class<T> clazz) {
        EntityMapping<?> mapping = MAPPINGS.get(clazz);
        if (mapping == null) {
            Class<?> entityClass = clazz;
            while (entityClass != null && !entityClass.isAnnotationPresent(Entity.class)) {
                entityClass = entityClass.getSuperclass();
            }
            if (entityClass == null) {
                throw new IllegalArgumentException(clazz.getName() + " is not annotated with @Entity");
            }
            mapping = MAPPINGS.get(entityClass);
            if (mapping == null) {
                mapping = new EntityMapping<>(entityClass);
                MAPPINGS.put(entityClass, mapping);
            }
            MAPPINGS.put(clazz, mapping);
        }
        return (EntityMapping<T>) mapping;
    }

    private EntityMapping(Class<T> entityClass) {
        this.entityClass = entityClass;
        this.table = entityClass.getAnnotation(Entity.class).table();

        try {
            constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(entityClass.getName() + " has no no-argument constructor", e);
        }

        // Superclass fields first, then the class's own, each class in declaration order.
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                sqlType(field);
                field.setAccessible(true);
                fields.add(field);
                columns.add(column.name());
                if (field.isAnnotationPresent(Id.class)) {
                    idField = field;
                    idColumn = column.name();
                }
            }
        }
        if (idField == null) {
            throw new IllegalArgumentException(entityClass.getName() + " has no @Id @Column field");
        }
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public String getTable() {
        return table;
    }

    public String getIdColumn() {
        return idColumn;
    }

    /**
     * The entity's column names, in the order fromCursor reads them.
     */
    public String[] getColumns() {
        return columns.toArray(new String[columns.size()]);
    }

    /**
     * Returns the column name as the entity declares it. SQLite compares names without regard to
     * case, and so does this lookup ("_id" finds a column declared "_ID").
     */
    public String findColumn(String name) {
        for (String column : columns) {
            if (column.equalsIgnoreCase(name)) {
                return column;
            }
        }
        throw new IllegalArgumentException("Entity " + entityClass.getName() + " has no column " + name);
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            Field field = fields.get(i);
            sql.append(quote(columns.get(i))).append(' ');
            if (field == idField) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(sqlType(field));
            }
        }
        return sql.append(')').toString();
    }

    /**
     * Values of every column but the primary key.
     */
    public ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (field == idField) {
                continue;
            }
            String column = columns.get(i);
            Object value = get(field, entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(column, ((Number) value).intValue());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            }
        }
        return values;
    }

    public long getId(Object entity) {
        return ((Number) get(idField, entity)).longValue();
    }

    public void setId(Object entity, long id) {
        Class<?> type = idField.getType();
        try {
            if (type == int.class || type == Integer.class) {
                idField.set(entity, (int) id);
            } else {
                idField.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds an object from the cursor's current row, whose columns come in getColumns() order.
     * A NULL leaves a primitive field at its default and sets an object field to null.
     */
    public T fromCursor(Cursor cursor) {
        T entity;
        try {
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + entityClass.getName(), e);
        }
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            try {
                if (cursor.isNull(i)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getLong(i) != 0);
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(i));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(i));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(i));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(i));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(i));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(i));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    /**
     * Quotes a table or column name for SQL text. Values never go this way; they are bound as
     * parameters.
     */
    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * Turns a query value into its bound parameter: booleans as 1/0 (as they are stored), enums
     * by name, everything else by String.valueOf.
     */
    public static String toArgument(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlType(Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return "TEXT";
        }
        if (type == boolean.class || type == Boolean.class
                || type == long.class || type == Long.class
                || type == int.class || type == Integer.class
                || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("Unsupported column type " + type.getName() + " of "
                + field.getDeclaringClass().getName() + "." + field.getName());
    }
}
