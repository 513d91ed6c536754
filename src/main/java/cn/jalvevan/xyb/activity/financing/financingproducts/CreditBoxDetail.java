/*
 * Shows the detail page of one investment item, read by its id from the "pid" intent extra, with
 * three switchable tabs below a header. When the "number" extra is 1 it uses the assign endpoints;
 * otherwise it uses the product endpoints. onCreate binds the views, then initData sends the info
 * request. Its ProductInfoResponse fills the header and stores five borrower objects in fields,
 * which the loan-detail and credit-grade tabs later read. onClick rebuilds the shared
 * childContainer for the chosen tab. Opening the record tab sends a second request, and its answer
 * fills RecordAdapter through the records field.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.common.widget.MyListView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BorrowUserInfo;
import cn.jalvevan.xyb.volley.entity.CreditScore;
import cn.jalvevan.xyb.volley.entity.JecordInfo;
import cn.jalvevan.xyb.volley.entity.PlatformAuditInfo;
import cn.jalvevan.xyb.volley.entity.ProductInfo;
import cn.jalvevan.xyb.volley.entity.UserAssetInfo;
import cn.jalvevan.xyb.volley.entity.UserBorrowStatInfo;
import cn.jalvevan.xyb.volley.response.CreditRightsRecordResponse;
import cn.jalvevan.xyb.volley.response.ProductInfoResponse;
import cn.jalvevan.xyb.volley.response.ProductJecordResponse;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request passes this same instance as its callback, so every answer arrives in
 * onGsonRequestSuccess or onGsonRequestError and is told apart there by its response class.
 */
