/*
 * Shows the user's discount summary: reward money, a second money amount, a count of increase
 * cards and a score. Values passed in the starting Intent are shown at once, then a POST to
 * user/myCoupon replaces them when it returns result code 1; any other code shows the server
 * message as a toast. The four summary rows open their own detail screens, and the score row hands
 * the current score to the score screen.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.CardInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能描述 : 卡券页面
 *
 */
public class CardVolumeActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback {

	/**
	 * Seeded from Intent extras (0 when absent), then overwritten by the server response;
	 * refreshDisplay writes them to the four labels.
	 */
	private double rewardAmount;
	private double sleepRewardAmount;
	private int increaseCardCount; // 加息券总数
	private int score; // 积分

	private TextView rewardAmount_txt;
	private TextView sleepRewardAmount_txt;
	private TextView increaseCardCount_txt; // 收益提升卡
	private TextView score_txt; // 积分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, because findViewById only finds views once this layout is
		// inflated.
		setContentViewWithTop(R.layout.activity_card_volume);
		initViews();
		initData();
	}

	/**
	 * @功能描述 UI相关初始化函数
	 */
	private void initViews() {
		//我的礼金
		bindClickListener(R.id.lj_layout);
		//我的红包
		bindClickListener(R.id.hb_layout);
		//收益卡
		bindClickListener(R.id.syk_layout);
		//我的积分
		bindClickListener(R.id.jf_layout);

		rewardAmount_txt = (TextView) findViewById(R.id.rewardAmount_txt);
		sleepRewardAmount_txt = (TextView) findViewById(R.id.sleepRewardAmount_txt);
		increaseCardCount_txt = (TextView) findViewById(R.id.increaseCardCount_txt);
		score_txt = (TextView) findViewById(R.id.score_txt);

	}

	/**
	 * 功能描述：<br/>
	 * 为指定控件设置点击监听
	 * 
	 * @param id
	 */
	private void bindClickListener(int id) {
		// If the id is not in the inflated layout, findViewById returns null and this call throws.
		findViewById(id).setOnClickListener(this);
	}

	/***
	 * 
	 * @功 能：初始化数据，UI
	 * 
	 */
	private void initData() {
		setTopTitle("我的优惠");

		Intent intent = getIntent();
		rewardAmount = intent.getDoubleExtra("rewardAmount", 0);
		sleepRewardAmount = intent.getDoubleExtra("sleepRewordAmount", 0);
		increaseCardCount = intent.getIntExtra("increaseCardCount", 0);
		score = intent.getIntExtra("score", 0);
		// Showing the Intent values first fills the labels while the request below is still
		// running.
		refreshDisplay();//主页面更新
		requestCardInfo();//请求优惠信息
	}

	/**
	 * @功能描述 刷新数据显示
	 */
	private void refreshDisplay() {
		// Only values of 0 or above are written. A negative value leaves the label with whatever
		// text it already holds.
		if (rewardAmount >= 0) {
			// The double is turned into a string before formatting, e.g. 12.5 becomes "12.5", and
			// the formatted text gets the "元" suffix.
			rewardAmount_txt.setText(AppUtils.formatMoney("" + rewardAmount) + "元");
		}
		if (sleepRewardAmount >= 0) {
			sleepRewardAmount_txt.setText(AppUtils.formatMoney("" + sleepRewardAmount) + "元");
		}
		if (increaseCardCount >= 0) {
			increaseCardCount_txt.setText(increaseCardCount + "张");
		}
		if (score >= 0) {
			score_txt.setText(score + "分");
		}
	}

	/*----------------网络请求交互--------------------------------------------*/

	/**
	 * 功能描述：<br/>
	 * 请求我的优惠信息
	 */
	private void requestCardInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		// Passing this as the callback routes the parsed CardInfoResponse to onGsonRequestSuccess.
		volleyManager.sendPostRequest("user/myCoupon?", CardInfoResponse.class, params, false, this);
	}

	/*------------------------界面逻辑动作------------------------------------*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lj_layout:// 礼金
				ActivityTools.skipActivity(CardVolumeActivity.this, CashGiftActivity.class);
				break;
			case R.id.hb_layout:// 红包
				ActivityTools.skipActivity(CardVolumeActivity.this, RedActivity.class);
				break;
			case R.id.syk_layout:// 收益卡
				ActivityTools.skipActivity(CardVolumeActivity.this, IncomeCardActivity.class);
				break;

			case R.id.jf_layout: // 我的积分
				Bundle scoreBundle = new Bundle();
				// Sends the score as it stands at click time: the Intent value, or the server
				// value once the response has arrived.
				scoreBundle.putInt("score", score);
				ActivityTools.skipActivity(CardVolumeActivity.this, MyScoreActivity.class, scoreBundle);
				break;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// The callback is generic, so only a CardInfoResponse is handled here; any other type is
		// ignored.
		if (response instanceof CardInfoResponse) {
			CardInfoResponse cardInfoResponse = (CardInfoResponse) response;
			if (cardInfoResponse.getResultCode() == 1) {
				rewardAmount = cardInfoResponse.getRewardAmount();
				sleepRewardAmount = cardInfoResponse.getSleepRewordAmount();
				increaseCardCount = cardInfoResponse.getIncreaseCardCount();
				// The cast narrows whatever numeric type getScore returns; a fractional value such
				// as 12.9 would become 12.
				score = (int) cardInfoResponse.getScore();
				refreshDisplay();
			} else {
				ToastUtil.showErrorMessage(this, cardInfoResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object responseErrorMsg) {

	}

}
