/*
 * Maps ClassifyHiddenDataEntity objects to rows of a four-column SQLite table keyed by an
 * autoincrement _id. Writes go through bindValues, which puts each field into its 1-based
 * statement slot. Reads go through readEntity, which takes the same fields from a cursor starting
 * at a caller-given column offset. The column order in Properties, createTable, bindValues and
 * readEntity must stay the same. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity, so later updates and deletes by key find the row.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;

// DAO for table "CLASSIFY_HIDDEN_DATA_ENTITY".
public class ClassifyHiddenDataEntityDao extends AbstractDao<ClassifyHiddenDataEntity, Long> {

    public static final String TABLENAME = "CLASSIFY_HIDDEN_DATA_ENTITY";

    public static class Properties {
        /**
         * The first Property argument is the column position that the cursor offsets in readEntity
         * follow. Id is the primary key (the true flag) on the _id column, and its boxed Long lets
         * a new entity exist without a key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Cid is a primitive long, so its column is NOT NULL, is always bound, and is read back
         * without a null check.
         */
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Field_id = new Property(2, String.class, "field_id", false, "FIELD_ID");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }


    public ClassifyHiddenDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false this is a plain CREATE TABLE, which throws when the table already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY_HIDDEN_DATA_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CID\" INTEGER NOT NULL," +
                "\"FIELD_ID\" TEXT," +
                "\"VALUE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY_HIDDEN_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassifyHiddenDataEntity entity) {
        // Statements are reused between rows, so old bindings are cleared first; any slot skipped
        // below then binds as SQL NULL.
        stmt.clearBindings();
        // A null id leaves slot 1 NULL, so SQLite picks the next AUTOINCREMENT value, which
        // updateKeyAfterInsert then stores in the entity.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCid());
        // Bind slots are 1-based while cursor columns are 0-based, so FIELD_ID is slot 3 here but
        // column offset+2 in readEntity.
        if (entity.getField_id() != null) stmt.bindString(3, entity.getField_id());
        if (entity.getValue() != null) stmt.bindString(4, entity.getValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassifyHiddenDataEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClassifyHiddenDataEntity readEntity(Cursor cursor, int offset) {
        ClassifyHiddenDataEntity entity = new ClassifyHiddenDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassifyHiddenDataEntity entity, int offset) {
        // With offset 0 and a row (5, 12, "a", NULL), this sets id 5, cid 12, field_id "a" and
        // value null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setField_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassifyHiddenDataEntity entity, long rowId) {
        // For example, an insert that returns rowId 5 makes getId() return 5, and hasKey then
        // becomes true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassifyHiddenDataEntity entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ClassifyHiddenDataEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
