package com.brarinor.fwj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import greendao.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * des: 数据库帮助类，处理数据库版本升级
 */
public class MySqliteOpenHelper extends DaoMaster.OpenHelper {

    private static final String TAG = MySqliteOpenHelper.class.getSimpleName();

    public MySqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "数据库升级：" + oldVersion + " -> " + newVersion);
        // 表中只有搜索历史等可重建的数据：删除旧表后按新结构重建
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
