/*
 * Builds one instance of each of the eight DAOs for a single session from the shared DaoConfig map
 * that DaoMaster.newSession supplies. For every DAO the constructor clones the shared config and
 * gives the clone its own identity scope of the requested type. It then creates the DAO with the
 * clone and this session, and registers it under its entity class so the base session's
 * entity-level calls can find it. The getters return those same instances for the session's
 * lifetime, and the constructor must finish before any of them is used.
 */
package com.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;

// Holds the DAO singletons of one session (see DaoMaster).
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field is set once in the constructor and never replaced, so its getter returns the same
     * DAO for as long as the session lives.
     */
    private final Pai_PublishEntityDao pai_PublishEntityDao;
    private final ImagePathEntityDao imagePathEntityDao;
    private final PublishVideoEntityDao publishVideoEntityDao;
    private final Forum_PublishEntityDao forum_PublishEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final AddImgTextEntityDao addImgTextEntityDao;
    private final FieldsInfoEntityDao fieldsInfoEntityDao;
    private final ClassifyHiddenDataEntityDao classifyHiddenDataEntityDao;

    /**
     * daoConfigMap must hold an entry for every DAO class below, as DaoMaster's constructor
     * registers; a missing entry makes get return null and the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created next private to this session, because the map's
        // configs are shared by every session of the same DaoMaster.
        DaoConfig pai_PublishEntityDaoConfig = daoConfigMap.get(Pai_PublishEntityDao.class).clone();
        // With IdentityScopeType.Session, entities loaded by key are cached per DAO and the same
        // object is returned again; with None, each read builds a new object.
        pai_PublishEntityDaoConfig.initIdentityScope(type);
        // Passing this session lets a DAO keep it, as Pai_PublishEntityDao does for attaching
        // entities.
        pai_PublishEntityDao = new Pai_PublishEntityDao(pai_PublishEntityDaoConfig, this);
        // Registration maps the entity class to its DAO, which the base session uses to send
        // entity-level calls such as insert or delete to the right DAO.
        registerDao(Pai_PublishEntity.class, pai_PublishEntityDao);

        DaoConfig imagePathEntityDaoConfig = daoConfigMap.get(ImagePathEntityDao.class).clone();
        imagePathEntityDaoConfig.initIdentityScope(type);
        imagePathEntityDao = new ImagePathEntityDao(imagePathEntityDaoConfig, this);
        registerDao(ImagePathEntity.class, imagePathEntityDao);

        DaoConfig publishVideoEntityDaoConfig = daoConfigMap.get(PublishVideoEntityDao.class).clone();
        publishVideoEntityDaoConfig.initIdentityScope(type);
        publishVideoEntityDao = new PublishVideoEntityDao(publishVideoEntityDaoConfig, this);
        registerDao(PublishVideoEntity.class, publishVideoEntityDao);

        DaoConfig forum_PublishEntityDaoConfig = daoConfigMap.get(Forum_PublishEntityDao.class).clone();
        forum_PublishEntityDaoConfig.initIdentityScope(type);
        forum_PublishEntityDao = new Forum_PublishEntityDao(forum_PublishEntityDaoConfig, this);
        registerDao(Forum_PublishEntity.class, forum_PublishEntityDao);

        DaoConfig userLoginEntityDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginEntityDaoConfig.initIdentityScope(type);
        userLoginEntityDao = new UserLoginEntityDao(userLoginEntityDaoConfig, this);
        registerDao(UserLoginEntity.class, userLoginEntityDao);

        DaoConfig addImgTextEntityDaoConfig = daoConfigMap.get(AddImgTextEntityDao.class).clone();
        addImgTextEntityDaoConfig.initIdentityScope(type);
        addImgTextEntityDao = new AddImgTextEntityDao(addImgTextEntityDaoConfig, this);
        registerDao(AddImgTextEntity.class, addImgTextEntityDao);

        DaoConfig fieldsInfoEntityDaoConfig = daoConfigMap.get(FieldsInfoEntityDao.class).clone();
        fieldsInfoEntityDaoConfig.initIdentityScope(type);
        fieldsInfoEntityDao = new FieldsInfoEntityDao(fieldsInfoEntityDaoConfig, this);
        registerDao(FieldsInfoEntity.class, fieldsInfoEntityDao);

        // Same four steps as above; the config must be cloned and scoped before the DAO is built,
        // because the DAO takes the config in its constructor.
        DaoConfig classifyHiddenDataEntityDaoConfig = daoConfigMap.get(ClassifyHiddenDataEntityDao.class).clone();
        classifyHiddenDataEntityDaoConfig.initIdentityScope(type);
        classifyHiddenDataEntityDao = new ClassifyHiddenDataEntityDao(classifyHiddenDataEntityDaoConfig, this);
        registerDao(ClassifyHiddenDataEntity.class, classifyHiddenDataEntityDao);
    }

    public Pai_PublishEntityDao getPai_PublishEntityDao() {
        return pai_PublishEntityDao;
    }

    public ImagePathEntityDao getImagePathEntityDao() {
        return imagePathEntityDao;
    }

    public PublishVideoEntityDao getPublishVideoEntityDao() {
        return publishVideoEntityDao;
    }

    public Forum_PublishEntityDao getForum_PublishEntityDao() {
        return forum_PublishEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public AddImgTextEntityDao getAddImgTextEntityDao() {
        return addImgTextEntityDao;
    }

    public FieldsInfoEntityDao getFieldsInfoEntityDao() {
        return fieldsInfoEntityDao;
    }

    public ClassifyHiddenDataEntityDao getClassifyHiddenDataEntityDao() {
        return classifyHiddenDataEntityDao;
    }
}
