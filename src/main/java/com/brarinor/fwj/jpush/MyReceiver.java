/*
 * Handles broadcasts from the JPush SDK. onReceive reads the intent action and does one of three
 * things: it reports a changed registration ID to the server, filters received messages by an
 * 'ISDEV' flag against IP.BASE_URL, or routes payloads to processCustomMessage when they start
 * with 'TZ' and to processChatActionMessage otherwise. processCustomMessage parses a JSON payload
 * and calls PlaySound, which plays a sound and vibrates subject to the user's quiet hours and tip
 * settings. It then records the verification status and posts a single reusable notification
 * through showNotification, which also refreshes the message-center count via RequestNetwork.
 * onReceive stores its Context in a field that the dialog Handler and the click listener read
 * later. A 'STRING_ISSHOW' preference in 'SP' keeps the prompt dialog from showing twice until a
 * button or a back press resets it.
 */
package com.brarinor.fwj.jpush;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.SettingActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.bean.Login_Info;
import com.brarinor.fwj.bean.Message_Info;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush_MyReceiver";
    private Context context;
    /**
     * Shared by PlaySound and the dialog's second button. Both reset it before use, because a
     * MediaPlayer only accepts a new data source from the idle state and an earlier sound may
     * still be playing.
     */
    private MediaPlayer player = new MediaPlayer();
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;//屏锁管理器
    private AudioManager mAudioManager;
    private MyApplication myapp;
    /**
     * Fixed ID for every notification posted here. A new notification replaces the previous one
     * instead of stacking, and the dialog's second button can cancel it by the same ID.
     */
    private int notification_id = 2000;
    private String FileName = MyApplication.getContext().getExternalCacheDir().getAbsolutePath()+"/" + "autosoundget.amr";
    private String SoundTime = "";
    private String fromid = "";
    private String type = "";
    private String fromname = "";
    private String role = "";
    private String fromwxno = "";
    private String fromheadurl = "";
    private String picurl = "";
    private String msginfo = "";
    private String company = "";
    private String departmentname = "";
    private String fromuserid = "";
    private String pptid = "";
    private String msgtype;
    private NotificationManager nm, notificationManager;
    /**
     * Created lazily by the Handler on its first message and then reused for both message kinds;
     * its title, message and buttons are overwritten each time it is shown.
     */
    private AlertDialog isExit;//声明一个对话框的引用

    /**
     * Message.what codes understood by myhandler: TASK_ERROR shows Message.obj as the dialog text,
     * and TASK_SUCC shows the one-time prompt.
     */
    private final int TASK_ERROR = 0x1;
    private final int TASK_SUCC = 0x2;


    /**
     * Builds its dialog from the context field that onReceive assigns, so a message must arrive
     * after a broadcast has set that field.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message myMessage) {
            if (isExit == null) {
                isExit = new AlertDialog.Builder(context).create();
            }
            switch (myMessage.what) {
                case TASK_ERROR:
                    isExit.setTitle(StringResourceUtils.getString(R.string.XiTongTiShi));
                    isExit.setMessage((String) myMessage.obj);
                    isExit.setButton(StringResourceUtils.getString(R.string.QueDing), listener);
                    // 显示对话框
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        // A dialog built from a receiver Context has no activity window, so it is
                        // shown as an overlay window. API 26 and later require
                        // TYPE_APPLICATION_OVERLAY, while earlier levels use TYPE_SYSTEM_ALERT.
                        isExit.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);//TYPE_APPLICATION_OVERLAY=2038
                    } else {
                        isExit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    isExit.show();
                    break;
                case TASK_SUCC:
                    // 'STRING_ISSHOW' in the 'SP' preferences works as a shown-once latch. It is
                    // set to 'YES' before the dialog appears, so further TASK_SUCC messages do
                    // nothing until the click listener or a back press writes 'NO' again. A
                    // missing value reads as 'NO'.
                    SharedPreferences share = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
                    String type = share.getString("STRING_ISSHOW", "NO");
                    if (type.equals("NO")) {
                        SharedPreferences.Editor editor = share.edit();
                        editor.putString("STRING_ISSHOW", "YES");
                        // commit() writes synchronously, so the latch is stored before the dialog
                        // is shown.
                        editor.commit();
                        // 为对话框设置标题
                        isExit.setTitle(StringResourceUtils.getString(R.string.TiShiXinXi));
                        // 为对话框设置内容
                        isExit.setMessage(StringResourceUtils.getString(R.string.YouKeHuZaiFangWangChaoJiWeiXinShangZhaoNin));
                        // 为对话框设置按钮
                        isExit.setButton(StringResourceUtils.getString(R.string.ZhiDaoLiao), listener);
                        // setButton fills the positive slot and setButton2 the negative slot; the
                        // shared listener tells them apart by its which argument.
                        isExit.setButton2(StringResourceUtils.getString(R.string.DaKaiWeiXin), listener);
                        // 显示对话框
                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            isExit.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);//TYPE_APPLICATION_OVERLAY=2038
                        } else {
                            isExit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }
                        isExit.show();
                        // Returning true for every key marks it as handled, so back presses do not
                        // close the dialog. The first back press (repeat count 0) only clears the
                        // latch, so the prompt may be shown again later.
                        isExit.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                                    SharedPreferences share = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = share.edit();
                                    editor.putString("STRING_ISSHOW", "NO");
                                    editor.commit();
                                }
                                return true;
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Shared by both dialog kinds. Any button first clears the 'STRING_ISSHOW' latch so a later
     * TASK_SUCC message can show the prompt again, then it acts on the button that was pressed.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPreferences shares = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editors = shares.edit();
            editors.putString("STRING_ISSHOW", "NO");
            editors.commit();

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:// 第一个按钮打开登录页
                    Intent intent = new Intent(context, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the context here is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("where", "SettingFragment");
                    context.startActivity(intent);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:// 第二个按钮打开微信
                    // Stops any sound started by PlaySound and removes the posted notification
                    // before switching to the other app.
                    player.reset();
                    NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    m.cancel(notification_id);

                    try {
                        Intent wx = new Intent();
                        // Launches another app's launcher activity by its explicit component name.
                        // If that app is not installed, startActivity throws, and the exception is
                        // only logged.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        wx.setAction(Intent.ACTION_MAIN);
                        wx.addCategory(Intent.CATEGORY_LAUNCHER);
                        wx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        wx.setComponent(cmp);
                        context.startActivity(wx);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL:// "中立"按钮什么都不做

                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored for the Handler and the dialog listener, which have no Context of their own.
        this.context = context;
        Bundle bundle = intent.getExtras();

        Log.i(TAG, "onReceive");

        Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Registration ID broadcast: the new ID is compared with the stored push token, and a
        // change is reported to the server.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.i(TAG, "[MyReceiver] ACTION_REGISTRATION_ID regId : " + regId);
            processMyActionMessage(context, regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String msg = bundle.getString("cn.jpush.android.MESSAGE");
            Log.i(TAG, "[MyReceiver] ACTION_MESSAGE_RECEIVED msg : " + msg);

            // 只处理ISDEV标记与当前服务器环境相符的消息
            boolean tz = false;
            // && binds tighter than ||, so this reads as (payload has 'ISDEV':0 and BASE_URL
            // equals the constant) or (payload has 'ISDEV':1 and BASE_URL differs). The flag is
            // matched as literal text with single quotes, so a payload written with double quotes
            // matches neither side and is dropped.
            if (msg.contains("'ISDEV':0") && IP.BASE_URL.equals("https://api.estate.example") || msg.contains("'ISDEV':1")
                    && !IP.BASE_URL.equals("https://api.estate.example")) {
                tz = true;
            } else {
                tz = false;
            }
            // Payloads of two characters or fewer are dropped. The first two characters choose the
            // handler and are then stripped: 'TZ{"TYPE":...}' sends '{"TYPE":...}' to
            // processCustomMessage, and any other two-character prefix goes to
            // processChatActionMessage.
            if (tz == true && msg.length() > 2) {
                if (msg.substring(0, 2).equals("TZ")) {
                    // 自定义消息
                    processCustomMessage(context, intent.getAction(), msg.substring(2));
                } else {
                    // 聊天消息
                    processChatActionMessage(context, msg.substring(2));
                }
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver]         } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent\n" + " bundle : " + bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String msg = null;
            try {
                // For an opened notification, the routing text is not the message body but the
                // 'extras' string inside the JSON extra, which uses the same two-character prefix
                // convention.
                msg = bundle.getString("cn.jpush.android.EXTRA");
                Log.i(TAG, "[MyReceiver] ACTION_NOTIFICATION_OPENED extra : " + msg);
                JSONTokener j = new JSONTokener(msg);
                JSONObject jo = (JSONObject) j.nextValue();
                msg = jo.getString("extras");
                Log.i(TAG, "[MyReceiver] ACTION_NOTIFICATION_OPENED msg : " + msg);

                boolean tz = false;
                // Same precedence as above, with the flag values paired the other way: the message
                // is accepted when 'ISDEV':1 appears and BASE_URL equals the constant, or when
                // 'ISDEV':0 appears and BASE_URL differs.
                if (msg.contains("'ISDEV':1") && IP.BASE_URL.equals("https://api.estate.example") || msg.contains("'ISDEV':0")
                        && !IP.BASE_URL.equals("https://api.estate.example")) {
                    tz = true;
                } else {
                    tz = false;
                }

                if (tz == true) {
                    // A 'TZ' payload refreshes the message-center count and opens MainActivity at
                    // index 4, passing the original extras bundle along.
                    if (msg.substring(0, 2).equals("TZ")) {
                        RequestNetwork(context);
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.putExtra("bundle", bundle);
                        intent2.putExtra("index", 4);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    } else {
                        if (msg.length() > 2) {
                            processChatActionMessage(context, msg.substring(2));
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] ACTION_RICHPUSH_CALLBACK bundle : " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.i(TAG, "[MyReceiver] ACTION_CONNECTION_CHANGE connected : " + connected);
        } else {
            Log.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Int and boolean extras are read with their typed getters, because Bundle.getString
        // returns null for a value of another type; every other key is read as a String.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 获取当前系统时间，精确到毫秒
    private String getDate(String type) {
        // Builds a timestamp from the current local time. Type "1" gives text shaped like
        // yyyy-MM-dd HH:mm:ss:SSS, and any other value gives the same digits run together as
        // yyyyMMddHHmmssSSS. type must not be null.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);// 获取年份
        int month = ca.get(Calendar.MONTH);// 获取月份
        int day = ca.get(Calendar.DATE);// 获取日
        int hour = ca.get(Calendar.HOUR_OF_DAY);// 小时
        int minute = ca.get(Calendar.MINUTE);// 分
        int second = ca.get(Calendar.SECOND);// 秒
        int MILLISECOND = ca.get(Calendar.MILLISECOND);// 毫秒

        String Year = String.valueOf(year);
        // Calendar.MONTH is zero-based, so one is added: January comes back as 0 and is written as
        // '01'.
        String Month = String.valueOf(month + 1);
        String Day = String.valueOf(day);
        String Hour = String.valueOf(hour);
        String Minute = String.valueOf(minute);
        String Second = String.valueOf(second);
        String MILLISECOND2 = String.valueOf(MILLISECOND);
        StringBuffer sbbufer = new StringBuffer();
        if (Month.length() == 1) {
            Month = "0" + Month;
        }
        if (Day.length() == 1) {
            Day = "0" + Day;
        }
        if (Hour.length() == 1) {
            Hour = "0" + Hour;
        }
        if (Minute.length() == 1) {
            Minute = "0" + Minute;
        }
        if (Minute.length() == 1) {
            Minute = "0" + Minute;
        }

        if (Second.length() == 1) {
            Second = "0" + Second;
        }
        // Milliseconds are padded to three digits: 5 becomes '005' and 42 becomes '042'. A
        // one-digit value is already three digits after the first check, so the second check
        // leaves it alone.
        if (MILLISECOND2.length() == 1) {
            MILLISECOND2 = "00" + MILLISECOND2;
        }
        if (MILLISECOND2.length() == 2) {
            MILLISECOND2 = "0" + MILLISECOND2;
        }

        if (type.equals("1")) {
            sbbufer.append(Year + "-" + Month + "-" + Day + " " + Hour + ":" + Minute + ":" + Second + ":" + MILLISECOND2);
        } else {
            sbbufer.append(Year + Month + Day + Hour + Minute + Second + MILLISECOND2);
        }

        return sbbufer.toString();
    }

    // 推送注册ID变化时上报服务器
    private void processMyActionMessage(Context context, String regId) {
        // An upload happens only when a stored token exists and differs from the new ID; a null
        // stored token means nothing is reported.
        String currentPushToken = SharedPreferencesUtil.getString(context, "pushToken");

        if(currentPushToken != null && !currentPushToken.equals(regId)){

            HttpUtils httpUtils = new HttpUtils();
            final String encrypt = SharedPreferencesUtil.getString(context, "userEncrype");
            String machineID = AppUtils.getMachineID(context);
            // The key parameter is the MD5 of a fixed string. It is followed by the user's
            // encrypted ID, the new registration ID and the device ID as query parameters.
            String url = IP.verifyMachineNo + MD5Utils.md5("ihkome") + "&userEncrypt=" + encrypt +
                    "&userPushToken=" + regId + "&userMachineNo=" + machineID;

            // An empty 'userEncrype' value skips the request, so nothing is uploaded before that
            // value has been saved.
            if (!encrypt.equals("")) {
                httpUtils.send(HttpRequest.HttpMethod.GET, url,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {

                                    JSONTokener j = new JSONTokener(responseInfo.result);
                                    JSONObject jo = (JSONObject) j.nextValue();
                                    final int result = jo.getInt("result");

                                    // Only result code 10000 stores a token, and that token comes
                                    // from the response's Login_Info rather than from regId. Any
                                    // other code, or a parse error, keeps the old token, so the
                                    // next registration broadcast compares against it again.
                                    if (result == 10000) {
                                        Gson gson = new Gson();
                                        Login_Info loginInfo = gson.fromJson(responseInfo.result, Login_Info.class);
                                        SharedPreferencesUtil.saveString(UIUtils.getContext(), "pushToken", loginInfo.getPushToken());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                            }
                        }
                );
            }
        }
    }

    /**
     * Expects a JSON object with TYPE, MSGTYPE, MESSAGE and MSGNUM. getString throws if any of
     * them is missing, which skips the sound and the notification and goes to the catch. TYPE and
     * MSGTYPE are kept in fields, and MESSAGE becomes the notification text.
     */
    private void processCustomMessage(Context context, String action, String mess) {
        System.out.println("file..message:" + mess);
        String MESSAGE = "";

        String MSGNUM = "";
        try {
            JSONTokener j2 = new JSONTokener(mess);
            JSONObject jo2 = (JSONObject) j2.nextValue();
            type = jo2.getString("TYPE");
            msgtype = jo2.getString("MSGTYPE");
            MESSAGE = jo2.getString("MESSAGE");
            MSGNUM = jo2.getString("MSGNUM");

            // Sound and vibration are skipped for the notification-opened action, so tapping an
            // existing notification does not alert again.
            if (!action.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
                PlaySound(context);
            }

            // Each recognised MSGTYPE posts a notification, and approvesuccess and approvefail
            // also record the verification result under 'verifiedStatus'. An unrecognised MSGTYPE
            // has already triggered the alert but posts nothing.
            if (null != msgtype && msgtype.equals("approvesuccess")) {
                SharedPreferencesUtil.saveString(context, "verifiedStatus", "PASS_VERIFIED");
                showNotification(msgtype, context, R.drawable.icon120x120, StringResourceUtils.getString(R.string.FangWangJia), StringResourceUtils.getString(R.string.FANGWANGJIA), MESSAGE);
            } else if (null != msgtype && msgtype.equals("approvefail")) {
                SharedPreferencesUtil.saveString(context, "verifiedStatus", "AUDIT_FAILURE");
                showNotification(msgtype, context, R.drawable.icon120x120, StringResourceUtils.getString(R.string.FangWangJia), StringResourceUtils.getString(R.string.FANGWANGJIA), MESSAGE);
            } else if (null != msgtype && msgtype.equals("notification")) {
                showNotification(msgtype, context, R.drawable.icon120x120, StringResourceUtils.getString(R.string.FangWangJia), StringResourceUtils.getString(R.string.FANGWANGJIA), MESSAGE);
            } else if (null != msgtype && msgtype.equals("kicklogin")) {
                // kicklogin ignores MESSAGE for the notification text and uses a fixed string
                // instead. It then broadcasts the 'com.brarinor.fwj.Login' action with 'action'
                // set to 'exit' and MESSAGE as 'info'.
                showNotification("kicklogin", context, R.drawable.icon120x120, StringResourceUtils.getString(R.string.FangWangJia), StringResourceUtils.getString(R.string.FANGWANGJIA), StringResourceUtils.getString(R.string.NinDeZhangHaoYiZaiQiTaDeSheBeiShangDengLu));

                // 讯息中转
                Intent intent2 = new Intent("com.brarinor.fwj.Login");
                intent2.putExtra("action", "exit");
                intent2.putExtra("info", MESSAGE);
                context.sendBroadcast(intent2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "processCustomMessage: " + e.getMessage());
            // The parse-failure toast appears only when BASE_URL differs from the constant.
            if (!IP.BASE_URL.equals("https://api.estate.example")) {
                Toast.makeText(context, StringResourceUtils.getString(R.string.XiaoXiJieXiShiBai), Toast.LENGTH_SHORT).show();
            }
        }

    }

    // 推播提示显示
    @SuppressLint("NewApi")
    public void showNotification(String msgtype, Context context, int icon,
                                 String tickerText, String contentTitle, String contentText) {
        // Builds the notification and the activity its tap opens. kicklogin skips the
        // message-center refresh and the index extra, so its tap opens MainActivity without index
        // 4; every other type refreshes first and carries index 4.
        PendingIntent contentIntent = null;
        Intent intent;
        String channelId = "002";

        if (msgtype.equals("kicklogin")) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("a", "HadNum");
        } else {
            RequestNetwork(context);
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", 4);
            intent.putExtra("a", "HadNum");
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and replaces its extras, so the latest message decides whether a tap carries index 4.
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence channelName = StringResourceUtils.getString(R.string.JiGuangTongZhi);

        Notification notification;
        // From API 26 a notification needs a channel. Channel '002' is created on every call, and
        // creating an existing ID does not change settings such as importance or vibration that
        // the user may have altered.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.WHITE);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            mChannel.setBypassDnd(true);
            mChannel.canBypassDnd();
            // VISIBILITY_SECRET hides these notifications on the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            notificationManager.createNotificationChannel(mChannel);

            notification = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.icon120x120)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setNumber(0)
                    .build();
        } else {
            notification = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.icon120x120)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setNumber(0)
                    .build();
        }
        // If AppUtils reports notifications as not allowed, nothing is posted. When the system
        // also reports them disabled, AppUtils.gotoSet is called with the context.
        if (AppUtils.isNotificationEnabled(context)) {
            notificationManager.notify(notification_id, notification);
        } else {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                AppUtils.gotoSet(context);
            }
        }
    }

    /**
     * Fetches the message-center data and passes the response to JsonUtils.getMessageCenterJSON,
     * which fills message_info; it then broadcasts 'newsnum' on 'com.brarinor.fwj.Login'. The
     * request is asynchronous, so callers carry on before the result arrives. Without a
     * connection, only the network-error toast is shown.
     */
    public void RequestNetwork(final Context convertView) {
        final Message_Info message_info = new Message_Info();
        if (InternetUtils.getInstance().getNetConnect()) {
            String url = IP.MESSAGE_CENTER + MD5Utils.md5("ihkome") + "&userPushToken="
                    + AppUtils.getJpushID(convertView) + "&userEncrypt="
                    + SharedPreferencesUtil.getString(convertView, "encrypt");
            // The client gets a 10000 ms timeout, and the URL is passed through
            // WebViewActivity.urlparam before it is sent.
            HttpUtils http = new HttpUtils(10000);
            http.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(convertView, url), new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    JsonUtils.getMessageCenterJSON(convertView, message_info, result);

                    Intent intent2 = new Intent("com.brarinor.fwj.Login");
                    intent2.putExtra("action", "newsnum");
                    convertView.sendBroadcast(intent2);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    // 播放声音
    public void PlaySound(Context context) {

        // sued decides whether the alert may sound. With quiet hours off it is true. With them on,
        // bt and et are whole hours, and only the current hour is compared against them.
        boolean sued = false;
        String DISTURB_TIPS = SharedPreferencesUtil.getString(context, SettingActivity.KEY_STRING_DISTURBTIPS);
        if (DISTURB_TIPS.equals("true")) {
            int bt = SharedPreferencesUtil.getInt(context, SettingActivity.KEY_LEFT_TIME);
            int et = SharedPreferencesUtil.getInt(context, SettingActivity.KEY_RIGHT_TIME);
            String str = "";
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            str = formatter.format(curDate);
            int hour = Integer.parseInt(str.substring(0, 2));

            // When bt <= et, the quiet span is [bt, et): bt=8, et=18 stays silent at hour 12 and
            // alerts at hour 20. When bt > et, the span wraps past midnight and alerts happen only
            // in [et, bt): bt=22, et=7 stays silent at hour 23 and alerts at hour 10. Equal values
            // give an empty span, so the alert plays.
            if (bt <= et) {
                if (hour >= bt && hour < et) {
                    sued = false;
                } else {
                    sued = true;
                }
            } else {
                if (hour >= et && hour < bt) {
                    sued = true;
                } else {
                    sued = false;
                }
            }
        } else {
            sued = true;
        }

        if (sued == true) {

            // The new-message tip switch gates both sound and vibration, and each of those then
            // has its own switch.
            String NEWMSG_TIPS = SharedPreferencesUtil.getString(context, SettingActivity.KEY_STRING_NEWMSGTIPS);

            if (NEWMSG_TIPS.equals("true")) {
                String SOUND_TIPS = SharedPreferencesUtil.getString(context, SettingActivity.KEY_STRING_SOUNDTIPS);
                if (SOUND_TIPS.equals("true")) {
                    String SOUND_SONG = SharedPreferencesUtil.getString(context, SettingActivity.KEY_STRING_SONG);
                    if (!SOUND_SONG.equals("")) {
                        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        player.reset();
                        try {
                            String path = SharedPreferencesUtil.getString(context, SettingActivity.KEY_STRING_SONG).toString();
                            // A path containing '5088.wav' plays the file bundled in assets, using
                            // the descriptor's offset and length because asset files sit inside
                            // the package. Any other value is handed to setDataSource as a file
                            // path or URL.
                            if (path.indexOf("5088.wav") >= 0) {
                                AssetManager assetMg = context.getAssets();
                                AssetFileDescriptor fileDescriptor = assetMg.openFd("5088.wav");
                                player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                            } else {
                                player.setDataSource(path);
                            }
                            // prepare() is synchronous, so playback starts right after it. An
                            // unreadable file throws IOException, which is logged, and vibration
                            // is still checked afterwards.
                            player.prepare();
                            player.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                String VIBRATE_TIPS = SharedPreferencesUtil.getString(context, SettingActivity.KEY_STRING_VIBRATETIPS);
                if (VIBRATE_TIPS.equals("true")) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for one second.
                    vibrator.vibrate(1000);
                }

            }
        }

    }

    private void insertUserRow(Context context, String rongid, String chatname, String chatdesc,
                               String chattype, String chatdate, String chatimage, String company,
                               String position, String wechat, String phone) {

    }

    private void insertMsgRow(Context context, String rongid, String chatname, String chatdesc,
                              String chattype, String chatdate, String chatimage, String company,
                              String position, String wechat, String phone,
                              String mytel, String pptid) {

    }

    /**
     * Receives the chat payload with its two-character prefix already removed by onReceive.
     */
    private void processChatActionMessage(Context context, String mess) {

    }
}
