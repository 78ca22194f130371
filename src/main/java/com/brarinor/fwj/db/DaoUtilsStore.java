/*
 * Singleton wrapping a CommonDaoUtils for StoreSearchHistory; insetData keeps at most one row per
 * search key by deleting earlier rows with that key before inserting. The instance takes its DAO
 * from the session at class load, so DaoManager.init must run first.
 */
package com.brarinor.fwj.db;

import com.brarinor.fwj.bean.StoreSearchHistory;

import greendao.dao.StoreSearchHistoryDao;

/**
 * des: 搜索历史路由数据库管理类
 */
public class DaoUtilsStore {


    private CommonDaoUtils<StoreSearchHistory> storeSearchHistoryCommonDaoUtils;

    private static volatile DaoUtilsStore instance = new DaoUtilsStore();

    public static DaoUtilsStore getInstance() {
        return instance;
    }

    private DaoUtilsStore() {
        storeSearchHistoryCommonDaoUtils = new CommonDaoUtils<StoreSearchHistory>(StoreSearchHistory.class, DaoManager.getInstance().getDaoSession().getStoreSearchHistoryDao());
    }

    public CommonDaoUtils<StoreSearchHistory> getStoreSearchHistoryCommonDaoUtils() {
        return storeSearchHistoryCommonDaoUtils;
    }

    public void insetData(StoreSearchHistory store) {
        if (store == null) {
            return;
        }
        try {
            // Searching "sofa" twice leaves a single row, the newest one.
            storeSearchHistoryCommonDaoUtils.deleteByQueryBuilder(StoreSearchHistoryDao.Properties.SearchKey.eq(store.getSearchKey()));
            storeSearchHistoryCommonDaoUtils.insert(store);
        } catch (Exception e) {
            // Failures are only printed; the caller is not told whether the record was saved.
            e.printStackTrace();
        }
    }
}
