/*
 * Records viewed house entries in the history table under type 'tuijian', in one transaction on
 * the database named by R.string.dbname. The first comma-separated field of each entry is its key:
 * rows already holding that key are deleted, then every entry is inserted again.
 */
package com.brarinor.fwj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.AppUtils;

import java.util.List;

public class RecommendDao {

    private Context context;
    public RecommendDao(Context context){
        this.context=context;
    }

    /**
     * 保存历史浏览房源信息
     *
     * @return
     */
    public Boolean SaveHouseInfo(List<String> nhid) {
        boolean result = true;
        SQLiteDatabase db = context.openOrCreateDatabase(context.getResources().getString(R.string.dbname), Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try {
            for (int i = 0; i < nhid.size(); i++) {
                // For an entry "123,abc", deletes the 'tuijian' rows whose context is "123", so a
                // re-viewed house leaves no older duplicate.
                db.execSQL("delete from history where type='" + "tuijian" + "' and context =?", new Object[]{nhid.get(i).split(",")[0]});
            }
            int id = 0;
            for (String housInfo : nhid) {
                id++;
                // The id combines AppUtils.getDate("2") with a counter starting at 1, so entries
                // saved by one call get distinct ids.
                db.execSQL("insert INTO history(_id,type,context,date)" + "values(?,'" + "tuijian" + "',?,?)", new Object[]{AppUtils.getDate("2") + id, housInfo.split(",")[0], AppUtils.getDate("1")});
            }
            db.setTransactionSuccessful();
            db.rawQuery("select * from history" , null);
        } catch (Exception e) {
            // false tells the caller the save failed; the finally block still ends the transaction
            // and closes the database.
            result = false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

}
