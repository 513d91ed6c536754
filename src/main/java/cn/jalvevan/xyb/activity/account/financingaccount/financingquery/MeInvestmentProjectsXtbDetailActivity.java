/*
 * Shows the detail screen for one investment. onCreate binds the views, reads the order and
 * project ids from the launching Intent and posts them to invest/detail. onGsonRequestSuccess then
 * fills the texts, the transfer button and the markers on the progress bar from the returned
 * InvestDetail. Clicks on two rows open a further detail screen or the product page.
 * onActivityResult runs the transfer flow on request code 2 (identity verification, then
 * trade-password setup, then the claim screen) and refetches the detail when code 1 returns.
 * projectState and title hold server values only after a successful response, and both are later
 * passed to other screens.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.annotation.SuppressLint;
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
import cn.jalvevan.xyb.activity.financing.financinginvest.SettingPayPwdActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.VerifiedActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CreditBoxDetail;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.InvestDetail;
import cn.jalvevan.xyb.volley.entity.PeriodsInfo;
import cn.jalvevan.xyb.volley.response.MyInvestDetailResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的投资详情 
 *
 */
@SuppressLint("NewApi")
public class MeInvestmentProjectsXtbDetailActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
	private TextView titleText;
	private TextView tzMoney;  // 投资金额
	private TextView nlyText;  // 实际年利率
	private TextView dqztText;  // 到期状态
	private TextView debxText;
	private TextView tzTimeText;
	private ProgressBar progressBar;
	private TextView jxrStrText;
	private TextView jxrText;
	private TextView currentMonthText;
	private TextView zrDayText;
	private TextView endMonthText;  // 最后一次执行还款
	private TextView yjsyText;  // 已经收益
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private MyButtonView checkButton;  // 申请债权
	private TextView lilvJxText;  // 利率加息
	private int assignState;  // 债权状态
	int projectType;  // 项目类型
	String orderId;  // 订单id
	String projectId;  // 项目id
	String title;  // 项目标题
	/**
	 * Set from the detail response. It stays 0 until a response arrives, and it is forwarded to
	 * the other-detail screen on click.
	 */
	private int projectState;  // 项目状态 
	/**
	 * Mirrors the server's canTransfer flag after each successful detail response.
	 */
	boolean transferable = false;  // 可转让
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_me_investment_xtb_detail);
		initViews();
		initData();
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		tzMoney = (TextView) findViewById(R.id.tz_money);
		nlyText = (TextView) findViewById(R.id.nly_txt);
		dqztText = (TextView) findViewById(R.id.dqzt_txt);
		debxText = (TextView) findViewById(R.id.debx_txt);
		tzTimeText = (TextView) findViewById(R.id.tz_time_txt);
		yjsyText = (TextView) findViewById(R.id.yjsy_txt);
		progressBar = (ProgressBar) findViewById(R.id.my_progress);
		lilvJxText = (TextView) findViewById(R.id.lilv_jx_txt);
		jxrStrText = (TextView) findViewById(R.id.jxr_str_txt);
		jxrText = (TextView) findViewById(R.id.jxr_txt);
		currentMonthText = (TextView) findViewById(R.id.current_month_txt);
		zrDayText = (TextView) findViewById(R.id.zr_day_txt);
		endMonthText = (TextView) findViewById(R.id.end_month_txt);
		imageView1 = (ImageView) findViewById(R.id.img1);
		imageView2 = (ImageView) findViewById(R.id.img2);
		imageView3 = (ImageView) findViewById(R.id.img3);
		imageView4 = (ImageView) findViewById(R.id.img4);
		
		findViewById(R.id.detail_linear).setOnClickListener(this);
		findViewById(R.id.tz_detail_linear).setOnClickListener(this);
		
		checkButton = (MyButtonView) findViewById(R.id.zr_check_btn);
		// Default label, which is replaced by the server's assign-state text when the investment
		// cannot be transferred.
		checkButton.setButtonText("开始转让");
		checkButton.setDrawableRes(6);
		checkButton.setOnClickListener(
				new XtbDetailButtonClickListener(MeInvestmentProjectsXtbDetailActivity.this));
	}
	private void initData() {
		setTopTitle("投资详情");
		// getIntExtra falls back to 0 when the caller passed no value, and the same holds for
		// projectType.
		assignState = getIntent().getIntExtra("assignState", 0);
		projectType = getIntent().getIntExtra("projectType", 0);
		orderId = getIntent().getStringExtra("orderId");
		projectId = getIntent().getStringExtra("projectId");
		requestDetail();
	}
	/**
	 * Called at startup and again whenever request code 1 returns with data, so the screen is
	 * rebuilt from fresh server data through onGsonRequestSuccess.
	 */
	private void requestDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("projectType", projectType + "");
		map.put("orderId", orderId);
		map.put("projectId", projectId);
		volleyManager.sendPostRequest("invest/detail?", 
				MyInvestDetailResponse.class, map, false, this);
	}
	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof MyInvestDetailResponse) {
			MyInvestDetailResponse myInvestDetailResponse = (MyInvestDetailResponse) result;
			// Only resultCode 1 with non-null product info fills the screen. Any other outcome
			// leaves the views as they were.
			if (myInvestDetailResponse.getResultCode() == 1) {
				InvestDetail i = myInvestDetailResponse.getProductInfo();
				if (i != null) {
					double addRate = i.getAddRate();
					// Rates arrive as fractions and are scaled by 100 before formatting, so 0.005
					// becomes 0.5 before the percent suffix is added.
					if (addRate > 0) {
						lilvJxText.setVisibility(View.VISIBLE);
						lilvJxText.setText("+" + AppUtils.formatDecimal(addRate * 100 + "") + "%(加息)");
					} else {
						lilvJxText.setVisibility(View.GONE);
					}
					projectState = i.getProjectState();
					title = i.getTitle();
					titleText.setText(title);
					tzMoney.setText(AppUtils.formatMoney(i.getAmount() + ""));
					nlyText.setText(AppUtils.formatDecimal(i.getActualRate() * 100 + "") + "%");
					dqztText.setText(i.getProjectStateStr());
					debxText.setText(i.getRefundTypeStr());
					tzTimeText.setText(i.getInvestDate());
					yjsyText.setText("+" + AppUtils.formatMoney(i.getIncome() + ""));
					boolean isCanTransfer = i.isCanTransfer();
					// When transfer is allowed, the button keeps its start-transfer label.
					// Otherwise it shows the assign-state text, or is hidden if that text is
					// empty.
					if (isCanTransfer) {
						transferable = true;
						checkButton.setVisibility(View.VISIBLE);
						checkButton.setDrawableRes(6);
					} else {
						transferable = false;
						checkButton.setButtonText(i.getAssignStateStr());
						if (!TextUtils.isEmpty(i.getAssignStateStr())) {
							checkButton.setVisibility(View.VISIBLE);
							checkButton.setDrawableRes(7);
						} else {
							checkButton.setVisibility(View.GONE);
						}
					}
					String assignTime = i.getAssignDate();
					String currentTime = i.getCurrentDate();
					String endTime = i.getRefundDate();
					List<PeriodsInfo> periodsInfos = i.getPeriodsList();
					// Entry 0 is always the start marker. With two entries, entry 1 is the end.
					// With three or more, entry 1 is the current period and entry 2 the end, and
					// entries past index 2 are never read.
					if (periodsInfos != null && periodsInfos.size() > 0) {
						jxrStrText.setText(periodsInfos.get(0).getPeriodsStr());
						jxrText.setText(DateUtil.getMonthesDay(periodsInfos.get(0).getDeadline()));
						// A single period shows only the start label, with the middle marker
						// hidden.
						if (periodsInfos.size() == 1) {
							imageView2.setVisibility(View.GONE);
						} else if (periodsInfos.size() == 2) {
							imageView2.setVisibility(View.GONE);
							endMonthText.setText(periodsInfos.get(1).getPeriodsStr());
							final int width = progressBar.getWidth();
							String firstTime = periodsInfos.get(0).getDeadline();
							String lastTime = periodsInfos.get(1).getDeadline();
							// The transfer marker is drawn only for the assigner with a non-empty
							// assign date, and only when compare_date(lastTime, assignTime) is not
							// negative.
							if (i.isAssigner() && !TextUtils.isEmpty(assignTime)) {
								long dayNum = DateUtil.getDaySub(firstTime, lastTime);
								long zrdayNum = DateUtil.getDaySub(firstTime, assignTime);
								if (DateUtil.compare_date(lastTime, assignTime) >= 0) {
									imageView3.setVisibility(View.VISIBLE);
									RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
									// The marker offset is the elapsed share of the span in
									// pixels. With a 600 px bar, 90 days from the first to the
									// last deadline and 30 days to the transfer, the margin is 600
									// * 30 / 90 = 200.
									margin.leftMargin = (int) (width * 1.0 * (zrdayNum * 1.0 / dayNum * 1.0));
									imageView3.setLayoutParams(margin);
									zrDayText.setText("转让" + DateUtil.getMonthesDay(assignTime));
								} else {
									imageView3.setVisibility(View.GONE);
								}
							} else {
								imageView3.setVisibility(View.GONE);
							}
						} else if (periodsInfos.size() > 2) {
							imageView2.setVisibility(View.VISIBLE);
							final int width = progressBar.getWidth();
							String firstTime = periodsInfos.get(0).getDeadline();
							String lastTime = periodsInfos.get(2).getDeadline();
							// Same transfer-marker placement as the two-period case, but the span
							// ends at entry 2's deadline.
							if (i.isAssigner() && !TextUtils.isEmpty(assignTime)) {
								long dayNum = DateUtil.getDaySub(firstTime, lastTime);
								long zrdayNum = DateUtil.getDaySub(firstTime, assignTime);
								if (DateUtil.compare_date(lastTime, assignTime) >= 0) {
									imageView3.setVisibility(View.VISIBLE);
									RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
									margin.leftMargin = (int) (width * 1.0 * (zrdayNum * 1.0 / dayNum * 1.0));
									imageView3.setLayoutParams(margin);
									zrDayText.setText("转让" + DateUtil.getMonthesDay(assignTime));
								} else {
									imageView3.setVisibility(View.GONE);
								}
							} else {
								imageView3.setVisibility(View.GONE);
							}
							currentMonthText.setText(periodsInfos.get(1).getPeriodsStr());
							endMonthText.setText(periodsInfos.get(2).getPeriodsStr());
							int wanchengPeriods = periodsInfos.get(2).getPeriods();
							int yicountPeriods = periodsInfos.get(1).getPeriods();
							// Progress is the elapsed share of periods plus one. For period 3 of
							// 12 it is (int)(300.0 / 12) + 1 = 26.
							progressBar.setProgress((int) (yicountPeriods * 100.0 / wanchengPeriods) + 1);
							RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
							// The middle marker sits at the same share of the bar width, so 3 of
							// 12 periods on a 400 px bar gives a margin of 100.
							margin.leftMargin =  (int) (yicountPeriods * width * 1.0 / wanchengPeriods);
							imageView2.setLayoutParams(margin);
						}
					}
					// Runs after the period layout, so it overrides that layout. Once
					// compare_date(currentTime, endTime) is not negative, the bar is filled, the
					// end icon is swapped, and the middle marker and current-period label are
					// cleared.
					if (currentTime != null && endTime != null 
							&& DateUtil.compare_date(currentTime, endTime) >= 0) {
						progressBar.setProgress(100);
						imageView4.setBackgroundResource(R.drawable.quan1);
						imageView2.setVisibility(View.GONE);
						currentMonthText.setText("");
					}
				}
			}
		}
	}
	@Override
	public void onGsonRequestError(Object anyobject) {
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// projectState is sent as the field holds it, which is 0 until the detail response has
		// arrived.
		case R.id.detail_linear:
			Bundle bundle = new Bundle();
			bundle.putInt("projectType", projectType);
			bundle.putString("orderId", orderId);
			bundle.putString("projectId", projectId);
			bundle.putInt("projectState", projectState);
			ActivityTools.skipActivity(this, MeInvestmentProjectsDetailOtherActivity.class, bundle);
			break;
		case R.id.tz_detail_linear:
			Bundle bundleInfo = new Bundle();
			Intent intent = new Intent(this, CreditBoxDetail.class);
			bundleInfo.putInt("type", 0);
			bundleInfo.putInt("number", 0);
			bundleInfo.putInt("financing", 1);
			bundleInfo.putString("pid", projectId);
			intent.putExtras(bundleInfo);
			// Request code 100 is not handled in onActivityResult, so returning from the product
			// page triggers no refresh.
			startActivityForResult(intent, 100);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without a data Intent are ignored for every request code.
		if (data != null) {
			if (requestCode == 1) {//重新填充界面
				requestDetail();
			} else if (requestCode == 2) {//申请债权 
				// Both flags default to false when absent from preferences, so an unset flag sends
				// the user to that setup step.
				boolean isTradePassword = mPreHelper.get("is_trade_password", false);
				boolean isAuth = mPreHelper.get("is_identity_auth", false);
				if (!isAuth) {
					Intent intent = new Intent(this, VerifiedActivity.class);
					startActivityForResult(intent, 2);
				} else {
					if (!isTradePassword) {
						Intent intent = new Intent(this, SettingPayPwdActivity.class);
						startActivityForResult(intent, 2);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("projectType", projectType);
						bundle.putString("orderId", orderId);
						bundle.putString("projectId", projectId);
						bundle.putString("title", title);
						Intent intent = new Intent(this, ClaimsCheckActivity.class);
						intent.putExtras(bundle);
						// The claim screen uses code 1, so when it returns with data the detail is
						// refetched through requestDetail.
						startActivityForResult(intent, 1);
					}
				}
			}
		}
	}

}
