/*
 * Runs a shake-to-win screen. On each resume it fetches the user's remaining draws. The reply to a
 * draw request comes back through onGsonRequestSuccess, which updates the shared counters
 * todayRestNum and addNum, shows the count and picks one dialog by prize code and value. A new
 * ShakeSensorDetector is made on each resume and unregistered on pause, and it is registered again
 * after every successful draw reply. dismissDialogs runs before any dialog is built, so at most
 * one of winningDialog and noWinningDialog is open at a time.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NoWinningDialog;
import cn.jalvevan.xyb.common.widget.WinningDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.ShakeCountResponse;
import cn.jalvevan.xyb.volley.response.ShakeResponse;

import java.util.HashMap;
import java.util.Map;

/** 摇奖界面 */
public class ShakeActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

	/** 感应器 */
	ShakeSensorDetector shakeSensor = null;
	/** 震动 */
	Vibrator vibrator = null;
	/**
	 * Hand image that plays the double shake when the screen opens; its drawable is detached in
	 * onDestroy.
	 */
	ImageView shakeImage;
	/** 摇奖剩余次数 */
	private TextView shakeCountText;
	/**
	 * Tapping this area opens ShakeWRecordActivity through onClick.
	 */
	private RelativeLayout checkPrizeLayout;
	/** 中奖奖品提示框 */
	WinningDialog winningDialog;
	/** 没中奖提示框 */
	NoWinningDialog noWinningDialog;
	/** 声音管理器 */
	AudioManager audioManager;
	/**
	 * Built in initAudio with room for two streams at once, and released in onDestroy.
	 */
	SoundPool soundPool;
	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	/**
	 * Music-stream volume, captured once when initAudio runs.
	 */
	int streamVolume = 0;
	private int totalNum;
	/**
	 * Draws left today and extra draws are copied from every successful count or draw reply.
	 * Together they choose between the count-out, no-prize and empty dialogs.
	 */
	int todayRestNum;
	int addNum = 0;
	/** 中奖名称 */
	private String prizeName;

	private String shakeMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_shake);
		managerCommon.pushManageActivity(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		initAudio();
		// initViews must run before playDoubleShake, because the animation needs shakeImage, which
		// is null until initViews sets it.
		initViews();
		playDoubleShake(shakeImage);
	}

	/** 获取当前用户剩余摇奖次数 */
	private void loadShakeCount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", this.getLoginUserId());
		// The reply arrives in onGsonRequestSuccess as a ShakeCountResponse, which refreshes the
		// counters and the count text.
		volleyManager.sendPostRequest("user/shake/data?", ShakeCountResponse.class, params, false, this);
	}
	/** 开始摇奖 */
	final void requestShake() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", this.getLoginUserId());
		// Sends the same userId parameter as loadShakeCount to a different endpoint; the
		// ShakeResponse type lets onGsonRequestSuccess tell the two replies apart.
		volleyManager.sendPostRequest("user/shake?", ShakeResponse.class, params, false, this);
	}

	/**
	 * Closes whichever dialog is open and nulls the field, so a second call, such as the one from
	 * onDestroy, does nothing.
	 */
	private void dismissDialogs() {
		if (winningDialog != null) {
			winningDialog.dismiss();
			winningDialog = null;
		}
		if (noWinningDialog != null) {
			noWinningDialog.dismiss();
			noWinningDialog = null;
		}
	}
	/**
	 * 显示中奖奖品提示框
	 * @param prizeName		奖品名称
	 * @param imgId			奖品图片
	 * @param typeCode		0 为红包	1 为礼金	2 为收益卡	3 周周盈投资机会	4 MPOS刷卡器	5 积分
	 */
	private void showPrizeDialog(String prizeName, int imgId, int typeCode) {
		dismissDialogs();
		winningDialog = new WinningDialog(this);
		winningDialog.setPrizeName(prizeName);
		winningDialog.setPrizeImage(imgId);

		// typeCode picks the tip text and button. Codes 0 to 2 keep the default button type, while
		// 3 to 5 set button type "1". A code outside 0 to 5 still shows the dialog, with only the
		// name and image set.
		if (typeCode == 0) {
			winningDialog.setTipText("奖品已存入”我的红包“");
			winningDialog.setButtonText(getString(R.string.shake_use_red));
		} else if (typeCode == 1) {
			winningDialog.setTipText("奖品已存入”我的礼金“");
			winningDialog.setButtonText(getString(R.string.shake_use_cash));
		} else if (typeCode == 2) {
			winningDialog.setTipText("奖品已存入”我的收益卡提升卡“");
			winningDialog.setButtonText(getString(R.string.shake_use_income_card));
		} else if (typeCode == 3) {
			winningDialog.setTipText("奖品已增加到周周盈可投次数中");
			SpannableStringBuilder builder = new SpannableStringBuilder("1次周周盈投资机会");  
			ForegroundColorSpan blueSpan= new ForegroundColorSpan(getResources().getColor(R.color.main_grey_color));
			// Indexes 5 up to 9 (exclusive) cover the last four characters of the nine-character
			// text; the first five keep the default color.
			builder.setSpan(blueSpan, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			winningDialog.setPrizeDescription(builder);
			winningDialog.setButtonText("查看");
			winningDialog.setButtonType("1");
		} else if (typeCode == 4) {
			winningDialog.setTipText("请前往”中奖记录“中领取");
			// Replaces the name set earlier with the same name followed by "1台".
			winningDialog.setPrizeName(prizeName + "1台");
			winningDialog.setButtonText("查看");
			winningDialog.setButtonType("1");
		} else if (typeCode == 5) {
			winningDialog.setTipText("奖品已存入”我的积分“");
			winningDialog.setButtonText("查看");
			winningDialog.setButtonType("1");
		}
		winningDialog.setPrizeDialogListener(new ShakeDialogClickListener(this));
		winningDialog.show();
	}

	/** 次数用完提示 */
	private void showCountOutDialog() {
		dismissDialogs();
		noWinningDialog = new NoWinningDialog(this, true, getString(R.string.shake_count_run_out_01));
		noWinningDialog.initDialog();
		noWinningDialog.setDialogListener(new ShakeDialogCloseListener(this));
		noWinningDialog.show();
	}

	void showMessageDialog(String message) {
		dismissDialogs();
		noWinningDialog = new NoWinningDialog(this, true, message, true, true);
		noWinningDialog.initDialog();
		noWinningDialog.setDialogListener(new ShakeDialogDismissListener(this));
		noWinningDialog.show();
	}

	/**
	 * 显示未中奖提示框
	 * @param isCountOut	是否摇奖次数用完
	 */
	void showEmptyDialog(boolean isCountOut) {
		dismissDialogs();
		noWinningDialog = new NoWinningDialog(this, isCountOut);
		noWinningDialog.initDialog();
		noWinningDialog.setDialogListener(new ShakeInvestDialogListener(this));
		noWinningDialog.show();
	}
	/** 没中奖提示框 */
	private void showNoPrizeDialog(String noPrizeMessage) {
		dismissDialogs();
		// Uses the same constructor as showMessageDialog except that the last flag is false, and
		// ShakeDialogCancelListener handles its buttons.
		noWinningDialog = new NoWinningDialog(this, true, noPrizeMessage, true, false);
		noWinningDialog.initDialog();
		noWinningDialog.setDialogListener(new ShakeDialogCancelListener(this));
		noWinningDialog.show();

	}

	private void initViews() {
		setTopTitle(getString(R.string.shake));
		// The right-hand menu icon opens the rules page through onRightImageClick.
		showRightIconImage(R.drawable.menu_wh);
		shakeImage = (ImageView) findViewById(R.id.iv_shou);
		shakeCountText = (TextView)findViewById(R.id.tv_shake_count);
		checkPrizeLayout = (RelativeLayout) findViewById(R.id.rl_check_prize);
		checkPrizeLayout.setOnClickListener(this);
	}
	/** 查看摇奖规则 */
	@Override
	protected void onRightImageClick() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getString(R.string.shake_rule));
		intent.putExtra("url", UrlConfig.mobileShakeRuleUrl);
		startActivity(intent);
	}

	// 创建音效池和准备好播放声音
	private void initAudio() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 返回当前AudioManager对象的音量值
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Up to two streams play at once on the system stream. SoundLoadThread starts here and
		// runs alongside the rest of onCreate.
		soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		SoundLoadThread loadThread = new SoundLoadThread(this);
		loadThread.start();
	}

	/**
	 * 摇手机时需要执行的动画
	 * @param visible     true 设置手机不可见      false  设置手机可见
	 */
	final void shakeView(View v, boolean visible) {
		Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.scale_anima);
		// CycleInterpolator(1) runs one full sine cycle, so the view ends where it started.
		shakeAnim.setInterpolator(new CycleInterpolator(1));
		v.startAnimation(shakeAnim);
		if (!visible) {
			// Only the hiding case gets an end listener. Adding it after startAnimation still
			// works, because the animation begins on a later frame.
			shakeAnim.setAnimationListener(new ShakeAnimationListener(this));
		}
	}

	/**
	 * 延迟一定时间执行两次摇晃效果
	 */
	private void playDoubleShake(View view) {
		Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.scale_anima);
		shakeAnim.setInterpolator(new CycleInterpolator(1));
		shakeAnim.setDuration(500);

		Animation shakeAnim2 = AnimationUtils.loadAnimation(this, R.anim.scale_anima);
		shakeAnim2.setInterpolator(new CycleInterpolator(1));
		shakeAnim2.setDuration(500);

		// shakeAnim2 runs from 0 to 500 ms, then shakeAnim waits out its 500 ms offset and runs
		// from 500 to 1000 ms, giving two swings in one second.
		shakeAnim.setStartOffset(500);
		// Each shake applies only in its own 500 ms, so the set does not add their tilts.
		shakeAnim2.setFillEnabled(true);
		shakeAnim.setFillEnabled(true);
		// Keeps shakeAnim from applying its first frame while it waits out its offset.
		shakeAnim.setFillBefore(false);
		// Passing false lets each child keep its own CycleInterpolator instead of sharing the
		// set's.
		AnimationSet doubleShake = new AnimationSet(false);
		doubleShake.addAnimation(shakeAnim2);
		doubleShake.addAnimation(shakeAnim);
		view.startAnimation(doubleShake);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialogs();
		// Frees the pool's loaded sounds; the pool must not be used after this.
		soundPool.release();

		Drawable d = shakeImage.getDrawable();
		// Clearing the callback stops the drawable from holding a reference back to the image
		// view.
		if(d != null)
			d.setCallback(null);
		shakeImage.setImageDrawable(null);
		shakeImage.setBackgroundDrawable(null);
	}

	@Override
	protected void onPause() {
		// Pairs with onResume, which builds a fresh detector each time the screen returns.
		super.onPause();

		// 取消传感器监听
		shakeSensor.unregister();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Counts are reloaded on every resume, not only when the activity is created.
		loadShakeCount();
		
		// A new detector replaces the previous one each time; the one unregistered in onPause is
		// dropped.
		initShakeSensor();
		
	}

	/** 初始化摇一摇*/
	private void initShakeSensor() {
		shakeSensor = new ShakeSensorDetector(this);
		shakeSensor.setShakeListener(new ShakeTriggerListener(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_check_prize:
			ActivityTools.skipActivity(this, ShakeWRecordActivity.class);
			break;

		default:
			break;
		}
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T t) {
		// Both requests share this callback, and the runtime type of the reply tells which one
		// finished. resultCode 1 means success; any other code only shows the server message.
		if (t instanceof ShakeCountResponse) {
			ShakeCountResponse shakeCountResponse = (ShakeCountResponse) t;
			if (shakeCountResponse.getResultCode() == 1) {

				totalNum = shakeCountResponse.getTotalNum();
				todayRestNum = shakeCountResponse.getTodayRestNum();
				addNum = shakeCountResponse.getAddNum();
				// Shows only today's remaining draws, not addNum or totalNum.
				shakeCountText.setText(""+ todayRestNum);
			}
			else {
				ToastUtil.showErrorMessage(this, shakeCountResponse.getMessage());
			}
		}
		else if (t instanceof ShakeResponse) {
			ShakeResponse shakeResponse = (ShakeResponse) t;
			if (shakeResponse.getResultCode() == 1) {

				totalNum = shakeResponse.getTotalNum();
				addNum = shakeResponse.getAddNum();
				todayRestNum = shakeResponse.getTodayRestNum();

				shakeCountText.setText(""+ todayRestNum);
				prizeName = shakeResponse.getPrizeName();
				// Every success branch below registers the sensor again before it shows a dialog.
				// For EMPTY with extra draws but none left today, e.g. addNum 2 and todayRestNum
				// 0, the count-out dialog appears; otherwise the empty dialog appears with
				// isCountOut false.
				if (shakeResponse.getPrizeCode().equals("EMPTY")) {
					shakeSensor.register();
					if (addNum > 0 && todayRestNum <= 0) {
						showCountOutDialog();
					} else {
						showEmptyDialog(false);
					}
				} else if (shakeResponse.getPrizeCode().equals("REWARD")) {
					shakeSensor.register();
					// The prize value picks the image. A value not listed here leaves the sensor
					// registered and the count updated, but shows no dialog.
					if (shakeResponse.getPrizeValue() == 1.0) {
						showPrizeDialog(prizeName, R.drawable.gift_01, 1);
					} else if (shakeResponse.getPrizeValue() == 10.0) {
						showPrizeDialog(prizeName, R.drawable.gift_10, 1);
					} else if (shakeResponse.getPrizeValue() == 5.0) {
						showPrizeDialog(prizeName, R.drawable.gift_05, 1);
					} else if (shakeResponse.getPrizeValue() == 30.0) {
						showPrizeDialog(prizeName, R.drawable.gift_30, 1);
					}

				} else if (shakeResponse.getPrizeCode().equals("SLEEPREWARD")) {
					shakeSensor.register();
					if (shakeResponse.getPrizeValue() == 10.0) {
						showPrizeDialog(prizeName, R.drawable.red_10, 0);
					} else if (shakeResponse.getPrizeValue() == 100.0) {
						showPrizeDialog(prizeName, R.drawable.red_100, 0);
					} else if (shakeResponse.getPrizeValue() == 20.0) {
						showPrizeDialog(prizeName, R.drawable.red_20, 0);
					} else if (shakeResponse.getPrizeValue() == 5.0) {
						showPrizeDialog(prizeName, R.drawable.red_05, 0);
					}

				} else if (shakeResponse.getPrizeCode().equals("INCREASECARD")) {
					shakeSensor.register();
					if (shakeResponse.getPrizeValue() == 1.1) {
						showPrizeDialog(prizeName, R.drawable.income_card_01, 2);
					} else if (shakeResponse.getPrizeValue() == 1.2) {
						showPrizeDialog(prizeName, R.drawable.income_card_02, 2);
					} else if (shakeResponse.getPrizeValue() == 1.3) {
						showPrizeDialog(prizeName, R.drawable.income_card_03, 2);
					} else if (shakeResponse.getPrizeValue() == 1.4) {
						showPrizeDialog(prizeName, R.drawable.income_card_04, 2);
					} else if (shakeResponse.getPrizeValue() == 1.5) {
						showPrizeDialog(prizeName, R.drawable.income_card_05, 2);
					}
				} else if (shakeResponse.getPrizeCode().equals("ZZY")) {
					shakeSensor.register();
					showPrizeDialog(prizeName, R.drawable.shake_zzy_icon, 3);
				} else if (shakeResponse.getPrizeCode().equals("MPOS")) {
					shakeSensor.register();
					showPrizeDialog(prizeName, R.drawable.shake_skq, 4);
				} else if (shakeResponse.getPrizeCode().equals("SCORE")) {
					shakeSensor.register();
					if (shakeResponse.getPrizeValue() == 100.0) {
						showPrizeDialog(prizeName, R.drawable.jifen_100, 5);
					} else if (shakeResponse.getPrizeValue() == 200.0) {
						showPrizeDialog(prizeName, R.drawable.jifen_200, 5);
					} else if (shakeResponse.getPrizeValue() == 500.0) {
						showPrizeDialog(prizeName, R.drawable.jifen_500, 5);
					} else if (shakeResponse.getPrizeValue() == 1000.0) {
						showPrizeDialog(prizeName, R.drawable.jifen_1000, 5);
					}
				} else {
					//没有中奖
					if (addNum > 0) {
						if (todayRestNum <= 0) {
							// 摇奖次数用完

							shakeSensor.register();
							showCountOutDialog();
						} else {

							shakeSensor.register();

							showNoPrizeDialog(getString(R.string.no_shake_prize));
						}
					} else {
						if (todayRestNum <= 0 && addNum <= 0) {
							shakeSensor.register();
							showEmptyDialog(true);
						} else {
							shakeSensor.register();
							showEmptyDialog(false);
						}
					}
				}
				// Runs after whichever prize branch was taken. When no draws remain today, one of
				// two event names is passed, chosen by whether addNum is still positive.
				if (todayRestNum <= 0 && addNum > 0) {
					com.umeng.a.g.b(this, "event_shake_once");
				} else if(todayRestNum <= 0 && addNum <= 0) {
					com.umeng.a.g.b(this, "event_shake_twice");
				}
			}
			else {
				ToastUtil.showErrorMessage(this, shakeResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object t) {

	}
}
