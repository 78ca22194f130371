/*
 * Collects a real name, an ID card number and photos of both sides of the card, then uploads them
 * in a multipart POST for identity verification. Tapping a preview sets the static tag to 1
 * (front) or 2 (back) and offers album or camera once the needed permissions are granted. The
 * picked image returns through onActivityResult and is cropped by HeadImageUtils; the cropped file
 * path and preview go to the side named by tag. The verify button rereads the fields, checks each
 * input in order and calls ReleasePost, whose reply JsonUtils parses into rest.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmerio.permission.PermissionActivity;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.CheckIDCard;
import com.brarinor.fwj.utils.HeadImageUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.ImageLoader;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.HeadDialog;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 作用：实名认证
 * */
public class RealNameVerifyActivity extends PermissionActivity implements View.OnClickListener {

	private TextView title_bar_centre, title_bar_left;
	private ImageView TextView_front, TextView_verso;
	private EditText edittext_realname, edittext_idCard;
	private Button button_verify;
	private BitmapUtils bitmapUtils;
	private ImageLoader imageLoader;

	/**
	 * realname and idCard are snapshots of the text fields taken by initData, refreshed on every
	 * click rather than read live.
	 */
	private String realname, idCard, verifiedStatus;
	private RestResult rest;
	/**
	 * Each path stays empty until a cropped image comes back for that side, and onClick treats
	 * empty as no image picked. uri holds the upload URL built on verify.
	 */
	private String frontImagePath = "", versoImagePath = "", uri;
	/**
	 * Must be set before the picker opens, because the crop result in onActivityResult uses it to
	 * pick the target side. Being static, it is shared by every instance of this activity.
	 */
	public static int tag;
	private Dialog loadingDialog;

