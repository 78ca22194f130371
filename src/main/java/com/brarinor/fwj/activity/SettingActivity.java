/*
 * Runs the settings screen. It loads the four notification switches, a left and a right time
 * choice, the chosen notification tone and the login state from SharedPreferencesUtil, and writes
 * every user change both to those preferences and, through updaterow, to the settinginfo table.
 * onCreate builds the views, pads for the status bar and starts fetch, which fills the agreement
 * and privacy URLs that their rows later open. Cache size is summed on a pool thread and sent to
 * the main thread through handler, which clear also uses to report the emptied cache. Child
 * screens are started with request codes 3, 5, 6 and 7, and onActivityResult dispatches mostly on
 * the returned result code.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CollaborateAgreementbean;
import com.brarinor.fwj.bean.UserAgreementInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ThreadManager;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.http.HttpCallback;
import com.brarinor.fwj.utils.http.HttpHelper;
import com.brarinor.fwj.view.WiperSwitch;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the four switches and every clickable row, so OnChanged and
 * onClick both branch on the view id.
 */
public class SettingActivity extends Activity implements WiperSwitch.OnChangedListener, View.OnClickListener {
    private RelativeLayout rl_logout;
    private RelativeLayout relative7;
    private RelativeLayout relative9;
    private TextView textView_soundfile;
    private TextView time_left, time_right;
    private TextView imageview_back;
    private TextView dao;
    private TextView textview_sexs;
    /**
     * Last text picked in each time dialog, taken from the R.array.time entries at the chosen
     * index.
     */
    private String timeleft, timeright;
    /**
     * The KEY_ preferences hold the chosen index as an int, used to preselect the dialog item. The
     * VALUE_ preferences hold the matching display text shown in time_left and time_right.
     */
    public static String KEY_LEFT_TIME = "LEFT_TIME";
    public static String KEY_RIGHT_TIME = "RIGHT_TIME";
    public static String VALUE_LEFT_TIME = "LEFT_TIME_VALUE";
    public static String VALUE_RIGHT_TIME = "RIGHT_TIME_VALUE";
    private TextView tv_exit;
    private LinearLayout ll_main;
    private RelativeLayout rl_language;
    private TextView tv_language;
    private TextView tv_version;
    private RelativeLayout rl_fwxy;
    private RelativeLayout rl_xieyi;
    private LinearLayout ll_agreement_root;
    private RelativeLayout rl_yszc;
    /**
     * Both stay empty until fetch succeeds, so the service and privacy rows pass whatever value is
     * current at tap time.
     */
    private String agreeUrl = "";
    private String privateUrl = "";
    private TextView tv_xy;
    /**
     * Start as empty strings and are replaced only by non-empty intent extras, so the equals
     * checks in initView never see null.
     */
    String appType = "";
    String userType = "";
    private boolean hasAgreeMent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setStatusBar, because setStatusBar pads ll_main, which initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setStatusBar();
        fetch();
    }

    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        // White background plus top padding equal to the status bar height keeps the content below
        // the bar.
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
                ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so view updates posted here run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only kind sent. Its obj is the cache size text from getFileSize or
            // the fixed reset text from clear.
            if (msg.what == 0) {
                textview_sexs.setText(msg.obj + "");
            }
        }
    };

    private void initView() {
        imageview_back = (TextView) findViewById(R.id.imageview_back);
        tv_xy = findViewById(R.id.tv_xy);
        wiperSwitch1 = (WiperSwitch) findViewById(R.id.wiperSwitch1);
        wiperSwitch2 = (WiperSwitch) findViewById(R.id.wiperSwitch2);
        wiperSwitch3 = (WiperSwitch) findViewById(R.id.wiperSwitch3);
        wiperSwitch4 = (WiperSwitch) findViewById(R.id.wiperSwitch4);
        textview_sexs = (TextView) findViewById(R.id.textview_sexs);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        rl_xieyi = findViewById(R.id.rl_xieyi);
        ll_agreement_root = findViewById(R.id.ll_agreement_root);
        rl_logout.setOnClickListener(this);
        rl_xieyi.setOnClickListener(this);
        tv_exit = findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);
        ll_main = findViewById(R.id.ll_main);
        try {
            // Shows the installed versionName with a leading V. For example "2.3.1" would appear
            // as "V2.3.1". If the package lookup fails, the label keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String loginId = getIntent().getStringExtra("loginName");
        // A non-empty loginName extra means a user is signed in, so the exit row offers logging
        // out. Otherwise it offers logging in and the logout row is hidden.
        if (loginId != null && !loginId.equals("")){
            tv_exit.setText(StringResourceUtils.getString(R.string.TuiChuDengLu));
        }else{
            tv_exit.setText(StringResourceUtils.getString(R.string.DengLu));
            rl_logout.setVisibility(View.GONE);
        }
        //根据appType和userType 来判断是否有协议图标
        if (!TextUtils.isEmpty(getIntent().getStringExtra("appType"))){
        appType =getIntent().getStringExtra("appType");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userType"))){
            userType =getIntent().getStringExtra("userType");
        }
        hasAgreeMent = getIntent().getBooleanExtra("hasAgreeMent",false);
        // The agreement row shows only when appType is APP_PARTNERS_DUTY, userType is
        // PARTNERS_SALES and the hasAgreeMent extra is true. Every other combination hides it.
        if ((appType.equals("APP_PARTNERS_DUTY")&&userType.equals("PARTNERS_SALES")) ){
            ll_agreement_root.setVisibility(hasAgreeMent?View.VISIBLE:View.GONE);
        }else{
            ll_agreement_root.setVisibility(View.GONE);
        }

        relative7 = (RelativeLayout) findViewById(R.id.relative7);
        relative7.setOnClickListener(this);
        relative9 = (RelativeLayout) findViewById(R.id.relative9);
        relative9.setOnClickListener(this);
        rl_language = findViewById(R.id.rl_language);
        rl_language.setOnClickListener(this);
        rl_fwxy = findViewById(R.id.rl_fwxy);
        rl_fwxy.setOnClickListener(this);
        rl_yszc = findViewById(R.id.rl_yszc);
        rl_yszc.setOnClickListener(this);
        textView_soundfile = (TextView) findViewById(R.id.textView_soundfile);
        tv_language = findViewById(R.id.tv_language);
        time_left = (TextView) findViewById(R.id.time_left);
        time_right = (TextView) findViewById(R.id.time_right);
        // Restores the saved time texts and tone name into their labels.
        time_left.setText(SharedPreferencesUtil.getString(this, VALUE_LEFT_TIME));
        time_right.setText(SharedPreferencesUtil.getString(this, VALUE_RIGHT_TIME));
        textView_soundfile.setText(SharedPreferencesUtil.getString(this, KEY_STRING_SONGNAME));
        dao = (TextView) findViewById(R.id.dao);
        time_left.setOnClickListener(this);
        time_right.setOnClickListener(this);
        tv_language.setText(SharedPreferencesUtil.getLanguageName());
        // An empty stored value counts as on and is written back as "true", so on a first visit
        // all four switches start checked and the preferences hold explicit values.
        if (SharedPreferencesUtil.getString(this, KEY_STRING_NEWMSGTIPS).equals("") || SharedPreferencesUtil.getString(this, KEY_STRING_NEWMSGTIPS).equals("true")) {
            SharedPreferencesUtil.saveString(this, KEY_STRING_NEWMSGTIPS, "true");
            wiperSwitch1.setChecked(true);
        } else {
            wiperSwitch1.setChecked(false);
        }

        if (SharedPreferencesUtil.getString(this, KEY_STRING_SOUNDTIPS).equals("") || SharedPreferencesUtil.getString(this, KEY_STRING_SOUNDTIPS).equals("true")) {
            SharedPreferencesUtil.saveString(this, KEY_STRING_SOUNDTIPS, "true");
            wiperSwitch2.setChecked(true);
        } else {
            wiperSwitch2.setChecked(false);
        }
        if (SharedPreferencesUtil.getString(this, KEY_STRING_VIBRATETIPS).equals("") || SharedPreferencesUtil.getString(this, KEY_STRING_VIBRATETIPS).equals("true")) {
            SharedPreferencesUtil.saveString(this, KEY_STRING_VIBRATETIPS, "true");
            wiperSwitch3.setChecked(true);
        } else {
            wiperSwitch3.setChecked(false);
        }
        if (SharedPreferencesUtil.getString(this, KEY_STRING_DISTURBTIPS).equals("") || SharedPreferencesUtil.getString(this, KEY_STRING_DISTURBTIPS).equals("true")) {
            SharedPreferencesUtil.saveString(this, KEY_STRING_DISTURBTIPS, "true");
            wiperSwitch4.setChecked(true);
        } else {
            wiperSwitch4.setChecked(false);
        }

        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // states runs before any listener is registered.
        imageview_back.setOnClickListener(this);
        textView_soundfile.setOnClickListener(this);
        wiperSwitch1.setOnChangedListener(this);
        wiperSwitch2.setOnChangedListener(this);
        wiperSwitch3.setOnChangedListener(this);
        wiperSwitch4.setOnChangedListener(this);
        // Initial text for the cache label, replaced once the background size count posts message
        // 0.
        textview_sexs.setText(StringResourceUtils.getString(R.string.JiSuanZhong));


        // The same two cache directories are summed by getFileSize and emptied by clear, so the
        // list is shared state between them.
        filePath = new ArrayList<File>();
        filePath.add(new File(getExternalCacheDir().getAbsolutePath() + "/homedata/image"));
        filePath.add(new File(getExternalCacheDir().getAbsolutePath() + "/xBitmapCache"));
        getFileSize(filePath);

    }

    private List<File> filePath;

    /**
     * Does the disk walk on a ThreadManager pool thread and hands the result back through handler,
     * because the label may only be changed on the main thread.
     */
    private void getFileSize(final List<File> paths) {
        ThreadManager.getPoolProxy().execute(new Runnable() {

            @Override
            public void run() {
                long size = 0;
                // Adds the recursive size of each directory. A missing directory contributes 0,
                // since getFolderSize catches the failure.
                for (int i = 0; i < paths.size(); i++) {
                    size += getFolderSize(paths.get(i));
                }
                // Turns the byte total into a short localized string with a unit, which becomes
                // the text of textview_sexs.
                String formatSize = Formatter.formatFileSize(SettingActivity.this, size);
                Message message = new Message();
                message.what = 0;
                message.obj = formatSize;
                handler.sendMessage(message);
            }
        });
    }

    private final int FileSize = 0;

    /**
     * Deletes a path depth first. With deleteThisPath false only the contents are removed and the
     * top directory is kept. A null or empty path does nothing, and any exception is printed and
     * stops the walk at that point.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // Children are always deleted with true, so nested folders are removed bottom-up
                // before their parent is examined.
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    // A plain file is deleted directly. A directory is deleted only if it is empty
                    // after its children were processed, so one undeletable file keeps every
                    // ancestor in place.
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums file lengths under a directory recursively. For example, files of 100 and 250 bytes
     * plus a subfolder holding 50 bytes give 400.
     */
    public long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a missing path or a plain file. Reading its length then
            // throws, the exception is caught, and the size gathered so far (0 here) is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * Switch 1 controls new-message tips, 2 sound, 3 vibration and 4 the time range, as mapped in
     * OnChanged and initView.
     */
    WiperSwitch wiperSwitch1, wiperSwitch2, wiperSwitch3, wiperSwitch4;
    /**
     * Preference keys whose switch values are stored as the strings "true" or "false". STRING_SONG
     * holds the tone URI text and STRING_SONGNAME its title.
     */
    public static String KEY_STRING_SOUNDTIPS = "STRING_SOUNDTIPS";
    public static String KEY_STRING_SONG = "STRING_SONG";
    public static String KEY_STRING_SONGNAME = "STRING_SONGNAME";
    public static String KEY_STRING_VIBRATETIPS = "STRING_VIBRATETIPS";
    public static String KEY_STRING_NEWMSGTIPS = "STRING_NEWMSGTIPS";
    public static String KEY_STRING_DISTURBTIPS = "STRING_DISTURBTIPS";


    // 更改开关响应
    @Override
    public void OnChanged(WiperSwitch wiperSwitch, boolean lastState, boolean checkState) {
        // Runs after a switch change is allowed. Each case saves the new state to preferences, and
        // the first three cases also save it to the matching settinginfo column.
        switch (wiperSwitch.getId()) {
            case R.id.wiperSwitch1:
                SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_NEWMSGTIPS,
                        String.valueOf(checkState));
                updaterow("newmsgtips", String.valueOf(checkState), "STRING");
                break;
            case R.id.wiperSwitch2:
                SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_SOUNDTIPS,
                        String.valueOf(checkState));
                updaterow("soundtips", String.valueOf(checkState), "STRING");
                // With sound off, the tone row stops responding to taps and redisplays the stored
                // name. Turning sound back on makes it tappable and opens the picker immediately.
                if (!checkState) {
                    textView_soundfile.setClickable(false);
                    textView_soundfile.setText(SharedPreferencesUtil.getString(SettingActivity.this, KEY_STRING_SONGNAME));
                } else if (checkState) {
                    textView_soundfile.setClickable(true);
                    soundFile();
                }
                break;
            case R.id.wiperSwitch3:
                SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_VIBRATETIPS,
                        String.valueOf(checkState));
                updaterow("vibratetips", String.valueOf(checkState), "STRING");
                break;
            case R.id.wiperSwitch4:
                SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_DISTURBTIPS,
                        String.valueOf(checkState));
                // The time-range switch only toggles visibility. INVISIBLE rather than GONE keeps
                // the layout space reserved.
                if (!checkState) {
                    time_left.setVisibility(View.INVISIBLE);
                    time_right.setVisibility(View.INVISIBLE);
                    dao.setVisibility(View.INVISIBLE);
                } else if (checkState) {
                    time_left.setVisibility(View.VISIBLE);
                    time_right.setVisibility(View.VISIBLE);
                    dao.setVisibility(View.VISIBLE);
                }
            default:
                break;
        }
    }

    /**
     * 前置开关监听
     *
     * @param wiperSwitch
     * @param lastState
     * @param checkState
     * @return
     */
    @Override
    public boolean onPreChange(WiperSwitch wiperSwitch, boolean lastState, boolean checkState) {
        // Only switch 1 moving from on to off is intercepted. Returning false stops the switch
        // from changing itself, and closePushDialog then sets the final state. All other changes,
        // including turning switch 1 on, pass through.
        if (wiperSwitch.getId() == R.id.wiperSwitch1 && checkState != lastState) {
            if (!checkState) {
                // 关闭推送提示框
                closePushDialog(wiperSwitch);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 关闭消息推送
     *
     * @param wiperSwitch
     */
    private void closePushDialog(final WiperSwitch wiperSwitch) {
        // Asks whether to stop push tips. Both buttons share one listener, which saves the
        // outcome, pushes it back into the switch and dismisses the dialog.
        new XXDialog(this, R.layout.dialog_truefalse) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setText(R.id.textview_msg, getString(R.string.close_push_hint));
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isConfirmBtnClick = true;
                        // Cancel keeps the value "true" and confirm stores "false", so only
                        // confirming actually turns the tips off.
                        switch (v.getId()) {
                            case R.id.textview_cancel:
                                isConfirmBtnClick = true;
                                break;
                            case R.id.textview_confirm:
                                isConfirmBtnClick = false;
                                break;
                        }

                        SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_NEWMSGTIPS,
                                String.valueOf(isConfirmBtnClick));

                        updaterow("newmsgtips", String.valueOf(isConfirmBtnClick), "STRING");

                        // updateChecked sets the switch from code after the change was vetoed in
                        // onPreChange, so the UI matches what was just saved.
                        wiperSwitch.updateChecked(isConfirmBtnClick);

                        dismiss();
                    }
                };
                holder.setOnClick(R.id.textview_cancel, onClickListener);
                holder.setOnClick(R.id.textview_confirm, onClickListener);
            }
        }.showDialog();
    }


    /**
     * Writes one column on every row of settinginfo, since the statement has no WHERE clause. The
     * key is placed into the SQL text as a column name. Each call opens and closes the database
     * named by R.string.dbname.
     */
    public void updaterow(String key, String value, String type) {
        SQLiteDatabase db = openOrCreateDatabase(getResources().getString(R.string.dbname), Context.MODE_PRIVATE, null);
        String sql;
        Object[] bindArgs;
        if (type.equals("INT")) {
            // For "INT" the value goes straight into the statement text. For example, key
            // "lefttime_key" and value "2" give "update settinginfo set lefttime_key=2".
            sql = "update settinginfo set " + key + "=" + value;
            bindArgs = new Object[0];
        } else {
            // text values are bound so quotes in them cannot break the statement
            sql = "update settinginfo set " + key + "=?";
            bindArgs = new Object[]{value};
        }
        // The update runs in a transaction. If execSQL throws, setTransactionSuccessful is skipped
        // and endTransaction rolls the change back before the exception leaves the method.
        db.beginTransaction();
        try {
            db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /* 监听键 */
    @Override
    public void onClick(View v) {
        // Routes taps by view id. Login, logout and exit flows use request codes 5, 6 and 7, and
        // their results are handled in onActivityResult.
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.relative7:
                clear();
                break;
            case R.id.relative9:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_logout:
                // Checks the stored login name rather than the intent extra. LogoutActivity opens
                // when a name is saved, and LoginActivity, tagged with the caller, opens when none
                // is. Both use request code 7.
                String userName = SharedPreferencesUtil.getString(this,"loginName");
                if (!userName.isEmpty()) {
                    Intent i = new Intent(this, LogoutActivity.class);
                    startActivityForResult(i, 7);
                }
                else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("where","SettingActivity");
                    startActivityForResult(i, 7);
                }
                break;
            case R.id.rl_xieyi:
                getCollaborateAgreement();
                break;
            case R.id.rl_language:
                Intent language = new Intent(this, LanguageActivity.class);
                startActivity(language);
                break;
            case R.id.rl_fwxy:
              AppUtils.openWebView(this,new Intent(),agreeUrl);
                break;
            case R.id.rl_yszc:
                AppUtils.openWebView(this,new Intent(),privateUrl);
                break;
            case R.id.textView_soundfile:
                soundFile();
                break;
            case R.id.time_left:
                TimeDialogLeft();
                break;
            case R.id.time_right:
                TimeDialogRight();
                break;
            case R.id.tv_exit:
                // The choice depends on the current label. If it equals the login string,
                // LoginActivity opens with code 6. Otherwise the ExitDialog screen opens with code
                // 5. onActivityResult can change this label, which changes the next tap.
                if (tv_exit.getText().toString().trim().equals(StringResourceUtils.getString(R.string.DengLu))) {
                    Intent i2 = new Intent(this, LoginActivity.class);
                    i2.putExtra("where","SettingActivity");
                    startActivityForResult(i2, 6);
                } else {
                    Intent i1 = new Intent(this, ExitDialog.class);
                    startActivityForResult(i1, 5);
                }
                break;
        }

    }

    /**
     * Confirms and then empties both cache directories in the background, leaving them as empty
     * folders.
     */
    public void clear() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        // The layout and content are applied after show(), because an AlertDialog installs its own
        // content when it is first shown and would otherwise replace the custom view.
        builder.show();

        Window window = builder.getWindow();
        // Fixes the dialog at 270 by 120 dp, converted to pixels for the current screen.
        window.setLayout(DensityUtil.dip2px(this, 270), DensityUtil.dip2px(this, 120));
        window.setGravity(Gravity.CENTER);

        // 自定义布局
        View v = View.inflate(this, R.layout.dialog_truefalse, null);
        TextView msg = (TextView) v.findViewById(R.id.textview_msg);
        msg.setText(StringResourceUtils.getString(R.string.NinShiFouYaoQingChuHuanCun));
        // 将自己定义的布局设置到对话框中
        window.setContentView(v);
        TextView cancel = (TextView) window.findViewById(R.id.textview_cancel);
        TextView queding = (TextView) window.findViewById(R.id.textview_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once and the deletion runs on a pool thread, so large
                // caches do not block the UI.
                builder.dismiss();
                ThreadManager.getPoolProxy().execute(new Runnable() {

                    @Override
                    public void run() {
                        for (File file : filePath) {
                            // Deleting with true removes the directory itself, so mkdirs recreates
                            // it and later size counts find an existing, empty folder.
                            deleteFolderFile(file.getPath(), true);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                        Message message = new Message();
                        message.what = 0;
                        // The label gets a fixed zero text instead of a recount, sent through the
                        // same message 0 path as getFileSize.
                        message.obj = "0 MB";
                        handler.sendMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Opens the system notification tone picker with both the default and silent entries offered.
     * The result returns with request code 3.
     */
    private void soundFile() {
        Intent intent2 = new Intent();
        intent2.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
        // 显示默认
        intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // 静音
        intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        // The stored tone is passed as the current selection, so the picker opens on it. Nothing
        // is passed when no tone is saved.
        String Songme = SharedPreferencesUtil.getString(this, KEY_STRING_SONG);
        if (!TextUtils.isEmpty(Songme)) {
            File file = new File(Songme);
            // 静音模式下不传入当前铃声
            if (!textView_soundfile.getText().equals(StringResourceUtils.getString(R.string.JingYin))) {
                Uri uri;
                // From API 24, an existing local file is passed as a content URI from the
                // FileProvider at package name plus ".file.provider". Any other stored value, such
                // as a content URI saved by the picker, is parsed as-is.
                if (Build.VERSION.SDK_INT >= 24 && file.exists()) {
                    uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", file);
                } else {
                    uri = Uri.parse(Songme);
                }
                intent2.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
            }
        } else {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        startActivityForResult(intent2, 3);
    }

    /**
     * Each list tap saves at once, to two preferences and two table columns. The positive button
     * only copies the saved text into time_left.
     */
    private void TimeDialogLeft() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResourceUtils.getString(R.string.ShiJian));
        builder.setSingleChoiceItems(R.array.time, SharedPreferencesUtil.getInt(this, KEY_LEFT_TIME), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timeleft = getResources().getStringArray(R.array.time)[which];
                        SharedPreferencesUtil.saveString(SettingActivity.this, VALUE_LEFT_TIME, timeleft);
                        SharedPreferencesUtil.saveInt(SettingActivity.this, KEY_LEFT_TIME, which);
                        updaterow("lefttime_value", timeleft, "STRING");
                        // The index is saved through the "INT" path. Choosing the third entry
                        // stores 2 in KEY_LEFT_TIME and runs "update settinginfo set
                        // lefttime_key=2".
                        updaterow("lefttime_key", String.valueOf(which), "INT");
                    }
                }
        );
        builder.setPositiveButton(StringResourceUtils.getString(R.string.QueDing1), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingActivity.this.time_left.setText(SharedPreferencesUtil.getString(SettingActivity.this, VALUE_LEFT_TIME));
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Same flow as TimeDialogLeft, using the right-hand preferences, the righttime_ columns and
     * time_right.
     */
    private void TimeDialogRight() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResourceUtils.getString(R.string.ShiJian));
        builder.setSingleChoiceItems(R.array.time, SharedPreferencesUtil.getInt(this, KEY_RIGHT_TIME), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timeright = getResources().getStringArray(R.array.time)[which];
                SharedPreferencesUtil.saveString(SettingActivity.this, VALUE_RIGHT_TIME,
                        timeright);
                SharedPreferencesUtil.saveInt(SettingActivity.this, KEY_RIGHT_TIME, which);
                updaterow("righttime_value", timeright, "STRING");
                updaterow("righttime_key", String.valueOf(which), "INT");
            }
        });
        builder.setPositiveButton(StringResourceUtils.getString(R.string.QueDing1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingActivity.this.time_right.setText(SharedPreferencesUtil.getString(SettingActivity.this, VALUE_RIGHT_TIME));
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("test", "onActivityResult: " + requestCode);
        // These branches test the result code set by the child screen, not the request code. Each
        // one reads the "exit" extra and acts only on an exact "exit" value.
        if (resultCode == 5){
            if (data.getStringExtra("exit").equals("exit")) {
                Intent mIntent01 = new Intent(SettingActivity.this,
                        LoginActivity.class);
                mIntent01.putExtra("where","SettingFragment");
                // After a confirmed exit, this opens LoginActivity tagged with
                // where=SettingFragment and closes the settings screen.
                SettingActivity.this.startActivity(mIntent01);
                finish();
            }
        }else if (resultCode == 6){
            if (data.getStringExtra("exit").equals("exit")) {
                // After a login, this sends the "com.brarinor.fwj.Login" broadcast with the same
                // action string in an extra, then closes this screen.
                Intent loginIntent = new Intent("com.brarinor.fwj.Login");
                loginIntent.putExtra("action", "com.brarinor.fwj.Login");
                sendBroadcast(loginIntent);
                finish();
            }
        } else if (resultCode == 7) {
            // A result 7 whose exit extra is not "exit" leaves the label offering logout. "exit"
            // switches it to offer login. The logout row is hidden in both cases.
            if (!data.getStringExtra("exit").equals("exit")) {
                tv_exit.setText(StringResourceUtils.getString(R.string.TuiChuDengLu));
            }else{
                tv_exit.setText(StringResourceUtils.getString(R.string.DengLu));
            }
            rl_logout.setVisibility(View.GONE);
        }
        // Past this point only a successful (-1, RESULT_OK) return from the tone picker, request
        // 3, is handled.
        if (resultCode != -1 || requestCode != 3) {
            return;
        }
        try {
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // 点击了铃声
            if (pickedUri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(this, pickedUri);
                CharSequence cs = ringtone.getTitle(this);
                SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_SONG,
                        pickedUri.toString());
                SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_SONGNAME,
                        cs.toString());
                textView_soundfile.setText(SharedPreferencesUtil.getString(this, KEY_STRING_SONGNAME));
                updaterow("song", pickedUri.toString(), "STRING");
                updaterow("songname", cs.toString(), "STRING");
            } else {
                // 点击了静音
                SharedPreferencesUtil.saveString(SettingActivity.this, KEY_STRING_SONG,
                        StringResourceUtils.getString(R.string.FONTCOLOR3987D6FUZHIYAOQINGMAFONT));
                SharedPreferencesUtil.saveString(SettingActivity.this,
                        KEY_STRING_SONGNAME, StringResourceUtils
                                .getString(R.string.JingYin));
                textView_soundfile.setText(SharedPreferencesUtil.getString(this, KEY_STRING_SONGNAME));
                updaterow("song", StringResourceUtils
                        .getString(R.string.FONTCOLOR3987D6FUZHIYAOQINGMAFONT), "STRING");
                updaterow("songname", StringResourceUtils
                        .getString(R.string.JingYin), "STRING");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads agreement links once per screen creation. The final true argument is passed through to
     * HttpHelper unchanged.
     */
    private void fetch() {
        HttpHelper.obtain().get(IP.verifyclauseNew, null, new HttpCallback<UserAgreementInfo>() {
            @Override
            public void onSuccess(UserAgreementInfo userAgreementInfo) {
                // Result 10000 is treated as success. Any other result shows the server message as
                // a long toast and leaves the URLs empty.
                if (userAgreementInfo.getResult() == 10000) {
                    // A non-zero isPartners value selects agreeUrl3 and retitles the service row
                    // with R.string.fwjyhfwxy. Otherwise agreeUrl2 is used. privateUrl always
                    // comes from getAgreeUrl.
                    if (SharedPreferencesUtil.getInt("isPartners") != 0) {
                        tv_xy.setText(getString(R.string.fwjyhfwxy));
                        agreeUrl = userAgreementInfo.getData().getAgreeUrl3();
                    } else {
                        agreeUrl = userAgreementInfo.getData().getAgreeUrl2();
                    }
                    if (userAgreementInfo.getData() != null) {
                        privateUrl = userAgreementInfo.getData().getAgreeUrl();
                    }
                } else {

                    ToastUtils.showToastLong(userAgreementInfo.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.i(msg);
            }
        }, true);
    }

    /**
     * 获取协作协议
     */
    private void getCollaborateAgreement() {
        // Needs a saved login name and returns silently without one. The name is sent as the
        // loginName query parameter.
        String loginName = SharedPreferencesUtil.getString(this, "loginName");
        if (loginName.isEmpty()) return;
        Map map = new HashMap<>();
        map.put("loginName", loginName);
        // The request path is the IP base constant followed by the MD5 hex of a fixed string.
        HttpHelper.obtain().get(IP.GetSignCollaborateAgreementLog + MD5Utils.md5("YOUR_SIGN_KEY"), map, new HttpCallback<CollaborateAgreementbean>() {
            @Override
            public void onSuccess(CollaborateAgreementbean collaborateAgreementbean) {
                if (collaborateAgreementbean.getResult() == 10000) {
                    if (collaborateAgreementbean.getData() != null) {
                        // Exactly one agreement with a non-empty URL opens straight in the web
                        // view, and one with an empty URL shows the data-error toast. Zero or
                        // several agreements go to the list screen.
                        if (collaborateAgreementbean.getData().size() > 0 && collaborateAgreementbean.getData().size() == 1) {
                            if (!TextUtils.isEmpty(collaborateAgreementbean.getData().get(0).getAgreementUrl())) {
                                AppUtils.openWebView(SettingActivity.this, new Intent(), collaborateAgreementbean.getData().get(0).getAgreementUrl());
                            } else {
                                ToastUtils.showDataError();
                            }
                        } else {
                            Intent intent = new Intent(SettingActivity.this, CooperationAgreementsActivity.class);
                            Bundle data = new Bundle();
                            // The list is handed over as a Serializable inside a bundle stored
                            // under "mybundle", with the list itself under the key "dataList".
                            data.putSerializable("dataList", ((Serializable) collaborateAgreementbean.getData()));
                            intent.putExtra("mybundle", data);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.showToastLong(collaborateAgreementbean.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure the message is logged and also shown as a short toast.
                LogUtils.i(msg);
                ToastUtils.showToastShort(msg);
            }
        }, true);
    }
}
