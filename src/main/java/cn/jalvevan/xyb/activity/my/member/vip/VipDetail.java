/*
 * Shows the user's VIP level, growth toward the next level and accumulated perks. initData fills
 * the avatar (from the cached "portrait_url") and the masked phone, then posts userId to
 * "vip/my?". onGsonRequestSuccess fills every detail view from the returned Vip once the result
 * code is 1. The title-bar icon and the "more" text both open the privilege page in a web view.
 * The invest button opens the product screen on its second tab.
 */
package cn.jalvevan.xyb.activity.my.member.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.my.Vip;
import cn.jalvevan.xyb.volley.entity.my.VipResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP权益详情页
 */
public class VipDetail extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
	private ImageView avatarImage;
	private ImageView levelImage, nextLevelImage;
	private TextView phoneText;
	private ProgressBar progressBar;

	private TextView currentGrowText, nextGrowText;
	private TextView scoreRateText;
	private TextView cardCountText;
	private TextView loginScoreText;
	private TextView birthdayScoreText;
	private TextView serviceFeeText;
	private TextView loginDayText;
	private TextView vipPrivilegeText;
	private TextView vip0Text;
	private TextView rewardText;
	private RelativeLayout vipLayout;
	//vip levels' icons resources
	private int[] levelIcons = {
			R.drawable.vip0,
			R.drawable.vip1,
			R.drawable.vip2,
			R.drawable.vip3,
			R.drawable.vip4,
			R.drawable.vip5,
			R.drawable.vip6,
			R.drawable.vip7,
			R.drawable.vip8
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_vip_detail);
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.touzi_btn).setOnClickListener(this);
		findViewById(R.id.more_txt).setOnClickListener(this);
		avatarImage = (ImageView) findViewById(R.id.iv_photo);
		levelImage = (ImageView) findViewById(R.id.iv_viplevel);
		phoneText = (TextView) findViewById(R.id.me_phone);
		progressBar = (ProgressBar) findViewById(R.id.pb_vip);
		nextLevelImage = (ImageView) findViewById(R.id.pd_viplevel);

		currentGrowText = (TextView) findViewById(R.id.sum_txt);
		nextGrowText = (TextView) findViewById(R.id.cz_txt);
		scoreRateText = (TextView) findViewById(R.id.score_step_txt);
		cardCountText = (TextView) findViewById(R.id.tsk_txt);
		loginScoreText = (TextView) findViewById(R.id.login_jf_txt);
		birthdayScoreText = (TextView) findViewById(R.id.birthday_txt);
		rewardText = (TextView) findViewById(R.id.sjlh_txt);
		serviceFeeText = (TextView) findViewById(R.id.fwf_txt);
		loginDayText = (TextView) findViewById(R.id.login_day_txt);
		vip0Text = (TextView) findViewById(R.id.vip0_txt);
		vipLayout = (RelativeLayout) findViewById(R.id.vip_rlative);
		vipPrivilegeText = (TextView) findViewById(R.id.vip_tq_txt);
	}

	private void initData() {
		setTopTitle("VIP权益");
		showRightIconImage(R.drawable.menu_wh);
		// The avatar is loaded only when a portrait URL was cached; otherwise the layout's default
		// image stays.
		String portraitUrl = mPreHelper.get(
				"portrait_url", "");
		if (!TextUtils.isEmpty(portraitUrl)) {
			setUserPhoto(avatarImage, portraitUrl, R.drawable.photo_bg);
		}
		String loginMobilePhone = getLoginMobilePhone();
		HelpUtil.SetTextPhone(phoneText, loginMobilePhone);
		requestVipInfo();
	}

	@Override
	protected void onRightImageClick() {
		openPrivilegeDetail();
	}

	/**
	 * 打开vip说明页面
	 */
	private void openPrivilegeDetail() {
		Bundle b = new Bundle();
		b.putString("url", ServerUrls.VIP_PRIVILEGE_URL);
		b.putString("title", "权益详情");
		// Unlike the score explanation page, this web view launch also passes type 1.
		b.putInt("type", 1);
		ActivityTools.skipActivity(VipDetail.this, WebViewActivity.class, b);
	}

	private void requestVipInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("vip/my?",
				VipResponse.class, params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof VipResponse) {
			VipResponse vipResp = (VipResponse) response;
			if (vipResp.getResultCode() == 1) {
				Vip vip = vipResp.getVip();
				int vipLevel = vip.getVipLevel();
				int num = levelIcons.length;
				// Icon index equals the level, so levelIcons covers levels 0 to 8. A level outside
				// that range matches no index and leaves both images unchanged.
				for (int i = 0; i < num; i++) {
					if (vipLevel == i) {
						if (vipLevel < num)
							levelImage.setImageResource(levelIcons[i]);
						else levelImage.setImageResource(levelIcons[num - 1]);
						// The next-level image shows level+1. At level 8 there is no higher icon,
						// so vip8 is shown again.
						if (vipLevel < num - 1)
							nextLevelImage.setImageResource(levelIcons[i + 1]);
						else nextLevelImage.setImageResource(levelIcons[num - 1]);
					}
				}
				// Level 0 replaces the growth progress block with the vip0 text; the perk fields
				// below are filled for every level.
				if (vipLevel == 0) {
					vip0Text.setVisibility(View.VISIBLE);
					vipLayout.setVisibility(View.GONE);
				} else {
					vip0Text.setVisibility(View.GONE);
					vipLayout.setVisibility(View.VISIBLE);
					currentGrowText.setText(vip.getCurrGrow() + "");
					nextGrowText.setText("/" + vip.getNextGrow() + "分");
					// Floating-point division, then truncation to a percentage. Example: currGrow
					// 350 and nextGrow 1000 give 0.35, so the bar is set to 35.
					double progress = (double) vip.getCurrGrow() / vip.getNextGrow();
					progressBar.setProgress((int) (progress * 100));
				}
				vipPrivilegeText.setText("VIP" + vipLevel + "特权");
				scoreRateText.setText(vip.getScoreRate() + "倍");
				cardCountText.setText("已获得" + vip.getIncreaseCardCount() + "张");
				loginScoreText.setText("累计" + vip.getTotalLoginScore() + "分");
				birthdayScoreText.setText("累计" + vip.getBirthdayScore() + "分");
				// A zero reward is written as "0.00元"; any other value is concatenated exactly as
				// returned.
				if (vip.getCurrReward() == 0) {
					rewardText.setText("0.00元");
				} else {
					rewardText.setText(vip.getCurrReward() + "元");
				}
				loginDayText.setText(vip.getLoginScore() + "分");
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touzi_btn:
			// currentItem 1 asks the product screen to open on its second page.
			Intent intent = new Intent(VipDetail.this, FinancProductActivity.class);
			intent.putExtra("currentItem", 1);
			startActivity(intent);
			break;
		case R.id.more_txt:
			openPrivilegeDetail();
			break;
		default:
			break;
		}
	}
}
