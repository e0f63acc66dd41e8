/*
 * Maps ImagePathEntity objects to a three-column SQLite table keyed by an autoincrement _id, where
 * PAI_PUBLISH holds a nullable owner id. Besides the usual bind, read and key methods, it runs a
 * query that lists every image path whose PAI_PUBLISH equals a given id. That query is the one the
 * method's comment ties to Pai_PublishEntity's to-many image list. It is built lazily on first
 * use, cached in a field shared by all threads, and copied per thread before each call sets its
 * parameter.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import com.wangjing.dbhelper.model.ImagePathEntity;

// DAO for table "IMAGE_PATH_ENTITY".
public class ImagePathEntityDao extends AbstractDao<ImagePathEntity, Long> {

    public static final String TABLENAME = "IMAGE_PATH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        /**
         * PaiPublish is a boxed Long, so an image row may have no owner; bindValues then leaves
         * the column NULL, and readEntity gives null back.
         */
        public final static Property PaiPublish = new Property(2, Long.class, "paiPublish", false, "PAI_PUBLISH");
    }

    /**
     * Null until the first call to _queryPai_PublishEntity_ImagePath builds it; after that it is
     * reused for the DAO's lifetime.
     */
    private Query<ImagePathEntity> pai_PublishEntity_ImagePathQuery;

    public ImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PAI_PUBLISH has no NOT NULL constraint, which matches the nullable PaiPublish property.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_PATH_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PATH\" TEXT," +
                "\"PAI_PUBLISH\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagePathEntity entity) {
        // Clearing first stops a reused statement from keeping the previous row's path or owner
        // when this entity has null ones.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getPath() != null) stmt.bindString(2, entity.getPath());
        // Slot 3 is cursor column offset+2 in readEntity, since bind slots are 1-based and cursor
        // columns 0-based.
        if (entity.getPaiPublish() != null) stmt.bindLong(3, entity.getPaiPublish());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagePathEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImagePathEntity readEntity(Cursor cursor, int offset) {
        ImagePathEntity entity = new ImagePathEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImagePathEntity entity, int offset) {
        // With offset 0 and a row (3, "p", 4), this sets id 3, path "p" and paiPublish 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaiPublish(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImagePathEntity entity, long rowId) {
        // The inserted row id becomes the entity's key, so a later update or delete of this object
        // targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImagePathEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ImagePathEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "imagePath" to-many relationship of Pai_PublishEntity. */
    public List<ImagePathEntity> _queryPai_PublishEntity_ImagePath(Long paiPublish) {
        // The lock on this DAO stops two threads that both see null from each building and storing
        // its own query.
        synchronized (this) {
            if (pai_PublishEntity_ImagePathQuery == null) {
                QueryBuilder<ImagePathEntity> queryBuilder = queryBuilder();
                // The value given to eq only shapes the condition; each call replaces it through
                // setParameter(0, ...) before running the query.
                queryBuilder.where(Properties.PaiPublish.eq(null));
                pai_PublishEntity_ImagePathQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so the parameter set next
        // does not change a query that another thread is running.
        Query<ImagePathEntity> query = pai_PublishEntity_ImagePathQuery.forCurrentThread();
        // Parameter 0 is the single PAI_PUBLISH condition; for example, paiPublish 4 returns every
        // row whose PAI_PUBLISH is 4, or an empty list if there are none.
        query.setParameter(0, paiPublish);
        return query.list();
    }
}
