/*
 * Maps Forum_PublishEntity objects to a nine-column SQLite table keyed by an autoincrement _id.
 * bindValues puts the entity's fields into 1-based statement slots, and readEntity fills an entity
 * from cursor columns starting at a caller-given offset, both in the column order of Properties
 * and createTable. Unlike the two other tables in this package that have a CID column, here CID is
 * nullable TEXT. fid, typeid, sortid, anonymous and state are primitive ints kept in NOT NULL
 * integer columns. After an insert, updateKeyAfterInsert writes the new row id back into the
 * entity.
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

import com.wangjing.dbhelper.model.Forum_PublishEntity;

// DAO for table "FORUM__PUBLISH_ENTITY".
public class Forum_PublishEntityDao extends AbstractDao<Forum_PublishEntity, Long> {

    public static final String TABLENAME = "FORUM__PUBLISH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Cid is a String here, so the CID column is TEXT and may be NULL, unlike the long CID of
         * FIELDS_INFO_ENTITY and CLASSIFY_HIDDEN_DATA_ENTITY.
         */
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        /**
         * Each int property below is primitive, so bindValues binds it unconditionally and
         * readEntity reads it without a null check.
         */
        public final static Property Fid = new Property(2, int.class, "fid", false, "FID");
        public final static Property ForumTitle = new Property(3, String.class, "forumTitle", false, "FORUM_TITLE");
        public final static Property ForumContent = new Property(4, String.class, "forumContent", false, "FORUM_CONTENT");
        public final static Property Typeid = new Property(5, int.class, "typeid", false, "TYPEID");
        public final static Property Sortid = new Property(6, int.class, "sortid", false, "SORTID");
        public final static Property Anonymous = new Property(7, int.class, "anonymous", false, "ANONYMOUS");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
    }


    public Forum_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL integer columns match the int fields, which bindValues always fills; the
        // TEXT columns match the nullable String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM__PUBLISH_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CID\" TEXT," +
                "\"FID\" INTEGER NOT NULL," +
                "\"FORUM_TITLE\" TEXT," +
                "\"FORUM_CONTENT\" TEXT," +
                "\"TYPEID\" INTEGER NOT NULL," +
                "\"SORTID\" INTEGER NOT NULL," +
                "\"ANONYMOUS\" INTEGER NOT NULL," +
                "\"STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM__PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Forum_PublishEntity entity) {
        // Cleared first because the statement is reused; each field skipped below for being null
        // then binds as NULL.
        stmt.clearBindings();
        // For example, an entity with null id, cid "x" and fid 3 leaves slot 1 NULL, binds "x" to
        // slot 2 and 3 to slot 3, and SQLite assigns the id.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getCid() != null) stmt.bindString(2, entity.getCid());
        // An int widens to long without loss, so bindLong stores the exact value.
        stmt.bindLong(3, entity.getFid());
        if (entity.getForumTitle() != null) stmt.bindString(4, entity.getForumTitle());
        if (entity.getForumContent() != null) stmt.bindString(5, entity.getForumContent());
        // Slots 6 to 9 are always bound, so a stored row never has NULL in TYPEID, SORTID,
        // ANONYMOUS or STATE.
        stmt.bindLong(6, entity.getTypeid());
        stmt.bindLong(7, entity.getSortid());
        stmt.bindLong(8, entity.getAnonymous());
        stmt.bindLong(9, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Forum_PublishEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Forum_PublishEntity readEntity(Cursor cursor, int offset) {
        Forum_PublishEntity entity = new Forum_PublishEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Forum_PublishEntity entity, int offset) {
        // Each read is offset plus the property's position, so a non-zero offset lets this
        // entity's columns follow other columns in the same cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt with no isNull check relies on FID being NOT NULL, as createTable declares.
        entity.setFid(cursor.getInt(offset + 2));
        entity.setForumTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setForumContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeid(cursor.getInt(offset + 5));
        entity.setSortid(cursor.getInt(offset + 6));
        entity.setAnonymous(cursor.getInt(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Forum_PublishEntity entity, long rowId) {
        // If SQLite assigned rowId 8, the entity's id becomes 8 and hasKey turns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Forum_PublishEntity entity) {
        // A null entity returns null here, while hasKey reads getId directly and so expects a
        // non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Forum_PublishEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
