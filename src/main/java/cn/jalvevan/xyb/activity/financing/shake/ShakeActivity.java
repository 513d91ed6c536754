/*
 * Drives a daily shake-for-a-prize screen: on creation it fetches the user's shake counts, and
 * each successful shake request refreshes those counts, picks a result dialog from the returned
 * prize code and restarts the ShakeDetector. The detector is rebuilt with a ShakeListener on every
 * resume and stopped on pause. Both server calls report to one callback, onGsonRequestSuccess,
 * which tells them apart by response type. prizeDialog and messageDialog act as one slot: every
 * show method dismisses both first, so at most one result dialog is open at a time.
 */
package cn.jalvevan.xyb.activity.financing.shake;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MessageDialog;
import cn.jalvevan.xyb.common.widget.PrizeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.ShakeCountResponse;
import cn.jalvevan.xyb.volley.response.ShakeResponse;

import java.util.HashMap;
import java.util.Map;

public class ShakeActivity extends BaseActivity implements OnClickListener, IRequestResultCallback {

	private TextView countText;
	private TextView shakeText;
	private Button shakeButton;
	PrizeDialog prizeDialog;
	MessageDialog messageDialog;
	private int totalNum;
	
	/**
	 * Together with addNum, this count is overwritten by each successful response and decides both
	 * the button state and which dialog follows a shake.
	 */
	int todayRestNum;
	private String prizeName;
	private String lastMessage;

	ImageView shakeImage;
	
	SoundPool soundPool;
	
	
	/**
	 * Null until the first onResume; onPause and every successful shake response call methods on
	 * it, so both rely on a resume having run first.
	 */
	ShakeDetector shakeDetector = null;
	Vibrator vibrator = null;

	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	AudioManager audioManager;
	/**
	 * Read once in initAudio from the music stream, before any sound is played.
	 */
	int originalVolume = 0;

