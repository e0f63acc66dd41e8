/*
 * Ties the eight DAO classes of this package into one schema at version 1. The constructor
 * registers each DAO class, so the base master holds a DaoConfig per class in daoConfigMap.
 * newSession passes that map to a DaoSession, which builds the DAO instances. createAllTables and
 * dropAllTables call each DAO's static table method in the same order. OpenHelper and
 * DevOpenHelper use them when the database file is created or upgraded.
 */
package com.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

// Master of DAO (schema version 1): knows all DAOs.
public class DaoMaster extends AbstractDaoMaster {
    /**
     * OpenHelper passes this number to the platform helper, which compares it with the version
     * stored in the file to decide between onCreate and onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        Pai_PublishEntityDao.createTable(db, ifNotExists);
        ImagePathEntityDao.createTable(db, ifNotExists);
        PublishVideoEntityDao.createTable(db, ifNotExists);
        Forum_PublishEntityDao.createTable(db, ifNotExists);
        UserLoginEntityDao.createTable(db, ifNotExists);
        AddImgTextEntityDao.createTable(db, ifNotExists);
        FieldsInfoEntityDao.createTable(db, ifNotExists);
        ClassifyHiddenDataEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        Pai_PublishEntityDao.dropTable(db, ifExists);
        ImagePathEntityDao.dropTable(db, ifExists);
        PublishVideoEntityDao.dropTable(db, ifExists);
        Forum_PublishEntityDao.dropTable(db, ifExists);
        UserLoginEntityDao.dropTable(db, ifExists);
        AddImgTextEntityDao.dropTable(db, ifExists);
        FieldsInfoEntityDao.dropTable(db, ifExists);
        ClassifyHiddenDataEntityDao.dropTable(db, ifExists);
    }

    /**
     * A DAO class left out here gets no entry in daoConfigMap, so DaoSession's lookup for it would
     * return null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(Pai_PublishEntityDao.class);
        registerDaoClass(ImagePathEntityDao.class);
        registerDaoClass(PublishVideoEntityDao.class);
        registerDaoClass(Forum_PublishEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(AddImgTextEntityDao.class);
        registerDaoClass(FieldsInfoEntityDao.class);
        registerDaoClass(ClassifyHiddenDataEntityDao.class);
    }

    public DaoSession newSession() {
        // The no-argument form uses the Session identity scope, so within that session one key
        // maps to one cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Every session shares this master's database and config map, and each session clones the
        // configs it uses.
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means a plain CREATE TABLE, which suits a new file where no table exists yet.
            createAllTables(db, false);
        }
    }

    // WARNING: Drops all tables on Upgrade! Use only during development.
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing on tables an older file never had; onCreate
            // then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
