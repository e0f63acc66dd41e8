/*
 * Maps PublishVideoEntity objects to rows of the PUBLISH_VIDEO_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by the Long _id column. createTable and dropTable manage the
 * schema. bindValues copies an entity into an insert or update statement, and readKey and
 * readEntity copy a cursor row back out. One column order ties them together: _id, URL, COVER, W,
 * H, VIDEO_SIZE, TIME_LENGTH. That order fixes the Properties ordinals, the bind indexes (ordinal
 * + 1) and the cursor positions (offset + ordinal), so all three must change together.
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

import com.wangjing.dbhelper.model.PublishVideoEntity;

// DAO for table "PUBLISH_VIDEO_ENTITY".
public class PublishVideoEntityDao extends AbstractDao<PublishVideoEntity, Long> {

    public static final String TABLENAME = "PUBLISH_VIDEO_ENTITY";

    /**
     * Column descriptors for greenDAO queries; each ordinal is the column's position in
     * createTable and in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property W = new Property(3, int.class, "w", false, "W");
        public final static Property H = new Property(4, int.class, "h", false, "H");
        public final static Property Video_size = new Property(5, double.class, "video_size", false, "VIDEO_SIZE");
        public final static Property Time_length = new Property(6, int.class, "time_length", false, "TIME_LENGTH");
    }


    public PublishVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VIDEO_SIZE is REAL to hold the double. The four primitive-backed columns are NOT NULL,
        // while URL and COVER accept NULL. With ifNotExists true, an existing table is left
        // unchanged.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISH_VIDEO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"URL\" TEXT," +
                "\"COVER\" TEXT," +
                "\"W\" INTEGER NOT NULL," +
                "\"H\" INTEGER NOT NULL," +
                "\"VIDEO_SIZE\" REAL NOT NULL," +
                "\"TIME_LENGTH\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISH_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishVideoEntity entity) {
        // The statement is reused across entities, and a null id, url or cover skips its bind;
        // without this clear, that slot would keep the previous entity's value instead of being
        // NULL.
        stmt.clearBindings();
        // Index 1 is _id; leaving it unbound when id is null lets SQLite's AUTOINCREMENT choose
        // the row id.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUrl() != null) stmt.bindString(2, entity.getUrl());
        if (entity.getCover() != null) stmt.bindString(3, entity.getCover());
        stmt.bindLong(4, entity.getW());
        stmt.bindLong(5, entity.getH());
        stmt.bindDouble(6, entity.getVideo_size());
        stmt.bindLong(7, entity.getTime_length());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishVideoEntity entity) {
        // Wraps the Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublishVideoEntity readEntity(Cursor cursor, int offset) {
        PublishVideoEntity entity = new PublishVideoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublishVideoEntity entity, int offset) {
        // Positions are offset + ordinal: with offset 0 cover is column 2, and with offset 3 it is
        // column 5. isNull is checked first so a NULL reference column yields a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive columns are NOT NULL in the schema, so they are read directly.
        entity.setW(cursor.getInt(offset + 3));
        entity.setH(cursor.getInt(offset + 4));
        entity.setVideo_size(cursor.getDouble(offset + 5));
        entity.setTime_length(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublishVideoEntity entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so getKey and hasKey see it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublishVideoEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PublishVideoEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
