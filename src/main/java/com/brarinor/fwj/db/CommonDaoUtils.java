/*
 * Generic greenDAO helper for one entity type: it keeps the entity class and its DAO and takes the
 * shared DaoSession from DaoManager when constructed. insert goes through the DAO; the other
 * operations go through the session, keyed by the entity class. update, delete, deleteAll and
 * insertMulti catch exceptions and report success as a boolean, while insert, the queries and
 * deleteByQueryBuilder let exceptions reach the caller. Several queries sort by
 * StoreSearchHistory's CreateTime property.
 */
package com.brarinor.fwj.db;

import android.util.Log;

import com.brarinor.fwj.bean.StoreSearchHistory;

import greendao.dao.DaoSession;
import greendao.dao.StoreSearchHistoryDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * des:GreenDao通用数据库管理
 */

public class CommonDaoUtils<T> {
    private static final String TAG = CommonDaoUtils.class.getSimpleName();
    private DaoSession daoSession;
    private Class<T> entityClass;
    private AbstractDao<T, Long> entityDao;

    /**
     * The session comes from DaoManager, whose init must already have set the context and database
     * name it opens the database with.
     */
    public CommonDaoUtils(Class<T> pEntityClass, AbstractDao<T, Long> pEntityDao) {
        daoSession = DaoManager.getInstance().getDaoSession();
        entityClass = pEntityClass;
        entityDao = pEntityDao;
    }

    /**
     * 完成对某个数据的插入
     * @param entity
     * @return 是否插入成功
     */
    public boolean insert(T entity) {
        boolean flag = false;
        // greenDAO's insert returns the new row id, and -1 maps to false.
        flag = entityDao.insert(entity) == -1 ? false : true;
        Log.i(TAG, "insert Meizi :" + flag + "-->" + entity.toString());
        return flag;
    }

    /**
     * 清空后插入多条数据
     * @param pEntityList 数据
     * @return 是否插入成功
     */
    public boolean insertMulti(final List<T> pEntityList) {
        boolean flag = false;
        try {
            // runInTx makes clear-then-insert atomic: if any insert throws, the whole transaction,
            // including deleteAll's removal, rolls back and false is returned.
            daoSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    deleteAll();
                    for (T entity : pEntityList) {
                        // insertOrReplace lets duplicate keys in the list overwrite each other
                        // instead of failing.
                        daoSession.insertOrReplace(entity);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 修改一条数据
     * @param entity
     * @return
     */
    public boolean update(T entity) {
        boolean flag = false;
        try {
            daoSession.update(entity);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除单条记录
     * @param entity
     * @return
     */
    public boolean delete(T entity) {
        boolean flag = false;
        try {
            //按照id删除
            daoSession.delete(entity);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有记录
     * @return
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Deleting by class removes every row of this entity's table.
            daoSession.deleteAll(entityClass);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询所有记录
     * @return
     */
    public List<T> queryAll() {
        return daoSession.loadAll(entityClass);
    }

    /**
     * 按照id查询
     * @param key
     * @return
     */
    public T queryById(long key) {
        // load returns null when no row has that key.
        return daoSession.load(entityClass, key);
    }

    /**
     * 使用native sql进行查询操作
     * @param sql
     * @param conditions
     * @return
     */
    public List<T> queryByNativeSql(String sql, String[] conditions) {
        // greenDAO appends sql as the WHERE part of its own SELECT for the entity and binds
        // conditions to its ? placeholders.
        return daoSession.queryRaw(entityClass, sql, conditions);
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<T> queryByQueryBuilder(WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<T> queryBuilder = daoSession.queryBuilder(entityClass);
        // True when entityClass is StoreSearchHistory or a supertype of it; then results are
        // newest first and capped, e.g. 30 matches give the 20 most recent.
        if (entityClass.isAssignableFrom(StoreSearchHistory.class)) {
            return queryBuilder
                    .where(cond, condMore).orderDesc(StoreSearchHistoryDao.Properties.CreateTime).limit(20).list();
        }
        return queryBuilder.where(cond, condMore).list();
    }


    public List<T> queryAllOrderByDesc() {
        // Sorts by StoreSearchHistory's CreateTime whatever T is.
        return daoSession.queryBuilder(entityClass)
                .orderDesc(StoreSearchHistoryDao.Properties.CreateTime)
                .list();
    }

    public List<T> queryOrderByDesc(int limit) {
        // Order and limit are applied together in SQL, so queryOrderByDesc(5) returns the five
        // newest rows.
        return daoSession.queryBuilder(entityClass).limit(limit)
                .orderDesc(StoreSearchHistoryDao.Properties.CreateTime)
                .list();
    }

    public List<T> queryByQueryBuilder() {
        QueryBuilder<T> queryBuilder = daoSession.queryBuilder(entityClass);
        if (entityClass.isAssignableFrom(StoreSearchHistory.class)) {
            return queryBuilder
                    .orderDesc(StoreSearchHistoryDao.Properties.CreateTime).list();
        }
        return queryBuilder.list();
    }

    public void deleteByQueryBuilder(WhereCondition cond, WhereCondition... condMore) {
        // Deletes matching rows in SQL without detaching entities, so objects already loaded in
        // the session stay cached.
        daoSession.queryBuilder(entityClass).where(cond, condMore).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
