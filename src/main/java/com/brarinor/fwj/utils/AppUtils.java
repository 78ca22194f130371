package com.brarinor.fwj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.base.ALLoadingProgressDialog;
import com.brarinor.fwj.bean.AlbumInfo;
import com.brarinor.fwj.bean.TempBean;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.manager.ActivityStackManager;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.permission.PermissionHelper;

/**
 * 应用通用工具
 */
public class AppUtils {

    /** 接口成功码 */
    private static final String RESULT_SUCCESS = "10000";
    /** 全局加载框 */
    private static Dialog loadingDialog;

    /* ------------------------------ 账号、推送、设备 ------------------------------ */

    /**
     * 是否已登录(登录成功后 JsonUtils 把 loginName 写入 SharedPreferences, 退出/被踢时清空)
     */
    public static boolean isLogin() {
        String loginName = SharedPreferencesUtil.getString(UIUtils.getContext(), "loginName");
        return !TextUtils.isEmpty(loginName);
    }

    /**
     * 极光推送注册id
     */
    public static String getJpushID(Context context) {
        if (context == null) {
            context = UIUtils.getContext();
        }
        String id = JPushInterface.getRegistrationID(context);
        return id == null ? "" : id;
    }

    /**
     * 设备标识(ANDROID_ID)
     */
    public static String getMachineID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Retrofit 的公共参数(与 ParamsUtils 给 xUtils 请求拼的全局参数相同)
     */
    public static Map<String, String> getBaseParamMap() {
        Context context = MyApplication.getContext();
        Map<String, String> baseParam = new HashMap<String, String>();
        baseParam.put("appType", "ANDROID");
        baseParam.put("cityId", MyApplication.CurrentCityId + "");
        baseParam.put("userEncrypt", SharedPreferencesUtil.getString("encrypt"));
        baseParam.put("userPushToken", getJpushID(context));
        baseParam.put("usersLng", MyApplication.CurrentLng + "");
        baseParam.put("usersLat", MyApplication.CurrentLat + "");
        baseParam.put("ukey", MD5Utils.justMd5("UKEY_SEED_PLACEHOLDER"));
        baseParam.put("cityName", SharedPreferencesUtil.getString("city"));
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        baseParam.put("appVersion", versionName == null ? "" : versionName);
        return baseParam;
    }

    /**
     * 接口 result 是否为成功
     */
    public static boolean isSuccess(String result) {
        return RESULT_SUCCESS.equals(result);
    }

    /* ------------------------------ 页面跳转 ------------------------------ */

