package com.brarinor.fwj.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CityInfo;
import com.brarinor.fwj.manager.CityFontManager;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表(表 citylist): 保存接口下发的开通城市, 按城市名查 id、经纬度等
 * 城市名比较时简繁体一致处理, 并忽略末尾的"市"/"省"
 */
public class CityDao {

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS citylist("
            + "id INTEGER PRIMARY KEY, cityName TEXT, version INTEGER, regUsersId TEXT, regDate TEXT, "
            + "modDate TEXT, seqNo TEXT, isValid INTEGER, lng TEXT, lat TEXT)";

    private final Context context;

    public CityDao(Context context) {
        this.context = context != null ? context.getApplicationContext() : UIUtils.getContext();
        SQLiteDatabase db = open();
        db.close();
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = context.openOrCreateDatabase(context.getResources().getString(R.string.dbname),
                Context.MODE_PRIVATE, null);
        db.execSQL(CREATE_TABLE);
        return db;
    }

    /**
     * 用接口返回的城市列表替换本地城市表
     *
     * @return 保存成功(且有城市)返回 true
     */
    public boolean Add_cityDate(CityInfo info) {
        if (info == null || info.data == null || info.data.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = open();
        db.beginTransaction();
        try {
            db.delete("citylist", null, null);
            for (CityInfo.Data data : info.data) {
                ContentValues values = new ContentValues();
                values.put("id", data.id);
                values.put("cityName", data.cityName);
                values.put("version", data.version);
                values.put("regUsersId", data.regUsersId);
                values.put("regDate", data.regDate);
                values.put("modDate", data.modDate);
                values.put("seqNo", data.seqNo);
                values.put("isValid", data.isValid());
                values.put("lng", data.lng);
                values.put("lat", data.lat);
                db.insertWithOnConflict("citylist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogUtils.e("CityDao", "save cities failed: " + e.getMessage());
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 所有城市名(按排序号), 与定位城市的显示一致: 按应用语言的字形, 去掉末尾的"市"/"省"
     */
    public List<String> FindAllCity() {
        List<String> names = new ArrayList<>();
        for (CityInfo.Data data : queryAll()) {
            names.add(CityFontManager.getInstance().getCharacterAndReplaceLastStr(data.cityName));
        }
        return names;
    }

    /**
     * 城市名对应的城市 id, 没有时返回 0
     */
    public int find_cityId(String cityName) {
        CityInfo.Data data = find_cityInfo(cityName);
        return data == null ? 0 : data.id;
    }

    /**
     * 城市名对应的城市信息, 没有时返回 null; regUsersId 为"纬度,经度"
     */
    public CityInfo.Data find_cityInfo(String cityName) {
        String key = normalize(cityName);
        if (key.isEmpty()) {
            return null;
        }
        for (CityInfo.Data data : queryAll()) {
            if (key.equals(normalize(data.cityName))) {
                return data;
            }
        }
        return null;
    }

    /**
     * 定位得到的城市/省份(两者顺序不限)在城市表中对应的城市名, 都没有时返回 ""
     * 两者都能对上时取城市(不以"省"/"自治区"结尾的那个)
     */
    public String find_city(String name1, String name2) {
        String first = name1;
        String second = name2;
        if (isProvinceName(name1) && !isProvinceName(name2)) {
            first = name2;
            second = name1;
        }
        CityInfo.Data data = find_cityInfo(first);
        if (data == null) {
            data = find_cityInfo(second);
        }
        return data == null ? "" : data.cityName;
    }

    private static boolean isProvinceName(String name) {
        return name != null && (name.trim().endsWith("省") || name.trim().endsWith("自治区") || name.trim().endsWith("自治區"));
    }

    /**
     * 比较用的城市名: 按应用语言转换字形, 去掉末尾的"市"/"省"
     */
    private static String normalize(String name) {
        if (name == null) {
            return "";
        }
        String n = CityFontManager.getInstance().getCharacter(name.trim());
        if (n.length() > 1 && (n.endsWith("市") || n.endsWith("省"))) {
            n = n.substring(0, n.length() - 1);
        }
        return n;
    }

    private List<CityInfo.Data> queryAll() {
        List<CityInfo.Data> list = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM citylist ORDER BY CAST(seqNo AS INTEGER), id", null);
            while (cursor.moveToNext()) {
                CityInfo.Data data = new CityInfo.Data();
                data.id = cursor.getInt(cursor.getColumnIndex("id"));
                data.cityName = cursor.getString(cursor.getColumnIndex("cityName"));
                data.version = cursor.getInt(cursor.getColumnIndex("version"));
                data.regUsersId = cursor.getString(cursor.getColumnIndex("regUsersId"));
                data.regDate = cursor.getString(cursor.getColumnIndex("regDate"));
                data.modDate = cursor.getString(cursor.getColumnIndex("modDate"));
                data.seqNo = cursor.getString(cursor.getColumnIndex("seqNo"));
                data.setValid(cursor.getInt(cursor.getColumnIndex("isValid")) == 1);
                data.lng = cursor.getString(cursor.getColumnIndex("lng"));
                data.lat = cursor.getString(cursor.getColumnIndex("lat"));
                // 调用方按"纬度,经度"读取 regUsersId; 未下发时由 lat/lng 组成
                if ((data.regUsersId == null || !data.regUsersId.contains(","))
                        && data.lat != null && data.lng != null && !data.lat.isEmpty() && !data.lng.isEmpty()) {
                    data.regUsersId = data.lat + "," + data.lng;
                }
                list.add(data);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }
}
