/*
 * Stores and reads a phone-number history (phone, name, date) in a private SQLite database file
 * opened through the application context. Each method opens the database itself, runs one
 * statement and closes it before returning, so no connection is shared between calls and they can
 * be called in any order. Writes run inside a transaction. Reads map each row's phone and name
 * into PhoneHistory objects, and failures are only printed, so callers get an empty or partial
 * result instead of an exception.
 */
package com.brarinor.fwj.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.bean.PhoneHistory;
import com.brarinor.fwj.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneHistoryDao {

    /**
     * File name passed to openOrCreateDatabase; no method here creates the phoneHistory table, so
     * it must already exist in this file.
     */
    public static final String DB_NAME= "fwj.db";

    /**
     * 保存历史电话
     * @param phone
     * @param name
     */
    public static void insert(String phone,String name){
        String sql = "";
        SQLiteDatabase db = MyApplication.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // REPLACE INTO first removes any row that conflicts on a unique key, so whether a repeated
        // phone overwrites its earlier row depends on the table's constraints; date is the current
        // time in milliseconds, stored as text.
        sql = "REPLACE INTO phoneHistory(phone,name,date) " +
                "VALUES ( ?,?,? ) ";
        db.beginTransaction();
        try {
            db.execSQL(sql, new Object[]{phone, name, String.valueOf(System.currentTimeMillis())});
            // Marking success makes endTransaction commit; if execSQL throws, the transaction
            // rolls back and the caller is not told the insert failed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 查询全部历史电话
     * @return
     */
    public static List<PhoneHistory> getHistoryList(){
        SQLiteDatabase db = MyApplication.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = null;
        List<PhoneHistory> list = new ArrayList<>();
        try {
            // There is no ORDER BY, so rows come back in whatever order SQLite scans them.
            String sql = "SELECT  phone,name FROM phoneHistory ";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                PhoneHistory phoneHistory = new PhoneHistory();
                // getColumnIndex looks the column up by name, so the order of columns in the
                // SELECT does not matter.
                phoneHistory.phone = cursor.getString(cursor.getColumnIndex("phone"));
                phoneHistory.name = cursor.getString(cursor.getColumnIndex("name"));
                LogUtils.i("查询 phone="+phoneHistory.phone+",name="+phoneHistory.name);
                list.add(phoneHistory);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even when the loop throws, releasing cursor and database; the list then holds
            // only the rows read before the failure.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;

    }

    /**
     * 查询模糊搜索历史电话
     * @return
     */
    public static List<PhoneHistory> getHistoryListByPhone(String phone){
        SQLiteDatabase db = MyApplication.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = null;
        List<PhoneHistory> list = new ArrayList<>();

        String sql = "";
        String[] args = null;
        // Null or blank input falls back to the unfiltered query with args left null, since that
        // query has no placeholders to bind.
        if (phone != null && !phone.trim().equals("")) {
            sql = "SELECT  phone,name FROM phoneHistory  where phone like ? ";
            // Prefix match: input " 138 " is trimmed and becomes "138%", matching every stored
            // number that starts with 138.
            args = new String[]{phone.trim() + "%"};
        }else{
            sql = "SELECT  phone,name FROM phoneHistory ";
        }

        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                PhoneHistory phoneHistory = new PhoneHistory();
                phoneHistory.phone = cursor.getString(cursor.getColumnIndex("phone"));
                phoneHistory.name = cursor.getString(cursor.getColumnIndex("name"));
                list.add(phoneHistory);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;

    }

    /**
     * 根据手机号查询姓名
     * @param phone
     * @return
     */
    public static String getNameByPhone(String phone){
        SQLiteDatabase db = MyApplication.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = null;
        // Returned unchanged when no row matches or the query fails.
        String name = "";
        String sql = "SELECT  name FROM phoneHistory where phone=?";
        try {
            cursor = db.rawQuery(sql, new String[]{phone});
            // Only the first matching row is read; if several rows share the phone, SQLite decides
            // which comes first.
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return name;

    }


    /**
     * 清空数据库
     */
    public static void clear(){
        String sql = " ";
        SQLiteDatabase db = MyApplication.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Removes every row but keeps the table.
        sql = "DELETE  from phoneHistory";
        db.beginTransaction();
        try {
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }
}
