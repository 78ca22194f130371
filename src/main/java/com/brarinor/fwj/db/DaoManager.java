/*
 * Process-wide singleton that lazily opens the greenDAO database and holds one shared DaoSession.
 * init stores the context and reads the database name from R.string.dbname; the first
 * getDaoSession call then builds the DaoMaster, encrypted or plain per ENCRYPTED, and later calls
 * reuse the same session. closeDaoSession clears and drops the session, so the next getDaoSession
 * creates a new one from the existing master.
 */
package com.brarinor.fwj.db;

import android.content.Context;

import com.brarinor.fwj.R;

import greendao.dao.DaoMaster;
import greendao.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * des: 管理类，处理数据库增删该查
 */
public class DaoManager {

    private static final String TAG = DaoManager.class.getSimpleName();
    private static DaoMaster sDaoMaster;
    private static DaoSession sDaoSession;
    private static DaoMaster.DevOpenHelper sHelper;

    /**
     * Read only when the master is first built, so setENCRYPTED and setPASSWORD take effect only
     * before the first getDaoMaster call.
     */
    private boolean ENCRYPTED = false;//数据库加密
    private String PASSWORD = "123456";//数据库密码
    private String DB_NAME;
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static volatile DaoManager manager = new DaoManager();
    private Context context;
    private DaoManager(){
        setDebug();
    }

    public static DaoManager getInstance() {
        return manager;
    }

    public void init(Context context) {
        this.context = context;
        DB_NAME = context.getResources().getString(R.string.dbname);

    }

    public DaoMaster getDaoMaster() {
        // Built once; later calls return the same master even if the settings or context change.
        if (sDaoMaster == null) {
            MySqliteOpenHelper helper = new MySqliteOpenHelper(context, DB_NAME, null);
            /**
             * 获取数据库，如果开启了加密模式，则使用加密的helper
             */
            Database db = ENCRYPTED ? helper.getEncryptedWritableDb(PASSWORD) : helper.getWritableDb();
            sDaoMaster = new DaoMaster(db);
        }
        return sDaoMaster;
    }

    public DaoSession getDaoSession() {
        if (sDaoSession == null) {
            if (sDaoMaster == null) {
                sDaoMaster = getDaoMaster();
            }
            sDaoSession = sDaoMaster.newSession();
        }
        return sDaoSession;
    }


    /**
     * @param ENCRYPTED 是否加密
     */
    public void setENCRYPTED(boolean ENCRYPTED) {
        this.ENCRYPTED = ENCRYPTED;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    /**
     * 关闭所有的操作，数据库开启后，使用完毕要关闭
     */
    public void closeConnection() {
        closeHelper();
        closeDaoSession();
    }

    public void closeHelper() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    public void closeDaoSession() {
        if (sDaoSession != null) {
            // clear empties the session's entity cache before the reference is dropped.
            sDaoSession.clear();
            sDaoSession = null;
        }
    }

    public void setDebug() {
    }
}
