/*
 * Shows the details of one fixed-term product, passed in as a serialized ProductCcInfo extra, and
 * lets the user go on to buy it or to view its investment records. onCreate looks up the views
 * first, then bindData copies the product id, state, remaining amount and minimum bid into fields
 * that onClick reads later. bindData also fills the text views and uses the product type to choose
 * which redemption and fee rows show. The buy button's enabled look comes from the state, the
 * remaining amount and a stored new-user flag, but a tap still re-checks login, state and amount
 * before it opens InvestmentActivity with request 101. A non-null result for that request closes
 * this screen with RESULT_OK.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.entity.ProductCcInfo;

public class ManageDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView interestText, totalText, timeText, conditionText,
			synopsisText, rangeText, mannerText, ransomText, modeText,
			surplusText, titleText;
	private TextView quxianText, manageMoneyText;
	private Button buyButton;
	private LinearLayout ransomLayout;
	private LinearLayout prepayLayout;
	private TextView prepayText;
	private LinearLayout prepayTimeLayout;
	private TextView prepayTimeText;
	private LinearLayout fixedFeeLayout;
	private LinearLayout newLayout;
	private RelativeLayout newRelativeLayout;
	private TextView newText;

	/**
	 * These fields are copied from productInfo in bindData. When the intent has no product they
	 * keep their defaults (null, 0 and false), so after login a buy tap stops at the state 0
	 * check.
	 */
	private ProductCcInfo productInfo;
	private String productId;
	/**
	 * Remaining amount is the total minus the sold amount. For example, a total of 100000 with
	 * 60000 sold gives 40000, which is shown as the surplus and passed on as mayMoney.
	 */
	private Double availableAmount;
	private int state;
	private Double minBidAmount;
	private boolean newUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_manage_detail);
		// initViews must run before bindData, because bindData writes into the views that
		// initViews looks up.
		initViews();
		bindData();
	}

	private void initViews() {
		buyButton = (Button) findViewById(R.id.buy_ok);
		buyButton.setOnClickListener(this);

		findViewById(R.id.relative_investment).setOnClickListener(this);

		interestText = (TextView) findViewById(R.id.interest_txt);
		totalText = (TextView) findViewById(R.id.total_txt);
		timeText = (TextView) findViewById(R.id.time_txt);
		conditionText = (TextView) findViewById(R.id.condition_txt);
		synopsisText = (TextView) findViewById(R.id.synopsis_txt);
		rangeText = (TextView) findViewById(R.id.range_txt);
		mannerText = (TextView) findViewById(R.id.manner_txt);
		ransomText = (TextView) findViewById(R.id.ransom_txt);
		modeText = (TextView) findViewById(R.id.mode_txt);
		surplusText = (TextView) findViewById(R.id.surplus_txt);
		titleText = (TextView) findViewById(R.id.title_txt);
		ransomLayout = (LinearLayout) findViewById(R.id.ransom_linear);

		quxianText = (TextView) findViewById(R.id.quxian_txt);
		manageMoneyText = (TextView) findViewById(R.id.manage_money_txt);
		prepayLayout = (LinearLayout) findViewById(R.id.tiqian_linear);
		prepayText = (TextView) findViewById(R.id.tiqian_txt);
		prepayTimeLayout = (LinearLayout) findViewById(R.id.tq_time_linear);
		prepayTimeText = (TextView) findViewById(R.id.tq_time_txt);
		fixedFeeLayout = (LinearLayout) findViewById(R.id.dqb_feili_linear);
		newLayout = (LinearLayout) findViewById(R.id.linear_new);
		newRelativeLayout = (RelativeLayout) findViewById(R.id.relative_new);
		newText = (TextView) findViewById(R.id.new_txt);
	}

	private void bindData() {
		// The key "productcc" must match the caller's extra. If it is absent nothing is bound, and
		// the screen keeps its layout defaults.
		productInfo = (ProductCcInfo) getIntent().getSerializableExtra(
				"productcc");
		if (productInfo != null) {
			// The flag is read only once here. Returning from login is not handled in
			// onActivityResult, so the button state set below does not change while this screen
			// stays open.
			newUser = mPreHelper.get("is_new_user", false);
			availableAmount = productInfo.amount - productInfo.soldAmount;
			productId = productInfo.id;
			state = productInfo.state;
			minBidAmount = productInfo.minBidAmount;

			// The rate is a fraction and is scaled to a percent before formatting, so 0.085
			// becomes about 8.5; formatDecimal decides which digits are shown.
			interestText.setText(AppUtils.formatDecimal("" + productInfo.rate
					* 100));
			totalText
					.setText(AppUtils.formatMoney("" + productInfo.amount));
			timeText.setText("期限：" + productInfo.periodsStr);
			// The minimum bid appears twice: once as the starting amount and once as the step for
			// larger amounts.
			conditionText.setText(AppUtils.formatDecimal(""
					+ productInfo.minBidAmount)
					+ "起投("
					+ AppUtils.formatDecimal(""
							+ productInfo.minBidAmount)
					+ "的倍数递增)");

			modeText.setText(productInfo.refundTypeString);
			surplusText.setText(AppUtils.formatMoney(""
					+ availableAmount));

			if (productInfo.isNew) {
				newLayout.setVisibility(View.VISIBLE);
			} else {
				newLayout.setVisibility(View.GONE);
			}
			// A non-zero extra rate shows a badge. For example, 0.01 is parsed to a float, scaled
			// to 1.0 and shown as "+", then the formatted value, then "%".
			if (productInfo.addRate != 0) {
				newRelativeLayout.setVisibility(View.VISIBLE);
				float rate = Float.parseFloat("" + productInfo.addRate) * 100;
				newText.setText("+" + AppUtils.formatDecimal("" + rate) + "%");
			} else {
				newRelativeLayout.setVisibility(View.GONE);
			}

			// The type string goes into both the page header and the top bar title.
			titleText.setText("定期宝-" + productInfo.typeStr);
			setTopTitle("定期宝-" + productInfo.typeStr);
			// Each known type code sets the redemption, fee and withdrawal texts and decides which
			// prepay and fee rows show. A code not listed here changes none of them and leaves the
			// layout defaults.
			if ("RXYY".equals(productInfo.type)) {
				mannerText.setText("4个月后可以赎回，收取5%违约金；加收定期宝管理费");
				ransomText.setText("本金总额*5%");
				ransomLayout.setVisibility(View.VISIBLE);

				quxianText.setText("T+1个工作日(T为提现申请日)");
				manageMoneyText.setText("正常到期赎回的合同不收取管理费，提前赎回的合同需收取管理费");
				prepayLayout.setVisibility(View.VISIBLE);
				prepayText.setText("4个月");
				prepayTimeLayout.setVisibility(View.VISIBLE);
				prepayTimeText.setText("申请后1个月内");
				fixedFeeLayout.setVisibility(View.VISIBLE);
			} else if ("CCYY".equals(productInfo.type)) {
				mannerText.setText("不支持提前赎回");
				ransomLayout.setVisibility(View.GONE);
				ransomText.setText("不收取");

				quxianText.setText("T+1个工作日(T为提现申请日)");
				manageMoneyText.setText("不收取");
				prepayLayout.setVisibility(View.GONE);
				prepayTimeLayout.setVisibility(View.GONE);
				fixedFeeLayout.setVisibility(View.GONE);
			} else if ("DJMY".equals(productInfo.type)) {
				mannerText.setText("不支持提前赎回");
				ransomLayout.setVisibility(View.GONE);
				ransomText.setText("不收取");

				quxianText.setText("T+1个工作日(T为提现申请日)");
				manageMoneyText.setText("不收取");
				prepayLayout.setVisibility(View.GONE);
				prepayTimeLayout.setVisibility(View.GONE);
				fixedFeeLayout.setVisibility(View.GONE);
			} else if ("SJMY".equals(productInfo.type)) {
				mannerText.setText("不支持提前赎回");
				ransomLayout.setVisibility(View.GONE);
				ransomText.setText("不收取");

				quxianText.setText("T+1个工作日(T为提现申请日)");
				manageMoneyText.setText("不收取");
				prepayLayout.setVisibility(View.GONE);
				prepayTimeLayout.setVisibility(View.GONE);
				fixedFeeLayout.setVisibility(View.GONE);
			} else if ("CCNY".equals(productInfo.type)) {
				mannerText.setText("4个月后可以赎回，收取5%违约金；加收定期宝管理费");
				ransomText.setText("本金总额*5%");
				ransomLayout.setVisibility(View.VISIBLE);

				quxianText.setText("T+1个工作日(T为提现申请日)");
				manageMoneyText.setText("正常到期赎回的合同不收取管理费，提前赎回的合同需收取管理费");
				prepayLayout.setVisibility(View.VISIBLE);
				prepayText.setText("4个月");
				prepayTimeLayout.setVisibility(View.VISIBLE);
				prepayTimeText.setText("申请后1个月内");
				fixedFeeLayout.setVisibility(View.VISIBLE);
			} else if ("CCJJY".equals(productInfo.type)) {
				mannerText
						.setText("12个月后可赎回，并按1%计息，收取5%违约金； 加收账户管理费");
				ransomText.setText("本金总额*5%");
				ransomLayout.setVisibility(View.VISIBLE);

				quxianText.setText("T+1个工作日(T为提现申请日)");
				manageMoneyText.setText("正常到期赎回的合同不收取管理费，提前赎回的合同需收取管理费");
				prepayLayout.setVisibility(View.VISIBLE);
				prepayText.setText("12个月");
				prepayTimeLayout.setVisibility(View.VISIBLE);
				prepayTimeText.setText("申请后1个月内");
				fixedFeeLayout.setVisibility(View.VISIBLE);
			} else if ("CCNNY".equals(productInfo.type)) {
				mannerText
						.setText("12个月后可赎回，并按1%计息，收取5%违约金； 加收账户管理费");
				ransomText.setText("本金总额*5%");
				ransomLayout.setVisibility(View.VISIBLE);

				quxianText.setText("T+1个工作日(T为提现申请日)");
				manageMoneyText.setText("正常到期赎回的合同不收取管理费，提前赎回的合同需收取管理费");
				prepayLayout.setVisibility(View.VISIBLE);
				prepayText.setText("12个月");
				prepayTimeLayout.setVisibility(View.VISIBLE);
				prepayTimeText.setText("申请后1个月内");
				fixedFeeLayout.setVisibility(View.VISIBLE);
			}

			// New-user products can only be bought by logged-in new users
			if (state != 1 || availableAmount == 0) {
				// setClickable(false) keeps taps from reaching onClick, and the white background
				// gives the disabled look.
				buyButton.setClickable(false);
				buyButton
						.setBackgroundColor(getResources().getColor(R.color.common_white_color));
			} else {
				// A new-user product is blocked for a logged-in user who lacks the new-user flag.
				// If the user is not logged in, the button stays enabled so that a tap leads to
				// login. The new-user check exists only here; onClick checks login, state and
				// amount but not the flag.
				if (productInfo.isNew && isLogin()) {
					if (newUser) {
						buyButton.setClickable(true);
						buyButton.setBackgroundResource(R.drawable.blue_btn_selector);
					} else {
						buyButton.setClickable(false);
						buyButton
								.setBackgroundColor(getResources().getColor(R.color.common_white_color));
					}
				} else {
					buyButton.setClickable(true);
					buyButton.setBackgroundResource(R.drawable.blue_btn_selector);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_ok:
			if (!isLogin()) {
				// Request code 2 is not handled in onActivityResult, so returning from login
				// leaves this screen as it was.
				startActivityForResult(new Intent(this, LoginActivity.class), 2);
				return;
			}
			// States 0 and 2 each give their own toast, while bindData treats every state other
			// than 1 as not buyable.
			if (state == 0) {
				ToastUtil.showMessage(this, "该产品暂未开放购买");
				return;
			}
			if (state == 2) {
				ToastUtil.showMessage(this, "该产品已售完");
				return;
			}
			// Testing with <= 0 also catches a negative remaining amount, which the exact-zero
			// test in bindData does not.
			if (availableAmount <= 0) {
				ToastUtil.showMessage(this, "该产品已售完");
				return;
			}

			// product_type 1 and the stored fields go to InvestmentActivity. Request code 101 lets
			// onActivityResult close this screen after a purchase.
			Bundle mBundle = new Bundle();
			mBundle.putInt("product_type", 1);
			mBundle.putString("pid", productId);
			mBundle.putDouble("mayMoney", availableAmount);
			mBundle.putDouble("minBidAmount", minBidAmount);
			Intent intent = new Intent(this, InvestmentActivity.class);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 101);

			break;
		case R.id.relative_investment:
			Bundle bundle = new Bundle();
			// The product id is passed under the key bid, which is the key
			// ManageJecordDetailCcAcitvity reads.
			bundle.putString("bid", productId);
			ActivityTools.skipActivity(this, ManageJecordDetailCcAcitvity.class,
					bundle);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closing needs both a non-null data Intent and request 101, so a null result from
		// InvestmentActivity leaves this screen open.
		if (data != null) {
			if (requestCode == 101) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
	}

}
