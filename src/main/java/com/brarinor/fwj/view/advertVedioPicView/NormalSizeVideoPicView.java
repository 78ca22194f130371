/*
 * An Android video view with a cover picture that turns the playback states reported by its parent
 * into the visibility of its controls: the centre play/pause icon, the bottom bar, a thin progress
 * bar, a loading spinner, the cover image and a full-screen back button. Each state change goes
 * through switchState, which picks a UI routine; playing and pausing also arm a two-second timer
 * that hides the controls on the Handler's thread. A touch-up on the video container toggles the
 * controls and re-arms that timer. Errors, Wi-Fi notices and showing or hiding the controls are
 * reported outward through sendBroadcast.
 */
package com.brarinor.fwj.view.advertVedioPicView;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NormalSizeVideoPicView extends VideoPicView implements
		View.OnClickListener {
	//播放状态与屏幕状态(同 VideoPicView 的取值)
	public static final int STATE_NORMAL = VIDEO_STATE_NORMAL;
	public static final int STATE_READY_TO_PLAY = VIDEO_STATE_PREPARE;
	public static final int STATE_PLAYING = VIDEO_STATE_PLAYING;
	public static final int STATE_PAUSING = VIDEO_STATE_PAUSE;
	public static final int STATE_FINISHING = VIDEO_STATE_AUTO_COMPLETE;
	public static final int STATE_ERROR = VIDEO_STATE_ERROR;
	public static final int FULL_SCREEN = SCREEM_STATE_FULL_SCREEN;
	public static final int NORMAL_SCREEN = SCREEM_STATE_SMALL_SCREEN;

	private final static String TAG = NormalSizeVideoPicView.class
			.getSimpleName();

	private ImageView ivPlay;
	private ImageView ivFullBack;
	private LinearLayout layouBottom;
	private TextView tvPagerMsg;
	private ProgressBar progressBar;
	private ProgressBar progressLoading;
	private ImageView ivVideoPic;
	private ImageView fullscreen;

	/**
	 * Replaced on every startDissmissTass. Timer tasks run on the Timer's own thread, so every
	 * view change they make is posted through mhandler.
	 */
	private Timer timer;
	/**
	 * Bound to the looper of the thread that constructs the view, so posted runnables run on that
	 * thread.
	 */
	private Handler mhandler;

	private DissmissUITask dissmissUITask;

	public NormalSizeVideoPicView(Context context) {
		super(context);
		initView(context);
	}

	public NormalSizeVideoPicView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}

	/**
	 * findViewById searches this view's own hierarchy, so the layout must already be attached when
	 * the constructors reach here, or the listener call below throws a NullPointerException.
	 */
	private void initView(Context context) {

		ivPlay = (ImageView) findViewById(R.id.iv_play);
		ivFullBack = (ImageView) findViewById(R.id.iv_full_back);
		ivVideoPic = (ImageView) findViewById(R.id.iv_video_pic);
		fullscreen = (ImageView) findViewById(R.id.fullscreen);
		layouBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		tvPagerMsg = (TextView) findViewById(R.id.tv_pager_msg);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressLoading = (ProgressBar) findViewById(R.id.progress_loading);

		ivFullBack.setOnClickListener(this);
		mhandler = new Handler();
	}

	@Override
	protected void switchState(int newState) {
		super.switchState(newState);
		switch (newState) {
		case NormalSizeVideoPicView.STATE_NORMAL:
			normalUI();
			break;
		case NormalSizeVideoPicView.STATE_PAUSING:
			pauseUI();
			startDissmissTass();
			break;
		case NormalSizeVideoPicView.STATE_READY_TO_PLAY:
			prepareUI();
			break;
		case NormalSizeVideoPicView.STATE_PLAYING:
			playingUI();
			startDissmissTass();
			break;
		// Clears both the played and the buffered parts of the bar before the view returns to its
		// idle look.
		case NormalSizeVideoPicView.STATE_FINISHING:
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);
			normalUI();
			break;
		case NormalSizeVideoPicView.STATE_ERROR:
			normalUI();
			sendBroadcast("IHK_VIDEO_ERROR");
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		}

	}
	
      private final static int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
	    /**
	     * Field initializers run after the super constructor, so getContext() already returns the
	     * context at this point.
	     */
	    final ViewConfiguration configuration = ViewConfiguration.get(getContext());  
	    int doubleTapSlop = configuration.getScaledDoubleTapSlop(); 
	    /**
	     * The slop is squared so that a squared distance (dx*dx + dy*dy) can be compared with it
	     * without a square root.
	     */
	    int mDoubleTapSlopSquare= doubleTapSlop * doubleTapSlop; 

	private MotionEvent firstDown ;
	private MotionEvent firstUP ;

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Only a finger lift on the video container toggles the controls; every event is still
		// passed to the parent, whose result is returned.
		if (v.getId() == R.id.video_container && e.getAction() == MotionEvent.ACTION_UP) {
			onTouchUI();
			startDissmissTass();
		}
		
		return super.onTouch(v, e);
	}

	private boolean isWifiNoticeShowing = false;

	@Override
	public void wifiNotice() {
		// Dismisses any dialog still showing, so at most one Wi-Fi notice is open at a time.
		if(dlg != null && dlg.isShowing()) {
			dlg.dismiss();
			dlg = null;
		}
		dlg = new AlertDialog.Builder(getContext()).create();
		// The dialog is shown before its window gets a size and content view, so this custom
		// layout replaces the default AlertDialog content. For example, 250 by 180 dp becomes 500
		// by 360 px at density 2.
		dlg.show();
		
		sendBroadcast("IHK_WIFI_NOTICE");

		isWifiNoticeShowing = true;
		View content = View.inflate(getContext(), R.layout.dialog_video, null);
		Window window = dlg.getWindow();
		window.setLayout(DensityUtil.dip2px(getContext(), 250),
				DensityUtil.dip2px(getContext(), 180));
		window.setContentView(content);

		TextView textViewConfirm = (TextView) window
				.findViewById(R.id.textview_confirm);
		textViewConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				isWifiNoticeShowing = false;
				dlg.dismiss();
				// A paused video resumes in place on the shared player. Any other state goes
				// through prepareVideo instead.
				if (currentSate == STATE_PAUSING) {
					VideoPicController.getController().mediaPlayer.start();
					switchState(STATE_PLAYING);
				} else {
					prepareVideo();
				}
				hasNoticeWifi = true;
			}
		});

		TextView textViewCancel = (TextView) window
				.findViewById(R.id.textview_cancel);
		textViewCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancelling only clears the flag and leaves the playback state as it was.
				isWifiNoticeShowing = false;
				dlg.cancel();
			}
		});

	}

	public int getCurrentVideoStatus() {
		return currentSate;
	}

	/**
	 * 暂停中、未显示WiFi提示且WiFi可用时，继续播放
	 */
	public void resume() {
		// Playback resumes only when all three hold: the video is paused, no Wi-Fi notice is open,
		// and Wi-Fi is available.
		if (currentSate == NormalSizeVideoPicView.STATE_PAUSING) {
			if (!isWifiNoticeShowing) {
				if (InternetUtils.getInstance().isWifiAvailable()) {
					VideoPicController.getController().mediaPlayer.start();
					switchState(NormalSizeVideoPicView.STATE_PLAYING);
				}
			}
		}
	}

	@Override
	public void setResources(String videoPath, String picPath, int position, boolean show,
			int offlineOffset , String promotionMsg) {
		super.setResources(videoPath, picPath, position, show, offlineOffset, promotionMsg);
		
		// The same default drawable serves as both the placeholder and the error image, and
		// dontAnimate drops Glide's transition.
		Glide.with(this.getContext())
			.load(picPath)
			.placeholder(R.drawable.ic_projectcell_list_default_big)
			.error(R.drawable.ic_projectcell_list_default_big)
			.dontAnimate()
			.into(ivVideoPic);
		
		// In full screen the dismiss timer is cancelled so that the back button and bottom bar
		// stay up. The thin progress bar, the message and the cover are hidden.
		if(currentScreenSate == FULL_SCREEN) {
			cancelDissmissTask();
			ivFullBack.setVisibility(View.VISIBLE);
			updateBottomView(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tvPagerMsg.setVisibility(View.GONE);
			ivVideoPic.setVisibility(View.GONE);
		}else if(currentScreenSate == NORMAL_SCREEN) {
			ivFullBack.setVisibility(View.GONE);
			tvPagerMsg.setVisibility(View.VISIBLE);
		}else{
			ivFullBack.setVisibility(View.GONE);
		}
		
		// Runs after every branch, so tvPagerMsg always ends up GONE here; only its text is
		// updated.
		tvPagerMsg.setVisibility(View.GONE);
		tvPagerMsg.setText(promotionMsg);

	}

	@Override
	protected void videoComplete() {
		super.videoComplete();
		updateCenterStartIcon();
		// A finished video shows a full bar and the play icon.
		progressBar.setProgress(progressBar.getMax());
	}

	private void onTouchUI() {
		
		LogUtils.i("触摸：currentScreenSate："+currentScreenSate);
			// Controls toggle only while playing, paused or finished. In every state the back
			// button and icon are still refreshed and the timer is re-armed.
			if (currentSate == STATE_PLAYING || currentSate == STATE_PAUSING || currentSate == STATE_FINISHING) {
				if (layouBottom.getVisibility() == View.VISIBLE) {
					updateBottomView(View.GONE);
					// While paused the play icon stays visible so the user can resume.
					if(currentSate != STATE_PAUSING){
						ivPlay.setVisibility(View.GONE);
					}
					if(currentSate != STATE_FINISHING){
						sendBroadcast("IHK_VIDEO_UNTOUNCHUI");
					}
					/**
					 * 先隐藏layouBottom，再延迟显示progressBar
					 */
					mhandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							progressBar.setVisibility(View.VISIBLE);
							
						}
					}, 100);
					
				} else {
					if(currentSate != STATE_FINISHING){
						sendBroadcast("IHK_VIDEO_TOUNCHUI");
					}
					Animation headIn = AnimationUtils.loadAnimation(getContext(),
							R.anim.head_in);
					layouBottom.setAnimation(headIn);
					layouBottom.animate();
					updateBottomView(View.VISIBLE);
					ivPlay.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
			}

			if (currentScreenSate == FULL_SCREEN) {
				ivFullBack.setVisibility(View.VISIBLE);
			} else {
				ivFullBack.setVisibility(View.GONE);
			}

			updateCenterStartIcon();
			 
		startDissmissTass();
	}

	private void normalUI() {
		cancelDissmissTask();
		ivPlay.setVisibility(View.VISIBLE);
		updateBottomView(View.GONE);
		ivVideoPic.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		progressLoading.setVisibility(View.GONE);
		updateCenterStartIcon();
	}

	private void prepareUI() {
		cancelDissmissTask();
		setUIVisiable(View.GONE);
		progressBar.setVisibility(View.GONE);
		progressLoading.setVisibility(View.VISIBLE);
	}

	private void pauseUI() {
		updateCenterStartIcon();
	}

	private void playingUI() {
		updateCenterStartIcon();
		ivVideoPic.setVisibility(View.GONE);
		ivPlay.setVisibility(View.GONE);
		// In full screen the bottom bar replaces the thin bar; the timer that switchState arms
		// next hides it again.
		if(currentScreenSate == FULL_SCREEN){
			progressBar.setVisibility(View.GONE);
			updateBottomView(View.VISIBLE);
		}
		progressLoading.setVisibility(View.GONE);
	}

	private void updateCenterStartIcon() {
		boolean isPlaying = currentSate == STATE_PLAYING;
		ivPlay.setImageResource(isPlaying ? R.drawable.pause_video
				: R.drawable.play_video);
	}

	private void updateBottomView(int visiable) {
		// head_in is used for showing and head_out for any other value, both GONE and INVISIBLE.
		int animId = visiable == View.VISIBLE ? R.anim.head_in
				: R.anim.head_out;
		Animation headIn = AnimationUtils.loadAnimation(getContext(), animId);
		layouBottom.setAnimation(headIn);
		layouBottom.animate();
		layouBottom.setVisibility(visiable);
	}

	@Override
	public void onPrepared() {
		super.onPrepared();
		setUIVisiable(View.GONE);
		startDissmissTass();
	}

	@Override
	public void onBuffering(int percent) {
		super.onBuffering(percent);
		int max = progressBar.getMax();
		// Scales the percentage to the bar's range before dividing. For example, max 1000 and 45
		// percent give 450; with the division first, integer division would give 0. A zero report
		// is skipped, so it never clears the buffered part already drawn.
		int secondaryProgress = max * percent / 100;
		if (percent != 0)
			progressBar.setSecondaryProgress(secondaryProgress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		super.onStartTrackingTouch(seekBar);
		cancelDissmissTask();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		super.onStopTrackingTouch(seekBar);
		int progress = seekBar.getProgress();
		int duration = getVideoDuration();
		// The seek bar is read as a percentage of the duration. For example, 40 percent of a 90000
		// duration gives 36000. This holds while progress * duration fits in an int.
		int currentPosition = progress * duration / 100;
		progressBar.setProgress(currentPosition);
		startDissmissTass();
	}

	private void setUIVisiable(int visible) {
		ivPlay.setVisibility(visible);
		updateBottomView(visible);
		// The thin progress bar always takes the opposite visibility of the controls. The back
		// button is touched only in full screen.
		progressBar.setVisibility(visible == View.VISIBLE ? View.GONE
				: View.VISIBLE);

		if (currentScreenSate == FULL_SCREEN) {
			ivFullBack.setVisibility(visible);
		}
	}

	private void startDissmissTass() {
		// Cancelling first keeps at most one pending task. A new Timer is needed each time because
		// a cancelled java.util.Timer throws IllegalStateException on schedule.
		cancelDissmissTask();
		timer = new Timer();
		dissmissUITask = new DissmissUITask();
		timer.schedule(dissmissUITask, 2000);
	}
	
	private void cancelDissmissTask() {
		// The fields are not nulled after cancel; calling cancel again on an already cancelled
		// Timer or TimerTask does nothing.
		if (timer != null) {
			timer.cancel();
		}

		if (dissmissUITask != null) {
			dissmissUITask.cancel();
		}
	}

	@Override
	int providerUI() {
		return R.layout.layout_advertvideopic;
	}

	/**
	 * The state is checked on the Timer thread and checked again inside the posted runnable,
	 * because it can change before the runnable runs. A paused or normal video keeps the play icon
	 * while the rest of the controls hide.
	 */
	private class DissmissUITask extends TimerTask {

		@Override
		public void run() {
			if (currentSate == STATE_PLAYING || currentSate == STATE_PAUSING) {
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						if(currentSate == STATE_PAUSING || currentSate== STATE_NORMAL ){
							ivPlay.setVisibility(View.VISIBLE);
						}else{
							ivPlay.setVisibility(View.GONE);
						}
						updateBottomView(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						if (currentScreenSate == FULL_SCREEN){
							ivFullBack.setVisibility(View.GONE);
						}
						
						sendBroadcast("IHK_VIDEO_UNTOUNCHUI");
					}
				});
			}
		}

	}

	
	/**
	 * Kept between calls so that wifiNotice can dismiss an earlier dialog and the button listeners
	 * can reach the current one.
	 */
	AlertDialog dlg = null;
}
