/*
 * greenDAO access for ADD_IMG_TEXT_ENTITY rows: id, forum id, cid, input text, at text, position
 * and image path. The Properties ordinals fix the column order. createTable lays the columns out
 * in that order, bindValues binds them as parameters 1 to 7, and readEntity reads them at offset
 * plus 0 to 6, so adding or moving a column means changing all three together. Image paths pass
 * through ImagePathConverter in both directions.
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

import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.AddImgTextEntity.ImagePathConverter;

// DAO for table "ADD_IMG_TEXT_ENTITY".
public class AddImgTextEntityDao extends AbstractDao<AddImgTextEntity, Long> {

    public static final String TABLENAME = "ADD_IMG_TEXT_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key; a null id lets SQLite assign one on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForumId = new Property(1, Long.class, "forumId", false, "FORUM_ID");
        /**
         * Primitive properties (cid, position) map to NOT NULL columns, and boxed ones map to
         * nullable columns.
         */
        public final static Property Cid = new Property(2, long.class, "cid", false, "CID");
        public final static Property InputContent = new Property(3, String.class, "inputContent", false, "INPUT_CONTENT");
        public final static Property AtContent = new Property(4, String.class, "atContent", false, "AT_CONTENT");
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
        public final static Property ImagePath = new Property(6, String.class, "imagePath", false, "IMAGE_PATH");
    }

    private final ImagePathConverter imagePathConverter = new ImagePathConverter();

    public AddImgTextEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_IMG_TEXT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"FORUM_ID\" INTEGER," +
                "\"CID\" INTEGER NOT NULL," +
                "\"INPUT_CONTENT\" TEXT," +
                "\"AT_CONTENT\" TEXT," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"IMAGE_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_IMG_TEXT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddImgTextEntity entity) {
        // Cleared first because the statement is reused; a null value is skipped, so its cleared
        // binding stores NULL.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getForumId() != null) stmt.bindLong(2, entity.getForumId());
        stmt.bindLong(3, entity.getCid());
        if (entity.getInputContent() != null) stmt.bindString(4, entity.getInputContent());
        if (entity.getAtContent() != null) stmt.bindString(5, entity.getAtContent());
        stmt.bindLong(6, entity.getPosition());
        // What gets stored is the converter's output, not the entity's own value.
        if (entity.getImagePath() != null) stmt.bindString(7, imagePathConverter.convertToDatabaseValue(entity.getImagePath()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddImgTextEntity entity) {
        // Wraps the raw SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first selected column, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddImgTextEntity readEntity(Cursor cursor, int offset) {
        AddImgTextEntity entity = new AddImgTextEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddImgTextEntity entity, int offset) {
        // Nullable columns are checked with isNull, so a NULL reads back as null rather than 0 or
        // an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // No null check here, because CID and POSITION are NOT NULL.
        entity.setCid(cursor.getLong(offset + 2));
        entity.setInputContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAtContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.getInt(offset + 5));
        entity.setImagePath(cursor.isNull(offset + 6) ? null : imagePathConverter.convertToEntityProperty(cursor.getString(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddImgTextEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddImgTextEntity entity) {
        // Accepts a null entity; hasKey below expects a non-null one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AddImgTextEntity entity) {
        // greenDAO's save uses this check to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
