/*
 * Hands out greenDAO DAOs for the local publish-draft, classify-draft and login tables, all from
 * one session opened on the writable database "app_data.db". The session is built lazily and
 * rebuilt whenever the application context object changes, so callers should fetch a DAO on each
 * use rather than keep one.
 */
package lib.base.data;

import android.content.Context;

import com.greendao.AddImgTextEntityDao;
import com.greendao.ClassifyHiddenDataEntityDao;
import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.greendao.FieldsInfoEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.UserLoginEntityDao;

import lib.core.util.AppUtils;

/**
 * 本地数据库(greenDAO)入口,首次使用时在应用上下文上打开.
 */
public class DaoProvider {
    private static DaoSession daoSession;
    private static Context sessionContext;

    /**
     * Synchronized so two threads cannot build two sessions at the same time.
     */
    private static synchronized DaoSession getSession() {
        Context context = AppUtils.getContext();
        // The context is compared by identity, so a new application object opens a fresh session
        // instead of reusing one tied to the old context.
        if (daoSession == null || sessionContext != context) {
            sessionContext = context;
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises.
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "app_data.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static Pai_PublishEntityDao getPaiPublishDao() {
        return getSession().getPai_PublishEntityDao();
    }

    public static ImagePathEntityDao getImagePathDao() {
        return getSession().getImagePathEntityDao();
    }

    public static PublishVideoEntityDao getPublishVideoDao() {
        return getSession().getPublishVideoEntityDao();
    }

    public static Forum_PublishEntityDao getForumPublishDao() {
        return getSession().getForum_PublishEntityDao();
    }

    public static UserLoginEntityDao getUserLoginDao() {
        return getSession().getUserLoginEntityDao();
    }

    public static AddImgTextEntityDao getAddImgTextDao() {
        return getSession().getAddImgTextEntityDao();
    }

    public static FieldsInfoEntityDao getFieldsInfoDao() {
        return getSession().getFieldsInfoEntityDao();
    }

    public static ClassifyHiddenDataEntityDao getClassifyHiddenDataDao() {
        return getSession().getClassifyHiddenDataEntityDao();
    }
}
