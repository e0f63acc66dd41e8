/*
 * Maps Pai_PublishEntity objects to a ten-column SQLite table keyed by an autoincrement _id, and
 * keeps the DaoSession it was created with. bindValues writes the fields into 1-based statement
 * slots, and readEntity reads them from cursor columns starting at a caller-given offset, both in
 * the order of Properties and createTable. Whenever the base DAO attaches an entity, attachEntity
 * also gives that entity this session, so it can reach the session's other DAOs. One of these is
 * ImagePathEntityDao, whose query comment names Pai_PublishEntity's image list. uid and state are
 * primitive ints in NOT NULL columns; every other field is nullable.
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

import com.wangjing.dbhelper.model.Pai_PublishEntity;

// DAO for table "PAI__PUBLISH_ENTITY".
public class Pai_PublishEntityDao extends AbstractDao<Pai_PublishEntity, Long> {

    public static final String TABLENAME = "PAI__PUBLISH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Uid and State are primitive ints, so they are always bound and read without a null
         * check; the other non-key properties are boxed or String and may be null.
         */
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property AtContent = new Property(3, String.class, "atContent", false, "AT_CONTENT");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Longitude = new Property(5, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property AtUserIdsList = new Property(7, String.class, "atUserIdsList", false, "AT_USER_IDS_LIST");
        /**
         * Video is a nullable Long in an INTEGER column; when it is null, bindValues leaves the
         * column NULL.
         */
        public final static Property Video = new Property(8, Long.class, "video", false, "VIDEO");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
    }

    /**
     * Held so that attachEntity can hand this exact session to every attached entity.
     */
    private DaoSession daoSession;

    public Pai_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The field is assigned right after super, so the session is already set when attachEntity
        // first runs on this DAO.
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UID and STATE are NOT NULL to match the primitive fields; every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PAI__PUBLISH_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"UID\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"AT_CONTENT\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"LONGITUDE\" TEXT," +
                "\"LATITUDE\" TEXT," +
                "\"AT_USER_IDS_LIST\" TEXT," +
                "\"VIDEO\" INTEGER," +
                "\"STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAI__PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pai_PublishEntity entity) {
        // The statement is reused, so clearing stops a skipped slot from keeping the previous
        // row's value; skipped slots bind as NULL.
        stmt.clearBindings();
        // For example, an entity with null id, uid 10, content "hi" and state 0 binds only slots
        // 2, 3 and 10, and SQLite assigns the id.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        if (entity.getContent() != null) stmt.bindString(3, entity.getContent());
        if (entity.getAtContent() != null) stmt.bindString(4, entity.getAtContent());
        if (entity.getAddress() != null) stmt.bindString(5, entity.getAddress());
        if (entity.getLongitude() != null) stmt.bindString(6, entity.getLongitude());
        if (entity.getLatitude() != null) stmt.bindString(7, entity.getLatitude());
        if (entity.getAtUserIdsList() != null) stmt.bindString(8, entity.getAtUserIdsList());
        // Slot 9 stays NULL when there is no video, which readEntity turns back into null.
        if (entity.getVideo() != null) stmt.bindLong(9, entity.getVideo());
        stmt.bindLong(10, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pai_PublishEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Pai_PublishEntity entity) {
        // super runs first so the base DAO's own attach step still happens, and then the entity
        // receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Pai_PublishEntity readEntity(Cursor cursor, int offset) {
        Pai_PublishEntity entity = new Pai_PublishEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Pai_PublishEntity entity, int offset) {
        // With offset 0, columns 0 to 9 map in order to id, uid, content, atContent, address,
        // longitude, latitude, atUserIdsList, video and state; a larger offset shifts all ten
        // reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt without an isNull check relies on UID being NOT NULL; STATE below is read the
        // same way.
        entity.setUid(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAtContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAtUserIdsList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideo(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(Pai_PublishEntity entity, long rowId) {
        // The rowId from the insert becomes the entity's id; for example, 12 makes hasKey true and
        // getKey return 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Pai_PublishEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Pai_PublishEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
