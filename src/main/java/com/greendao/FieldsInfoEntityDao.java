/*
 * Maps FieldsInfoEntity objects to a six-column SQLite table keyed by an autoincrement _id, and
 * stores one field, images, as TEXT through an ImagesConverter. bindValues writes the fields into
 * 1-based statement slots, and readEntity reads them back from a cursor at a caller-given offset,
 * so both must keep the column order of Properties and createTable. images is the only field whose
 * form changes: on write the converter turns the entity value into a string, and on read it turns
 * the string back. After an insert, updateKeyAfterInsert stores the new row id in the entity.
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

import java.util.List;

import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity.ImagesConverter;

// DAO for table "FIELDS_INFO_ENTITY".
public class FieldsInfoEntityDao extends AbstractDao<FieldsInfoEntity, Long> {

    public static final String TABLENAME = "FIELDS_INFO_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Cid is a primitive long, so CID is NOT NULL and is always bound and read without a null
         * check.
         */
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Field_id = new Property(2, String.class, "field_id", false, "FIELD_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(4, String.class, "value", false, "VALUE");
        /**
         * Images is declared with String.class because that is its database form; the entity-side
         * type is whatever ImagesConverter produces.
         */
        public final static Property Images = new Property(5, String.class, "images", false, "IMAGES");
    }

    /**
     * One converter instance per DAO serves both bindValues and readEntity, so the write and read
     * conversions always pair up.
     */
    private final ImagesConverter imagesConverter = new ImagesConverter();

    public FieldsInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Passing ifNotExists true adds IF NOT EXISTS, which makes the call a no-op on a database
        // that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELDS_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CID\" INTEGER NOT NULL," +
                "\"FIELD_ID\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"VALUE\" TEXT," +
                "\"IMAGES\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELDS_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FieldsInfoEntity entity) {
        // Clearing first matters because the statement is reused; a slot skipped by a null check
        // below then binds as NULL instead of the previous row's value.
        stmt.clearBindings();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value, which
        // updateKeyAfterInsert writes back.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCid());
        if (entity.getField_id() != null) stmt.bindString(3, entity.getField_id());
        if (entity.getType() != null) stmt.bindString(4, entity.getType());
        if (entity.getValue() != null) stmt.bindString(5, entity.getValue());
        // Null images skip the converter and leave IMAGES NULL; otherwise the converted string
        // goes to slot 6, which is cursor column offset+5 on read.
        if (entity.getImages() != null) stmt.bindString(6, imagesConverter.convertToDatabaseValue(entity.getImages()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FieldsInfoEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FieldsInfoEntity readEntity(Cursor cursor, int offset) {
        FieldsInfoEntity entity = new FieldsInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FieldsInfoEntity entity, int offset) {
        // With offset 0, cursor columns 0 to 5 map to id, cid, field_id, type, value and images,
        // each one position lower than its bind slot.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setField_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL column yields null images without calling the converter, so the converter only
        // ever receives stored strings.
        entity.setImages(cursor.isNull(offset + 5) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(FieldsInfoEntity entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id; for example, 9 makes getKey
        // return 9.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FieldsInfoEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FieldsInfoEntity entity) {
        // Only a null id counts as having no key; any assigned id, including 0, counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
