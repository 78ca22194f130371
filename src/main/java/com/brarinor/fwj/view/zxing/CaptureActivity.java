/*
 * Runs a portrait QR-code scanner: the camera preview draws into a SurfaceView,
 * CaptureActivityHandler decodes frames and calls back handleDecode, and a picture picked from the
 * gallery is decoded on a worker thread instead. Both paths match the decoded text against fixed
 * path fragments and then open a web view, open RecommendDetailActivity, save a setting or show a
 * toast, and most outcomes finish the screen. The camera opens only once a surface exists and the
 * activity is resumed, which hasSurface tracks across surfaceCreated, surfaceDestroyed and
 * onResume. The worker thread sends its failures to mHandler so the dialog and toasts are handled
 * on the main thread.
 */
package com.brarinor.fwj.view.zxing;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;

import cn.velmerio.permission.PermissionActivity;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.RecommendDetailActivity;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.zxing.camera.CameraManager;
import com.brarinor.fwj.view.zxing.decoding.CaptureActivityHandler;
import com.brarinor.fwj.view.zxing.decoding.InactivityTimer;
import com.brarinor.fwj.view.zxing.decoding.RGBLuminanceSource;
import com.brarinor.fwj.view.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 二维码
 * 	初始化camera
 * 	使用SurfaceView预览Camera 
 * 	处理完成后的结果 (1)播放提示音(2)震动提示(3)弹出本界面finish() 
 *               (4)显示Dialog结果提示或对应操作
 */