    /**
     * 打开网页: 以 intent 里已有的附加参数(标题、分享信息等)启动 WebViewActivity
     */
    public static void openWebView(Context context, Intent intent, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            showShortToast(StringResourceUtils.getString(R.string.CanShuYiChang));
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url.trim());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 拨号(打开拨号盘, 不需要拨打电话权限)
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        startSafely(context, intent);
    }

    /**
     * 拨号新规: 先确认号码再打开拨号盘, "转"分机号换成拨号暂停符
     */
    public static void newCallRuleMethod(final Activity activity, final String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        final String dial = phone.trim().replace("转", ",").replace(" ", "");
        new AlertDialog.Builder(activity)
                .setMessage(phone.trim())
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callPhone(activity, dial);
                    }
                })
                .setNegativeButton(StringResourceUtils.getString(R.string.QuXiao), null)
                .show();
    }

    /**
     * 发短信
     */
    public static void sendSMS(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone.trim())));
        startSafely(context, intent);
    }

    /**
     * 读取通讯录: 先取读联系人权限, 再打开系统联系人选择, 结果回到 requestCode
     */
    public static void redContacts(final Activity activity, PermissionFunction function, final int requestCode) {
        PermissionHelper.getPermission(activity, new PermissionGrantedCallback() {
            @Override
            public void permissionGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    showShortToast("未找到通讯录");
                }
            }
        }, function.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.READ_CONTACTS);
    }

    /**
     * 打开本应用的通知设置
     */
    public static void gotoSet(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent detail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            startSafely(context, detail);
        }
    }

    /**
     * 通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static void startSafely(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 由 Context 找到所在的 Activity(找不到时取栈顶 Activity)
     */
    public static Activity getCurrentActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return ActivityStackManager.getInstance().getCurrentActivity();
    }

    /* ------------------------------ 提示、加载框、键盘 ------------------------------ */

    public static void showShortToast(String msg) {
        ToastUtils.showToastShort(msg);
    }

    public static void showLongToast(String msg) {
        ToastUtils.showToastLong(msg);
    }

    /**
     * 显示加载框(默认文字)
     */
    public static void loadingDialog_show(Context context) {
        loadingDialog_shows(context, null);
    }

    /**
     * 显示加载框并设置提示文字
     */
    public static void loadingDialog_shows(Context context, String msg) {
        close_dialog(context);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null && context != null) {
            Context c = context;
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            activity = c instanceof Activity ? (Activity) c : null;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        loadingDialog = ALLoadingProgressDialog.createLoadingDialog(activity);
        if (!TextUtils.isEmpty(msg) && ALLoadingProgressDialog.rootView != null) {
            TextView tip = (TextView) ALLoadingProgressDialog.rootView.findViewById(R.id.tipTextView);
            if (tip != null) {
                tip.setText(msg);
            }
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public static void close_dialog(Context context) {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * 隐藏软键盘(当前焦点)
     */
    public static void hideKeybord(Activity activity) {
        KeyBoardUtils.hintKeyBoard(activity);
    }

    /**
     * 隐藏软键盘并清除输入焦点
     */
    public static void hide_keyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        View tokenView = focus != null ? focus : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
        }
        if (focus != null) {
            focus.clearFocus();
        }
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight(UIUtils.getContext());
    }

    /* ------------------------------ 校验 ------------------------------ */

    /**
     * 大陆手机号
     */
    public static boolean isMobileNum(String phone) {
        return phone != null && phone.trim().matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号: 大陆、港澳、台湾
     */
    public static boolean isMobile(String phone) {
        if (phone == null) {
            return false;
        }
        String p = phone.trim();
        return isMobileNum(p) || p.matches("^[5689]\\d{7}$") || p.matches("^09\\d{8}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.trim().matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * 姓名: 只能是汉字、字母、间隔号和空格
     */
    public static boolean checkNameChese(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5A-Za-z·•\\s]+$");
    }

    public static boolean editTextIsEmpty(EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * 定位经纬度是否无效(百度定位失败时为 4.9E-324)
     */
    public static boolean isEmptyLatLng(double lat, double lng) {
        return lat == Double.MIN_VALUE || lng == Double.MIN_VALUE || (lat == 0 && lng == 0);
    }

    /**
     * 楼盘是否可报备("0" 不可报备, 并提示)
     */
    public static boolean checkRecommendEnable(String isReportable) {
        if ("0".equals(isReportable)) {
            showShortToast("暂不可报备");
            return false;
        }
        return true;
    }

    /**
     * 首页"地图找房"入口是否显示(按城市保存)
     */
    public static boolean isShowMapFind(String cityId) {
        return SharedPreferencesUtil.getBoolean(UIUtils.getContext(), "showMapFind_" + cityId);
    }

    public static void saveShowMapFind(String cityId, boolean showMapFind) {
        SharedPreferencesUtil.saveBoolean(UIUtils.getContext(), "showMapFind_" + cityId, showMapFind);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /* ------------------------------ 文本格式 ------------------------------ */

    /**
     * 科学计数法转普通数字("1.2E7" -> "12000000"), 非数字原样返回
     */
    public static String ScientificToGeneralNumber(String number) {
        if (TextUtils.isEmpty(number) || "null".equals(number)) {
            return "0";
        }
        try {
            return new BigDecimal(number.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * 佣金描述拆成 [数字前的文字, 数字(可带千分位逗号和小数), 数字后的文字], 没有数字时返回空数组
     */
    public static String[] checkStringComma(String str) {
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }
        Matcher matcher = Pattern.compile("^(.*?)(\\d[\\d,]*(?:\\.\\d+)?)(.*)$", Pattern.DOTALL).matcher(str);
        if (!matcher.matches()) {
            return new String[0];
        }
        return new String[]{matcher.group(1), matcher.group(2), matcher.group(3)};
    }

    /**
     * 物业类型("住宅,商铺")转成标签列表, 首个橙色其余蓝色
     */
    public static List<TempBean> checkHouseTypes(String propertyType) {
        List<TempBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(propertyType)) {
            return list;
        }
        String[] types = propertyType.split("[,，|]");
        for (String type : types) {
            String text = type.trim();
            if (text.isEmpty()) {
                continue;
            }
            boolean first = list.isEmpty();
            list.add(new TempBean(first ? R.drawable.round_home_house_tag_orange : R.drawable.round_home_house_tag_blue,
                    first ? "#FF7528" : "#345582", text));
        }
        return list;
    }

    /**
     * 超过 length 个字时截断并加省略号
     */
    public static String formatText(String str, int length) {
        if (str == null || str.length() <= length) {
            return str;
        }
        return str.substring(0, length) + "...";
    }

    /**
     * 用户名显示: 过长时截断
     */
    public static String showUserNameStyle(String name) {
        if (name == null) {
            return "";
        }
        return formatText(name.trim(), 8);
    }

    /**
     * 手机号脱敏: 138****0000
     */
    public static String convertPhoneNumberStyle(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() < 7) {
            return p;
        }
        int keepEnd = 4;
        int keepStart = 3;
        StringBuilder sb = new StringBuilder(p.substring(0, keepStart));
        for (int i = keepStart; i < p.length() - keepEnd; i++) {
            sb.append('*');
        }
        sb.append(p.substring(p.length() - keepEnd));
        return sb.toString();
    }

    /**
     * 毫秒转播放时间 mm:ss 或 h:mm:ss
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 金额输入: 只保留两位小数, "."开头补0, 不允许多个前导0
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String fixed = text;
                int dot = fixed.indexOf('.');
                if (dot >= 0 && fixed.length() - dot - 1 > 2) {
                    fixed = fixed.substring(0, dot + 3);
                }
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                if (!fixed.equals(text)) {
                    editText.setText(fixed);
                    editText.setSelection(fixed.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /* ------------------------------ 日期 ------------------------------ */

    /**
     * 当前时间字符串:
     * "0" yyyy-MM-dd; "1" yyyy-MM-dd HH:mm:ss; "2" yyyyMMddHHmmss(作记录id); "3" yyyyMMddHHmmssSSS(作记录id)
     */
    public static String getDate(String type) {
        String pattern;
        if ("0".equals(type)) {
            pattern = "yyyy-MM-dd";
        } else if ("2".equals(type)) {
            pattern = "yyyyMMddHHmmss";
        } else if ("3".equals(type)) {
            pattern = "yyyyMMddHHmmssSSS";
        } else {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * date 之前 day 天
     */
    public static Date getDateBefore(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -day);
        return calendar.getTime();
    }

    /**
     * yyyy-MM-dd
     */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /* ------------------------------ 列表、网络、文件 ------------------------------ */

    /**
     * 按所有子项高度设置 ListView 高度(嵌套在 ScrollView 中时用), 返回设置的高度
     */
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return 0;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight()),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        int dividers = listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        int height = totalHeight + dividers + listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
        return height;
    }

    /**
     * GET 请求
     */
    public static void http(String url, RequestCallBack<String> callBack) {
        new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /**
     * 应用保存图片的目录
     */
    public static String getAbsolutePath() {
        Context context = UIUtils.getContext();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /**
     * 相册列表: 按文件夹分组的系统图片(最新在前), 跳过本应用缓存目录 cachePath 里的图片
     */
    public static List<AlbumInfo> getAlbumInfo(Context context, String cachePath) {
        Map<String, AlbumInfo> albumInfoMaps = new LinkedHashMap<String, AlbumInfo>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            while (cursor != null && cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                AlbumInfo albumInfo = albumInfoMaps.get(bucketId);
                if (albumInfo == null) {
                    albumInfo = new AlbumInfo();
                    albumInfo.imageItems = new ArrayList<AlbumInfo.ImageItem>();
                    albumInfo.bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    albumInfo.bucketId = bucketId;
                    albumInfoMaps.put(bucketId, albumInfo);
                }
                AlbumInfo.ImageItem imageItem = readImageItem(albumInfo, cursor);
                // 跳过缓存目录中的图片
                if (!imageItem.path.replace("/" + imageItem.name, "").equals(cachePath != null ? cachePath : "")) {
                    albumInfo.imageItems.add(imageItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<AlbumInfo> result = new ArrayList<AlbumInfo>();
        for (AlbumInfo albumInfo : albumInfoMaps.values()) {
            if (albumInfo.imageItems != null && albumInfo.imageItems.size() > 0) {
                result.add(albumInfo);
            }
        }
        return result;
    }

    /**
     * 某个相册文件夹(bucketId)下的所有图片, 查询出错时返回 null
     */
    public static ArrayList<AlbumInfo.ImageItem> getImageItems(Context context, String bucketId) {
        ArrayList<AlbumInfo.ImageItem> items = new ArrayList<AlbumInfo.ImageItem>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId},
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.bucketId = bucketId;
            while (cursor != null && cursor.moveToNext()) {
                items.add(readImageItem(albumInfo, cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private static AlbumInfo.ImageItem readImageItem(AlbumInfo albumInfo, Cursor cursor) {
        AlbumInfo.ImageItem imageItem = albumInfo.new ImageItem();
        imageItem.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
        imageItem.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        imageItem.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
        imageItem.isSelected = false;
        if (imageItem.path == null) {
            imageItem.path = "";
        }
        return imageItem;
    }
}
