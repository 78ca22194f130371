/*
 * Handles JPush broadcasts by their action. A new registration ID sends the stored push token to
 * the server and saves the new token once the server confirms it. A pushed message that starts
 * with "TZ" is read as JSON, and its MSGTYPE decides whether the app records a verification
 * status, posts a notification or broadcasts a logout. Notifications other than kicklogin also
 * refresh the message center over HTTP, then broadcast "newsnum" on the "com.brarinor.fwj.Login"
 * action. Every notification uses id 2000, so each one replaces the last.
 */
package com.brarinor.fwj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.bean.Login_Info;
import com.brarinor.fwj.bean.Message_Info;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	private String FileName = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/autosoundget.amr";
	private AudioManager mAudioManager;
	private String SoundTime = "";

	/**
	 * Per-message fields kept on this receiver instance; of these, processCustomMessage writes
	 * only type.
	 */
	private String fromid = "", type = "", fromname = "", role = "",
			fromwxno = "", fromheadurl = "", picurl = "", msginfo = "",
			company = "", departmentname = "", fromuserid = "", pptid = "";
	/**
	 * Starts as null. If parsing stops before MSGTYPE is read, msgtype keeps its previous value,
	 * which is null on a new instance, and processCustomMessage then does nothing.
	 */
	private String msgtype;
	/**
	 * Set by the message-processing methods; the handler builds its dialog from this context, so
	 * it must be set before the handler gets a message.
	 */
	private Context ctxt;
	private NotificationManager nm;
	private PowerManager pm;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Assigned only on the ACTION_MESSAGE_RECEIVED branch; the handler's TASK_SUCC case and the
	 * dialog listener read the "SP" preferences through it.
	 */
	private Context cnt;
	private NotificationManager notificationManager;
	/**
	 * One dialog is created lazily and reused for both message kinds, so a later message replaces
	 * the title, message and buttons of the earlier one.
	 */
	private AlertDialog isExit;
	private InternetUtils internetUtils;
	private Message_Info Message_rest;
	private MyApplication myapp;
	private final int TASK_ERROR = 1;
	private final int TASK_SUCC = 2;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * receiver, so that thread must have one.
	 */
	private Handler myhandler = new Handler() {

		public void handleMessage(Message msg) {
			if (isExit == null)
				isExit = new AlertDialog.Builder(ctxt).create();
			switch (msg.what) {

			case TASK_ERROR:
				isExit.setTitle("系统提示");
				isExit.setMessage((String) msg.obj);
				isExit.setButton("确定", listener);
				// TYPE_SYSTEM_ALERT lets the dialog appear from a receiver context with no
				// activity window, which needs the system-alert-window permission.
				isExit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				isExit.show();
				break;
			case TASK_SUCC:
				SharedPreferences sp = cnt.getSharedPreferences(
						"SP", Context.MODE_PRIVATE);
				// STRING_ISSHOW works as a guard: a value of "NO", or a missing key, lets the
				// dialog show, and the value is then set to "YES" so repeated TASK_SUCC messages
				// do not show it again until a button or the back key sets it back to "NO".
				if (sp.getString("STRING_ISSHOW", "NO").equals("NO")) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("STRING_ISSHOW", "YES");
					editor.commit();
					isExit.setTitle("提示信息");
					isExit.setMessage("有客户在房王超级微信上找您！");
					isExit.setButton("知道了", listener);
					isExit.setButton2("打开微信", listener);
					isExit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					isExit.show();
					// Returns true for every key, so keys never reach the dialog's default
					// handling; a first back press only resets the flag to "NO".
					isExit.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {
								SharedPreferences sp = cnt.getSharedPreferences(
										"SP",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("STRING_ISSHOW", "NO");
								editor.commit();
							}

							return true;
						}
					});
				}
				break;

			}
		};

	};
	// 对话框按钮
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// The flag is cleared before the switch, so any button press lets the next TASK_SUCC
			// show the dialog again.
			SharedPreferences sp = cnt
					.getSharedPreferences("SP",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("STRING_ISSHOW", "NO");
			editor.commit();

			// -1 is DialogInterface.BUTTON_POSITIVE, the button set with setButton, and -2 is
			// BUTTON_NEGATIVE, the one set with setButton2. For TASK_SUCC, "知道了" is therefore
			// positive and "打开微信" negative.
			switch (which) {
			case -1:
				// 等于-1 点击了确定按钮，打开登录页
				Intent intent = new Intent(cnt, LoginActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
				// non-activity context such as this receiver's.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("where", "SettingFragment");
				cnt.startActivity(intent);
				break;
			case -2:

				// Resets the shared MediaPlayer to its idle state.
				player.reset();

				Context mContext = cnt;
				NotificationManager mNM = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancels id 2000, the id under which both showNotification methods post.
				mNM.cancel(notification_id);

				// startActivity throws ActivityNotFoundException if the named package is not
				// installed; it is caught here, so the tap just does nothing.
				try {
					Intent intent1 = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent1.setAction(Intent.ACTION_MAIN);
					intent1.addCategory(Intent.CATEGORY_LAUNCHER);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.setComponent(cmp);
					cnt.startActivity(intent1);
				} catch (Exception e) {

					e.printStackTrace();
				}

				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			processMyActionMessage(context, regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			cnt = context;

			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			LogUtils.i("推送信息：" + msg);

			// Both branches drop the first two characters. For example, "TZ{...}" passes "{...}"
			// to the JSON handler, while any other message longer than two characters goes to the
			// chat handler without its first two characters. A message of two characters or fewer
			// that does not start with "TZ" is ignored.
			if (msg.startsWith("TZ")) 
				processCustomMessage(context, msg.substring(2));
			else if (msg.length() > 2)
				processChatActionMessage(context, msg.substring(2));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			bundle.getString(JPushInterface.EXTRA_TITLE);
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			return;
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each getter is chosen by key because the notification id is an int and the connection
		// flag is a boolean; every other extra is read as a String.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 聊天消息处理（目前只保存上下文）
	private void processChatActionMessage(Context context, String sharesString) {
		ctxt = context;

	}

	private void insertUserRow(Context context, String id, String itype,
							   String fromname, String role, String fromwxno,
							   String fromid, String picurl, String info,
							   String modidate, String userid) {

	}

	private void insertMsgRow(Context context, String Id, String fromuserid,
			String fromid, String fromname, String fromwxno,
			String fromheadurl, String msginfo, String picurl,
			String msgstatus, String msgdate, String role, String msgtype) {

	}

	/**
	 * Builds a timestamp from the current local time. A type of "1" gives "yyyy-MM-dd
	 * HH:mm:ss:SSS"; any other type gives the same fields run together as 17 digits
	 * (4+2+2+2+2+2+3).
	 */
	private String getDate(String type) {
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		String secs = String.valueOf(c.get(Calendar.SECOND));
		String milsecs = String.valueOf(c.get(Calendar.MILLISECOND));

		StringBuffer sbBuffer = new StringBuffer();
		// Pads to two digits, so an hour of 9 becomes "09" and a minute of 5 becomes "05".
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (day.length() == 1) {
			day = "0" + day;
		}

		if (hour.length() == 1) {
			hour = "0" + hour;
		}

		if (mins.length() == 1) {
			mins = "0" + mins;
		}

		if (mins.length() == 1) {
			mins = "0" + mins;
		}

		if (secs.length() == 1) {
			secs = "0" + secs;
		}

		// Pads the milliseconds to three digits: 7 becomes "007", and 45 becomes "045" through the
		// second check.
		if (milsecs.length() == 1) {
			milsecs = "00" + milsecs;
		}
		if (milsecs.length() == 2) {
			milsecs = "0" + milsecs;
		}

		if (type.equals("1")) {
			sbBuffer.append(year + "-" + month + "-" + day + " " +
					hour + ":" + mins + ":" + secs + ":" + milsecs);
		} else {
			sbBuffer.append(year + month + day + hour +
					mins + secs + milsecs);
		}

		return sbBuffer.toString();
	}

	//JPusHID更新
	private void processMyActionMessage(Context mContext, String regId) {
		
		// Nothing is sent when the stored "pushToken" is null or already equals the new
		// registration ID.
		String myToken  =SharedPreferencesUtil.getString(mContext,"pushToken");
		//更新JPush推送信息
		if (!(myToken == null)) {
			if (!(myToken.equals(regId))) {
				
				
				HttpUtils httpUtils = new HttpUtils();
				String userEncrype = SharedPreferencesUtil.getString(mContext,"userEncrype");
				String userMachineNo = AppUtils.getMachineID(mContext);

				// The query string carries the stored encrypted user string, the new registration
				// ID and this device's machine ID.
				String url = IP.verifyMachineNo + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&userEncrypt="
						+ userEncrype + "&userPushToken=" + regId + "&userMachineNo="
						+ userMachineNo;
				// No request is made while the stored userEncrype is empty.
				if (!userEncrype.equals("")) {

					httpUtils.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {

								}
								//更新成功后，将新的JpushToken保存到SharedPreferences中
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									JSONObject jsonObj1;
									try {
										JSONTokener jsonParser1 = new JSONTokener(
										arg0.result);
										jsonObj1 = (JSONObject) jsonParser1.nextValue();
										int statusResult = jsonObj1.getInt("result");
										// Only a result of 10000 counts as success. The whole
										// response is then mapped to Login_Info and its push token
										// saved, so the next registration broadcast compares
										// against that token. Any other result, a network failure
										// or a parse error leaves the old token in place, so the
										// next broadcast tries again.
										if (statusResult == 10000) {
											Gson gson = new Gson();
											Login_Info pro = gson.fromJson(arg0.result,Login_Info.class);
											SharedPreferencesUtil.saveString(UIUtils.getContext(),"pushToken",pro.getPushToken());
									}
						
			
								} catch (Exception e) {
									e.printStackTrace();
								}

								}
							});
				}				

		}
		}
	}

	private void processCustomMessage(Context context, String sharesString) {
		ctxt = context;
		JSONObject jsonObj1;
		String msginfo = "";
		System.out.println("file..message:" + sharesString);
		try {
			// Any JSON error is swallowed. The keys are read in order, so a missing TYPE leaves
			// msgtype unchanged, and a missing MESSAGE after a valid MSGTYPE still dispatches with
			// an empty msginfo.
			JSONTokener jsonParser1 = new JSONTokener(sharesString);
			jsonObj1 = (JSONObject) jsonParser1.nextValue();

			type = jsonObj1.getString("TYPE");
			msgtype = jsonObj1.getString("MSGTYPE");
			msginfo = jsonObj1.getString("MESSAGE");
			String MESNUM = jsonObj1.getString("MESNUM");
		} catch (Exception e) {

		}

		if (!(msgtype == null)) {
			if (msgtype.equals("approvesuccess")) {

				int imgid = R.drawable.icon120x120;
				// Saves the outcome under "verifiedStatus" before notifying: "PASS_VERIFIED" here,
				// "AUDIT_FAILURE" for approvefail.
				SharedPreferencesUtil.saveString(context, "verifiedStatus", "PASS_VERIFIED");
				showNotification(msgtype, context, imgid, "房王加", "【房王加】", msginfo);
			} else if (msgtype.equals("approvefail")) {

				int imgid = R.drawable.icon120x120;
				SharedPreferencesUtil.saveString(context, "verifiedStatus", "AUDIT_FAILURE");				
				showNotification(msgtype, context, imgid, "房王加", "【房王加】", msginfo);
			} else if (msgtype.equals("notification")) {

				int imgid = R.drawable.icon120x120;
				showNotification(msgtype, context, imgid, "房王加", "【房王加】", msginfo);
			} else if (msgtype.equals("kicklogin")) {

				int imgid = R.drawable.icon120x120;
				// The notification uses fixed text, and the server's MESSAGE is passed on only as
				// the "info" extra of the "exit" broadcast.
				showNotification("kicklogin",context, imgid, "房王加", "【房王加】", "您的帐号已在其他的设备上登录");
				Intent audioIntent = new Intent("com.brarinor.fwj.Login");
				audioIntent.putExtra("action", "exit");
				audioIntent.putExtra("info", msginfo);
				context.sendBroadcast(audioIntent);
			}
		}

	}

	/**
	 * Each notification is posted under notification_id, so a new one replaces the one shown
	 * before.
	 */
	private int notification_id = 2000, notification_id1 = 2001;

	/**
	 * Apart from kicklogin, each type first starts a message-center refresh and then posts a
	 * notification whose intent is limited to this package. kicklogin instead opens MainActivity
	 * and skips the refresh.
	 */
	public void showNotification(String type, Context context, int imgid,
			String ticker, String title, String msginfo) {
		nm = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(imgid, ticker, when);
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Notification n;
		if (!type.equals("kicklogin")) {
			String uri = IP.MESSAGE_CENTER + MD5Utils.md5("API_KEY_PLACEHOLDER")+"&userPushToken="
			+ AppUtils.getJpushID(context) + "&userEncrypt="+ SharedPreferencesUtil.getString(context, "encrypt");
			RequestNetwork(context,uri);				
			Intent i = new Intent();	
			i.setPackage(context.getPackageName());

			i.putExtra("a", "HadNum");
			// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same
			// PendingIntent and replace its extras with the latest ones.
			PendingIntent pt = PendingIntent.getActivity(context, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			n = new Notification.Builder(context)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setContentText(msginfo)
					.setContentIntent(pt)
					.setSmallIcon(R.drawable.icon120x120)
					.setWhen(System.currentTimeMillis()).build();		
		} else {
			
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("a", "HadNum");
			PendingIntent pt = PendingIntent.getActivity(context, 0, i, 
			PendingIntent.FLAG_UPDATE_CURRENT);
			n = new Notification.Builder(context)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setContentText(msginfo)
					.setContentIntent(pt)
					.setSmallIcon(R.drawable.icon120x120)
					.setWhen(System.currentTimeMillis()).build();
		}
		nm.notify(notification_id, n);
	}

	// 更新消息中心
	public void RequestNetwork(Context context,String uri)
	{
		internetUtils = new InternetUtils(context);
		Message_rest = new Message_Info();
		if (internetUtils.getNetConnect()) {
			HttpUtils http = new HttpUtils(10000);
			http.send(HttpRequest.HttpMethod.GET, uri,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							String result = arg0.result;

							Message_rest = JsonUtils.getMessageCenterJSON(
									context, Message_rest, result);

							Intent audioIntent = new Intent(
									"com.brarinor.fwj.Login");
							audioIntent.putExtra("action", "newsnum");
							context.sendBroadcast(audioIntent);

						}
					});
		} else {
			// With no connection, the app shows only a toast; no request is made and no "newsnum"
			// broadcast is sent.
			Toast.makeText(context, "请检查网络！", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("NewApi")
	public void showNotification(Context context, int imgid, String ticker,
			String title, String msginfo, Class aclass) {
		nm = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(imgid, ticker, when);
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent Intent1 = new Intent(context, aclass);
		Intent1.putExtra("a", "HadNum");
		PendingIntent pt = PendingIntent.getActivity(context, 0, Intent1,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n;

		n = new Notification.Builder(context).setAutoCancel(true)
				.setContentTitle(title).setContentText(msginfo)
				.setContentIntent(pt).setSmallIcon(R.drawable.icon120x120)
				.setWhen(System.currentTimeMillis()).build();

		nm.notify(notification_id, n);
	}

	/**
	 * Shared with the dialog listener, which resets it when the negative button is pressed.
	 */
	private MediaPlayer player = new MediaPlayer();

	public void PlaySound(Context context) {

	}
}
