/*
 * Maps UserLoginEntity objects to the USER_LOGIN_ENTITY table through greenDAO's AbstractDao,
 * keyed by the Long _id column. Schema creation, statement binding and cursor reads all follow the
 * column order _id, UID, USER_PASSWORD. A property's ordinal, its bind index (ordinal + 1) and its
 * cursor position (offset + ordinal) must therefore stay aligned.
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

import com.wangjing.dbhelper.model.UserLoginEntity;

// DAO for table "USER_LOGIN_ENTITY".
public class UserLoginEntityDao extends AbstractDao<UserLoginEntity, Long> {

    public static final String TABLENAME = "USER_LOGIN_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property UserPassword = new Property(2, String.class, "userPassword", false, "USER_PASSWORD");
    }


    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UID is NOT NULL because uid is an int; USER_PASSWORD may be NULL. Without IF NOT EXISTS,
        // running this on an existing table makes execSQL throw.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOGIN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"UID\" INTEGER NOT NULL," +
                "\"USER_PASSWORD\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOGIN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLoginEntity entity) {
        // Cleared first so a null id or password binds as NULL, instead of keeping what the
        // previous entity bound to that slot.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        // uid is primitive, so index 2 is always bound.
        stmt.bindLong(2, entity.getUid());
        if (entity.getUserPassword() != null) stmt.bindString(3, entity.getUserPassword());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLoginEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLoginEntity readEntity(Cursor cursor, int offset) {
        UserLoginEntity entity = new UserLoginEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt on the NOT NULL UID column needs no null check.
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUserPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserLoginEntity entity, long rowId) {
        // Stores the assigned row id on the entity so a later update or delete finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLoginEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserLoginEntity entity) {
        // An entity whose id is still null counts as never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