	int addNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_shake);
		managerCommon.pushManageActivity(this);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 加载声音
		initAudio();
		// 初始化界面
		initViews();
		// Plays the two-pass wobble on the hand image once at start-up; it does not repeat.
		animateView(shakeImage);
	}

	/**
	 * Posts the user id to the count endpoint. The ShakeCountResponse branch of
	 * onGsonRequestSuccess handles the reply and only updates counts and the button, never a
	 * dialog. It is called from initViews, so the views it writes to are already bound.
	 */
	private void loadShakeCount() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("user/shake/data?", ShakeCountResponse.class, paramsMap, false,
				this);
	}
	
	/**
	 * Same request shape as loadShakeCount but to the shake endpoint; its reply updates the counts
	 * and also opens the result dialog.
	 */
	final void requestShake() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("user/shake?", ShakeResponse.class, paramsMap, false,
				this);
	}

	
	/**
	 * Each field is nulled after dismissal, so later calls, including the one in onDestroy, skip
	 * dialogs that are already closed.
	 */
	private void dismissDialogs() {
		if (prizeDialog != null) {
			prizeDialog.dismiss();
			prizeDialog = null;
		}
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
	}

	private void showPrizeDialog(String number, int drawableId) {
		dismissDialogs();
		prizeDialog = new PrizeDialog(this);
		prizeDialog.setPrizeName(number);
		prizeDialog.setPrizeImage(drawableId);
		prizeDialog.setListener(new PrizeDialogListener(this));
		prizeDialog.show();
	}
	
	private void showNoMoreDialog() {
		dismissDialogs();
		messageDialog = new MessageDialog(this, true, "您今天的摇摇乐次数都用完，明天再来吧");
		messageDialog.init();
		messageDialog.setListener(new NoChanceDialogListener(this));
		messageDialog.show();
	}
	
	private void showMessageDialog(String message) {
		dismissDialogs();
		messageDialog = new MessageDialog(this, true, message, true,true);
		messageDialog.init();
		messageDialog.setListener(new MessageDialogListener(this));
		messageDialog.show();
		
	}
	
	/**
	 * isLogin goes straight to the MessageDialog constructor; the shake handler passes true only
	 * when todayRestNum and addNum are both zero or less.
	 */
	private void showRetryDialog(final boolean isLogin) {
		dismissDialogs();
		messageDialog = new MessageDialog(this, isLogin);
		messageDialog.init();
		messageDialog.setListener(new RetryDialogListener(this));
		messageDialog.show();
		
	}
	/**
	 * Same dialog as showMessageDialog except the last constructor flag is false and
	 * NoPrizeDialogListener handles its buttons.
	 */
	private void showNoPrizeDialog(String message) {
		dismissDialogs();
		messageDialog = new MessageDialog(this, true, message, true,false);
		messageDialog.init();
		messageDialog.setListener(new NoPrizeDialogListener(this));
		messageDialog.show();
		
	}

	private void initViews() {
		setTopTitle("摇摇乐");
		showRightIconImage(R.drawable.menu_wh);
		shakeImage = (ImageView) findViewById(R.id.iv_shou);
		countText = (TextView) findViewById(R.id.tv_shake_count);
		shakeButton = (Button) findViewById(R.id.btn_shake_count);
		shakeButton.setOnClickListener(this);
		shakeText = (TextView) findViewById(R.id.tv_shake);
		
		loadShakeCount();
	}
	
	@Override
	protected void onRightImageClick() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "摇摇乐规则");
		intent.putExtra("url", ServerUrls.SHAKE_RULE_URL);
		startActivity(intent);
	}

	/**
	 * Builds a pool of at most two simultaneous streams on the system stream; SoundLoaderThread
	 * does the loading off the main thread.
	 */
	private void initAudio() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		new SoundLoaderThread(this).start();
	}

	/**
	 * One full CycleInterpolator cycle moves the view out and back to its rest position. The
	 * listener is attached only when isPlayAudio is false, and only after the animation has
	 * started.
	 */
	private void playShakeAnimation(final View view , boolean isPlayAudio) {
		final Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anima);
		CycleInterpolator cycleInterpolator = new CycleInterpolator(1.0f);
		translateAnimation.setInterpolator(cycleInterpolator);
		view.startAnimation(translateAnimation);
		if(!isPlayAudio){
			translateAnimation.setAnimationListener(new ShakeAnimationListener(this));
		}
	}

	/**
	 * Both passes load the same scale_anima resource and override its duration to 500 ms.
	 * AnimationSet(false) lets each keep its own interpolator, and the second pass added is offset
	 * by 500 ms, so one wobble plays from 0 to 500 ms and another from 500 to 1000 ms.
	 */
	private void animateView(View hand1) {
		Animation myAnimation_Alpha = AnimationUtils.loadAnimation(this, R.anim.scale_anima);
		CycleInterpolator cycle = new CycleInterpolator(1F);
		myAnimation_Alpha.setInterpolator(cycle);
		myAnimation_Alpha.setDuration(500);

		Animation myAnimation_Alpha2 = AnimationUtils.loadAnimation(this, R.anim.scale_anima);
		CycleInterpolator cycle2 = new CycleInterpolator(1F);
		myAnimation_Alpha2.setInterpolator(cycle2);
		myAnimation_Alpha2.setDuration(500);
		// In a set, a pass that has ended or not yet begun would still add its rotation.
		myAnimation_Alpha2.setFillEnabled(true);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(myAnimation_Alpha2);

		myAnimation_Alpha.setStartOffset(500);
		myAnimation_Alpha.setFillEnabled(true);
		// Stops the delayed pass from applying its start state during the first 500 ms.
		myAnimation_Alpha.setFillBefore(false);
		animationSet.addAnimation(myAnimation_Alpha);
		hand1.startAnimation(animationSet);

	}

	/**
	 * Dialogs are dismissed before teardown so no dialog window outlives the activity; the sound
	 * pool is released here, so nothing may play afterwards.
	 */
	protected void onDestroy() {
		dismissDialogs();
		soundPool.release();
		super.onDestroy();
	};

	protected void onPause() {
		super.onPause();
		shakeDetector.stop();

	};

	protected void onStop() {
		super.onStop();
	};

	protected void onResume() {
		super.onResume();
		startShakeDetection();
	};

	/**
	 * A fresh detector is made on each resume; the previous one was stopped in onPause.
	 */
	private void startShakeDetection() {
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new ShakeListener(this));
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The button is visible only when no shakes and no extra chances remain; tapping it shows
		// the retry dialog with isLogin true.
		case R.id.btn_shake_count:
			showRetryDialog(true);
			break;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof ShakeCountResponse) {
			ShakeCountResponse ShakeCountResponse = (ShakeCountResponse) response;
			if (ShakeCountResponse.getResultCode() == 1) {
				totalNum = ShakeCountResponse.getTotalNum();//总的摇动次数
				todayRestNum = ShakeCountResponse.getTodayRestNum();//剩余次数
				addNum = ShakeCountResponse.getAddNum();
				countText.setText(todayRestNum + "");
				// The first two branches have the same effect. Example: rest 3 with add 0, or rest
				// 0 with add 1, hides the button and shows the prompt, while rest 0 with add 0
				// falls through to the enabled red button.
				if(todayRestNum > 0 && addNum <= 0){
					shakeButton.setVisibility(View.GONE);
					shakeText.setVisibility(View.VISIBLE);
				}else if(addNum > 0){
					shakeButton.setVisibility(View.GONE);
					shakeText.setVisibility(View.VISIBLE);
				}else {
					shakeButton.setVisibility(View.VISIBLE);
					shakeButton.setBackgroundResource(R.drawable.btn_red_03_shape);
					shakeButton.setEnabled(true);
					shakeText.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.showErrorMessage(this, ShakeCountResponse.getMessage());
			}
		} else if (response instanceof ShakeResponse) {
			ShakeResponse ShakeResponse = (ShakeResponse) response;
			if (ShakeResponse.getResultCode() == 1) {
				
				totalNum = ShakeResponse.getTotalNum();//总的摇动次数
				addNum = ShakeResponse.getAddNum();
				todayRestNum = ShakeResponse.getTodayRestNum();//剩余次数
				countText.setText(todayRestNum + "");
				prizeName = ShakeResponse.getPrizeName();
				
				if(todayRestNum > 0 && addNum <= 0){
					shakeButton.setVisibility(View.GONE);
					shakeText.setVisibility(View.VISIBLE);
				}else if(addNum > 0){
					shakeButton.setVisibility(View.GONE);
					shakeText.setVisibility(View.VISIBLE);
				}else {
					shakeButton.setVisibility(View.VISIBLE);
					shakeButton.setBackgroundResource(R.drawable.btn_red_03_shape);
					shakeButton.setEnabled(true);
					shakeText.setVisibility(View.GONE);
				}
				
				// Every branch from here restarts the detector before opening its dialog. EMPTY
				// with a positive addNum and nothing left today shows the no-more dialog; any
				// other EMPTY case shows the retry dialog with isLogin false.
				if (ShakeResponse.getPrizeCode().equals("EMPTY")) {
					shakeDetector.start();
					if(addNum > 0 &&todayRestNum <= 0 ){
						showNoMoreDialog();
					}else{
						showRetryDialog(false);
					}
					
				} else if (ShakeResponse.getPrizeCode().equals("REWARD")) {
					shakeDetector.start();
					// Only the listed prize values map to an image; any other value under a known
					// prize code restarts the detector but opens no dialog.
					if(ShakeResponse.getPrizeValue() == 1){
						showPrizeDialog(prizeName, R.drawable.gift_01);
					}
					else if(ShakeResponse.getPrizeValue() == 10){
						showPrizeDialog(prizeName, R.drawable.gift_10);
					}
				} else if (ShakeResponse.getPrizeCode().equals("SLEEPREWARD")) {
					shakeDetector.start();
					if(ShakeResponse.getPrizeValue() == 10){
						showPrizeDialog(prizeName, R.drawable.red_10);
					}
					else if(ShakeResponse.getPrizeValue() == 100){
						showPrizeDialog(prizeName, R.drawable.red_100);
					}
					
				} else if (ShakeResponse.getPrizeCode().equals("INCREASECARD")) {
					shakeDetector.start();
					// Values are compared as exact doubles against 1.1 through 1.5, each choosing
					// its own card image.
					if(ShakeResponse.getPrizeValue() == 1.1){
						showPrizeDialog(prizeName, R.drawable.income_card_01);
					}
					else if(ShakeResponse.getPrizeValue() == 1.2){
						showPrizeDialog(prizeName, R.drawable.income_card_02);
					}
					else if(ShakeResponse.getPrizeValue() == 1.3){
						showPrizeDialog(prizeName, R.drawable.income_card_03);
					}
					else if(ShakeResponse.getPrizeValue() == 1.4){
						showPrizeDialog(prizeName, R.drawable.income_card_04);
					}
					else if(ShakeResponse.getPrizeValue() == 1.5){
						showPrizeDialog(prizeName, R.drawable.income_card_05);
					}
				} else {
					// Unknown prize code: with a positive addNum, a used-up day shows no-more and
					// otherwise the no-prize dialog. Otherwise a used-up day shows retry with
					// isLogin true, and any remaining count shows retry with false. Example: rest
					// 0, add 0 gives retry(true).
					if (addNum > 0) {
						if(todayRestNum <=0){
							shakeDetector.start();
							showNoMoreDialog();
						}
						else{
							shakeDetector.start();
							showNoPrizeDialog("哎呀，没有摇到奖品！");
						}
					}
					else if(todayRestNum <=0 && addNum <=0){
						shakeDetector.start();
						showRetryDialog(true);
					}
					else{
						shakeDetector.start();
						showRetryDialog(false);
					}
					
				}
				// Only reached once today's count is zero or less; a positive addNum passes
				// "event_shake_once", otherwise "event_shake_twice".
				if(todayRestNum <=0 && addNum >0){
					com.umeng.a.g.b(this, "event_shake_once");
				}
				else if(todayRestNum <=0 && addNum <=0){
					com.umeng.a.g.b(this, "event_shake_twice");
				}
			} else {
				// A result code other than 1 only shows an error toast; no dialog opens and the
				// detector is not restarted.
				ToastUtil.showErrorMessage(this, ShakeResponse.getMessage());
			}
		}
	}

	/**
	 * Failed requests leave the screen unchanged.
	 */
	@Override
	public void onGsonRequestError(Object response) {
	}
}
