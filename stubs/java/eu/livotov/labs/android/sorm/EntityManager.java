// Small replacement for the unserved library "sorm" (eu.livotov.labs.android.sorm), written from
// the app's calls: an entity manager over Android's SQLite. Each @Entity class has a table, made
// from its @Column fields on the class's first use; objects are written and read back by
// reflection, values always go to SQL as parameters.
package eu.livotov.labs.android.sorm;

import android.database.sqlite.SQLiteDatabase;

import eu.livotov.labs.android.sorm.core.EntityMapping;
import eu.livotov.labs.android.sorm.core.query.Query;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntityManager {

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = Collections.synchronizedSet(new HashSet<Class<?>>());

    EntityManager(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Starts a transaction on this thread; transactions nest.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Marks the innermost open transaction successful and ends it. Nothing happens when no
     * transaction is open.
     */
    public void commit() {
        if (database.inTransaction()) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Ends the innermost open transaction without marking it successful, so its changes are
     * undone. Nothing happens when no transaction is open.
     */
    public void rollback() {
        if (database.inTransaction()) {
            database.endTransaction();
        }
    }

    /**
     * Inserts the object as a new row and writes the generated row id into its @Id field. The
     * field's old value is not used.
     */
    public void create(Object entity) {
        EntityMapping<?> mapping = mappingOf(entity.getClass());
        long rowId = database.insertOrThrow(EntityMapping.quote(mapping.getTable()), null, mapping.toValues(entity));
        mapping.setId(entity, rowId);
    }

    /**
     * Writes the object's columns into the existing row with the same @Id value.
     */
    public void save(Object entity) {
        EntityMapping<?> mapping = mappingOf(entity.getClass());
        database.update(EntityMapping.quote(mapping.getTable()), mapping.toValues(entity),
                EntityMapping.quote(mapping.getIdColumn()) + " = ?",
                new String[]{String.valueOf(mapping.getId(entity))});
    }

    public <T> List<T> findAll(Class<T> entityClass) {
        return createQuery(entityClass).load();
    }

    public void deleteAll(Class<?> entityClass) {
        EntityMapping<?> mapping = mappingOf(entityClass);
        database.delete(EntityMapping.quote(mapping.getTable()), null, null);
    }

    public <T> Query<T> createQuery(Class<T> entityClass) {
        return new Query<>(database, mappingOf(entityClass));
    }

    private <T> EntityMapping<T> mappingOf(Class<T> entityClass) {
        EntityMapping<T> mapping = EntityMapping.of(entityClass);
        // The statement runs outside the lock: it may wait for another thread's transaction,
        // and that thread may need the set meanwhile. CREATE TABLE IF NOT EXISTS can run twice.
        if (!createdTables.contains(mapping.getEntityClass())) {
            database.execSQL(mapping.createTableSql());
            createdTables.add(mapping.getEntityClass());
        }
        return mapping;
    }
}
