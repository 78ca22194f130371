package com.brarinor.fwj.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史(表 history): type 为记录类别(如 SEARCH_HOUSE), param 为搜索类型, context 为搜索词
 */
public class HistoryDao {

    /** history 表: 热门搜索(HotSearchActivity)、推荐记录(RecommendDao)与楼盘搜索共用 */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS history("
            + "id TEXT, _id TEXT, type TEXT, context TEXT, param TEXT, date TEXT)";

    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(context.getResources().getString(R.string.dbname),
                Context.MODE_PRIVATE, null);
        db.execSQL(CREATE_TABLE);
        return db;
    }

    /**
     * 保存一条搜索词(同类别同搜索词只保留最新一条)
     */
    public static void insert2DB(Context context, String key, String type, String searchType) {
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        String param = searchType == null ? "" : searchType;
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM history WHERE type=? AND param=? AND context=?", new Object[]{type, param, key.trim()});
            db.execSQL("INSERT INTO history(id,type,context,param,date) VALUES(?,?,?,?,?)",
                    new Object[]{AppUtils.getDate("3"), type, key.trim(), param, AppUtils.getDate("1")});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 读取搜索词, 最新的在前; maxSize 大于0时最多返回 maxSize 条
     */
    public static List<String> GetAllHistory(Context context, String type, String searchType, int maxSize) {
        List<String> list = new ArrayList<>();
        String sql = "SELECT context FROM history WHERE type=? AND param=? ORDER BY date DESC, id DESC";
        if (maxSize > 0) {
            sql += " LIMIT " + maxSize;
        }
        SQLiteDatabase db = open(context);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{type, searchType == null ? "" : searchType});
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * 清空某类别某搜索类型的搜索词
     */
    public static void clearAllHistory(Context context, String type, String searchType) {
        SQLiteDatabase db = open(context);
        try {
            db.execSQL("DELETE FROM history WHERE type=? AND param=?", new Object[]{type, searchType == null ? "" : searchType});
        } finally {
            db.close();
        }
    }
}
