/*
 * Turns raw JSON responses from the server into result beans with Gson and, for some endpoints,
 * acts on them on the device. Every parser first drops a leading byte-order mark and parses only
 * when the text contains "result" after its first character; otherwise the caller's object comes
 * back unchanged. The login and kicked-check parsers replace the single row of the chatperson
 * table, copy it into SharedPreferencesUtil keys and normalise the role. The logout parser and the
 * kicked path wipe that table and reset the session keys. The message-center parser inserts or
 * updates each message in the messagecenter table, and several parsers pass result 10020 to
 * MainActivity's Kicked method.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.ActivateActivity;
import com.brarinor.fwj.activity.ForgotPasswordActivity;
import com.brarinor.fwj.bean.HotSearch_Info;
import com.brarinor.fwj.bean.HouseisexpiredInfo;
import com.brarinor.fwj.bean.Login_Info;
import com.brarinor.fwj.bean.Message_Info;
import com.brarinor.fwj.bean.Message_Info_news;
import com.brarinor.fwj.bean.MyStatistics_Info;
import com.brarinor.fwj.bean.Mybank_card;
import com.brarinor.fwj.bean.RegAccordInfo;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.bean.SearchHouse_Info;
import com.brarinor.fwj.calendar.StringUtil;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;

import java.util.List;

public class JsonUtils {

	/**
	 * Shared Gson field: each parser assigns a fresh Gson here before using it, so no parser
	 * depends on an earlier call having set it.
	 */
	static  Gson gson;
	/**
	 * Takes a Context but keeps nothing; all behaviour lives in the static methods, so no instance
	 * is needed to call them.
	 */
	public JsonUtils(Context context) {
		
	}

	/**
	 * Gives the text bound as a SQL argument, with null turned into "" instead of the word null.
	 * For example, sqlValue(null) gives "", sqlValue(true) gives "true", and a string that is
	 * literally "null" also gives "".
	 */
	private static String sqlValue(Object value) {
		String text = String.valueOf(value);
		return "null".equals(text) ? "" : text;
	}
	/**
	 * 封装Gson登录接口
	 * @param context
	 * @param json
	 */
	 public static RestResult<Login_Info> getLoginJSON(final Context context,RestResult rr,String json,String fromPage) {
		 // Passes a null phone, so a 1051 result from this overload opens the activation screen
		 // with an empty phone extra.
		 return getLoginJSON(context, rr, json, fromPage, null);
	 }


	 public static RestResult<Login_Info> getLoginJSON(final Context context,RestResult rr,String json,String fromPage, final String phone) {

			// A new Gson for this call; it also re-reads the data block below.
			gson = new Gson();
			 if(json != null && json.startsWith("\uFEFF")) {
		    	  json = json.substring(1);
			   }
		       // Parses only when "result" appears after index 0. Without it, the incoming rr is
		       // returned as it is, with no database, preference or UI work.
		       if(json.indexOf("result")>0){
					rr = gson.fromJson(json, RestResult.class);
					// The date is taken once, so the new row's inputdate and modidate get the same
					// value.
					String modidate = AppUtils.getDate("1");
					// Only code 10000 with a non-empty data block stores the user. Codes 10020 and
					// 1051 each have their own branch, and any other code only shows a toast.
					if(rr.getResult()==10000){
						if(rr.getData() != null && !rr.getData().equals(""))
						{
							// Round-trips the data block through JSON to turn whatever Gson built
							// for the raw RestResult data into a typed Login_Info.
							Login_Info loni= gson.fromJson(gson.toJson(rr.getData()), Login_Info.class);
							// The roleType column gets appType when it is non-empty, otherwise
							// roleType when it is non-null, otherwise "". For example, appType ""
							// and roleType "SALES" store "SALES".
							String appType;
							if(loni.getAppType()!=null && !loni.getAppType().equals("")){
								appType = loni.getAppType();
							}else if(loni.getRoleType()!=null){
								appType = loni.getRoleType();
							}else{
								appType = "";
							};

							// The INSERT below lists nineteen columns and sqlArgs holds nineteen
							// values in the same order, one per placeholder. Adding a column means
							// changing all three together.
							String sql="select ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
							// _id is "type_" plus the server id, so id 42 gives "type_42".
							// Apostrophes in realName become ’, and inviteNo is stored in column
							// f1.
							Object[] sqlArgs = new Object[] {
									"type_"+loni.getId(),
									sqlValue(appType),
									sqlValue(loni.getEncrypt()),
									sqlValue(loni.getLoginName()),
									sqlValue(loni.getPhoto()),
									sqlValue(loni.getRealName().replace("'", "’")),
									sqlValue(loni.getPhone()),
									sqlValue(loni.getCardNo()),
									sqlValue(loni.getUserType()),
									sqlValue(loni.getSex()),
									sqlValue(loni.isStatus()),
									sqlValue(loni.getPushToken()),
									sqlValue(loni.getCompany()),
									sqlValue(loni.getBranch()),
									sqlValue(loni.getPlate()),
									sqlValue(modidate),
									sqlValue(modidate),
									sqlValue(loni.getVerifiedStatus()),
									sqlValue(loni.getInviteNo())};
										
							if (sql.length() > 0) {
								// Opens the app database named by the dbname string resource; it
								// is closed at the end of this block.
								SQLiteDatabase db = context.openOrCreateDatabase(
										context
												.getResources().getString(R.string.dbname),
										Context.MODE_PRIVATE, null);
								// Delete and insert share one transaction. If the insert throws,
								// endTransaction rolls back the delete too and the exception
								// leaves the method.
								db.beginTransaction();
								try {
										db.execSQL(" delete from chatperson");
										Log.i("tag", "登录成功");
										db.execSQL(
												"INSERT INTO chatperson(_id,roleType,encrypt,loginName,photo,realName, phone,cardNo, userType,sex,status,pushToken,company,branch,plate,inputdate,modidate,verifiedStatus,f1)"
														+ sql, sqlArgs);
										db.setTransactionSuccessful();
								} finally {
									db.endTransaction();
								}

								// After the delete, the table holds only the row just inserted, so
								// the first row is this user. Preferences are filled from the
								// stored strings, for example status as "true" or "false" and ""
								// where the server sent null.
								Cursor cursor = db.rawQuery("SELECT  * FROM chatperson order by modidate desc",null);								
								if(cursor.moveToNext())
								{
									SharedPreferencesUtil.saveString(context,"id",cursor.getString(cursor.getColumnIndex("_id")));
									SharedPreferencesUtil.saveString(context,"roleType",cursor.getString(cursor.getColumnIndex("roleType")));
									SharedPreferencesUtil.saveString(context,"encrypt",cursor.getString(cursor.getColumnIndex("encrypt")));
									SharedPreferencesUtil.saveString(context,"loginName",cursor.getString(cursor.getColumnIndex("loginName")));
									SharedPreferencesUtil.saveString(context,"photo",cursor.getString(cursor.getColumnIndex("photo")));
									SharedPreferencesUtil.saveString(context,"realName",cursor.getString(cursor.getColumnIndex("realName")));
									SharedPreferencesUtil.saveString(context,"phone",cursor.getString(cursor.getColumnIndex("phone")));
									SharedPreferencesUtil.saveString(context,"cardNo",cursor.getString(cursor.getColumnIndex("cardNo")));
									SharedPreferencesUtil.saveString(context,"userType",cursor.getString(cursor.getColumnIndex("userType")));
									SharedPreferencesUtil.saveString(context,"sex",cursor.getString(cursor.getColumnIndex("sex")));										
									SharedPreferencesUtil.saveString(context,"status",cursor.getString(cursor.getColumnIndex("status")));
									SharedPreferencesUtil.saveString(context,"pushToken",cursor.getString(cursor.getColumnIndex("pushToken")));										
									SharedPreferencesUtil.saveString(context,"company",cursor.getString(cursor.getColumnIndex("company")));
									SharedPreferencesUtil.saveString(context,"branch",cursor.getString(cursor.getColumnIndex("branch")));
									SharedPreferencesUtil.saveString(context,"plate",cursor.getString(cursor.getColumnIndex("plate")));									
									SharedPreferencesUtil.saveString(context,"modidate",cursor.getString(cursor.getColumnIndex("modidate")));
									SharedPreferencesUtil.saveString(context,"verifiedStatus",cursor.getString(cursor.getColumnIndex("verifiedStatus")));
									
									// Counters and partner flags are not columns of chatperson, so
									// they come straight from loni. The string counters are saved
									// as ""+value, so a null count is saved as the text "null".
									SharedPreferencesUtil.saveString(context,"notReadMessage",""+loni.getNotReadMessage());
									SharedPreferencesUtil.saveString(context,"recommendTotle",""+loni.getRecommendTotle());
									SharedPreferencesUtil.saveString(context,"vistors",""+loni.getVistors());
									SharedPreferencesUtil.saveString(context,"dealTotle",""+loni.getDealTotle());
									SharedPreferencesUtil.saveString(context,"kontCommissionTotle",""+loni.getKontCommissionTotle());
									SharedPreferencesUtil.saveString(context,"notReadRecommendMessage",""+loni.getNotReadRecommendMessage());
									SharedPreferencesUtil.saveString(context,"inviteNo",""+loni.getInviteNo());
									// Partner and WeChat binding states are saved as ints, and the
									// invite-code checks below read isPartners back.
									SharedPreferencesUtil.saveInt(context,"isPartners",loni.getIsPartners());
									SharedPreferencesUtil.saveInt(context,"isExpandPartners",loni.getIsExpandPartners());
									SharedPreferencesUtil.saveInt(context,"wxMpBindStatus",loni.getWxMpBindStatus());
									SharedPreferencesUtil.saveInt(context,"wxMpAuthorizeStatus",loni.getWxMpAuthorizeStatus());
									SharedPreferencesUtil.saveString(context,"wxMpNickname",loni.getWxMpNickname());
									
									// The values read back from the row feed the role
									// normalisation below.
									String test_roleType = cursor.getString(cursor.getColumnIndex("roleType"));
									String test_userType = cursor.getString(cursor.getColumnIndex("userType"));
									
									// Normalises roleType only when it is non-empty and not
									// already one of the six APP_* role strings from resources.
									if(!test_roleType.equals("")
											&& !test_roleType.equals(context.getResources().getString(R.string.APP_SALES))
											&& !test_roleType.equals(context.getResources().getString(R.string.APP_IHK_STAFF))
											&& !test_roleType.equals(context.getResources().getString(R.string.APP_IHK_SALES))
											&& !test_roleType.equals(context.getResources().getString(R.string.APP_IHK_DUTY))
											&& !test_roleType.equals(context.getResources().getString(R.string.APP_PARTNERS_SALES))
											&& !test_roleType.equals(context.getResources().getString(R.string.APP_PARTNERS_DUTY))){
										
										// userType picks the family, and roleType SALES or MANAGE
										// picks the role. For example, userType PARTNERS_SALES
										// with roleType MANAGE becomes APP_PARTNERS_DUTY, and
										// userType SALES always becomes APP_SALES. Any other pair
										// keeps its roleType, which is still saved and written
										// back.
										if(test_userType.equals("SALES")){
											test_roleType = context.getResources().getString(R.string.APP_SALES);
										}else if(test_userType.equals("PARTNERS_SALES")){
											if(test_roleType.equals("SALES")){
												test_roleType = context.getResources().getString(R.string.APP_PARTNERS_SALES);
											}else if(test_roleType.equals("MANAGE")){
												test_roleType = context.getResources().getString(R.string.APP_PARTNERS_DUTY);
											}
											
										}else if(test_userType.equals("IHK_MANAGE")){
											if(test_roleType.equals("SALES")){
												test_roleType = context.getResources().getString(R.string.APP_IHK_SALES);
											}else if(test_roleType.equals("MANAGE")){
												test_roleType = context.getResources().getString(R.string.APP_IHK_DUTY);
											}
										}
										
										// The normalised value replaces the roleType preference
										// saved from the row and is written back to chatperson so
										// the two match.
										SharedPreferencesUtil.saveString(context, "roleType", test_roleType);

										db.beginTransaction();
										try {
											// With no WHERE clause this updates every row, which
											// here is the single user row.
											db.execSQL("update chatperson set roleType = ?", new Object[] {test_roleType});
											db.setTransactionSuccessful();
										} finally {
											db.endTransaction();
										}

									}

									// fromPage decides what happens to the calling screen. Every
									// branch casts context to Activity, so the caller must pass
									// one.
									if(fromPage.equals("SettingFragment")){
										// Broadcasts this action to its receivers and sets
										// login_refresh so that later screens know to reload.
										Intent intent1 = new Intent("com.brarinor.fwj.Login");				
										intent1.putExtra("action","com.brarinor.fwj.Login");
										SharedPreferencesUtil.saveBoolean(context,"login_refresh",true);//标记需要刷新
										context.sendBroadcast(intent1);//登陆广播
										// With no company and isPartners equal to 0, the
										// invite-code dialog is shown and either of its callbacks
										// finishes the screen; in any other case the screen
										// finishes at once.
										if(SharedPreferencesUtil.getString(context,"company").isEmpty()){
											if(SharedPreferencesUtil.getInt("isPartners")==0){
												new InviteCodeDialog(context).getInviteCodeDialog(false, new InviteCodeDialog.OnCodeClickListener() {
													@Override
													public void confirmListener(RestResult rr) {
														((Activity)context).finish();
													}

													@Override
													public void conClockListener() {
														((Activity)context).finish();
													}
												});
											}else {
												((Activity)context).finish();
											}
										}else {
											((Activity)context).finish();

										}

									}else if(fromPage.equals("ForgotPasswordActivity")){//忘记密码
										// The forgot-password flow hands the Activity to a
										// ForgotPasswordActivity instance's Dialog method instead
										// of finishing here.
										new ForgotPasswordActivity().Dialog((Activity)context);
									}else if(fromPage.equals("SettingActivity")){//设置
										// Returns result code 6 with exit=exit to the launching
										// screen, then the invite-code check decides when to
										// finish.
										Intent data = new Intent();
										data.putExtra("exit","exit");
										((Activity)context).setResult(6, data);

										if(SharedPreferencesUtil.getString(context,"company").isEmpty()){
											if(SharedPreferencesUtil.getInt("isPartners")==0){
												new InviteCodeDialog(context).getInviteCodeDialog(false, new InviteCodeDialog.OnCodeClickListener() {
													@Override
													public void confirmListener(RestResult rr) {

														((Activity)context).finish();

													}

													@Override
													public void conClockListener() {
														((Activity)context).finish();

													}
												});
											}else {
												((Activity)context).finish();

											}
										}else {
											((Activity)context).finish();

										}

									}else if(fromPage.equals("InviteCodeDialog")){//邀请码
										// Same result code 6 and extra as the settings case, but
										// it finishes without any invite-code check.
										Intent data = new Intent();
										data.putExtra("exit","exit");
										((Activity)context).setResult(6, data);

										((Activity)context).finish();
									}else {
										// Default path: the same invite-code check as the branches
										// above.
										if(SharedPreferencesUtil.getString(context,"company").isEmpty()){
											if(SharedPreferencesUtil.getInt("isPartners")==0){
												new InviteCodeDialog(context).getInviteCodeDialog(false, new InviteCodeDialog.OnCodeClickListener() {
													@Override
													public void confirmListener(RestResult rr) {

														((Activity)context).finish();

													}

													@Override
													public void conClockListener() {
														((Activity)context).finish();

													}
												});
											}else {
												((Activity)context).finish();

											}
										}else {
											((Activity)context).finish();

										}


										// The "login" broadcast is sent on every default-path
										// call, even while the invite dialog is still open. The
										// finish below runs only when no dialog was needed.
										Intent intent = new Intent();
										intent.setAction("login");
										intent.putExtra("action","loginSucces");
										context.sendBroadcast(intent);//登录成功，销毁登录界面
										if(!SharedPreferencesUtil.getString(context,"company").isEmpty() || SharedPreferencesUtil.getInt("isPartners")!=0){
											((Activity)context).finish();
										}
									}
									
									
								}								
								// The cursor and database are closed whether or not a row was
								// found. The 10020 and 1051 branches never open them.
								cursor.close();
								db.close();
							}
						}
					}else if(rr.getResult()==10020) {
						// For 10020, a new MainActivity object's Kicked method gets the server
						// message, then the calling screen finishes.
						MainActivity  ma=new MainActivity();
						ma.Kicked((Activity)context, rr.getMsg());
						((Activity)context).finish();
					}else if (rr.getResult() == 1051){//账号未激活
						// For 1051 (account not activated), shows dialog_activate. tv_activate
						// closes it and opens ActivateActivity with the phone, or "" when the
						// phone is null or empty; tv_cancel only closes it.
						new XXDialog((Activity)context,R.layout.dialog_activate) {
							@Override
							public void convert(DialogViewHolder holder) {
								holder.setOnClick(R.id.tv_activate, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dismiss();
										((Activity)context).startActivity(new Intent(context, ActivateActivity.class).putExtra("phone", StringUtil.isNullOrEmpty(phone) ? "" : phone));
									}
								});
								holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dismiss();
									}
								});
							}

						}.showDialog();
					} else{
						// Any other code only shows the server message; nothing is stored.
						Toast.makeText(context, rr.getMsg(), Toast.LENGTH_SHORT).show();
					}
		    	 }

		 // Returns the parsed result, or the caller's rr when the JSON had no result key.
		 return rr;
	 }
	 
	 
	 
	 /**
		 * 封装Gson解析通用返回结果
		 * @param context
		 * @param json
		 */
		 public static RestResult getMsgJSON(final Context context,RestResult rr,String json) {
			 // Plain parse into RestResult after removing the byte-order mark. There is no code
			 // handling and nothing is stored.
			 gson = new Gson();
			 if(json != null && json.startsWith("\uFEFF")) {
		    	  json = json.substring(1);
			   }
		       if(json.indexOf("result")>0){				   
		    	    rr = gson.fromJson(json, RestResult.class);		    	    
		    	    
		    	 }
		      
		 return rr;
		 }
		 
		 /**
			 * 封装Gson注册接口
			 * @param context
			 * @param json
			 */
			 public static RestResult<Login_Info> getRegJSON(final Context context,RestResult rr,String json) {
				 // Parses the register response. The only action is the Kicked call on 10020;
				 // unlike the login path, nothing is finished or stored here.
				 gson = new Gson();
				 if(json != null && json.startsWith("\uFEFF")) {
			    	  json = json.substring(1);
				   }
			       if(json.indexOf("result")>0){			    	   				    			    	 
			    	    rr = gson.fromJson(json, RestResult.class);
			    	    
			    	    if(rr.getResult()==10020) {
				    		new MainActivity().Kicked((Activity)context, rr.getMsg());
					    }
			    	 }
			      
			 return rr;
			 }
			 /**
				 * 封装Gson注销接口
				 * @param context
				 * @param json
				 */
				 public static RestResult getLogoutJSON(final Context context,RestResult rr,String json,String fromPage) {
					 // Parses the logout response; a successful code ends the local session below.
					 gson = new Gson();
					 if(json != null && json.startsWith("\uFEFF")) {
				    	  json = json.substring(1);
					   }
				       if(json.indexOf("result")>0){
				    	    rr = gson.fromJson(json, RestResult.class);
				    	    // Only 10000 clears the local session. Any other code shows the
				    	    // message and keeps every stored value.
				    	    if(rr.getResult()==10000){				    	    	
				    	    	SQLiteDatabase db = context.openOrCreateDatabase(
										context
												.getResources().getString(R.string.dbname),
										Context.MODE_PRIVATE, null);
								// Empties chatperson in its own transaction and closes the
								// database before the preferences are reset.
								db.beginTransaction();
								try {
									db.execSQL(" delete from chatperson");
									db.setTransactionSuccessful();
								} finally {
									db.endTransaction();
								}
								db.close();
								
								// Resets the session keys written at login plus the bank card
								// keys. sex goes back to "1" and status to "false" rather than "",
								// and the four int flags are removed instead of being set.
								SharedPreferencesUtil.saveString(context, "id", "");
								SharedPreferencesUtil.saveString(context, "roleType", "");
								SharedPreferencesUtil.saveString(context, "encrypt", "");
								SharedPreferencesUtil.saveString(context, "loginName", "");
								SharedPreferencesUtil.saveString(context, "photo", "");
								SharedPreferencesUtil.saveString(context, "realName", "");
								SharedPreferencesUtil.saveString(context, "phone", "");
								SharedPreferencesUtil.saveString(context, "cardNo", "");
								SharedPreferencesUtil.saveString(context, "userType", "");
								SharedPreferencesUtil.saveString(context, "sex", "1");
								SharedPreferencesUtil.saveString(context, "status", "false");
								SharedPreferencesUtil.saveString(context, "pushToken", "");
								SharedPreferencesUtil.saveString(context, "company", "");
								SharedPreferencesUtil.saveString(context, "branch", "");
								SharedPreferencesUtil.saveString(context, "plate", "");
								SharedPreferencesUtil.saveString(context, "modidate", "");
								SharedPreferencesUtil.saveString(context, "verifiedStatus", "");
								SharedPreferencesUtil.saveString(context, "cardPhone", "");
								SharedPreferencesUtil.saveString(context, "cardUserName", "");
								SharedPreferencesUtil.saveString(context, "cardType", "");
								SharedPreferencesUtil.saveString(context, "bankCardId", "");
								SharedPreferencesUtil.saveString(context, "cardNo", "");
								SharedPreferencesUtil.saveString(context, "notReadMessage","");
								SharedPreferencesUtil.saveString(context, "recommendTotle","");
								SharedPreferencesUtil.saveString(context, "vistors","");
								SharedPreferencesUtil.saveString(context, "dealTotle","");
								SharedPreferencesUtil.removeInt(context, "isPartners");
								SharedPreferencesUtil.removeInt(context, "isExpandPartners");
								SharedPreferencesUtil.removeInt(context, "wxMpBindStatus");
								SharedPreferencesUtil.removeInt(context, "wxMpAuthorizeStatus");
								SharedPreferencesUtil.saveString(context, "wxMpNickname","");

								SharedPreferencesUtil.saveString(context, "kontCommissionTotle","");
								SharedPreferencesUtil.saveString(context, "inviteNo","");
				    	    	
				    	    	// Listeners get the logout broadcast and the login_refresh flag
				    	    	// unless the call came from SettingFragment.
				    	    	if(!fromPage.equals("SettingFragment")){
				    	    		Intent intent1 = new Intent("com.brarinor.fwj.Logout");				
									intent1.putExtra("action","com.brarinor.fwj.Logout");
									SharedPreferencesUtil.saveBoolean(context,"login_refresh",true);//标记需要刷新
									context.sendBroadcast(intent1);//注销广播									
								}
				    	    }else{
				    	    	Toast.makeText(context,rr.getMsg(), Toast.LENGTH_SHORT).show();
				    	    }
				    	 }
				      
				 return rr;
				 }
				 
				 /**
					 * 封装Gson解析消息中心接口
					 * @param context
					 * @param json
					 */
					 public static Message_Info getMessageCenterJSON(final Context context,Message_Info msgi,String json){
						 // Logs the raw response before the byte-order mark is removed.
						 LogUtils.d("json:"+json);
						 gson = new Gson();
						 if(json != null && json.startsWith("\uFEFF")) {
					    	  json = json.substring(1);
						   }
						 
						 // An empty-string data field is rewritten as an empty array: "data":""
						 // becomes "data":[], so data parses as a list and the loop below runs
						 // zero times.
						 if(json.indexOf("\"data\":\"\"")>0){//处理错误情况
							 json =	json.replace("\"data\":\"\"", "\"data\":[]");
						 }
					       if(json.indexOf("result")>0){
					    	    msgi = gson.fromJson(json, Message_Info.class);
					    	    // 10020 goes to Kicked. Only 10000 stores messages, opening the
					    	    // database once for each message.
					    	    if(msgi.result==10020) {				
						    		new MainActivity().Kicked((Activity)context, msgi.msg);
							    }else if(msgi.result==10000){//保存到数据库中
							    	
							    	for (int i = 0; i < msgi.data.size(); i++) {
										
										LogUtils.i("消息中心list中的："+msgi.data.get(i).getRegTime());
										// Assembles a quoted SELECT of the same values for the log
										// line, doubling single quotes in the title.
										String sql = "select"+" "+"'"+														
												msgi.data.get(i).getTitle().replace("'", "''")+"'"+","+"'"+
												msgi.data.get(i).getUrl()+"'"+","+"'"+
												msgi.data.get(i).getRegTime()+"'"+","+"'"+
												msgi.data.get(i).getMessageType()+"'"+","+"'"+
												msgi.data.get(i).getUserMessageLinkId()+"'"+","+"'"+														
												AppUtils.getDate("1")+"'"+","+"'"+
												SharedPreferencesUtil.getString(context,"loginName")+"'"+","+"'"+
												"0"+"'"+","+"'"+
												msgi.data.get(i).getObjId()+"'"+","+"'"+
												msgi.data.get(i).getMessageToType()+"'"+","+"'"+
												new Gson().toJson(msgi.data.get(i).getHouseInfo())+"'"+","+"'"+
												new Gson().toJson(msgi.data.get(i).getNewsInfo())+"'"+","+"'"+
												msgi.data.get(i).getMessageTypeValue()+"'";
												
										LogUtils.d(sql);		
										if (sql.length() > 0) {
											// In the logged text, values that printed as 'null'
											// become ''.
											sql = sql.replace("'null'", "''");
											// Thirteen values in the order of the INSERT columns:
											// objId goes to f1, messageToType to f2, and islook
											// starts at "0". A null house or news info becomes ""
											// because Gson writes null as the text null, which
											// sqlValue empties.
											Object[] sqlArgs = new Object[] {
													sqlValue(msgi.data.get(i).getTitle()),
													sqlValue(msgi.data.get(i).getUrl()),
													sqlValue(msgi.data.get(i).getRegTime()),
													sqlValue(msgi.data.get(i).getMessageType()),
													sqlValue(msgi.data.get(i).getUserMessageLinkId()),
													sqlValue(AppUtils.getDate("1")),
													sqlValue(SharedPreferencesUtil.getString(context,"loginName")),
													"0",
													sqlValue(msgi.data.get(i).getObjId()),
													sqlValue(msgi.data.get(i).getMessageToType()),
													sqlValue(new Gson().toJson(msgi.data.get(i).getHouseInfo())),
													sqlValue(new Gson().toJson(msgi.data.get(i).getNewsInfo())),
													sqlValue(msgi.data.get(i).getMessageTypeValue())};
											SQLiteDatabase db = context.openOrCreateDatabase(
													context
															.getResources().getString(R.string.dbname),
													Context.MODE_PRIVATE, null);
											// Looks for this message under the current loginName
											// and userMessageLinkId to choose between update and
											// insert.
											Cursor cursor = db.rawQuery("SELECT  * FROM messagecenter where loginName=? and userMessageLinkId=? order by islook ,regTime desc",
													new String[] {String.valueOf(SharedPreferencesUtil.getString(context,"loginName")), String.valueOf(msgi.data.get(i).getUserMessageLinkId())});
											// One transaction opens here, and each branch below
											// ends it in its own finally.
											db.beginTransaction();											
											
											// Existing row: only houseInfo, newsInfo and
											// messageTypeValue are refreshed, with null or empty
											// values stored as "". Title, islook and the other
											// columns keep their stored values, and the update
											// matches on userMessageLinkId alone.
											if(cursor.moveToNext()){
													try {
														// 已存在的消息只更新附带信息
														ContentValues values = new ContentValues();

														if(msgi.data.get(i).getHouseInfo() == null){
															values.put("houseInfo","");
														}else {
															values.put("houseInfo",new Gson().toJson(msgi.data.get(i).getHouseInfo()));
														}
														if(msgi.data.get(i).getNewsInfo() == null){
															values.put("newsInfo","");
														}else {
															values.put("newsInfo",new Gson().toJson(msgi.data.get(i).getNewsInfo()));
														}

														if(TextUtils.isEmpty(msgi.data.get(i).getMessageTypeValue())){
															values.put("messageTypeValue","");
														}else {
															values.put("messageTypeValue",msgi.data.get(i).getMessageTypeValue());
														}
														db.update("messagecenter",values,"userMessageLinkId=?",new String[] {msgi.data.get(i).getUserMessageLinkId()});
														db.setTransactionSuccessful();

													} finally {
														db.endTransaction();
													}
													
											}else{
												// New row: inserted as unread, with today's date and
												// the current loginName.
												try {
													LogUtils.i("sqlstr"+sql);
													db.execSQL(
															"INSERT INTO messagecenter(title,url,regTime,messageType,userMessageLinkId,date,loginName,islook,f1,f2,houseInfo,newsInfo,messageTypeValue)"
																	+ " select ?,?,?,?,?,?,?,?,?,?,?,?,?", sqlArgs);
													
													db.setTransactionSuccessful();
												} finally {
													db.endTransaction();
												}
											}
											
											// Closed for each message; the next pass of the loop
											// opens it again.
											db.close();
										}
									}
							    
							    }
					    	 }
					      
					 // Returns the parsed object, or the caller's msgi when the JSON had no result
					 // key.
					 return msgi;
					 }
					 
					 
					 /**
						 * 封装Gson解析新消息中心接口
						 * @param context
						 * @param json
						 */
						 public static Message_Info_news getNewMessageCenterJSON(final Context context,Message_Info_news msgi_new,List<Message_Info_news.Message_Infos_new> msgi_list,String json){
							 // Parses the new message list and appends its items to the caller's
							 // msgi_list, which must not be null. Nothing is written to the
							 // database.
							 gson = new Gson();
							 if(json != null && json.startsWith("\uFEFF")) {
						    	  json = json.substring(1);
							 }
							 
							 if(json.indexOf("\"data\":\"\"")>0){//处理错误情况
								 json =	json.replace("\"data\":\"\"", "\"data\":[]");
							 }
						       if(json.indexOf("result")>0){
						    	    msgi_new = gson.fromJson(json, Message_Info_news.class);
						    	    // The items are still appended after the 10020 Kicked call.
						    	    if(msgi_new.result==10020) {				
							    		new MainActivity().Kicked((Activity)context, msgi_new.msg);
								    }
						    	    // Appends without clearing, so the caller decides whether to
						    	    // reset the list between requests.
						    	    for (int i = 0; i < msgi_new.data.size(); i++) {
										msgi_list.add(msgi_new.data.get(i));
									}
						    
						    	 }
						      
						 return msgi_new;
						 }
						 
						 
					 /**
					 * 封装Gson搜索房源Json信息
					 * @param context
					 * @param json
					 */
					 public static SearchHouse_Info getSearchHouseJSON(final Context context,SearchHouse_Info shi,String json) {
						 // Parses house search results after the empty-data rewrite. 10020
						 // triggers Kicked, and other codes are left to the caller.
						 gson = new Gson();
						 if(json != null && json.startsWith("\uFEFF")) {
					    	  json = json.substring(1);
						   }
						 
						 if(json.indexOf("\"data\":\"\"")>0){//处理错误情况
							 json =	json.replace("\"data\":\"\"", "\"data\":[]");
						 }
						 
					       if(json.indexOf("result")>0){				   
					    	   shi = gson.fromJson(json, SearchHouse_Info.class);	
					    	   if(shi.result==10020) {				
						    		new MainActivity().Kicked((Activity)context, shi.msg);
							    }
					    	 }			      
					 return shi;
					 }
					 
					 
				/**
				 * 封装函数获取我的统计数据
				 * @param context
				 * @param json
				 * @return
				 */
				 public static RestResult<MyStatistics_Info>  getStatisticsJSON(final Context context,RestResult rr,String json) {
					 // Parses the statistics response with no code handling; the caller checks the
					 // code and reads the data.
					 gson = new Gson();
					 if(json != null && json.startsWith("\uFEFF")) {
				    	  json = json.substring(1);
					   }
				       if(json.indexOf("result")>0){	    	    
				    	    rr = gson.fromJson(json, RestResult.class);
				    	 }
				      
				 return  rr;
				 }




				/**
				 * 添加银行卡时 选择银行返回银行类型
				 * @param context
				 * @param json
				 * @return
				 */
				public static RestResult getMybank_cardTypeJSON(final Context context,RestResult rr,String json){
					// Parses the response that gives the bank type; the only code acted on is
					// 10020.
					gson = new Gson();
					 if(json != null && json.startsWith("\uFEFF")) {
				    	  json = json.substring(1);
					   }
				       if(json.indexOf("result")>0){			    	   				    			    	 
				    	   rr = gson.fromJson(json, RestResult.class);
				    	    if(rr.getResult()==10020) {
					    		new MainActivity().Kicked((Activity)context, rr.getMsg());
						    }
				    	 }
				      
				 return rr;
				}

				/**
				 * 成功绑定银行卡
				 * @param context
				 * @param json
				 * @return
				 */
				 public static Mybank_card getAddbank_cardJSON(final Context context,Mybank_card rr,String json){
					 // Parses the bind-card response after the empty-data rewrite, so an empty
					 // data field becomes an empty list.
					 gson = new Gson();
					 if(json != null && json.startsWith("\uFEFF")) {
				    	  json = json.substring(1);
					   }
					 
					 if(json.indexOf("\"data\":\"\"")>0){//处理错误情况
						 json =	json.replace("\"data\":\"\"", "\"data\":[]");
					 }
				       if(json.indexOf("result")>0){			    	   				    			    	 
				    	   rr = gson.fromJson(json, Mybank_card.class);
				    	   // On 10000 with at least one card, the first card is stored and the
				    	   // screen finishes. An empty list stores nothing and leaves the screen
				    	   // open.
				    	   if(rr.result==10000){
				    		   if(rr.data != null && !rr.data.isEmpty())
				    		    {
				    			   
				    			SharedPreferencesUtil.saveString(context, "cardPhone", rr.data.get(0).phone);	
				    			SharedPreferencesUtil.saveString(context, "cardUserName", rr.data.get(0).userName);
				    			SharedPreferencesUtil.saveString(context, "cardType", rr.data.get(0).cardType);
				    			// The card number is saved under "cardNo1", a key separate from
				    			// the "cardNo" written at login.
				    			SharedPreferencesUtil.saveString(context, "cardNo1", rr.data.get(0).cardNo);
				    			// The card id is saved as text through String.valueOf.
				    			SharedPreferencesUtil.saveString(context, "bankCardId", String.valueOf(rr.data.get(0).id));
				    			
				    			((Activity)context).finish();

				    		   }
				    	   }else if(rr.result==10020) {
					    		new MainActivity().Kicked((Activity)context, rr.msg);
						    }else {
						    	// Any other code shows the server message.
						    	Toast.makeText(context, rr.msg, Toast.LENGTH_SHORT).show();
						    }
				      }
				      
				 return rr;
				}


				/**
				 * 热门搜索
				 * @param context
				 * @param json
				 * @return
				 */
				public static HotSearch_Info getHotSearchJSON(final Context context, HotSearch_Info rr, String json){
					// Logs the raw response, then parses the hot search list; 10020 triggers
					// Kicked.
					LogUtils.i("热门搜索:"+json);
					gson = new Gson();
					if(json != null && json.startsWith("\uFEFF")) {
						json = json.substring(1);
					}
					if(json.indexOf("result")>0){
						rr = gson.fromJson(json, HotSearch_Info.class);
						if(rr.result==10020) {
							new MainActivity().Kicked((Activity)context, rr.msg);
						}
					}
					return rr;
				}

				/**
				 * 查询房源是否过期
				 * @param context
				 * @param json
				 * @return
				 */
				 public static HouseisexpiredInfo gethouseisexpiredJSON(final Context context,HouseisexpiredInfo rr,String json){
					 // Parses the house expiry check after the empty-data rewrite, with no code
					 // handling and nothing stored.
					 gson = new Gson();
					 if(json != null && json.startsWith("\uFEFF")) {
				    	  json = json.substring(1);
					   }
					 
					 if(json.indexOf("\"data\":\"\"")>0){//处理错误情况
						 json =	json.replace("\"data\":\"\"", "\"data\":[]");
					 }
					 
					 if(json.indexOf("result")>0){			    	   				    			    	 
				    	   rr = gson.fromJson(json, HouseisexpiredInfo.class);				    	    
				    }
				      
				 return rr;
				}
				 /**
				  * 查询用户是否同意过条款
				  * @param context
				  * @param json
				  * @return
				  */
				 public static RegAccordInfo getRegAccordJson(final Context context,RegAccordInfo rr,String json){
					 // Parses the terms-agreement status with no code handling and nothing stored.
					 gson = new Gson();
					 if(json != null && json.startsWith("\uFEFF")) {
						 json = json.substring(1);
					 }
					 
				       if(json.indexOf("result")>0){			    	   				    			    	 
				    	   rr = gson.fromJson(json, RegAccordInfo.class);				    	    
				    }
				 return rr;
				 }
				 
				 /**
					 * 封装Gson检查是否被踢接口
					 * @param context
					 * @param json
					 */
					 public static RestResult<Login_Info> getKickedJSON(final Context context,RestResult rr,String json, String fromPage) {

						 // On 10000 this repeats the session refresh of getLoginJSON, but without
						 // broadcasts, dialogs or finishing any screen.
						 LogUtils.i("是否被踢");
						 gson = new Gson();
						 if(json != null && json.startsWith("\uFEFF")) {
							 json = json.substring(1);
						 }
						 if(json.indexOf("result")>0){
							 rr = gson.fromJson(json, RestResult.class);
							 String modidate = AppUtils.getDate("1");
							 if(rr.getResult()==10000){
								 if(rr.getData() != null && !rr.getData().equals(""))
								 {
									 // Same round trip as at login to get a typed Login_Info.
									 Login_Info loni= gson.fromJson(gson.toJson(rr.getData()), Login_Info.class);

									 String appType;
									 if(loni.getAppType()!=null && !loni.getAppType().equals("")){
										 appType = loni.getAppType();
									 }else if(loni.getRoleType()!=null){
										 appType = loni.getRoleType();
									 }else{
										 appType = "";
									 };

									 // The same nineteen columns and values as at login, so both
									 // methods must change together.
									 String sql="select ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
									 Object[] sqlArgs = new Object[] {
											 "type_"+loni.getId(),
											 sqlValue(appType),
											 sqlValue(loni.getEncrypt()),
											 sqlValue(loni.getLoginName()),
											 sqlValue(loni.getPhoto()),
											 sqlValue(loni.getRealName().replace("'", "’")),
											 sqlValue(loni.getPhone()),
											 sqlValue(loni.getCardNo()),
											 sqlValue(loni.getUserType()),
											 sqlValue(loni.getSex()),
											 sqlValue(loni.isStatus()),
											 sqlValue(loni.getPushToken()),
											 sqlValue(loni.getCompany()),
											 sqlValue(loni.getBranch()),
											 sqlValue(loni.getPlate()),
											 sqlValue(modidate),
											 sqlValue(modidate),
											 sqlValue(loni.getVerifiedStatus()),
											 sqlValue(loni.getInviteNo())};

									 if (sql.length() > 0) {
										 SQLiteDatabase db = context.openOrCreateDatabase(
												 context
														 .getResources().getString(R.string.dbname),
												 Context.MODE_PRIVATE, null);
										 // Delete and insert in one transaction, as at login, so a
										 // failed insert rolls the delete back.
										 db.beginTransaction();
										 try {
											db.execSQL(" delete from chatperson");
											Log.i("tag", "sql");
											db.execSQL(
													"INSERT INTO chatperson(_id,roleType,encrypt,loginName,photo,realName, phone,cardNo, userType,sex,status,pushToken,company,branch,plate,inputdate,modidate,verifiedStatus,f1)"
															+ sql, sqlArgs);
											db.setTransactionSuccessful();
										 } finally {
											 db.endTransaction();
										 }

										 // Reads back the only row to fill the preferences.
										 Cursor cursor = db.rawQuery("SELECT  * FROM chatperson order by modidate desc",null);
										 if(cursor.moveToNext())
										 {
											 SharedPreferencesUtil.saveString(context,"id",cursor.getString(cursor.getColumnIndex("_id")));
											 SharedPreferencesUtil.saveString(context,"roleType",cursor.getString(cursor.getColumnIndex("roleType")));
											 SharedPreferencesUtil.saveString(context,"encrypt",cursor.getString(cursor.getColumnIndex("encrypt")));
											 SharedPreferencesUtil.saveString(context,"loginName",cursor.getString(cursor.getColumnIndex("loginName")));
											 SharedPreferencesUtil.saveString(context,"photo",cursor.getString(cursor.getColumnIndex("photo")));
											 SharedPreferencesUtil.saveString(context,"realName",cursor.getString(cursor.getColumnIndex("realName")));
											 SharedPreferencesUtil.saveString(context,"phone",cursor.getString(cursor.getColumnIndex("phone")));
											 SharedPreferencesUtil.saveString(context,"cardNo",cursor.getString(cursor.getColumnIndex("cardNo")));
											 SharedPreferencesUtil.saveString(context,"userType",cursor.getString(cursor.getColumnIndex("userType")));
											 SharedPreferencesUtil.saveString(context,"sex",cursor.getString(cursor.getColumnIndex("sex")));
											 SharedPreferencesUtil.saveString(context,"status",cursor.getString(cursor.getColumnIndex("status")));
											 SharedPreferencesUtil.saveString(context,"pushToken",cursor.getString(cursor.getColumnIndex("pushToken")));
											 SharedPreferencesUtil.saveString(context,"company",cursor.getString(cursor.getColumnIndex("company")));
											 SharedPreferencesUtil.saveString(context,"branch",cursor.getString(cursor.getColumnIndex("branch")));
											 SharedPreferencesUtil.saveString(context,"plate",cursor.getString(cursor.getColumnIndex("plate")));
											 SharedPreferencesUtil.saveString(context,"modidate",cursor.getString(cursor.getColumnIndex("modidate")));
											 SharedPreferencesUtil.saveString(context,"verifiedStatus",cursor.getString(cursor.getColumnIndex("verifiedStatus")));

											 SharedPreferencesUtil.saveString(context,"notReadMessage",""+loni.getNotReadMessage());
											 SharedPreferencesUtil.saveString(context,"recommendTotle",""+loni.getRecommendTotle());
											 SharedPreferencesUtil.saveString(context,"vistors",""+loni.getVistors());
											 SharedPreferencesUtil.saveString(context,"dealTotle",""+loni.getDealTotle());
											 SharedPreferencesUtil.saveString(context,"kontCommissionTotle",""+loni.getKontCommissionTotle());
											 SharedPreferencesUtil.saveString(context,"inviteNo",""+loni.getInviteNo());


											 // The role values are read before the int flags are
											 // saved; the order does not matter because both come
											 // from fixed sources.
											 String test_roleType = cursor.getString(cursor.getColumnIndex("roleType"));
											 String test_userType = cursor.getString(cursor.getColumnIndex("userType"));
											 SharedPreferencesUtil.saveInt(context,"isPartners",loni.getIsPartners());
											 SharedPreferencesUtil.saveInt(context,"isExpandPartners",loni.getIsExpandPartners());
											 SharedPreferencesUtil.saveInt(context,"wxMpBindStatus",loni.getWxMpBindStatus());
											 SharedPreferencesUtil.saveInt(context,"wxMpAuthorizeStatus",loni.getWxMpAuthorizeStatus());
											 SharedPreferencesUtil.saveString(context,"wxMpNickname",loni.getWxMpNickname());

											 // Same role normalisation as at login. For example,
											 // userType IHK_MANAGE with roleType SALES becomes
											 // APP_IHK_SALES.
											 if(!test_roleType.equals("")
													 && !test_roleType.equals(context.getResources().getString(R.string.APP_SALES))
													 && !test_roleType.equals(context.getResources().getString(R.string.APP_IHK_STAFF))
													 && !test_roleType.equals(context.getResources().getString(R.string.APP_IHK_SALES))
													 && !test_roleType.equals(context.getResources().getString(R.string.APP_IHK_DUTY))
													 && !test_roleType.equals(context.getResources().getString(R.string.APP_PARTNERS_SALES))
													 && !test_roleType.equals(context.getResources().getString(R.string.APP_PARTNERS_DUTY))){

												 if(test_userType.equals("SALES")){
													 test_roleType = context.getResources().getString(R.string.APP_SALES);
												 }else if(test_userType.equals("PARTNERS_SALES")){
													 if(test_roleType.equals("SALES")){
														 test_roleType = context.getResources().getString(R.string.APP_PARTNERS_SALES);
													 }else if(test_roleType.equals("MANAGE")){
														 test_roleType = context.getResources().getString(R.string.APP_PARTNERS_DUTY);
													 }

												 }else if(test_userType.equals("IHK_MANAGE")){
													 if(test_roleType.equals("SALES")){
														 test_roleType = context.getResources().getString(R.string.APP_IHK_SALES);
													 }else if(test_roleType.equals("MANAGE")){
														 test_roleType = context.getResources().getString(R.string.APP_IHK_DUTY);
													 }
												 }

												 SharedPreferencesUtil.saveString(context, "roleType", test_roleType);

												 db.beginTransaction();
												 try {
													 db.execSQL("update chatperson set roleType = ?", new Object[] {test_roleType});
													 db.setTransactionSuccessful();
												 } finally {
													 db.endTransaction();
												 }

											 }

										 }
										 cursor.close();
										 db.close();
									 }
								 }
							 }else {
								 // For 10020, after Kicked, the local session is wiped: chatperson
								 // is emptied and the session and card keys are reset much as in
								 // getLogoutJSON, with no broadcast.
								 if(rr.getResult()==10020) {
									 MainActivity  ma=new MainActivity();
									 ma.Kicked((Activity)context, rr.getMsg());
									 SQLiteDatabase db = context.openOrCreateDatabase(
											 context
													 .getResources().getString(R.string.dbname),
											 Context.MODE_PRIVATE, null);
									 db.beginTransaction();
									 try {
										 db.execSQL(" delete from chatperson");
										 db.setTransactionSuccessful();
									 } finally {
										 db.endTransaction();
									 }
									 db.close();

									 SharedPreferencesUtil.saveString(context, "id", "");
									 SharedPreferencesUtil.saveString(context, "roleType", "");
									 SharedPreferencesUtil.saveString(context, "encrypt", "");
									 SharedPreferencesUtil.saveString(context, "loginName", "");
									 SharedPreferencesUtil.saveString(context, "photo", "");
									 SharedPreferencesUtil.saveString(context, "realName", "");
									 SharedPreferencesUtil.saveString(context, "phone", "");
									 SharedPreferencesUtil.saveString(context, "cardNo", "");
									 SharedPreferencesUtil.saveString(context, "userType", "");
									 SharedPreferencesUtil.saveString(context, "sex", "1");
									 SharedPreferencesUtil.saveString(context, "status", "false");
									 SharedPreferencesUtil.saveString(context, "pushToken", "");
									 SharedPreferencesUtil.saveString(context, "company", "");
									 SharedPreferencesUtil.saveString(context, "branch", "");
									 SharedPreferencesUtil.saveString(context, "plate", "");
									 SharedPreferencesUtil.saveString(context, "modidate", "");
									 SharedPreferencesUtil.saveString(context, "verifiedStatus", "");
									 SharedPreferencesUtil.saveString(context, "cardPhone", "");
									 SharedPreferencesUtil.saveString(context, "cardUserName", "");
									 SharedPreferencesUtil.saveString(context, "cardType", "");
									 SharedPreferencesUtil.saveString(context, "bankCardId", "");
									 SharedPreferencesUtil.saveString(context, "cardNo", "");
									 SharedPreferencesUtil.saveString(context, "notReadMessage","");
									 SharedPreferencesUtil.saveString(context, "recommendTotle","");
									 SharedPreferencesUtil.saveString(context, "vistors","");
									 SharedPreferencesUtil.saveString(context, "dealTotle","");
									 SharedPreferencesUtil.saveString(context, "kontCommissionTotle","");
									 SharedPreferencesUtil.removeInt(context, "isPartners");
									 SharedPreferencesUtil.removeInt(context, "isExpandPartners");
									 SharedPreferencesUtil.removeInt(context, "wxMpBindStatus");
									 SharedPreferencesUtil.removeInt(context, "wxMpAuthorizeStatus");
									 SharedPreferencesUtil.saveString(context, "wxMpNickname","");

								 }else{
									 // Any other code only shows the server message.
									 Toast.makeText(context, rr.getMsg(), Toast.LENGTH_SHORT).show();
								 }
							 }

							 // Logs the roleType preference as it stands after whichever branch
							 // ran.
							 LogUtils.i("--------"+SharedPreferencesUtil.getString(context,"roleType"));

						 }

						 // Returns the parsed result, or the caller's rr when the JSON had no
						 // result key.
						 return rr;
					 }


}
