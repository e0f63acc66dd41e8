/*
 * Singleton access to the greenDAO table of UserLoginEntity. Each call fetches the DAO from
 * DaoProvider afresh, either to make a new query builder or to update one row.
 */
package app.common.db;

import com.wangjing.dbhelper.model.UserLoginEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import lib.base.data.DaoProvider;

/**
 * 登录账号表(UserLoginEntity)的读写.
 */
public class UserLoginDbHelper {
    private static final UserLoginDbHelper INSTANCE = new UserLoginDbHelper();

    public static UserLoginDbHelper getInstance() {
        return INSTANCE;
    }

    public QueryBuilder<UserLoginEntity> queryBuilder() {
        return DaoProvider.getUserLoginDao().queryBuilder();
    }

    /**
     * greenDAO updates by primary key, so the entity must already carry its id.
     */
    public void update(UserLoginEntity entity) {
        DaoProvider.getUserLoginDao().update(entity);
    }
}