public class CaptureActivity extends PermissionActivity  implements
		SurfaceHolder.Callback, View.OnClickListener{

	/**
	 * Vibration length in milliseconds, used for every successful scan.
	 */
	private static final long VIBRATE_DURATION = 200L;
	public static final String QR_RESULT="RESULT";

	 /**
	  * Message codes for mHandler: 303 means nothing usable was decoded and closes the screen, 301
	  * means text was decoded but matched no known pattern.
	  */
	 private static final int PARSE_BARCODE_FAIL=303;
	 private static final int PARSE_BARCODE_SCANFAIL=301;
	 
	/**
	 * Exists only while the camera is open; initCamera creates it and onPause quits it and sets it
	 * to null, so each new open gets a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; opening the camera before the surface
	 * exists would have nowhere to draw the preview.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private ImageView text_sao;
	private ImageView imageview_back;
	/**
	 * Static so the static WH method can reach it; it is set in onCreate, so WH must not run
	 * before that.
	 */
	private static TextView Imagebutton_MyZxing;//下面的灰色图片
	CameraManager cameraManager;
	private boolean light_flag = false;
	
	public Dialog loadingDialog;

	private String characterSet;
	private Vector<BarcodeFormat> decodeFormats;
	
	private SurfaceView surfaceView;

	/**
	 * Finger distance at the last zoom step, used as the baseline by onTouchEvent.
	 */
	float oldDist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		Imagebutton_MyZxing = (TextView) this.findViewById(R.id.Imagebutton_MyZxing);
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
		viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinderview);
		text_sao = (ImageView) this.findViewById(R.id.text_sao);
		
		imageview_back = (ImageView) this.findViewById(R.id.imageview_back);
		text_sao.setOnClickListener(this);
		imageview_back.setOnClickListener(this);

		
		//防止进入锁屏
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		
		hasSurface = false;
		// The timer is shut down in onDestroy, so it lives for the whole activity.
		inactivityTimer = new InactivityTimer(this);
		
		init();
	}

	//根据扫描框的位置调整下方按钮的上边距
	public static void WH(int pos, Float f2) {
		// Places the button 30 px under the frame edge f2, with the fraction dropped: f2 = 812.7
		// gives a top margin of 842.
		int topMatgin = 30 + f2.intValue();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, topMatgin, 0, 0);
		Imagebutton_MyZxing.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化扫描界面：竖屏、camera、提示音和震动
	 */
	private void init() {
		//固定为竖屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {  
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		} 
		//camera的初始化
		cameraManager = new CameraManager(getApplication());
		viewfinderView.setCameraManager(cameraManager);
		
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On the first create hasSurface is still false, so the callback route is taken and
		// surfaceCreated opens the camera later.
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		//playBeep:提示音
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes both turn the beep off; vibration stays on regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		//vibrate:震动
		vibrate = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a surface the camera is opened later by surfaceCreated instead, so onResume
		// skips it here.
		if (hasSurface) {
			initCamera(surfaceView.getHolder());
		}

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped before the driver closes and is set to null so the next
		// initCamera builds a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		cameraManager.closeDriver();
		super.onDestroy();
	}

	/**
	 * 根据Surface来初始化camera和hanlder
	 * CaptureActivityHandler来处理扫描结果，sourcecamera产生数据
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the camera cannot be opened the method returns with no handler, so no frames are
		// decoded and the screen stays idle.
		try {
			//根据不同的机型，打开摄像头
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard means a second surfaceCreated without a surfaceDestroyed between them does not
		// open the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 处理扫描之后的结果
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Called by the decoding handler with the decoded result; all routing is done in
		// showResult.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();

		showResult(result, barcode);
	}

	private void showResult(Result result, Bitmap barcode) {
		String result_text = result.getText();
		LogUtils.i("扫描的结果:"+result_text);
		// Stays -1.0 when the text is not a number; numeric text that happens to parse to -1.0 is
		// therefore routed like non-numeric text.
		double type = -1.0;
		try {
			type = Double.valueOf(result_text);
		}catch (Exception e){

		}
		//纯数字结果忽略，重新开始预览扫描
		if(type != -1.0){
			// Any queued message 8 is removed first so only one restart is pending; the screen
			// stays open and scanning resumes.
			handler.removeMessages(8);
			handler.sendEmptyMessage(8);
			return;
		}
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		// Every branch below except the empty-text case ends with finish at the end of the block.
		if( result_text.equals("")){
			Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}else{
			// Text equal to this constant opens nothing but still finishes the screen.
			if(result_text.equals("14fd4f82222021c9fd47b1e4cbc25bfe")){

			}else if (result_text.indexOf("/weidianPerson.htm") > 0) {
				Intent intent = new Intent();
				intent.putExtra("type", "wd");
				String titleString = "";
				// The title is everything after the key up to the end of the text:
				// "...weidianPerson.htm?id=5&userName=Tom" gives "Tom", but "...&userName=Tom&a=1"
				// gives "Tom&a=1".
				int indexOf = result_text.indexOf("&userName=");
				if(indexOf > 0){
					String substring = result_text.substring(indexOf);
					String replace = substring.replace("&userName=", "");
					titleString = replace;
				}
				intent.putExtra("title", titleString);
				AppUtils.openWebView(CaptureActivity.this,intent,result_text);

			}else if (result_text.indexOf("/toProperty.htm") > 0) {
				Intent intent = new Intent();
				intent.putExtra("type", "property");
				String titleString = "";
				int indexOf = result_text.indexOf("&propertyName=");
				if(indexOf > 0){
					String substring = result_text.substring(indexOf);
					String replace = substring.replace("&propertyName=", "");
					titleString = replace;
				}
				intent.putExtra("title", titleString);
				AppUtils.openWebView(CaptureActivity.this,intent,result_text);

			}else if (result_text.indexOf("/fh.htm") > 0) {
				Intent intent = new Intent();
				intent.putExtra("type", "fh");
				String titleString = "";
				int indexOf = result_text.indexOf("&fhName=");
				if(indexOf > 0){
					String substring = result_text.substring(indexOf);
					String replace = substring.replace("&fhName=", "");
					titleString = replace;
				}
				intent.putExtra("title", titleString);
				AppUtils.openWebView(CaptureActivity.this,intent,result_text);

			}else if (result_text.indexOf("/favourable.htm") > 0) {
				Intent intent = new Intent();
				intent.putExtra("type", "huilihuodong");
				String titleString = "";
				int indexOf = result_text.indexOf("&yhName=");
				// This branch accepts index 0 while the three above require a positive index; if
				// the key is absent the title stays empty.
				if(indexOf >= 0){
					String substring = result_text.substring(indexOf);
					String replace = substring.replace("&yhName=", "");
					titleString = replace;
				}
				intent.putExtra("title", titleString);
				AppUtils.openWebView(CaptureActivity.this,intent,result_text);
			}else if (TextUtils.indexOf(result_text,"android") == 0) {
				mySetting(result_text);
			}else if (result_text.indexOf("/toMyCustomerScanError.htm") > 0) {
				// With "...toMyCustomerScanError.htm?id=7&n=Ann", id is "7" and name is "Ann"; a
				// missing id shows a toast instead of opening the detail screen.
				String id = getValueByName(result_text, "id");
				String name = getValueByName(result_text, "n");
				if(id == null || id.isEmpty()){
					Toast.makeText(CaptureActivity.this, StringResourceUtils.getString(R.string.WuFaShiBieErWeiMa), Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(CaptureActivity.this, RecommendDetailActivity.class);
					intent.putExtra("linkCustomerProjectId", id);
					if(name == null || name.isEmpty())
						name = "";
					intent.putExtra("title", name);
					intent.putExtra("enterType", "SCAN");
					this.startActivity(intent);
				}

			}
			else{
				// Any other non-empty text is opened in the web view as-is.
				Intent intent = new Intent();
				intent.putExtra("type", "else");
				intent.putExtra("title", "");
				AppUtils.openWebView(CaptureActivity.this,intent,result_text);
			}
			finish();

		}
		
	}

	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			// Uses the same message code 8 that showResult sends to resume scanning, only delayed.
			handler.sendEmptyMessageDelayed(8, delayMS);
		}
	}

	
	private void initBeepSound() {
		// Runs once per player: if playBeep is false or the player already exists, nothing is
		// loaded.
		if (playBeep && mediaPlayer == null) {
			// Points the hardware volume keys at the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				AssetFileDescriptor file = getAssets().openFd("qrbeep.ogg");
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();	
			} catch (IOException e) {
				// A failed load leaves the player null, so later scans vibrate but stay silent.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * beep播放结束后回到开头，以便下次播放
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Toggles the torch and swaps the icon; v must be an ImageView, since it is cast without a
	 * check.
	 */
	public void light(View v) {
		if (light_flag == false) {
			light_flag = true;
			((ImageView) v).setImageResource(R.drawable.icon_light_on);
			cameraManager.openFlashLight();
		} else if (light_flag == true) {
			light_flag = false;
			((ImageView) v).setImageResource(R.drawable.icon_light_off);
			cameraManager.offFlashLight();
		}
	}

	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", "");
		// Returns result code 1 with an empty "result" extra to the caller.
		this.setResult(1, resultIntent);
        super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.text_sao:
			//打开手机中的相册
			this.getPermission(new PermissionGrantedCallback() {
				@Override
				public void permissionGranted() {
					Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
					innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					//这里的requestcode=3,onactivityresult中requestcode也是3 
					startActivityForResult(innerIntent,3);
				}
			},PermissionFunction.CaptureActivity_album.getServiceTag(),PermissionMatchingDataUtils.getInstance(),
					PermissionEnum.EXTERNAL_STORAGE);
			
			break;
		}
	}

	private Bitmap scanBitmap;
	
	/**
	 * Decodes a QR code from an image file without the camera; returns null for an empty path, an
	 * unreadable file or no code found.
	 */
	public  Result scanningImage(String photo_path){
		if(TextUtils.isEmpty(photo_path)){
			return null;
		}
		int screenWidth = ScreenUtils.getScreenWidth(CaptureActivity.this);
		int screenHeight = ScreenUtils.getScreenHeight(CaptureActivity.this);
		// Declares the decoded content's character set to the ZXing reader.
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image size is read here, so no full-size bitmap is allocated.
		options.inJustDecodeBounds = true; // 先获取原大小
		BitmapFactory.decodeFile(photo_path, options);
		long height = options.outHeight;
		long widht = options.outWidth;
		int widthSample = (int) (widht/screenWidth);
		int HeightSample = (int) (height/screenHeight);
		// Sample is the larger of the two whole-number ratios, at least 1: a 4000x3000 image on a
		// 1080x1920 screen gives width 3 and height 1, so 3. The decoder rounds inSampleSize down
		// to a power of two, so 3 decodes at half size.
		int sample = 1;
		if((HeightSample > widthSample) && (HeightSample >= 1)){
			sample = HeightSample;
		}else if(widthSample >= HeightSample && widthSample >= 1){
			sample = widthSample;
		}
		options.inJustDecodeBounds = false; // 获取新的大小
		options.inSampleSize = sample;
		Bitmap sampledBitmap = BitmapFactory.decodeFile(photo_path, options);
		if (sampledBitmap == null) {
			return null;
		}
		
		RGBLuminanceSource source = new RGBLuminanceSource(sampledBitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			return reader.decode(bitmap1, hints);
			
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 根据uri获取图片的绝对路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Reads the file path from the media provider's DATA column; on any exception, including a
		// null cursor or a missing column, it falls back to the URI's own path.
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		try {
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}
	
	private String photo_path;
	
	/**
	 * 处理从相册选择图片后的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtils.i("CaptureActivity::"+intent);
		// A cancelled pick has a result code other than RESULT_OK and changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				Uri uri = intent.getData();
				// The dialog stays up while the worker thread decodes; it is dismissed on finish
				// or by mHandler on failure.
				loadingDialog = new ProgressDialog().reateLoadingDialogs(this, StringResourceUtils.getString(R.string.ZhengZaiSaoMiao));
				loadingDialog.show();
				if(uri != null){
					photo_path = getRealPathFromURI(uri);
				
					// Decoding runs off the main thread; UI feedback for failures goes through
					// mHandler.
					new Thread(new Runnable() { 
						@Override 
						public void run() { 
							
							Result scanResult = scanningImage(photo_path);
                            LogUtils.i("result"+scanResult);
							String result ="";
							if (scanResult != null && !scanResult.equals("")) {
								// String.valueOf gives the Result's toString, which in ZXing is
								// its decoded text.
								result = String.valueOf(scanResult);
							}
							if(result != null && !result.equals("")){
								if(result.equals("14fd4f82222021c9fd47b1e4cbc25bfe")){

								}else if (result.indexOf("/weidianPerson.htm") > 0) {
									Intent intent = new Intent();
									intent.putExtra("type", "wd");
									String titleString = "";
									int indexOf = result.indexOf("&userName=");
									if(indexOf > 0){
										String substring = result.substring(indexOf);
										String replace = substring.replace("&userName=", "");
										titleString = replace;
									}
									intent.putExtra("title", titleString);
									AppUtils.openWebView(CaptureActivity.this,intent,result);

								}else if (result.indexOf("/toProperty.htm") > 0) {
									Intent intent = new Intent();
									intent.putExtra("type", "property");
									String titleString = "";
									int indexOf = result.indexOf("&propertyName=");
									if(indexOf > 0){
										String substring = result.substring(indexOf);
										String replace = substring.replace("&propertyName=", "");
										titleString = replace;
									}
									intent.putExtra("title", titleString);
									AppUtils.openWebView(CaptureActivity.this,intent,result);

								}else if (result.indexOf("/fh.htm") > 0) {
									Intent intent = new Intent();
									intent.putExtra("type", "fh");
									String titleString = "";
									int indexOf = result.indexOf("&fhName=");
									if(indexOf > 0){
										String substring = result.substring(indexOf);
										String replace = substring.replace("&fhName=", "");
										titleString = replace;
									}
									intent.putExtra("title", titleString);
									AppUtils.openWebView(CaptureActivity.this,intent,result);

								}else if (result.indexOf("/favourable.htm") > 0) {
									Intent intent = new Intent();
									intent.putExtra("type", "huilihuodong");
									String titleString = "";
									int indexOf = result.indexOf("&yhName=");
									if(indexOf >= 0){
										String substring = result.substring(indexOf);
										String replace = substring.replace("&yhName=", "");
										titleString = replace;
									}
									intent.putExtra("title", titleString);
									AppUtils.openWebView(CaptureActivity.this,intent,result);

								}
								else if (result.indexOf("/toMyCustomerScanError.htm") > 0) {
									String id = getValueByName(result, "id");
									String name = getValueByName(result, "n");
									if(id == null || id.isEmpty()) {
										Message msg = mHandler.obtainMessage();  
							            msg.what = PARSE_BARCODE_FAIL;  
							            mHandler.sendMessage(msg);
									}else{
										Intent intent = new Intent(CaptureActivity.this, RecommendDetailActivity.class);
										intent.putExtra("linkCustomerProjectId", id);

										if(name == null || name.isEmpty())
										    name = "";
										intent.putExtra("title", name);
										intent.putExtra("enterType", "SCAN");
										CaptureActivity.this.startActivity(intent);
									}
								}
								else if (result.indexOf("http://") == 0) {
									Intent intent = new Intent();
									intent.putExtra("type", "else");
									intent.putExtra("title", "");
									AppUtils.openWebView(CaptureActivity.this,intent,result);
								}else{
									Message msg = mHandler.obtainMessage();  
						            msg.what = PARSE_BARCODE_SCANFAIL;  
						            // The decoded text is passed along so the toast can show it.
						            msg.obj = result;
						            mHandler.sendMessage(msg);
								}
								loadingDialog.dismiss();
								finish();
							}else{
								// Reached when decoding returned nothing, which shows the failure
								// toast and closes the screen.
								Message msg = mHandler.obtainMessage();  
					            msg.what = PARSE_BARCODE_FAIL;  
					            mHandler.sendMessage(msg);
							}
						} 

					}).start();
				
				}
				break;
			}
		}
	}
	
	/**
	 * 处理二维码的结果
	 */
	private Handler mHandler = new Handler(){
		  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {
            case PARSE_BARCODE_SCANFAIL:
            	Toast.makeText(CaptureActivity.this, StringResourceUtils.getString(R.string.SaoMiaoJieGuo)+msg.obj, Toast.LENGTH_LONG).show();
                break;  
            case PARSE_BARCODE_FAIL: 
            	// Closes the dialog opened in onActivityResult, then closes the screen.
            	loadingDialog.dismiss();
                Toast.makeText(CaptureActivity.this,StringResourceUtils.getString(R.string.WuFaShiBieErWeiMa), Toast.LENGTH_LONG).show();  
                CaptureActivity.this.finish();
                break;  
            default:  
                break;  
            }  
        }  
	};

	/**
	 * Expects comma-separated text such as "android,IP,host1", which stores "host1" under "myIP";
	 * the whole text is shown as a toast either way.
	 */
	private void mySetting(String mystr){
		String[] str_ = mystr.split(",");
		if(str_.length > 2 && TextUtils.equals(str_[1],"IP")){
			SharedPreferencesUtil.saveString(CaptureActivity.this, "myIP",str_[2]);
		}
		Toast.makeText(this,mystr, Toast.LENGTH_LONG).show();
	}

	/**
	 * Straight-line distance between the first two pointers; callers must make sure at least two
	 * are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 二维码拉伸功能
	 * @param event
	 * @return
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		//手指按下事件
		if(event.getPointerCount() == 1 && action == MotionEvent.ACTION_DOWN){

		}
		
		if (event.getPointerCount() >= 2) {
			// Masking removes the pointer index bits so ACTION_POINTER_DOWN matches whichever
			// finger went down second.
			int action2 = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action2) {
			case MotionEvent.ACTION_POINTER_DOWN:
				LogUtils.i("二维码触摸事件》ACTION_POINTER_DOWN：");
				oldDist = spacing(event);
				break;
			case MotionEvent.ACTION_MOVE:
				LogUtils.i("二维码触摸事件》2：");
				float newDist = spacing(event);
				// A 1 px dead band skips jitter: from 100, a move to 101.5 zooms in once and
				// becomes the new baseline, while 100.5 does nothing.
				if (newDist > oldDist + 1) {
					LogUtils.i("二维码触摸事件》2：放大");
					cameraManager.handleZoom(true);
					oldDist = newDist;
				}
				if (newDist < oldDist - 1) {
					LogUtils.i("二维码触摸事件》2：缩小");
					cameraManager.handleZoom(false);
					oldDist = newDist;
				}
				break;
			}
		}
		// Returning true consumes every touch so the move events of the gesture keep arriving.
		return true;
	}

	/**
	 * 从一个url的参数中获取到需要的值。
	 * @param url
	 * @param name
	 * @return
	 */
	public static String getValueByName(String url, String name) {
		// Without a '?' the index is -1, so the whole text is searched.
		String theRequest = url.substring(url.indexOf("?") + 1);
		String[] requests = theRequest.split("&");
		String value = "";
		for (String keyValue : requests) {
			// The match is by substring, so the first piece that contains the name anywhere is
			// used; if none match, an empty string is returned.
			if (keyValue.contains(name) == false) continue;
			keyValue = keyValue.replace(name + "=", "");
			value = keyValue;
			break;
		}
		return value;
	}
}
