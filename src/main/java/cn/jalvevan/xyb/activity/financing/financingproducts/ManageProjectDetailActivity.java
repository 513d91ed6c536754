/*
 * Shows the details of one investable item, either a regular or new-user loan product or a
 * transferred credit claim, and lets the user go on to invest in it. onCreate builds the views,
 * then initData reads the item id and type from the launching Intent, disables the buy button and
 * posts to one of two endpoints. The response arrives in onGsonRequestSuccess, which fills the
 * product, borrower, asset, audit and loan-history views and decides whether the buy button
 * becomes active. onClick starts login, the matching invest screen or the investment records
 * screen, and opens or closes the four collapsible sections. An invest screen returning data makes
 * this screen report RESULT_OK and close.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.CreditRightInvestActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.CircleBar;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BorrowUserInfo;
import cn.jalvevan.xyb.volley.entity.PlatformAuditInfo;
import cn.jalvevan.xyb.volley.entity.ProductInfo;
import cn.jalvevan.xyb.volley.entity.UserAssetInfo;
import cn.jalvevan.xyb.volley.entity.UserBorrowStatInfo;
import cn.jalvevan.xyb.volley.response.ProductInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目详情
 */
public class ManageProjectDetailActivity extends BaseActivity implements
		View.OnClickListener, IRequestResultCallback {

	/**
	 * Bodies of the four collapsible sections; onClick switches each between GONE and VISIBLE and
	 * changes its arrow from the next group to match.
	 */
	private LinearLayout infoLayout;
	private LinearLayout checkLayout;
	private LinearLayout assetsLayout;
	private LinearLayout enterpriseLayout;

	private ImageView infoArrow;
	private ImageView checkArrow;
	private ImageView assetsArrow;
	private ImageView enterpriseArrow;
	/**
	 * Starts disabled and grey from initData; only onGsonRequestSuccess can make it clickable.
	 */
	private Button buyButton;
	
	/**
	 * Shown only when the product's bidRequestSort is "FRESH".
	 */
	private LinearLayout newTagLayout;
	/**
	 * Holds newText, which shows the extra rate; visible only when addRate is above zero.
	 */
	private RelativeLayout newTagContainer;
	private TextView newText;

	private TextView titleText;// 产品标题
	private TextView interestText;// 预期年化收益
	private TextView scoreText;// 产品期限
	/**
	 * Sweep angle is in degrees, 3.6 per whole percent of subscription progress.
	 */
	private CircleBar progressCircle;// 投标确认进度
	private TextView totalText;// 借款总额
	private TextView surplusText;// 借款标剩余金额
	private TextView mannerText;// 保障方式
	private TextView repaymentMannerText;// 还款方式
	private TextView descriptionText;// 产品描述

	private TextView sexText;// 性别
	private TextView ageText;// 年龄
	private TextView censusText;// 户籍
	private TextView educationText;// 学历
	private TextView marriageText;// 婚姻
	private TextView childText;// 子女

	/**
	 * Audit icons and the texts in the next group are swapped in pairs: a true audit flag shows
	 * the icon and hides the text, and a false flag leaves both as the layout set them.
	 */
	private ImageView cardImg;// 身份证认证
	private ImageView reportImg;// 征信报告
	private ImageView workImg;// 工作认证
	private ImageView incomeImg;// 收入认证
	private ImageView liveImg;
	private ImageView phoneImg;// 手机认证

	private TextView cardText;// 身份证认证
	private TextView reportText;// 征信报告
	private TextView workText;// 工作认证
	private TextView incomesText;// 收入认证
	private TextView liveText;
	private TextView phoneText;// 手机认证

	private TextView incomeGradeText;// 收入等级
	private TextView estateText;// 房产
	private TextView carText;// 车产
	private TextView otherLoanText;// 其他贷款
	private TextView creditCardText;// 信用卡
	private TextView creditCardUseText;// 信用卡使用

	private TextView borrowCountText;// 借款总次数
	private TextView borrowSuccessCountText;// 借款成功次数
	private TextView refundCountText;// 还款总次数
	private TextView expiryCountText;// 逾期次数
	private TextView totalBorrowedText;// 累计借款金额
	private TextView totalToPayText;// 待还金额
	private TextView expiryAmountText;// 当前逾期金额
	private TextView seriousExpiryCountText;// 严重逾期次数

	/**
	 * Comes from the "pid" extra and is sent as bidRequestId for products or assignId for credit
	 * claims.
	 */
	private String productId;
	/**
	 * 1 means a credit claim; any other value, including the default 0 when the "number" extra is
	 * missing, means a regular or new-user product.
	 */
	private int projectType = 0;
	/**
	 * Set from the response's bidRequestBal and passed to the invest screens as "mayMoney"; stays
	 * 0.0 until a successful response carries a product.
	 */
	private double maxInvestAmount = 0.0;
	
	/**
	 * Read from preferences once in initData and used only to gate "FRESH" products for logged-in
	 * users.
	 */
	private boolean isNewUser; //是否是新用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_manage_project_detail);
		// initViews must run first, because initData uses buyButton to disable it.
		initViews();
		initData();
	}

	private void initViews() {
		buyButton = (Button) findViewById(R.id.buy_ok);
		buyButton.setOnClickListener(this);

		// The section headers and the records row all send their clicks to onClick in this class.
		findViewById(R.id.info_relative).setOnClickListener(this);// 基本信息
		findViewById(R.id.check_relative).setOnClickListener(this);
		findViewById(R.id.assets_relative).setOnClickListener(this);// 总资产详情
		findViewById(R.id.enterprise_relative).setOnClickListener(this);// 公司信息
		findViewById(R.id.relative_investment).setOnClickListener(this);// 投资记录

		infoLayout = (LinearLayout) findViewById(R.id.info_linear);
		checkLayout = (LinearLayout) findViewById(R.id.check_linear);
		assetsLayout = (LinearLayout) findViewById(R.id.assets_linear);
		enterpriseLayout = (LinearLayout) findViewById(R.id.enterprise_linear);
		infoArrow = (ImageView) findViewById(R.id.info_img);
		checkArrow = (ImageView) findViewById(R.id.check_img);
		assetsArrow = (ImageView) findViewById(R.id.assets_img);
		enterpriseArrow = (ImageView) findViewById(R.id.enterprise_img);

		// 基本信息
		titleText = (TextView) findViewById(R.id.title_txt);
		interestText = (TextView) findViewById(R.id.interest_txt);
		scoreText = (TextView) findViewById(R.id.score_txt);
		progressCircle = (CircleBar) findViewById(R.id.circle);
		totalText = (TextView) findViewById(R.id.total_txt);
		surplusText = (TextView) findViewById(R.id.surplus_txt);
		mannerText = (TextView) findViewById(R.id.manner_txt);
		repaymentMannerText = (TextView) findViewById(R.id.repayment_manner_txt);
		descriptionText = (TextView) findViewById(R.id.miaoxu_txt);

		sexText = (TextView) findViewById(R.id.sex_txt);
		ageText = (TextView) findViewById(R.id.age_txt);
		censusText = (TextView) findViewById(R.id.census_txt);
		educationText = (TextView) findViewById(R.id.educational_txt);
		marriageText = (TextView) findViewById(R.id.marry_txt);
		childText = (TextView) findViewById(R.id.child_txt);

		cardImg = (ImageView) findViewById(R.id.card_img);
		reportImg = (ImageView) findViewById(R.id.report_img);
		workImg = (ImageView) findViewById(R.id.work_img);
		incomeImg = (ImageView) findViewById(R.id.income_img);
		liveImg = (ImageView) findViewById(R.id.live_img);
		phoneImg = (ImageView) findViewById(R.id.phone_img);

		cardText = (TextView) findViewById(R.id.card_txt);
		reportText = (TextView) findViewById(R.id.report_txt);
		workText = (TextView) findViewById(R.id.work_txt);
		incomesText = (TextView) findViewById(R.id.incomes_txt);
		liveText = (TextView) findViewById(R.id.live_txt);
		phoneText = (TextView) findViewById(R.id.phone_txt);

		incomeGradeText = (TextView) findViewById(R.id.income_txt);
		estateText = (TextView) findViewById(R.id.estate_txt);
		carText = (TextView) findViewById(R.id.car_txt);
		otherLoanText = (TextView) findViewById(R.id.credit_txt);
		creditCardText = (TextView) findViewById(R.id.credit_card_txt);
		creditCardUseText = (TextView) findViewById(R.id.credits_txt);

		borrowCountText = (TextView) findViewById(R.id.loan_sum_txt);
		borrowSuccessCountText = (TextView) findViewById(R.id.loan_sum_success_txt);
		refundCountText = (TextView) findViewById(R.id.remand_txt);
		expiryCountText = (TextView) findViewById(R.id.overdue_txt);
		totalBorrowedText = (TextView) findViewById(R.id.borrowing_txt);
		totalToPayText = (TextView) findViewById(R.id.pending_txt);
		expiryAmountText = (TextView) findViewById(R.id.overdue_money_txt);
		seriousExpiryCountText = (TextView) findViewById(R.id.serious_txt);
		
		newTagLayout = (LinearLayout) findViewById(R.id.linear_new);
		newTagContainer = (RelativeLayout) findViewById(R.id.relative_new);
		newText = (TextView) findViewById(R.id.new_txt);

	}

	private void initData() {
		setTopTitle("项目详情");
		Intent intent = getIntent();
		productId = intent.getStringExtra("pid");
		// Decides both which endpoint is called and which invest screen the buy button opens.
		projectType = intent.getIntExtra("number", 0);
		
		// A missing preference counts as not a new user.
		isNewUser = mPreHelper.get("is_new_user", false);
		
		// Blocks buying until the response has been checked; this also stays the state if the
		// request fails or the server rejects it.
		buyButton.setClickable(false);
		buyButton.setBackgroundColor(Color.parseColor("#C6C6C6"));

		// Credit claims and products use different endpoints but both parse into
		// ProductInfoResponse, so one success handler serves both.
		if (projectType == 1) {// 债权
			requestCreditInfo();
		} else {// 正常或新手标
			requestProductInfo();
		}
	}

	// 请求借款详情
	private void requestProductInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The id goes under the product key here; requestCreditInfo sends the same id under
		// "assignId".
		params.put("bidRequestId", productId);
		volleyManager.sendPostRequest("invest/product/info?",
				ProductInfoResponse.class, params, false, this);
	}

	// 请求债权详情
	private void requestCreditInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("assignId", productId);
		volleyManager.sendPostRequest("invest/ca/info?",
				ProductInfoResponse.class, params, false, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_ok:// 立即投资
			// Users who are not logged in go to login with request code 1; onActivityResult acts
			// only on code 100, so coming back from login leaves this screen as it was.
			if (!isLogin()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				// Both branches pass the same "pid" and "mayMoney" extras and differ only in
				// "product_type" and the target screen, each started with request code 100.
				if (projectType == 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("product_type", 1);
					bundle.putString("pid", productId);
					bundle.putDouble("mayMoney", maxInvestAmount);
					Intent intent = new Intent(this,
							CreditRightInvestActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("product_type", 0);
					bundle.putString("pid", productId);
					bundle.putDouble("mayMoney", maxInvestAmount);
					Intent intent = new Intent(this, InvestmentActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}
			}

			break;
		case R.id.relative_investment:// 投资记录
			Bundle bundle = new Bundle();
			// The records screen gets the id as "bid" and the item type as "number", so it can
			// tell credit claims from products.
			bundle.putString("bid", productId);
			bundle.putInt("number", projectType);
			ActivityTools.skipActivity(this, ManageJecordDetailAcitvity.class,
					bundle);
			break;
		case R.id.info_relative:// 基本信息
			// Only GONE counts as closed; a section in any other visibility state is closed by the
			// click.
			if (infoLayout.getVisibility() == View.GONE) {
				infoLayout.setVisibility(View.VISIBLE);
				infoArrow.setBackgroundResource(R.drawable.down_jt_bg);
			} else {
				infoLayout.setVisibility(View.GONE);
				infoArrow.setBackgroundResource(R.drawable.up_jt_bg);
			}
			break;
		case R.id.check_relative:

			if (checkLayout.getVisibility() == View.GONE) {
				checkLayout.setVisibility(View.VISIBLE);
				checkArrow.setBackgroundResource(R.drawable.down_jt_bg);
			} else {
				checkLayout.setVisibility(View.GONE);
				checkArrow.setBackgroundResource(R.drawable.up_jt_bg);
			}
			break;
		case R.id.assets_relative:// 总资产详情
			if (assetsLayout.getVisibility() == View.GONE) {
				assetsLayout.setVisibility(View.VISIBLE);
				assetsArrow.setBackgroundResource(R.drawable.down_jt_bg);
			} else {
				assetsLayout.setVisibility(View.GONE);
				assetsArrow.setBackgroundResource(R.drawable.up_jt_bg);
			}
			break;
		case R.id.enterprise_relative:// 公司信息
			if (enterpriseLayout.getVisibility() == View.GONE) {
				enterpriseLayout.setVisibility(View.VISIBLE);
				enterpriseArrow.setBackgroundResource(R.drawable.down_jt_bg);
			} else {
				enterpriseLayout.setVisibility(View.GONE);
				enterpriseArrow.setBackgroundResource(R.drawable.up_jt_bg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 100 that carries data sends RESULT_OK with an empty Intent to
		// this screen's own caller and closes it; null data, or any other request code, leaves the
		// screen open.
		if ((data != null) && (requestCode == 100)) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Other response types are ignored.
		if (response instanceof ProductInfoResponse) {
			ProductInfoResponse result = (ProductInfoResponse) response;
			// 1 marks success; any other code shows the server message and leaves the views and
			// disabled button as they were.
			if (result.getResultCode() == 1) {
				ProductInfo product = result.product;
				if (product != null) {
					// bidRequestBal, baseRate, bidProgressRate and addRate are parsed as numbers,
					// so each must be a numeric string or the parse throws NumberFormatException.
					maxInvestAmount = Double.parseDouble(product.bidRequestBal);
					titleText.setText(product.title);
					// baseRate is a fraction shown as a percent: "0.12" becomes 12.0, and the
					// string "12.0" is handed to formatDecimal.
					String interest = "" + (Float.parseFloat(product.baseRate) * 100);
					interestText.setText(AppUtils.formatDecimal(interest));
					// Progress is cut to a whole percent before it becomes degrees: 0.456 gives
					// 45.6, truncated to 45, times 3.6 gives 162 degrees; 1.0 gives a full 360.
					float proResult = (int) (Float
							.parseFloat(product.bidProgressRate) * 100) * 3.6f;
					progressCircle.setSweepAngle(proResult);
					// The label keeps the untruncated percent, so 0.456 is shown from 45.6 even
					// though the arc uses 45.
					double proRate = Double.parseDouble(product.bidProgressRate) * 100;
					progressCircle.setText2(AppUtils
							.formatDecimal(String.valueOf(proRate)));
					totalText.setText(AppUtils
							.formatMoney(product.bidRequestAmount));
					surplusText.setText(AppUtils
							.formatMoney(product.bidRequestBal));
					scoreText.setText(product.monthes2ReturnStr);
					mannerText.setText(product.guaranteeMode);
					repaymentMannerText.setText(product.returnTypeString);
					descriptionText.setText(product.description);

					// Still a fraction here, so below 1 means the item is not yet fully
					// subscribed.
					double bidProgressRate = Double
							.parseDouble(product.bidProgressRate);
					// A credit claim becomes buyable exactly when its remaining balance is above
					// zero; otherwise the button keeps the disabled state set in initData.
					if (projectType == 1) {
						if (maxInvestAmount > 0) {
							buyButton.setClickable(true);
							buyButton.setBackgroundResource(R.drawable.blue_btn_selector);
						}
					} else {
						// A product must be in bidRequestState 2 and not fully subscribed to be
						// bought. A "FRESH" product for a logged-in user also needs isNewUser. A
						// "FRESH" product for a user who is not logged in is enabled, and tapping
						// it goes to login first.
						if (product.bidRequestState == 2 && bidProgressRate < 1) {
							// 如果是新手标则需判断是否是新用户且是否登录
							if ("FRESH".equals(product.bidRequestSort) && isLogin()) {
								if(isNewUser){
									buyButton.setClickable(true);
									buyButton.setBackgroundResource(R.drawable.blue_btn_selector);
								} else {
									buyButton.setClickable(false);
									buyButton.setBackgroundColor(Color.parseColor("#C6C6C6"));
								}
							} else {
								buyButton.setClickable(true);
								buyButton.setBackgroundResource(R.drawable.blue_btn_selector);
							}
						} else {
							buyButton.setClickable(false);
							buyButton.setBackgroundColor(Color.parseColor("#C6C6C6"));
						}
					}
					
					// addRate is a fraction like baseRate: 0.01 gives 1.0, which is formatted and
					// wrapped as "+" and "%".
					float awardRate = Float.parseFloat(product.addRate)*100;
					if(awardRate>0){
						newTagContainer.setVisibility(View.VISIBLE);
						newText.setText("+"+ AppUtils.formatDecimal(awardRate+"") +"%");
					} else {
						newTagContainer.setVisibility(View.GONE);
					}
					if("FRESH".equals(product.bidRequestSort)){
						newTagLayout.setVisibility(View.VISIBLE);
					} else {
						newTagLayout.setVisibility(View.GONE);
					}

				}

				// Each borrower field falls back to a dash when null or zero-length, since
				// TextUtils.isEmpty is true for both; with no borrower object at all, the layout's
				// own texts stay.
				BorrowUserInfo bUser = result.borrowUser;
				if (bUser != null) {
					if (!TextUtils.isEmpty(bUser.sexString))
						sexText.setText(bUser.sexString);
					else
						sexText.setText("—");
					if (!TextUtils.isEmpty(bUser.age))
						ageText.setText(bUser.age);
					else
						ageText.setText("—");
					if (!TextUtils.isEmpty(bUser.nativeCityString))
						censusText.setText(bUser.nativeCityString);
					else
						censusText.setText("—");
					if (!TextUtils.isEmpty(bUser.educationBackgroundString))
						educationText.setText(bUser.educationBackgroundString);
					else
						educationText.setText("—");
					if (!TextUtils.isEmpty(bUser.marriageString))
						marriageText.setText(bUser.marriageString);
					else
						marriageText.setText("—");
					if (!TextUtils.isEmpty(bUser.kidString))
						childText.setText(bUser.kidString);
					else
						childText.setText("—");
				}

				// Same dash fallback for the asset fields; values are shown as received, with no
				// formatting.
				UserAssetInfo uInfo = result.userAsset;
				if (uInfo != null) {
					if (!TextUtils.isEmpty(uInfo.incomeGradeString))
						incomeGradeText.setText(uInfo.incomeGradeString);
					else
						incomeGradeText.setText("—");
					if (!TextUtils.isEmpty(uInfo.houseInfoString))
						estateText.setText(uInfo.houseInfoString);
					else
						estateText.setText("—");
					if (!TextUtils.isEmpty(uInfo.carInfoString))
						carText.setText(uInfo.carInfoString);
					else
						carText.setText("—");
					if (!TextUtils.isEmpty(uInfo.otherLoan))
						otherLoanText.setText(uInfo.otherLoan);
					else
						otherLoanText.setText("—");
					if (!TextUtils.isEmpty(uInfo.creditCardString))
						creditCardText.setText(uInfo.creditCardString);
					else
						creditCardText.setText("—");
					if (!TextUtils.isEmpty(uInfo.creditCardUse))
						creditCardUseText.setText(uInfo.creditCardUse);
					else
						creditCardUseText.setText("—");
				}

				// Flags can only switch an icon on, so a later response with a false flag would
				// not hide an icon already shown.
				PlatformAuditInfo pInfo = result.platformAudit;
				if (pInfo != null) {
					if (pInfo.identityAuth) {
						cardImg.setVisibility(View.VISIBLE);
						cardText.setVisibility(View.GONE);
					}
					if (pInfo.creditReport) {
						reportImg.setVisibility(View.VISIBLE);
						reportText.setVisibility(View.GONE);
					}
					if (pInfo.workCertify) {
						workImg.setVisibility(View.VISIBLE);
						workText.setVisibility(View.GONE);
					}
					if (pInfo.incomeCertify) {
						incomeImg.setVisibility(View.VISIBLE);
						incomesText.setVisibility(View.GONE);
					}
					if (pInfo.liveCertify) {
						liveImg.setVisibility(View.VISIBLE);
						liveText.setVisibility(View.GONE);
					}
					if (pInfo.mobilePhoneAuth) {
						phoneImg.setVisibility(View.VISIBLE);
						phoneText.setVisibility(View.GONE);
					}
				}

				// Count fields get a unit suffix appended (笔 or 次), while the amount fields are
				// shown unchanged; empty values show a dash without the suffix.
				UserBorrowStatInfo userStatInfo = result.userBorrowStat;
				if (userStatInfo != null) {
					if (!TextUtils.isEmpty(userStatInfo.borrowCount))
						borrowCountText.setText(userStatInfo.borrowCount + "笔");
					else
						borrowCountText.setText("—");
					if (!TextUtils.isEmpty(userStatInfo.borrowSuccessCount))
						borrowSuccessCountText.setText(userStatInfo.borrowSuccessCount + "笔");
					else
						borrowSuccessCountText.setText("—");
					if (!TextUtils.isEmpty(userStatInfo.refundCount))
						refundCountText.setText(userStatInfo.refundCount + "笔");
					else
						refundCountText.setText("—");
					if (!TextUtils.isEmpty(userStatInfo.expiryCount))
						expiryCountText.setText(userStatInfo.expiryCount + "次");
					else
						expiryCountText.setText("—");
					if (!TextUtils.isEmpty(userStatInfo.totalBorrowedAmount))
						totalBorrowedText.setText(userStatInfo.totalBorrowedAmount);
					else
						totalBorrowedText.setText("—");
					if (!TextUtils.isEmpty(userStatInfo.totalToPayReturn))
						totalToPayText.setText(userStatInfo.totalToPayReturn);
					else
						totalToPayText.setText("—");
					if (!TextUtils.isEmpty(userStatInfo.expiryAmount))
						expiryAmountText.setText(userStatInfo.expiryAmount);
					else
						expiryAmountText.setText("—");
					if (!TextUtils.isEmpty(userStatInfo.seriousExpiryCount))
						seriousExpiryCountText.setText(userStatInfo.seriousExpiryCount + "次");
					else
						seriousExpiryCountText.setText("—");
				}

			} else {
				// The server's message is shown as a toast; product, borrower and audit views keep
				// their layout defaults.
				ToastUtil.showMessage(this, result.getMessage());
			}
		}
	}

	/**
	 * Request errors are not handled, so the screen keeps its layout defaults and the disabled buy
	 * button.
	 */
	@Override
	public void onGsonRequestError(Object error) {

	}

}