	private LinearLayout ll_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_realname_verify);
		initView();
		// setStatusBar uses ll_main, so it must run after initView has looked it up.
		setStatusBar();
		initData();
	}

	private void setStatusBar() {
		CustomerManageActivity.setStatusBarColor(this, 0);
		//设置标题栏颜色为白色
		ll_main.setBackgroundColor(Color.WHITE);
		// 设置状态栏上下左右Padding
		ll_main.setPadding(ll_main.getPaddingLeft(),AppUtils.getStatusBarHeight(),ll_main.getPaddingRight(),ll_main.getPaddingBottom());
	}

	private void initData() {
		realname = edittext_realname.getText().toString().trim();
		idCard = edittext_idCard.getText().toString().trim();
	}

	private void initView() {
		rest = new RestResult();
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		title_bar_centre.setVisibility(View.VISIBLE);
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.ShiMingRenZheng));
		bitmapUtils = new BitmapUtils(this);
		imageLoader = new ImageLoader(this);
		TextView_front = (ImageView) findViewById(R.id.TextView_front);
		TextView_verso = (ImageView) findViewById(R.id.TextView_verso);
		edittext_realname = (EditText) findViewById(R.id.edittext_realname);
		edittext_idCard = (EditText) findViewById(R.id.edittext_idCard);
		button_verify = (Button) findViewById(R.id.button_verify);
		TextView_front.setOnClickListener(this);
		TextView_verso.setOnClickListener(this);
		button_verify.setOnClickListener(this);
		title_bar_left.setOnClickListener(this);

		// 回填数据
		if (SharedPreferencesUtil.getString(this, "roleType").contains("APP_PARTNERS_")) {
			edittext_realname.setText(SharedPreferencesUtil.getString(this, "realName"));
			edittext_realname.setEnabled(false);
		} else {
			if (SharedPreferencesUtil.getString(this, "realName") != null && !SharedPreferencesUtil.getString(this, "realName").equals("")) {
				edittext_realname.setText(SharedPreferencesUtil.getString(this, "realName"));
			}
			edittext_realname.setEnabled(true);
		}
	}

	@Override
	public void onClick(View view) {
		// Rereads both fields first so that validation and upload use what is currently typed.
		initData();
		switch (view.getId()) {
		case R.id.TextView_front:
			tag = 1;
			myShowDialog();
			break;
		case R.id.TextView_verso:
			tag = 2;
			myShowDialog();
			break;
		case R.id.button_verify:
			// Checks stop at the first failure, in this order: name, ID number present, ID number
			// accepted by CheckIDCard, front image, back image.
			if (realname.isEmpty()) {
				Toast.makeText(this, StringResourceUtils.getString(R.string.ZhenShiXingMingBuNengWeiKong), Toast.LENGTH_SHORT).show();
				return;
			}
			if (idCard.isEmpty()) {
				Toast.makeText(this, StringResourceUtils.getString(R.string.ShenFenZhengHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
				return;
			} else if (!CheckIDCard.checkIDCard(idCard)) {
				Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuZhengQueDeShenFenZhengHao), Toast.LENGTH_SHORT).show();
				return;
			}
			if (frontImagePath.isEmpty()) {
				Toast.makeText(this, StringResourceUtils.getString(R.string.ZhengMianTuPianBuNengWeiKong), Toast.LENGTH_SHORT).show();
				return;
			}
			if (versoImagePath.isEmpty()) {
				Toast.makeText(this, StringResourceUtils.getString(R.string.FanMianTuPianBuNengWeiKong), Toast.LENGTH_SHORT).show();
				return;
			}
			// The URL is the endpoint constant followed by an MD5 digest of a fixed string; all
			// form data travels in the request body.
			uri = IP.REALNAME_VERIFY + MD5Utils.md5("ihkome");
			ReleasePost(view, uri);
			break;
		case R.id.title_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0 and 1 hand the camera or album image to HeadImageUtils.cutCorePhoto. Code 2
		// reads HeadImageUtils.cutPhoto and assigns it to a side by tag.
		switch (requestCode) {
		case 0:// 返回的照相保存至SD卡的图片
			// The camera case reads the shared HeadImageUtils.photoCamare instead of the returned
			// intent, and does nothing when it is null.
			if (HeadImageUtils.photoCamare != null) {
				LogUtils.i("拍照：" + HeadImageUtils.photoCamare);
				HeadImageUtils.cutCorePhoto(this, HeadImageUtils.photoCamare);
			}

			break;
		case 1:// 返回的本地图片
			if (data != null && data.getData() != null) {

				LogUtils.i("相册：" + data.getData());
				HeadImageUtils.cutCorePhoto(this, data.getData());
			}
			break;
		case 2:// 返回的截切后SD的图片
			if (HeadImageUtils.cutPhoto != null) {
				LogUtils.i("剪切后的地址：" + HeadImageUtils.cutPhoto);
				LogUtils.i("剪切后的地址url:：" + getRealPathFromURI(HeadImageUtils.cutPhoto));
				// The last preview tap decides the side: tag 2 replaces the back path and preview,
				// and tag 1 the front.
				if (tag == 2) {
					versoImagePath = getRealPathFromURI(HeadImageUtils.cutPhoto);
					TextView_verso.setImageURI(HeadImageUtils.cutPhoto);
					// FIT_XY with zero padding makes the cropped picture fill the whole preview.
					TextView_verso.setScaleType(ImageView.ScaleType.FIT_XY);
					TextView_verso.setPadding(0, 0, 0, 0);
				} else if (tag == 1) {
					frontImagePath = getRealPathFromURI(HeadImageUtils.cutPhoto);
					TextView_front.setImageURI(HeadImageUtils.cutPhoto);
					TextView_front.setScaleType(ImageView.ScaleType.FIT_XY);
					TextView_front.setPadding(0, 0, 0, 0);
				}

			}

			break;
		default:
			break;
		}
	}

	public void ReleasePost(View v, String url) {
		if (InternetUtils.getInstance().getNetConnect()) {

			RequestParams params = new RequestParams();
			// When reached from the verify button both paths are non-empty, so both files are
			// attached, as cardZ and cardF.
			if (!frontImagePath.equals(null) && !frontImagePath.equals("")) {
				params.addBodyParameter("cardZ", new File(frontImagePath));
			}
			if (!versoImagePath.equals(null) && !versoImagePath.equals("")) {
				params.addBodyParameter("cardF", new File(versoImagePath));
			}
			// The user is identified by the stored encrypt value and push token, sent alongside
			// the name and ID number captured by initData.
			params.addBodyParameter("userEncrypt", SharedPreferencesUtil.getString(this, "encrypt"));
			params.addBodyParameter("userPushToken", SharedPreferencesUtil.getString(this, "pushToken"));
			params.addBodyParameter("realName", realname);
			params.addBodyParameter("cardNo", idCard);
			loadingDialog = new ProgressDialog().reateLoadingDialogs(this, StringResourceUtils.getString(R.string.RenZhengZhong));
			loadingDialog.setCancelable(false);
			// Showing a dialog on a destroyed or finishing activity throws, so the show is skipped
			// in that state while the upload still proceeds.
			if (!isDestroyed() && !isFinishing()) {
				loadingDialog.show();
			}
			// Sets a 10000 ms timeout, and configResponseTextCharset makes the library decode the
			// reply text as UTF-8.
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.configResponseTextCharset("utf-8");
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					loadingDialog.dismiss();
					// JsonUtils.getLoginJSON fills rest from the body and is passed the label
					// "SettingFragment". This method shows the server message only for result
					// 10000 and does nothing further for other results.
					rest = JsonUtils.getLoginJSON(RealNameVerifyActivity.this, rest, responseInfo.result, "SettingFragment");
					if (rest.getResult() == 10000) {
						Toast.makeText(RealNameVerifyActivity.this, rest.getMsg(), Toast.LENGTH_SHORT).show();

					}

				}

				@Override
				public void onFailure(HttpException e, String s) {
					loadingDialog.dismiss();
					// Shows the error string supplied by the HTTP library, unchanged.
					Toast.makeText(RealNameVerifyActivity.this, s, Toast.LENGTH_SHORT).show();

				}

			});
		} else {
			ToastUtils.showNetworkError();
		}

	}

	/**
	 * 把指定的URI转换成真实路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Queries the MediaStore DATA column of the content URI to get the file path the upload
		// needs. It returns null when the query yields no row.
		String[] proj = {Media.DATA};
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		String uri = null;
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
			uri = cursor.getString(column_index);
		}

		cursor.close();

		return uri;
	}

	private void myShowDialog() {
		// Offers two labelled options with icons; the chosen label is compared with the same
		// localized strings to decide which source to open.
		HeadDialog.showPhotoDialog(this, StringResourceUtils.getString(R.string.XuanZeTuPian), new int[] {R.drawable.conversation_options_secretfile, R.drawable.conversation_options_camera},
                new String[] {StringResourceUtils.getString(R.string.XiangCe), StringResourceUtils.getString(R.string.ZhaoXiang)}, new HeadDialog.MyDialogItemOnClick() {

					@Override
					public void itemSelect(String mString) {
						if (mString.equals(StringResourceUtils.getString(R.string.XiangCe))) {
							// The album needs EXTERNAL_STORAGE only, while the camera branch below
							// needs EXTERNAL_STORAGE and CAMERA. Each request carries its own
							// PermissionFunction tag, and the image source is opened from
							// permissionGranted.
							getPermission(new PermissionGrantedCallback() {
								@Override
								public void permissionGranted() {
									// 读取相册
									HeadImageUtils.getFromLocation(RealNameVerifyActivity.this);
								}
							}, PermissionFunction.RealNameVerifyActivity_album.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.EXTERNAL_STORAGE);
						}
                        if (mString.equals(StringResourceUtils.getString(R.string.ZhaoXiang))) {
							getPermission(new PermissionGrantedCallback() {
								@Override
								public void permissionGranted() {
									// 打开相机
									HeadImageUtils.getFromCamara(RealNameVerifyActivity.this);
								}
							}, PermissionFunction.RealNameVerifyActivity_take_photo.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.EXTERNAL_STORAGE, PermissionEnum.CAMERA);

						}
					}
				});

	}

}
