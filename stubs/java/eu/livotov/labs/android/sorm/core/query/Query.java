// Small replacement for the unserved library "sorm" (eu.livotov.labs.android.sorm), written from
// the app's calls: a query over one entity's table, built as
// createQuery(C).where(column).isEqualTo(value)...orderBy(column, "DESC") and run by load,
// loadSingle, loadCount or delete. Values are bound as SQL parameters.
package eu.livotov.labs.android.sorm.core.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import eu.livotov.labs.android.sorm.core.EntityMapping;

import java.util.ArrayList;
import java.util.List;

public class Query<T> {

    private final SQLiteDatabase database;
    private final EntityMapping<T> mapping;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private final StringBuilder order = new StringBuilder();
    private String pendingColumn;

    public Query(SQLiteDatabase database, EntityMapping<T> mapping) {
        this.database = database;
        this.mapping = mapping;
    }

    /**
     * Names the column the next isEqualTo compares.
     */
    public Query<T> where(String column) {
        pendingColumn = mapping.findColumn(column);
        return this;
    }

    /**
     * Keeps rows whose where() column equals the value (null matches NULL). Several conditions
     * are joined with AND.
     */
    public Query<T> isEqualTo(Object value) {
        if (pendingColumn == null) {
            throw new IllegalStateException("isEqualTo needs a where(column) before it");
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(EntityMapping.quote(pendingColumn));
        if (value == null) {
            selection.append(" IS NULL");
        } else {
            selection.append(" = ?");
            arguments.add(EntityMapping.toArgument(value));
        }
        pendingColumn = null;
        return this;
    }

    /**
     * Sorts by the column, direction "ASC" or "DESC". Later calls add further sort keys.
     */
    public Query<T> orderBy(String column, String direction) {
        String dir = direction == null ? "ASC" : direction.trim().toUpperCase();
        if (!"ASC".equals(dir) && !"DESC".equals(dir)) {
            throw new IllegalArgumentException("Order direction must be ASC or DESC: " + direction);
        }
        if (order.length() > 0) {
            order.append(", ");
        }
        order.append(EntityMapping.quote(mapping.findColumn(column))).append(' ').append(dir);
        return this;
    }

    /**
     * All matching rows as objects, in the requested order.
     */
    public ArrayList<T> load() {
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(selectSql(false), args());
        try {
            while (cursor.moveToNext()) {
                result.add(mapping.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T loadSingle() {
        Cursor cursor = database.rawQuery(selectSql(true), args());
        try {
            return cursor.moveToFirst() ? mapping.fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public long loadCount() {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(EntityMapping.quote(mapping.getTable()));
        appendWhere(sql);
        return DatabaseUtils.longForQuery(database, sql.toString(), args());
    }

    /**
     * Deletes the matching rows (all rows when no condition was given).
     */
    public void delete() {
        database.delete(EntityMapping.quote(mapping.getTable()),
                selection.length() > 0 ? selection.toString() : null, args());
    }

    private String selectSql(boolean single) {
        StringBuilder sql = new StringBuilder("SELECT ");
        String[] columns = mapping.getColumns();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(EntityMapping.quote(columns[i]));
        }
        sql.append(" FROM ").append(EntityMapping.quote(mapping.getTable()));
        appendWhere(sql);
        if (order.length() > 0) {
            sql.append(" ORDER BY ").append(order);
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        return sql.toString();
    }

    private void appendWhere(StringBuilder sql) {
        if (selection.length() > 0) {
            sql.append(" WHERE ").append(selection);
        }
    }

    private String[] args() {
        return arguments.toArray(new String[arguments.size()]);
    }
}