public class CreditBoxDetail extends BaseActivity implements
		View.OnClickListener, IRequestResultCallback {
	private TextView nameText, rateText, progressText, descText,
			startInterestText, creditLevelText, progressBarText;
	private RelativeLayout creditLevelLayout;
	private ProgressBar investProgressBar;

	private Button loanDetailButton, investRecordButton;
	private RelativeLayout creditGradeLayout;
	private TextView creditGradeText;
	private View loanDetailView, creditGradeView, investRecordView;
	private LayoutInflater mInflater = null;

	/**
	 * Read from the "pid" extra. It is sent as bidRequestId or as assignId, depending on
	 * numberType.
	 */
	String productId;
	/**
	 * When this is 1, the assign endpoints are used and the title gets the financing_product_03
	 * prefix. Any other value, including the default 0, uses the product endpoints.
	 */
	int numberType;
	/**
	 * When this is 1, the invest button's inner button is hidden and the loan tab shows the raw
	 * identity number and phone instead of a review status.
	 */
	private int financingFlag;
	private MyButtonView investButton;

	double baseRate = 0;

	private TextView moneyText, timeText, repayTypeText;

	private LinearLayout childContainer;

	/**
	 * Both holders are created fresh each time their tab is rebuilt. They only hold the views of
	 * the layout currently inflated into childContainer.
	 */
	LoanDetailHolder loanDetailHolder = null;
	CreditGradeHolder creditGradeHolder = null;

	private MyListView recordListView;
	RecordAdapter recordAdapter;

	/**
	 * The radar is drawn on a 0..radarMaxValue scale. showCreditGrade must set this before
	 * setRadarData uses it as the multiplier.
	 */
	float radarMaxValue = 0;

	/**
	 * Given to the adapter when the record tab is built, then replaced by the list from each
	 * successful record response.
	 */
	List<JecordInfo> records = null;
	ProductInfo product = null;
	/**
	 * These five objects stay null until a ProductInfoResponse with result code 1 arrives. The tab
	 * builders check them for null and leave the matching sections blank.
	 */
	private UserAssetInfo userAsset = null;
	private PlatformAuditInfo platformAudit = null;
	private BorrowUserInfo borrowUser = null;
	private UserBorrowStatInfo userBorrowStat = null;
	private CreditScore creditScore = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity registers itself with the shared activity manager before any layout work.
		managerCommon.pushManageActivity(this);
		// The content layout must be set before initViews, because every findViewById there
		// searches this layout.
		setContentViewWithTop(R.layout.activity_credit_detail);
		// initViews must run before initData, because initData changes investButton's visibility.
		initViews();
		initData();
	}

	private void initViews() {
		setTopTitle(getString(R.string.project_detail));
		nameText = (TextView) findViewById(R.id.tv_financing_name);
		rateText = (TextView) findViewById(R.id.tv_product_rate);
		progressText = (TextView) findViewById(R.id.tv_invest_progress);
		progressBarText = (TextView) findViewById(R.id.tv_progress_bar);
		descText = (TextView) findViewById(R.id.tv_desc);
		startInterestText = (TextView) findViewById(R.id.tv_start_interest);
		investProgressBar = (ProgressBar) findViewById(R.id.pb_invest);
		loanDetailButton = (Button) findViewById(R.id.btn_loan_detail);
		loanDetailButton.setOnClickListener(this);
		investRecordButton = (Button) findViewById(R.id.btn_invest_record);
		investRecordButton.setOnClickListener(this);
		creditGradeLayout = (RelativeLayout) findViewById(R.id.rl_credit_grade);
		creditGradeLayout.setOnClickListener(this);
		creditGradeText = (TextView) findViewById(R.id.tv_credit_grade);
		loanDetailView = findViewById(R.id.v_loan_detail);
		creditGradeView = findViewById(R.id.v_credit_grade);
		investRecordView = findViewById(R.id.v_invest_record);
		childContainer = (LinearLayout) findViewById(R.id.ll_child_view);
		creditLevelLayout = (RelativeLayout) findViewById(R.id.rl_cridit_Level);
		creditLevelText = (TextView) findViewById(R.id.tv_cridit_Level);
		moneyText = (TextView) findViewById(R.id.qtje_money_txt);
		timeText = (TextView) findViewById(R.id.tzqx_time_txt);
		repayTypeText = (TextView) findViewById(R.id.hkfs_txt);
		investButton = (MyButtonView) findViewById(R.id.invest_layout);
		investButton.setVisi(8);
		mInflater = LayoutInflater.from(this);

		// Builds the loan tab at once so the container is not blank. All data fields are still
		// null here, so only the first six text views are bound and none is filled.
		showLoanDetail();
	}

	private void initData() {
		productId = getIntent().getStringExtra("pid");
		// Missing extras default to 0. That selects the product request and leaves the invest
		// button visible.
		numberType = getIntent().getIntExtra("number", 0);
		financingFlag = getIntent().getIntExtra("financing", 0);
		if (financingFlag == 1) {
			investButton.setButtonVisibility(View.GONE);
		} else {
			investButton.setButtonVisibility(View.VISIBLE);
		}
		if (numberType == 1) {
			requestAssignProductInfo();
		} else {
			requestProductInfo();
		}
	}

	/**
	 * The answer comes back as a ProductInfoResponse. The assign variant below returns the same
	 * class, so one success branch serves both.
	 */
	private void requestProductInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bidRequestId", productId);
		volleyManager.sendPostRequest("invest/product/info?",
				ProductInfoResponse.class, map, true, false, this);
	}

	/**
	 * A null item changes nothing. The numeric fields arrive as strings and are parsed with
	 * Double.parseDouble, which throws NumberFormatException on text that is not a number.
	 */
	private void showProductInfo(ProductInfo item) {
		if (item != null) {
			moneyText.setText(AppUtils.formatMoney("" + item.getMinBidAmount()) + "元");
			timeText.setText(item.getMonthes2ReturnStr());
			repayTypeText.setText(item.getReturnTypeString());
			if (numberType == 1) {
				nameText.setText(getString(R.string.financing_product_03) + "-"
						+ item.getTitle());
			} else {
				nameText.setText(getString(R.string.financing_product_02) + "-"
						+ item.getTitle());
			}
			// The rate arrives as a fraction: "0.085" times 100 gives 8.5, which is then
			// formatted.
			rateText.setText(AppUtils.formatDecimal(""
					+ Double.parseDouble(item.getBaseRate()) * 100));
			// The cast truncates toward zero: a progress rate of "0.429" gives 42.9, so the bar
			// shows 42.
			int progress = (int) (Double.parseDouble(item.getBidProgressRate()) * 100);
			investProgressBar.setProgress(progress);
			// A balance of exactly zero shows only the total ("总额", total) amount. Otherwise it
			// shows the remaining amount over the total: balance 2000 of 10000 reads
			// "剩2,000/10,000元" if formatMoney groups digits.
			if(Double.parseDouble(item.getBidRequestBal())==0){
				progressText.setText("总额" + AppUtils.formatMoney("" + item.getBidRequestAmount())
					+ "元"); 
			}else{
				progressText.setText("剩" + AppUtils.formatMoney("" + item.getBidRequestBal()) + "/"
					+ AppUtils.formatMoney("" + item.getBidRequestAmount()) + "元");
			}
			
			double bidPercent = Double.parseDouble(item.getBidProgressRate()) * 100;
			progressBarText.setText(getString(R.string.sold)
					+ AppUtils.formatMoney("" + item.getCurrentSum())
					+ "元");
			descText.setText("描述：" + item.getDescription());
			// The background is chosen by band: 0–3 red, 4–7 light red, 8–9 yellow, above 9 green.
			// For example, level 5 picks the light-red shape. A negative level matches no branch
			// and keeps whatever background the layout set.
			int creditLevel = item.getCreditLevel();
			creditLevelText.setText(creditLevel+"");
			if (creditLevel >= 0 && creditLevel < 4) {
				creditLevelLayout.setBackgroundResource(R.drawable.red_cridit_bg_shape);
			} else if (creditLevel >= 4 && creditLevel <= 7) {
				creditLevelLayout.setBackgroundResource(R.drawable.red_light_cridit_bg_shape);
			} else if (creditLevel >= 8 && creditLevel <= 9) {
				creditLevelLayout.setBackgroundResource(R.drawable.yellow_cridit_bg_shape);
			} else if (creditLevel > 9) {
				creditLevelLayout.setBackgroundResource(R.drawable.green_cridit_bg_shape);
			}

			investButton
					.setOnClickListener(new CreditBoxInvestListener(this));

			// The button is made visible in both cases. A positive remaining balance gives the
			// invest-now label ("立即投资") with drawable 6. A zero or negative balance gives the
			// sold-out label ("已售罄") with drawable 7.
			if (Double.parseDouble(item.getBidRequestBal()) > 0) {
				investButton.setVisibility(View.VISIBLE);
				investButton.setButtonText("立即投资");
				investButton.setDrawableRes(6);
			} else {
				investButton.setVisibility(View.VISIBLE);
				investButton.setButtonText("已售罄");
				investButton.setDrawableRes(7);
			}

		}
	}

	private int getScreenContentWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width - DensityUtils.dip2px(CreditBoxDetail.this, 25) * 2;
	}

	private int measureTextWidth(TextView textTemp) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textTemp.measure(w, h);
		int width = textTemp.getMeasuredWidth();
		return width;
	}

	/**
	 * The tab is built in nested stages: audit, then asset, then borrow statistics, then the
	 * borrower. Each stage binds and fills its views only when its own object and every outer one
	 * are non-null. A null platformAudit therefore leaves the whole tab blank even if the other
	 * objects arrived.
	 */
	private void showLoanDetail() {
		childContainer.removeAllViews();
		// Because a root is passed, the layout is attached to childContainer and inflate returns
		// the container itself, so the later lookups search the container.
		View view = mInflater.inflate(R.layout.layout_loan_detail,
				childContainer);
		loanDetailHolder = new LoanDetailHolder();
		loanDetailHolder.idText = (TextView) view.findViewById(R.id.iv_ID);
		loanDetailHolder.creditReportText = (TextView) view.findViewById(R.id.iv_credit_report);
		loanDetailHolder.workCertText = (TextView) view.findViewById(R.id.iv_work_cer);
		loanDetailHolder.incomeCertText = (TextView) view.findViewById(R.id.iv_income_cer);
		loanDetailHolder.liveCertText = (TextView) view.findViewById(R.id.iv_live_cer);
		loanDetailHolder.phoneCertText = (TextView) view.findViewById(R.id.iv_phone_cer);
		if (platformAudit != null) {
			// Identity and phone show the actual value when financingFlag is 1, and "已审核"
			// (reviewed) otherwise. The other four checks always show reviewed or not reviewed
			// ("未审核").
			if (platformAudit.isIdentityAuth()) {
				if(financingFlag == 1){
					loanDetailHolder.idText.setText(platformAudit.getIdNumber());
				}else{
					loanDetailHolder.idText.setText("已审核");
				}
			} else {
				loanDetailHolder.idText.setText("未审核");
			}
			if (platformAudit.isCreditReport()) {
				loanDetailHolder.creditReportText.setText("已审核");
			} else {
				loanDetailHolder.creditReportText.setText("未审核");
			}
			if (platformAudit.isWorkCertify()) {
				loanDetailHolder.workCertText.setText("已审核");
			} else {
				loanDetailHolder.workCertText.setText("未审核");
			}
			if (platformAudit.isIncomeCertify()) {
				loanDetailHolder.incomeCertText.setText("已审核");
			} else {
				loanDetailHolder.incomeCertText.setText("未审核");
			}
			if (platformAudit.isLiveCertify()) {
				loanDetailHolder.liveCertText.setText("已审核");
			} else {
				loanDetailHolder.liveCertText.setText("未审核");
			}
			if (platformAudit.isMobilePhoneAuth()) {
				if(financingFlag == 1){
					loanDetailHolder.phoneCertText.setText(platformAudit.getMobilePhone());
				}else{
					loanDetailHolder.phoneCertText.setText("已审核");
				}
			} else {
				loanDetailHolder.phoneCertText.setText("未审核");
			}

			loanDetailHolder.incomeLevelText = (TextView) view
					.findViewById(R.id.tv_income_level);
			loanDetailHolder.houseText = (TextView) view.findViewById(R.id.tv_is_house);
			loanDetailHolder.carText = (TextView) view.findViewById(R.id.tv_is_car);
			loanDetailHolder.otherLoanText = (TextView) view
					.findViewById(R.id.tv_other_loan);
			loanDetailHolder.creditCardText = (TextView) view
					.findViewById(R.id.tv_no_credit_card);
			loanDetailHolder.creditLimitText = (TextView) view
					.findViewById(R.id.tv_credit_limit);

			if (userAsset != null) {
				loanDetailHolder.incomeLevelText.setText(userAsset.getIncomeGradeString());
				loanDetailHolder.houseText.setText(userAsset.getHouseInfoString());
				loanDetailHolder.carText.setText(userAsset.getCarInfoString());
				loanDetailHolder.otherLoanText.setText(userAsset.getOtherLoan());
				loanDetailHolder.creditCardText.setText(userAsset.getCreditCardString());
				loanDetailHolder.creditLimitText.setText(userAsset.getCreditCardUse());

				loanDetailHolder.publishLoanText = (TextView) view
						.findViewById(R.id.tv_publish_loan);
				loanDetailHolder.successLoanText = (TextView) view
						.findViewById(R.id.tv_success_loan);
				loanDetailHolder.payOffCountText = (TextView) view
						.findViewById(R.id.tv_pay_off_count);
				loanDetailHolder.overdueCountText = (TextView) view
						.findViewById(R.id.tv_overdue_count);
				loanDetailHolder.loanAmountText = (TextView) view
						.findViewById(R.id.tv_loan_account);
				loanDetailHolder.toPayAmountText = (TextView) view
						.findViewById(R.id.tv_stay_loan_account);
				loanDetailHolder.overdueMoneyText = (TextView) view
						.findViewById(R.id.tv_overdue_money);
				loanDetailHolder.seriousOverdueCountText = (TextView) view
						.findViewById(R.id.tv_serious_overdue_count);
				if (userBorrowStat != null) {
					loanDetailHolder.publishLoanText.setText(userBorrowStat.getBorrowCount()
							+ "笔");
					loanDetailHolder.successLoanText.setText(userBorrowStat
							.getBorrowSuccessCount() + "笔");
					loanDetailHolder.payOffCountText.setText(userBorrowStat.refundCount
							+ "笔");
					loanDetailHolder.overdueCountText.setText(userBorrowStat.getExpiryCount()
							+ "次");
					// The amount string is parsed to a double and turned back into text before
					// formatting, so "5000" reaches formatMoney as "5000.0".
					loanDetailHolder.loanAmountText.setText(AppUtils.formatMoney(""
							+ Double.parseDouble(userBorrowStat
									.getTotalBorrowedAmount())));
					loanDetailHolder.toPayAmountText.setText(AppUtils.formatMoney(""
							+ Double.parseDouble(userBorrowStat
									.getTotalToPayReturn())));
					loanDetailHolder.overdueMoneyText.setText(AppUtils.formatMoney(""
							+ Double.parseDouble(userBorrowStat
									.getExpiryAmount())));
					loanDetailHolder.seriousOverdueCountText.setText(userBorrowStat
							.getSeriousExpiryCount() + "次");

					loanDetailHolder.sexText = (TextView) view
							.findViewById(R.id.tv_sex);
					loanDetailHolder.ageText = (TextView) view
							.findViewById(R.id.tv_age);
					loanDetailHolder.nativeCityText = (TextView) view
							.findViewById(R.id.tv_birthday_addr);
					loanDetailHolder.educationText = (TextView) view
							.findViewById(R.id.tv_education);
					loanDetailHolder.marriageText = (TextView) view
							.findViewById(R.id.tv_is_or_married);
					loanDetailHolder.childStatusText = (TextView) view
							.findViewById(R.id.tv_child_status);
					if (borrowUser != null) {
						loanDetailHolder.sexText.setText(borrowUser.getSexString());
						loanDetailHolder.ageText.setText(borrowUser.getAge());
						loanDetailHolder.nativeCityText.setText(borrowUser
								.getNativeCityString());
						loanDetailHolder.educationText.setText(borrowUser
								.getEducationBackgroundString());
						loanDetailHolder.marriageText.setText(borrowUser
								.getMarriageString());
						loanDetailHolder.childStatusText.setText(borrowUser.getKidString());
					}

				}

			}

		}
	}

	/**
	 * The chart is reconfigured every time this tab opens. With creditScore still null, it gets no
	 * data and the holder stays null. The chart then shows the empty no-data text with the "正在加载"
	 * (loading) description.
	 */
	private void showCreditGrade() {
		childContainer.removeAllViews();
		View view = mInflater.inflate(R.layout.layout_credit_grade,
				childContainer);
		// The chart is looked up through the activity rather than the inflated view. This works
		// because the inflated layout is already attached to the content tree.
		radarChart = (RadarChart) findViewById(R.id.chart1);
		radarChart.setDescription("");
		radarChart.setWebLineWidth(0.5f);
		radarChart.setWebLineWidthInner(0.5f);
		radarChart.setWebAlpha(100);
		radarChart.setNoDataText("");
		radarChart.setNoDataTextDescription("正在加载");
		radarChart.setPadding(0, 0, 0, 0);
		radarChart.setEnabled(false);
		radarChart.setTouchEnabled(false);
		radarChart.setWebColor(getResources().getColor(R.color.blue_light_radar));
		radarChart.setWebColorInner(getResources().getColor(
				R.color.blue_light_radar));
		if (creditScore != null) {
			// The scale is fixed before setRadarData, because that method multiplies every axis
			// value by it.
			radarMaxValue = 400;
			setRadarData();
			XAxis xAxis = radarChart.getXAxis();
			xAxis.e(9f);
			xAxis.a(1f);
			xAxis.a(getResources().getColor(R.color.blue_light_radar));

			YAxis yAxis = radarChart.getYAxis();
			yAxis.a(4, false);
			yAxis.e(9f);
			yAxis.g(radarMaxValue);
			yAxis.i(true);
			yAxis.a(getResources().getColor(R.color.blue_light_radar));
			yAxis.b(true);

			Legend l = radarChart.getLegend();
			l.a(LegendPosition.PIECHART_CENTER);
			l.b(7f);
			l.f(5f);
			l.e(false);

			radarChart.getYAxis().e(!radarChart.getYAxis().t());
			radarChart.getXAxis().e(!radarChart.getXAxis().t());

			radarChart.i();
			radarChart.invalidate();

			creditGradeHolder = new CreditGradeHolder();
			creditGradeHolder.personInfoText = (TextView) view
					.findViewById(R.id.tv_userinfo);
			creditGradeHolder.personInfoTotalText = (TextView) view
					.findViewById(R.id.tv_userinfo_total);
			creditGradeHolder.enterpriseInfoText = (TextView) view
					.findViewById(R.id.tv_company_info);
			creditGradeHolder.enterpriseInfoTotalText = (TextView) view
					.findViewById(R.id.tv_company_info_total);
			creditGradeHolder.creditInfoText = (TextView) view
					.findViewById(R.id.tv_credit_info);
			creditGradeHolder.creditInfoTotalText = (TextView) view
					.findViewById(R.id.tv_credit_info_total);
			creditGradeHolder.securedInfoText = (TextView) view
					.findViewById(R.id.tv_guarantee_info);
			creditGradeHolder.securedInfoTotalText = (TextView) view
					.findViewById(R.id.tv_guarantee_info_total);
			creditGradeHolder.personInfoBar = (ProgressBar) view
					.findViewById(R.id.pb_userinfo);
			creditGradeHolder.enterpriseInfoBar = (ProgressBar) view
					.findViewById(R.id.pb_company_info);
			creditGradeHolder.creditInfoBar = (ProgressBar) view
					.findViewById(R.id.pb_credit_info);
			creditGradeHolder.securedInfoBar = (ProgressBar) view
					.findViewById(R.id.pb_guarantee_info);

			creditGradeHolder.personInfoText.setText(creditScore.getPersonInfo() + "");
			creditGradeHolder.personInfoTotalText.setText("/" + creditScore.getTotalPersonInfo()
					+ "");
			// Each bar shows score over total as a truncated percent: 30 of 50 gives 0.6 × 100 =
			// 60. The score is turned into a string and parsed as a float so the division is done
			// in floating point.
			int progress = (int) (Float.parseFloat(creditScore.getPersonInfo()
					+ "") / creditScore.getTotalPersonInfo() * 100);
			creditGradeHolder.personInfoBar.setProgress(progress);

			creditGradeHolder.enterpriseInfoText.setText(creditScore.getEnterpriseInfo() + "");
			creditGradeHolder.enterpriseInfoTotalText.setText("/"
					+ creditScore.getTotalEnterpriseInfo() + "");
			progress = (int) (Float.parseFloat(creditScore.getEnterpriseInfo()
					+ "") / creditScore.getTotalEnterpriseInfo() * 100);
			creditGradeHolder.enterpriseInfoBar.setProgress(progress);

			creditGradeHolder.creditInfoText.setText(creditScore.getCreditInfo() + "");
			creditGradeHolder.creditInfoTotalText.setText("/" + creditScore.getTotalCreditInfo()
					+ "");
			progress = (int) (Float.parseFloat(creditScore.getCreditInfo() + "") / creditScore
					.getTotalCreditInfo() * 100);
			creditGradeHolder.creditInfoBar.setProgress(progress);

			creditGradeHolder.securedInfoText.setText(creditScore.getSecuredInfo() + "");
			creditGradeHolder.securedInfoTotalText.setText("/" + creditScore.getTotalSecuredInfo()
					+ "");
			progress = (int) (Float
					.parseFloat(creditScore.getSecuredInfo() + "") / creditScore
					.getTotalSecuredInfo() * 100);
			creditGradeHolder.securedInfoBar.setProgress(progress);

			creditGradeHolder.creditLevelText = (TextView) view
					.findViewById(R.id.tv_credit_level);
			creditGradeHolder.totalScoreText = (TextView) view.findViewById(R.id.tv_total);
			creditGradeHolder.creditLevelText.setText(creditScore.getCreditLevel() + "");
			creditGradeHolder.totalScoreText.setText(creditScore.getXybScore() + "");
		}

	}

	RadarChart radarChart;

	/**
	 * Only call this after radarChart is assigned and creditScore is non-null, as showCreditGrade
	 * does. Each of the four axes is score over total times radarMaxValue, truncated to a whole
	 * number: 30 of 50 at scale 400 gives 240.0.
	 */
	public void setRadarData() {
		List<Float> floats = new ArrayList<Float>();
		floats.add((float) (int) (Float.parseFloat(creditScore.getPersonInfo()
				+ "") / creditScore.getTotalPersonInfo() * radarMaxValue));
		floats.add((float) (int) (Float.parseFloat(creditScore
				.getEnterpriseInfo() + "")
				/ creditScore.getTotalEnterpriseInfo() * radarMaxValue));
		floats.add((float) (int) (Float.parseFloat(creditScore.getCreditInfo()
				+ "") / creditScore.getTotalCreditInfo() * radarMaxValue));
		floats.add((float) (int) (Float.parseFloat(creditScore.getSecuredInfo()
				+ "") / creditScore.getTotalSecuredInfo() * radarMaxValue));
		int cnt = 4;
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < cnt; i++) {
			yVals1.add(new Entry(floats.get(i), i));
		}
		// background set alternating between 0 and the maximum value
		ArrayList<Entry> yVals3 = new ArrayList<Entry>();
		for (int i = 0; i < cnt; i++) {
			if (i % 2 == 0) {
				yVals3.add(new Entry(0, i));
			} else {
				yVals3.add(new Entry(radarMaxValue, i));
			}
		}
		// The axis labels are just the indexes "0" to "3", one per entry.
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < cnt; i++) {
			xVals.add(i + "");
		}
		RadarDataSet set1 = new RadarDataSet(yVals1, "");
		set1.l(getResources().getColor(R.color.blue_light_radar));
		set1.g(true);
		set1.d(1f);
		set1.c(false);
		RadarDataSet set3 = new RadarDataSet(yVals3, "");
		set3.l(getResources().getColor(R.color.blue_light_radar));
		set3.g(true);
		set3.d(.0f);
		set3.c(false);
		// The background set is added to the list before the score set.
		ArrayList<RadarDataSet> dataSets = new ArrayList<RadarDataSet>();
		dataSets.add(set3);
		dataSets.add(set1);
		RadarData data = new RadarData(xVals, dataSets);
		data.b(8f);
		data.a(false);
		// set data
		radarChart.setData(data);
		// refresh
		radarChart.invalidate();
	}

	/**
	 * Every opening of this tab starts with a new empty list and adapter and sends a new request.
	 * records, recordAdapter and both layouts are assigned here, before the request goes out,
	 * because the response handlers use them.
	 */
	private void showInvestRecord() {
		childContainer.removeAllViews();
		View view = mInflater.inflate(R.layout.layout_invest_record,
				childContainer);
		recordListView = (MyListView) view.findViewById(R.id.lv_invest_record);
		records = new ArrayList<JecordInfo>();
		recordAdapter = new RecordAdapter(this, records);
		recordListView.setAdapter(recordAdapter);
		// These two layouts are assigned only here. onGsonRequestError checks them for null
		// because an error can arrive before this tab has ever been opened.
		noDataLayout = (RelativeLayout) view
				.findViewById(R.id.no_date_layout);
		bottomTipLayout = (RelativeLayout) view
				.findViewById(R.id.rl_bottom_tip);

		if (numberType == 1) {
			requestCreditRightsRecords();
		} else {
			requestBidRecords();
		}
	}

	/**
	 * Used for ordinary products. Its ProductJecordResponse is handled the same way as the assign
	 * records below.
	 */
	private void requestBidRecords() {
		Map<String, String> paramss = new HashMap<String, String>();
		paramss.put("bidRequestId", productId);
		volleyManager.sendPostRequest("invest/bid?",
				ProductJecordResponse.class, paramss, false, false, this);
	}

	private void requestCreditRightsRecords() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("assignId", productId);
		volleyManager.sendPostRequest("invest/ca/invest-record?",
				CreditRightsRecordResponse.class, map, false, false, this);
	}

	private RelativeLayout noDataLayout;
	private RelativeLayout bottomTipLayout;

	/**
	 * Unlike requestProductInfo, this calls the sendPostRequest overload with one boolean flag
	 * fewer.
	 */
	private void requestAssignProductInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("assignId", productId);
		volleyManager.sendPostRequest("invest/ca/info?",
				ProductInfoResponse.class, map, false, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each case colours its own label with main_color, greys the other two labels, shows only its
	 * indicator view, and then rebuilds the container. Tapping the active tab again rebuilds it.
	 * For the record tab that also sends the request again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loan_detail:
			loanDetailButton.setTextColor(getResources().getColor(
					R.color.main_color));
			investRecordButton.setTextColor(getResources().getColor(
					R.color.main_grey_color));
			creditGradeText.setTextColor(getResources().getColor(
					R.color.main_grey_color));

			loanDetailView.setVisibility(View.VISIBLE);
			investRecordView.setVisibility(View.GONE);
			creditGradeView.setVisibility(View.GONE);
			showLoanDetail();
			break;
		case R.id.rl_credit_grade:
			loanDetailButton.setTextColor(getResources().getColor(
					R.color.main_grey_color));
			investRecordButton.setTextColor(getResources().getColor(
					R.color.main_grey_color));
			creditGradeText.setTextColor(getResources().getColor(
					R.color.main_color));

			loanDetailView.setVisibility(View.GONE);
			investRecordView.setVisibility(View.GONE);
			creditGradeView.setVisibility(View.VISIBLE);
			showCreditGrade();
			break;
		case R.id.btn_invest_record:
			loanDetailButton.setTextColor(getResources().getColor(
					R.color.main_grey_color));
			investRecordButton.setTextColor(getResources().getColor(
					R.color.main_color));
			creditGradeText.setTextColor(getResources().getColor(
					R.color.main_grey_color));

			loanDetailView.setVisibility(View.GONE);
			investRecordView.setVisibility(View.VISIBLE);
			creditGradeView.setVisibility(View.GONE);
			showInvestRecord();
			break;
		default:
			break;

		}

	}

	/**
	 * A result code of 1 means success. A product-info failure shows the server message in a
	 * toast, while failed record responses change nothing on screen.
	 */
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof ProductInfoResponse) {
			ProductInfoResponse res = (ProductInfoResponse) response;
			if (res.getResultCode() == 1) {
				// The header is filled first. The five borrower objects are stored before
				// showLoanDetail runs, so the rebuilt loan tab shows the new data.
				product = res.getProduct();
				showProductInfo(product);
				userAsset = res.getUserAsset();
				platformAudit = res.getPlatformAudit();
				borrowUser = res.getBorrowUser();
				userBorrowStat = res.getUserBorrowStat();
				creditScore = res.getCreditScore();
				showLoanDetail();
			} else {
				ToastUtil.showMessage(this, res.getMessage());
			}
		} else if (response instanceof ProductJecordResponse) {
			ProductJecordResponse res = (ProductJecordResponse) response;
			if (res.getResultCode() == 1) {
				// This clears the list the adapter currently holds, then points the field at the
				// response list. If bids is null or empty, the adapter keeps the cleared list, so
				// getCount still returns 0 instead of failing. noDataLayout is only ever set
				// visible here, never hidden again.
				records.clear();
				records = res.bids;
				if (records != null && records.size() > 0) {
					recordAdapter.setItems(records);
					bottomTipLayout.setVisibility(View.VISIBLE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					bottomTipLayout.setVisibility(View.GONE);
				}
			}
		}else if (response instanceof CreditRightsRecordResponse) {
			CreditRightsRecordResponse res = (CreditRightsRecordResponse) response;
			if (res.getResultCode() == 1) {
				records.clear();
				records = res.bids;
				if (records != null && records.size() > 0) {
					recordAdapter.setItems(records);
					bottomTipLayout.setVisibility(View.VISIBLE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					bottomTipLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Any failed request ends here, including the product-info request. It switches to the no-data
	 * state only if the record tab has created these layouts.
	 */
	@Override
	public void onGsonRequestError(Object error) {
		if (bottomTipLayout != null) {
			bottomTipLayout.setVisibility(View.GONE);
		}
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Views of the credit-grade layout, filled only when creditScore is non-null.
	 */
	private class CreditGradeHolder {
		ProgressBar personInfoBar;// 个人信息进度
		ProgressBar enterpriseInfoBar;// 企业信息进度
		ProgressBar creditInfoBar;// 信用信息进度
		ProgressBar securedInfoBar;// 担保信息进度
		TextView personInfoText;// 个人信息
		TextView personInfoTotalText;// 个人信息进度 /最大值
		TextView enterpriseInfoText;// 企业信息
		TextView enterpriseInfoTotalText;// 企业信息进度 /最大值
		TextView creditInfoText;// 信用信息
		TextView creditInfoTotalText;// 信用信息进度 /最大值
		TextView securedInfoText;// 担保信息
		TextView securedInfoTotalText;// 担保信息进度 /最大值
		TextView creditLevelText;// 信用等级
		TextView totalScoreText;// 分数
	}

	/**
	 * The adapter holds a reference to the list it is given, not a copy. It needs a non-null list,
	 * because getCount and getView call it directly.
	 */
	private class RecordAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		Context context;
		List<JecordInfo> items;

		public RecordAdapter(Context context, List<JecordInfo> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Swaps the list reference and asks the list view to redraw with the new count.
		 */
		public void setItems(List<JecordInfo> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
		 * is first inflated. A null record leaves the recycled row's old text in place.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JecordInfo vo = items.get(position);
			RecordViewHolder holder;
			if (convertView == null) {
				// Rows are inflated without a parent.
				convertView = inflater.inflate(R.layout.item_record, null);
				holder = new RecordViewHolder();
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
				holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			if (vo != null) {
				holder.dateText.setText(vo.getBidDate());
				holder.phoneText.setText(vo.getUsername());
				// Only the amount goes through formatMoney. The date and the user name are shown
				// as they arrive.
				holder.moneyText.setText(AppUtils.formatMoney(vo.getAvailableAmount()));
			}
			return convertView;
		}

		private class RecordViewHolder {
			TextView phoneText, dateText, moneyText;
		}

	}

	/**
	 * showLoanDetail fills these fields in stages. Fields in a deeper stage stay null when the
	 * data of an outer stage was missing.
	 */
	private class LoanDetailHolder {
		TextView idText;// 身份：
		TextView creditReportText;// 信用报告：
		TextView workCertText;// 工作认证：
		TextView incomeCertText;// 收入认证：
		TextView liveCertText;// 居住认证：
		TextView phoneCertText;// 手机认证：
		TextView incomeLevelText;// 收入水平：
		TextView houseText;// 是否有房：
		TextView carText;// 是否有车：
		TextView otherLoanText;// 其他贷款：
		TextView creditCardText;// 是否有信用卡：
		TextView creditLimitText;// 信用卡额度：
		TextView publishLoanText;// 发布借款：
		TextView successLoanText;// 成功借款：
		TextView payOffCountText;// 还清笔数：
		TextView overdueCountText;// 逾期次数：
		TextView loanAmountText;// 借款金额：
		TextView toPayAmountText;// 待还金额：
		TextView overdueMoneyText;// 逾期金额：
		TextView seriousOverdueCountText;// 严重逾期：
		TextView sexText;// 性别：
		TextView ageText;// 年龄：
		TextView nativeCityText;// 户籍：
		TextView educationText;// 学历：
		TextView marriageText;// 婚姻：
		TextView childStatusText;// 孩子状况：

	}

}
