package com.brarinor.fwj.manager;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.brarinor.fwj.R;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.dao.HistoryDao;
import com.brarinor.fwj.dao.PhoneHistoryDao;
import com.brarinor.fwj.db.DaoManager;
import com.brarinor.fwj.utils.IMOfflineUtil;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MacHookUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.utils.http.HttpHelper;
import com.brarinor.fwj.utils.http.processor.XUtilsProcessor;
import com.brarinor.fwj.utils.permission.FWJPermissionDialogConfig;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.velmerio.permission.PermissionHelper;
import cn.velmerio.publictools.AppTools;

/**
 * 应用初始化: 用户同意隐私政策后(WelcomeActivity.init)执行, 同一个 Application 只执行一次
 * 1. 全局 Context 与 Activity 栈
 * 2. 公共工具 AppTools(Toast/尺寸/屏幕)
 * 3. 网络请求 HttpHelper 使用 xUtils 请求器
 * 4. greenDAO 数据库 DaoManager
 * 5. 权限说明弹框的全局样式
 * 6. 本地 SQLite 表(登录用户、消息中心、搜索历史、历史电话、设置、城市)
 * 7. 开启极光推送的信息收集(已同意隐私政策)
 * 8. WifiManager 查询缓存(减少 WIFI/MAC 信息的读取次数), 厂商推送通道注册
 */
public class AppInitManager {

    private static volatile AppInitManager instance;

    private Application initedApplication;

    private AppInitManager() {
    }

    public static AppInitManager getInstance() {
        if (instance == null) {
            synchronized (AppInitManager.class) {
                if (instance == null) {
                    instance = new AppInitManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application application) {
        if (application == null) {
            Context context = UIUtils.getContext();
            if (context instanceof Application) {
                application = (Application) context;
            } else {
                LogUtils.e("AppInitManager", "init: no Application");
                return;
            }
        }
        if (application == initedApplication) {
            return;
        }
        initedApplication = application;

        UIUtils.init(application);
        ActivityStackManager.getInstance().register(application);
        AppTools.init(application, new Handler(Looper.getMainLooper()));
        HttpHelper.init(new XUtilsProcessor());
        DaoManager.getInstance().init(application);
        PermissionHelper.setPermissionDialogConfig(new FWJPermissionDialogConfig());
        createTables(application);
        JCollectionAuth.setAuth(application, true);
        MacHookUtils.hookNet(application);
        IMOfflineUtil.register(application);
    }

    /**
     * 建立 SQLite 表(已存在则跳过), 列为各页面读写时用到的列
     */
    private void createTables(Context context) {
        String dbName = context.getResources().getString(R.string.dbname);
        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        try {
            // 登录用户(JsonUtils 登录/刷新时写入)
            db.execSQL("CREATE TABLE IF NOT EXISTS chatperson("
                    + "_id TEXT PRIMARY KEY, roleType TEXT, encrypt TEXT, loginName TEXT, photo TEXT, realName TEXT, "
                    + "phone TEXT, cardNo TEXT, userType TEXT, sex TEXT, status TEXT, pushToken TEXT, company TEXT, "
                    + "branch TEXT, plate TEXT, inputdate TEXT, modidate TEXT, verifiedStatus TEXT, f1 TEXT)");
            // 消息中心(JsonUtils 拉取消息时写入, MessageFragment/MessageCenterActivity 读取)
            db.execSQL("CREATE TABLE IF NOT EXISTS messagecenter("
                    + "title TEXT, url TEXT, regTime TEXT, messageType TEXT, userMessageLinkId TEXT, date TEXT, "
                    + "loginName TEXT, islook TEXT, f1 TEXT, f2 TEXT, houseInfo TEXT, newsInfo TEXT, messageTypeValue TEXT)");
            // 搜索历史、推荐记录
            db.execSQL(HistoryDao.CREATE_TABLE);
            // 设置(SettingActivity 按列更新)
            db.execSQL("CREATE TABLE IF NOT EXISTS settinginfo("
                    + "newmsgtips TEXT, soundtips TEXT, vibratetips TEXT, lefttime_key INTEGER, lefttime_value TEXT, "
                    + "righttime_key INTEGER, righttime_value TEXT, song TEXT)");
            db.execSQL("INSERT INTO settinginfo(newmsgtips,soundtips,vibratetips,lefttime_key,lefttime_value,"
                    + "righttime_key,righttime_value,song) SELECT 'true','true','true',0,'',0,'','' "
                    + "WHERE NOT EXISTS (SELECT 1 FROM settinginfo)");
            // 城市
            db.execSQL(CityDao.CREATE_TABLE);
        } finally {
            db.close();
        }
        // 历史电话(PhoneHistoryDao 使用自己的库名)
        SQLiteDatabase phoneDb = context.openOrCreateDatabase(PhoneHistoryDao.DB_NAME, Context.MODE_PRIVATE, null);
        try {
            phoneDb.execSQL("CREATE TABLE IF NOT EXISTS phoneHistory(phone TEXT PRIMARY KEY, name TEXT, date TEXT)");
        } finally {
            phoneDb.close();
        }
    }
}
