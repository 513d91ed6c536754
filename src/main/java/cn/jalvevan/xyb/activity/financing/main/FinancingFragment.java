/*
 * Drives the financing home screen. Once the view exists it looks up and wires the widgets, and
 * each resume posts an index request whose response decides which one of four recommended product
 * cards to show: weekly, current, regular or BBG. The same response saves account and
 * risk-evaluation flags to the host's preferences and loads the box icons. The fragment is its own
 * click, pull-to-refresh and network callback, so clicks, refreshes, the index response and the
 * sign-in response all meet here and share fields such as the parsed products. Login screens are
 * started for a result, and onActivityResult resumes the intended action by request code.
 */
package cn.jalvevan.xyb.activity.financing.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.discover.main.ValcuateWebActivity;
import cn.jalvevan.xyb.activity.discover.shake.ShakeActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.BBGInvestActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.BBGDetailActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentChangeInfoActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentDetailActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.InvestProductDetail;
import cn.jalvevan.xyb.activity.my.accountinfo.AccountInfoActivity;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.HorizontalInnerViewPager;
import cn.jalvevan.xyb.common.widget.NewCircleBar;
import cn.jalvevan.xyb.common.widget.NotiDialog;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.BBGProduct;
import cn.jalvevan.xyb.volley.entity.ProductCcInfo;
import cn.jalvevan.xyb.volley.entity.RecommendProductInfo;
import cn.jalvevan.xyb.volley.entity.financing.Banner;
import cn.jalvevan.xyb.volley.entity.financing.CcProduct;
import cn.jalvevan.xyb.volley.entity.financing.ProductFormat;
import cn.jalvevan.xyb.volley.entity.financing.User;
import cn.jalvevan.xyb.volley.response.IndexResponse;
import cn.jalvevan.xyb.volley.response.UserSigninResponse;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.a.g;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主菜单
 */
public class FinancingFragment extends Fragment implements
		OnClickListener, IRequestResultCallback, PullToRefreshBase.OnRefreshListener<ScrollView>,
		OnPullEventListener<ScrollView> {

	/**
	 * Host activity, set in onAttach by casting, so the fragment must be attached to a
	 * BaseActivity or that cast throws; every preference read, login check and image load goes
	 * through it.
	 */
	public BaseActivity activity;


	/**
	 * Sign-in button and the current-product button, whose label and colour bindCurrentProduct
	 * switches by remaining quota.
	 */
	private Button signInButton, myIncomeButton;
	private Button investButton;
	private ImageView avatarImage;
	ImageView iconImage;
	private HorizontalInnerViewPager bannerPager;

	// 底部盒子
	private RelativeLayout riskTopLayout, currentDetailEntryLayout,
			currentDetailLayout, investButtonLayout, weekIncomeLayout,
			bbgLayout;
	private RelativeLayout coverLayout;

	// 底部盒子的图标
	private ImageView currentBoxImage, regularBoxImage, creditBoxImage,
			creditRightsBoxImage, lightsBoxImage;
	// 活期盒子布局渲染的内容
	private TextView currentNameText, rateText, rateDetailText,
			surplusMoneyText, incomeDescText; // 产品名称|收益率
	// 周周赚盒子布局渲染的内容
	private TextView weekNameText, weekRateText, weekDetailCenterText,
			weekDetailLeftText, surplusCountText, surplusInvestText,
			weekRateDesText; // 产品名称|收益率
	// BBG布局渲染的内容
	private TextView restAmountText;
	private ImageView bbgImage;

	private NewCircleBar circleBar; // 活期盒子圆弧

	/**
	 * Static, so it outlives this fragment; set from each successful index response and read by
	 * onPullEvent to build the pull-down label.
	 */
	public static String totalInvestAmount;

	/**
	 * Only the product for the latest recommend type is replaced on each response; the other two
	 * keep whatever an earlier response set, and click handlers null-check them before use.
	 */
	private RecommendProductInfo currentProduct; // 活期产品信息
	private CcProduct weekProduct;
	private BBGProduct bbgProduct;

	private PullToRefreshScrollView refreshView;
	private long autoRefreshInterval = 3000;
	private boolean newUser = false;
	private int retryCount = 0;

	/**
	 * Static flag that other code can set; onResume clears it before issuing one extra quiet index
	 * request, so each set causes exactly one reload.
	 */
	public static boolean shouldRefresh = false;

	/**
	 * Overwritten by loadIndex and requestSignIn on each call; loadIndex substitutes "0" when
	 * nobody is logged in.
	 */
	private String userId;
	private User user;

	private LinearLayout mainLayout;

	// 获得风险测评状态
	boolean riskEvaluated = false;
	/**
	 * Both risk flags are re-read from the host at the start of every click, so they reflect
	 * whatever the last index response saved; a risk dialog appears only when evaluation is
	 * missing and forced.
	 */
	boolean forceEvaluation = false;

	/**
	 * Views are bound here rather than in onCreateView because initViews needs both getView() and
	 * the activity field, which onAttach has already set by this point.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_financing, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Binds the cover, refresh view, sign-in button, avatar and risk banner, then the box and card
	 * widgets; it must run after the layout is inflated because every lookup goes through
	 * getView().
	 */
	private void initViews() {
		// 转圈圈
		coverLayout = (RelativeLayout) getView().findViewById(R.id.rl_cover);
		initRefreshView();
		signInButton = (Button) getView().findViewById(R.id.btn_qiandao);
		signInButton.setOnClickListener(this);
		avatarImage = (ImageView) getView().findViewById(R.id.iv_photo);

		// The main content stays hidden until the first index response, success or error, makes it
		// visible.
		mainLayout = (LinearLayout) getView().findViewById(R.id.linear_main);
		mainLayout.setVisibility(View.GONE);

		getView().findViewById(R.id.my_account_relative).setOnClickListener(this);

		riskTopLayout = (RelativeLayout) getView().findViewById(R.id.rel_risk_top);
		riskTopLayout.setOnClickListener(this);
		// The risk banner shows only while the stored flag says evaluation is not done;
		// onGsonRequestSuccess repeats this check after saving a fresh flag.
		if (activity.isRiskEvalcuate()) {
			riskTopLayout.setVisibility(View.GONE);
		} else 
			riskTopLayout.setVisibility(View.VISIBLE);
		 
		activity.mPreHelper.get("home_img", "");

		// 初始化盒子相关的控件
		initBoxViews();

		initInvestViews();

	}

	/**
	 * 初始化：周周赚的相关控件
	 */
	private void initInvestViews() {
		weekNameText = (TextView) getView().findViewById(R.id.tv_week_name);
		weekRateText = (TextView) getView().findViewById(R.id.tv_week_rate);
		weekRateDesText = (TextView) getView().findViewById(
				R.id.tv_week_rate_des);
		surplusCountText = (TextView) getView().findViewById(
				R.id.tv_surplus_ci);
		surplusInvestText = (TextView) getView().findViewById(
				R.id.tv_surplus_invest);
		weekDetailCenterText = (TextView) getView().findViewById(
				R.id.tv_week_product_detail_center);
		weekDetailLeftText = (TextView) getView().findViewById(
				R.id.tv_week_product_detail_left);

		// One invest button layout serves both the weekly and the regular card; bindWeekProduct
		// and bindCcProduct each set its background and enabled state.
		investButtonLayout = (RelativeLayout) getView().findViewById(
				R.id.rl_btn_invest);
		investButtonLayout.setOnClickListener(this);

		bbgLayout = (RelativeLayout) getView().findViewById(R.id.rel_bbg);
		investButton = (Button) getView().findViewById(R.id.btn_invest);
		investButton.setOnClickListener(this);
		restAmountText = (TextView) getView()
				.findViewById(R.id.tv_rest_amount);
		bbgImage = (ImageView) getView().findViewById(R.id.iv_bbg);
		bbgImage.setOnClickListener(this);

		weekIncomeLayout = (RelativeLayout) getView().findViewById(
				R.id.rl_week_income);
		weekIncomeLayout.setOnClickListener(this);
	}

	/**
	 * 初始化：盒子相关控件
	 */
	private void initBoxViews() {

		currentBoxImage = (ImageView) getView().findViewById(
				R.id.iv_current_box);
		regularBoxImage = (ImageView) getView()
				.findViewById(R.id.iv_regular_box);
		creditBoxImage = (ImageView) getView().findViewById(R.id.iv_credit_box);
		creditRightsBoxImage = (ImageView) getView().findViewById(
				R.id.iv_credirights_box);
		lightsBoxImage = (ImageView) getView().findViewById(R.id.iv_lights_box);

		getView().findViewById(R.id.ll_current).setOnClickListener(this);
		getView().findViewById(R.id.ll_regular).setOnClickListener(this);
		getView().findViewById(R.id.ll_credit).setOnClickListener(this);
		getView().findViewById(R.id.ll_creditor_rights)
				.setOnClickListener(this);
		getView().findViewById(R.id.rel_rights).setOnClickListener(this);

		currentNameText = (TextView) getView().findViewById(
				R.id.tv_current_name);
		rateText = (TextView) getView().findViewById(R.id.tv_rate);
		rateDetailText = (TextView) getView().findViewById(R.id.tv_rate_detail);
		surplusMoneyText = (TextView) getView().findViewById(
				R.id.tv_surplus_money);
		incomeDescText = (TextView) getView().findViewById(R.id.tv_income_desc);

		myIncomeButton = (Button) getView().findViewById(R.id.btn_my_income);
		myIncomeButton.setOnClickListener(this);

		circleBar = (NewCircleBar) getView().findViewById(R.id.circle);

		currentDetailLayout = (RelativeLayout) getView().findViewById(
				R.id.rl_current_detail);

		currentDetailEntryLayout = (RelativeLayout) getView().findViewById(
				R.id.rel_current_detail);
		currentDetailEntryLayout.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	private void initRefreshView() {
		refreshView = (PullToRefreshScrollView) getView().findViewById(
				R.id.refresh_view);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnPullEventListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		g.b(FinancingFragment.class.getName());
	}

	/**
	 * Each resume requests the index with the visible flag, hides the cover, and reloads the
	 * avatar only when a portrait URL has been stored, keeping the layout's default image
	 * otherwise.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 请求首页数据
		loadIndex(true);

		coverLayout.setVisibility(View.GONE);
		
		String url = activity.mPreHelper.get("portrait_url", "");
		if (!TextUtils.isEmpty(url)) {
			activity.setUserPhoto(avatarImage, url, R.drawable.set_default_header);
		}

		// A second, quiet request follows when the static flag is set; the flag is cleared first.
		if (shouldRefresh) {
			shouldRefresh = false;
			loadIndex(false);
		}
	}

	/**
	 * 请求首页数据
	 */
	private void loadIndex(boolean isShow) {

		// An empty or missing login id is sent as "0", so logged-out users still get an index
		// response.
		userId = activity.getLoginUserId();

		if (userId == null || userId.equals("")) {
			userId = "0";
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lastReadDate", AppConfig.lastValue);
		map.put("deviceToken", activity.getDeviceToken());
		// The initial onResume call uses the short overload with true; refresh and post-login
		// reloads use the longer overload with both flags false, and each delivers its result to
		// onGsonRequestSuccess or onGsonRequestError.
		if (isShow)
			VolleyManager.getInstance(getActivity()).sendPostRequest("index?",
					IndexResponse.class, map, true, this);
		else
			VolleyManager.getInstance(getActivity()).sendPostRequest("index?",
					IndexResponse.class, map, isShow, false, this);
	}

	// 网络请求，接口：签到
	private void requestSignIn() {
		// Reads the login id without a fallback, so callers reach this only after their own login
		// check or after the login screen returns.
		userId = activity.getLoginUserId();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		VolleyManager.getInstance(getActivity()).sendPostRequest(
				"user/signin?", UserSigninResponse.class, map, true, this);
	}

	/**
	 * Dispatches every registered click by view id; login-gated cases start LoginActivity for a
	 * result with a distinct request code so onActivityResult can resume the right action.
	 */
	@Override
	public void onClick(View v) {

		// 读取风险测评状态
		riskEvaluated = activity.isRiskEvalcuate();
		forceEvaluation = activity.isShowEvalcuate();

		switch (v.getId()) {


		/**
		 * 风险测评，没有的（强制）添加
		 */
		case R.id.btn_invest:// bbg项目立即投资

			// Request code 10012 makes onActivityResult open the BBG invest screen after login.
			if (!activity.isLogin()) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 10012);
			} else {// 已经是登陆状态了
				if (!riskEvaluated && forceEvaluation) {
					RiskTestDialog nd = new RiskTestDialog(getActivity(),
							R.style.NotiDialog);
					nd.setCanceledOnTouchOutside(true);
					nd.setCancelListener(new FinancingDismissClickListener(this, nd));
					nd.show();
				} else {
					Intent intent = new Intent(getActivity(),
							BBGInvestActivity.class);
					// Without a parsed BBG product the invest screen is opened with no id or
					// product extras.
					if (bbgProduct != null) {
						intent.putExtra("id", bbgProduct.getProjectId());
						intent.putExtra("bbgProduct", bbgProduct);
					}
					startActivity(intent);
				}
			}

			break;

		case R.id.my_account_relative:
			if (activity.isLogin()) {
				// Casts the host to MainDrawerActivity to open its left drawer, so this click
				// requires that host type; logged-out users go to login with code 103, which
				// onActivityResult does not handle.
				MainDrawerActivity parentActivity = (MainDrawerActivity) getActivity();
				g.b(getActivity(), "event_my_icon");
				parentActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
			} else {
				startActivityForResult(new Intent(getActivity(), LoginActivity.class),103);
			}
			break;

		// 点击以后进入BBG详情页面
		case R.id.iv_bbg:

			g.b(getActivity(), "event_finance_bbg");
			Intent intent = new Intent(getActivity(), BBGDetailActivity.class);
			// The detail screen is opened even before any BBG product has loaded, just without the
			// product extra.
			if (bbgProduct != null)
				intent.putExtra("bbgProduct", bbgProduct);
			getActivity().startActivity(intent);

			break;

		// 点击【查看我的收益】button
		case R.id.btn_my_income:// 查看我得收益
			// Logged-out users go to login with code 11; after login, onActivityResult opens the
			// current-product detail screen.
			if (!activity.isLogin()) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 11);
				break;
			}

			if (currentProduct != null) {

				// Quota is parsed as a number, so it must be a numeric string; zero or less means
				// nothing is left to invest and the detail screen opens instead. These starts go
				// through the host activity, so their result code 1011 reaches the activity, not
				// this fragment.
				if (Double.parseDouble(currentProduct.getQuota()) <= 0) { // 剩余可投额度
					// 余额为0时，点击进入活期宝详情页面
					getActivity().startActivityForResult(
							new Intent(getActivity(),
									CurrentDetailActivity.class), 1011);
				} else {
					// With quota left, a forced but missing evaluation shows the risk dialog
					// instead of the income screen.
					if (!riskEvaluated && forceEvaluation) {
						RiskTestDialog nd = new RiskTestDialog(getActivity(),
								R.style.NotiDialog);
						nd.setCanceledOnTouchOutside(true);
						nd.setCancelListener(new FinancingConfirmClickListener(this, nd));
						nd.show();
					} else {

						// 余额不为0时，进入收益详情页面
						getActivity()
								.startActivityForResult(
										new Intent(getActivity(),
												CurrentChangeInfoActivity.class),
										1011);

					}
				}
			}

			break;

		// 签到
		case R.id.btn_qiandao:

			// A logged-out tap starts login with code 200, and onActivityResult then sends the
			// sign-in request.
			if (activity.isLogin()) {
				requestSignIn();
			} else {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 200);
			}

			break;

		// The risk banner opens the evaluation flow, which falls back to login when needed.
		case R.id.rel_risk_top:
			openRiskEvaluation();
			break;

		// 点击后进入活期宝listview页面
		case R.id.ll_current:// 活期宝

			// Each box opens the same product list activity at a different tab: 0 current, 1
			// regular, 2 credit, 3 and 4 the two transfer entries.
			g.b(getActivity(), "event_finance_hqb");
			intent = new Intent(getActivity(), FinancProductActivity.class);
			intent.putExtra("currentItem", 0);
			getActivity().startActivity(intent);
			break;

		// 点击后进入产品列表页面
		case R.id.ll_credit:

			g.b(getActivity(), "event_finance_bbg");
			intent = new Intent(getActivity(), FinancProductActivity.class);
			intent.putExtra("currentItem", 2);
			getActivity().startActivity(intent);
			break;

		case R.id.ll_regular:

			g.b(getActivity(), "event_finance_dqb");
			intent = new Intent(getActivity(), FinancProductActivity.class);
			intent.putExtra("currentItem", 1);
			getActivity().startActivity(intent);
			break;

		case R.id.ll_creditor_rights:// 转让标

			g.b(getActivity(), "event_finance_xtb");
			intent = new Intent(getActivity(), FinancProductActivity.class);
			intent.putExtra("currentItem", 3);
			getActivity().startActivity(intent);
			break;

		case R.id.rel_rights:// 转让标

			g.b(getActivity(), "event_finance_xtb");
			intent = new Intent(getActivity(), FinancProductActivity.class);
			intent.putExtra("currentItem", 4);
			getActivity().startActivity(intent);
			break;

		case R.id.rel_current_detail:// 活期标概述
			// Logged-out taps reuse request code 11, which reopens this same detail screen after
			// login.
			if (!activity.isLogin()) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 11);
				break;
			}
			getActivity().startActivity(
					new Intent(getActivity(), CurrentDetailActivity.class));

			break;

		case R.id.rl_week_income:

			// Does nothing until a weekly or regular product has been parsed; type 0 and both the
			// raw product and its converted info are passed on.
			if (weekProduct != null) {
				ProductCcInfo productCcInfo = ProductFormat
						.getProductCcInfo(weekProduct);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				bundle.putSerializable("productcc", productCcInfo);
				bundle.putSerializable("productInfo", weekProduct);

				Intent intent3 = new Intent(getActivity(),
						InvestProductDetail.class);
				intent3.putExtras(bundle);
				startActivityForResult(intent3, 101);
			}

			break;

		// 周周盈和定期宝点击立即投资
		case R.id.rl_btn_invest:

			// Logged-out taps use code 10, which only reloads the index after login so the user
			// taps again.
			if (!activity.isLogin()) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 10);
			} else {
				// 已经是登陆状态了
				if (!riskEvaluated && forceEvaluation) {
					RiskTestDialog nd = new RiskTestDialog(getActivity(),
							R.style.NotiDialog);
					nd.setCanceledOnTouchOutside(true);
					nd.setCancelListener(new FinancingCancelClickListener(this, nd));
					nd.show();
				} else {
					// 点击周周赚立即投资
					if (null != weekProduct) {
						// The investable amount is total minus sold, e.g. 100000 minus 25000 gives
						// 75000.0, passed as mayMoney.
						double mayMoney = Double.parseDouble(""
								+ (weekProduct.getAmount() - weekProduct
										.getSoldAmount()));

						Bundle bundle = new Bundle();
						bundle.putInt("product_type", 1);
						// Only the "ZZY" type sets isWeek; other types such as regular products
						// leave it absent.
						if (weekProduct.getType().equals("ZZY")) {
							bundle.putBoolean("isWeek", true); // ZZY
						}
						bundle.putString("pid", weekProduct.getId());
						bundle.putDouble("mayMoney", mayMoney);
						bundle.putString("typeStr", weekProduct.getTypeStr());

						intent = new Intent(getActivity(),
								InvestmentActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, 100);
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 进入风险测评
	 */
	final void openRiskEvaluation() {
		// Package-private so other classes in this package can call it. When logged out it starts
		// login without a result code, so nothing resumes the evaluation afterwards.
		if (!activity.isLogin()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", activity.getLoginUserId());
			Intent intent = new Intent(getActivity(), ValcuateWebActivity.class);
			// The login id is signed through RequestSigner and the signature is appended as the
			// sign query parameter of the evaluation page URL.
			String uuid = RequestSigner.signRequest(params, getActivity(), true);
			intent.putExtra("url", UrlConfig.riskEvaluatingUrl + "?sign=" + uuid);
			startActivity(intent);
		}
	}

	/**
	 * Shows the dialog first, then fills it; streaks under 4 days advertise the next day's bonus
	 * and longer streaks praise the streak, e.g. continueDay 2 gives the bonus text and 5 gives
	 * the streak text.
	 */
	private void showSignInSuccess(int score, int addScore, int maxScore,
			int continueDay) {

		NotiDialog nd = new NotiDialog(activity);
		nd.show();

		String title = "签到获得+" + score + "积分";
		String desc = "";

		if (continueDay < 4) {
			desc = "明天再来多送" + addScore + "积分，一次最多可得" + maxScore + "积分";
		} else {
			desc = "您已经连续签到" + continueDay + "天，继续保持哦！";
		}

		String btnText = "我知道了";

		nd.showIconSingleButton(R.drawable.qiandao_succss, title, desc, btnText);
		// 特定词汇高亮显示
		nd.highlightTitle(4);
		nd.setKnowTextColor(getResources().getColor(R.color.main_color));
		// The acknowledge listener receives this fragment.
		nd.setKnowListener(new FinancingNoopClickListener(this));

	}

	/**
	 * Every branch requires a non-null result intent, so a login screen closed without data
	 * resumes nothing; codes not listed here, such as 100, 101 and 103, fall through with no
	 * action.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			// 去登录
			if (requestCode == 1) {
				// 1.刷新首页
				loadIndex(false);
				if (activity.isLogin()) {
					// 2.并跳转到个人资料界面
					getActivity().startActivity(
							new Intent(getActivity(), AccountInfoActivity.class));
				}
			} else if (requestCode == 10) {
				// 1.刷新首页
				loadIndex(false);
			} else if (requestCode == 11) {
				// 登录完成后投资或查看投资
				getActivity().startActivity(
						new Intent(getActivity(), CurrentDetailActivity.class));
			} else if (requestCode == 10011) {
				// Code 10011 restarts login with the same code until the user is logged in, then
				// opens the shake screen.
				if (!activity.isLogin()) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), 10011);
				} else {
					getActivity().startActivity(
							new Intent(getActivity(), ShakeActivity.class));
				}
			} else if (requestCode == 10012) {

				// Unlike the direct click path, only the project id is passed here, not the
				// product object.
				Intent intent = new Intent(getActivity(),
						BBGInvestActivity.class);
				if (bbgProduct != null)
					intent.putExtra("id", bbgProduct.getProjectId());
				startActivity(intent);

			} else if (requestCode == 200) {
				requestSignIn();
			}
		}
	}


	/**
	 * Handles both index and sign-in responses; refresh completion and revealing the main layout
	 * happen first so they occur on every success, whatever the result code.
	 */
	@Override
	public <T> void onGsonRequestSuccess(T result) {
		refreshView.onRefreshComplete();
		coverLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		if (result instanceof IndexResponse) {
			IndexResponse indexResponse = (IndexResponse) result;
			String indexProductStr = null;
			// Re-serialises the whole response with Gson and extracts recommendProduct as JSON
			// text, because the card types are parsed into different classes; if the key is
			// missing the exception is printed and the string stays null, which skips product
			// binding below.
			try {
				Gson gson = new Gson();
				indexProductStr = new JSONObject(gson.toJson(result))
						.getString("recommendProduct");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A result code of 1 means success; any other code leaves the screen as it was apart
			// from the steps above.
			if (indexResponse.getResultCode() == 1) {

				totalInvestAmount = indexResponse.getTotalInvestAmount();
				// Saved evaluation flags feed isRiskEvalcuate and isShowEvalcuate, which onClick
				// and the risk banner read.
				activity.mPreHelper.put("is_evalcute", indexResponse
					.isEvaluation());
				activity.mPreHelper.put("is_show_evalcute",
					indexResponse.isForceEvaluation());
				// 如果是风险测评，我们需要删除TopLayout
				if (activity.isRiskEvalcuate()) {
					riskTopLayout.setVisibility(View.GONE);
				} else {
					riskTopLayout.setVisibility(View.VISIBLE);
				}

				user = indexResponse.getUser();
				// A null user leaves the saved account flags and newUser unchanged.
				if (user != null) {
					activity.mPreHelper.put("is_trade_password", user
						.isTradePassword());
					activity.mPreHelper.put("is_identity_auth", user
						.isIdentityAuth());
					activity.mPreHelper.put("is_bank_saved", user
						.isBankSaved());
					newUser = user.isNewUser();
					activity.mPreHelper.put("is_new_user", newUser);
				}

				// Recommend type picks one card: 0 weekly, 1 current, 2 regular, 3 BBG; any other
				// value leaves the card visibility as it was.
				int bizProduct = indexResponse.getRecommendType();

				if (bizProduct == 0) {// 周周盈
					g.b(getActivity(), "event_finance_zzy");
					weekIncomeLayout.setVisibility(View.VISIBLE);
					currentDetailLayout.setVisibility(View.GONE);
					bbgLayout.setVisibility(View.GONE);

					currentNameText.setText("周周盈");

					// An empty or null product string leaves weekProduct as it was and skips
					// binding.
					if (indexProductStr != null && !indexProductStr.equals("")) {
						Gson gson = new Gson();
						weekProduct = gson.fromJson(indexProductStr,
								CcProduct.class);
						if (null != weekProduct)
							bindWeekProduct(weekProduct, bizProduct);
					}

				} else if (bizProduct == 1) {// 活期盒子
					weekIncomeLayout.setVisibility(View.GONE);
					currentDetailLayout.setVisibility(View.VISIBLE);
					bbgLayout.setVisibility(View.GONE);

					currentNameText.setText("活期宝");

					// The current product is parsed from the response getter's toString() rather
					// than the extracted string, and bound without a null check on the parsed
					// result; bindCurrentProduct handles null itself.
					if (indexResponse.getRecommendProduct() != null) {
						Gson gson = new Gson();
						currentProduct = gson.fromJson(indexResponse
								.getRecommendProduct().toString(),
								RecommendProductInfo.class);
						bindCurrentProduct(currentProduct, bizProduct);
					}

				} else if (bizProduct == 2) {// 定期宝
					// Regular products reuse the weekly layout and the weekProduct field, but bind
					// through bindCcProduct.
					weekIncomeLayout.setVisibility(View.VISIBLE);
					currentDetailLayout.setVisibility(View.GONE);
					bbgLayout.setVisibility(View.GONE);

					currentNameText.setText(getActivity().getString(
							R.string.financing_product_class_01));

					if (indexProductStr != null && !indexProductStr.equals("")) {
						Gson gson = new Gson();
						weekProduct = gson.fromJson(indexProductStr,
								CcProduct.class);
						if (null != weekProduct)
							bindCcProduct(weekProduct, bizProduct);
					}

				} else if (bizProduct == 3) {// BBG

					weekIncomeLayout.setVisibility(View.GONE);
					currentDetailLayout.setVisibility(View.GONE);
					bbgLayout.setVisibility(View.VISIBLE);

					// A BBG product also sets the field that the BBG invest and detail clicks
					// read.
					if (indexProductStr != null && !indexProductStr.equals("")) {
						Gson gson = new Gson();
						bbgProduct = gson.fromJson(indexProductStr,
								BBGProduct.class);
						if (null != bbgProduct)
							bindBbgProduct(bbgProduct);
					}

				}

				// 图标渲染
				List<String> iconPaths = indexResponse.getIndexIcons();
				// Icons map by position: 0 current box, 1 credit box, 2 regular box, 3
				// credit-rights box, 4 lights box; a shorter list leaves the remaining boxes
				// untouched, and index 4 is also skipped when null.
				if (iconPaths != null && iconPaths.size() > 0) {
					activity.setCommonPhoto(currentBoxImage, iconPaths.get(0),
							R.drawable.financing_current);
					if (iconPaths.size() > 1)
						activity.setCommonPhoto(creditBoxImage, iconPaths.get(1),
								R.drawable.financing_bbg);
					if (iconPaths.size() > 2)
						activity.setCommonPhoto(regularBoxImage, iconPaths.get(2),
								R.drawable.financing_regular);
					if (iconPaths.size() > 3)
						activity.setCommonPhoto(creditRightsBoxImage, iconPaths.get(3),
								R.drawable.financing_credit);
					if (iconPaths.size() >= 5 && iconPaths.get(4) != null)
						activity.setCommonPhoto(lightsBoxImage, iconPaths.get(4),
								R.drawable.financing_lights);
				}
			}
		} else if (result instanceof UserSigninResponse) {
			// On failure the server message is shown as a toast instead of the dialog.
			UserSigninResponse usResponse = (UserSigninResponse) result;
			if (usResponse.getResultCode() == 1) {
				showSignInSuccess(usResponse.getScore(),
						usResponse.getAddScore(),
						usResponse.getMaxScore(),
						usResponse.getContinueDay());
			} else {
				ToastUtil.showMessage(getActivity(),
						usResponse.getMessage());
			}
		} 

	}

	/**
	 * 渲染BBG的数据
	 * 
	 * @param product
	 */
	private void bindBbgProduct(BBGProduct product) {

		// 设置文本
		restAmountText.setText(AppUtils.formatMoney(""
				+ product.getRestAmount()));

		// The invest button is enabled with the blue background only while rest amount is above
		// zero; zero or less greys and disables it.
		if (product.getRestAmount() > 0) {
			investButton.setEnabled(true);
			investButton.setBackgroundResource(R.drawable.blue_btn_selector);
		} else {
			investButton.setEnabled(false);
			investButton.setBackgroundResource(R.drawable.btn_hui_selector);
		}

		// The product image falls back to the bundled rate drawable.
		activity.setCommonPhoto(bbgImage, product.getProductUrl(),
				R.drawable.bbg_rate);

	}

	/**
	 * 渲染活期宝的数据
	 * 
	 * @param product
	 * @param type
	 */
	private void bindCurrentProduct(RecommendProductInfo product, int type) {
		// A null product changes nothing. Quota must parse as a number; zero or less turns the
		// button into a grey "my income" link, above zero into a blue invest button.
		if (product != null) {

			if (Double.parseDouble(product.getQuota()) <= 0) {
				myIncomeButton
						.setBackgroundResource(R.drawable.btn_main_menu_gray_selector);
				myIncomeButton.setTextColor(activity.getResources().getColor(
						R.color.main_color));
				myIncomeButton.setText(getActivity().getString(
						R.string.current_box_myincome));
			} else {
				myIncomeButton.setTextColor(activity.getResources().getColor(
						R.color.common_white_color));
				myIncomeButton
						.setBackgroundResource(R.drawable.blue_btn_selector);
				myIncomeButton.setText("立即投资");
			}

			// Splits the rate into an integer and a decimal part, e.g. a rate of 0.0825 gives
			// 8.25, so the big text shows 8 and the remainder 0.25 becomes ".25%".
			double rateTxt1 = product.getYesterRate();
			int rateTxt1Int = (int) ArithUtils.mul(rateTxt1, 100);
			double rateTxt2 = ArithUtils.sub(ArithUtils.mul(rateTxt1, 100),
					rateTxt1Int);
			rateText.setText(rateTxt1Int + "");
			// A whole-number rate such as 0.08 leaves no remainder, so the detail shows only "%".
			if (rateTxt2 > 0) {
				String rateTxt2Str = rateTxt2 + "";
				rateDetailText.setText(rateTxt2Str.substring(rateTxt2Str
						.indexOf(".")) + "%");
			} else {
				rateDetailText.setText("%");
			}
			surplusMoneyText
					.setText(AppUtils.formatMoney(product.getQuota()) + "元");

			String yesterIncome = product.getYesterIncome();
			incomeDescText.setText(yesterIncome);

			// Progress is a fraction string turned into a whole percent and then into degrees,
			// e.g. "0.5" gives 50 and 180 degrees of the circle.
			int textProgressInt = (int) (Float.parseFloat(product
					.getInvestProgress()) * 100);
			float angle = textProgressInt * 3.6f;

			circleBar.setSweepAngle(angle);
			circleBar.startProgress();
		}
	}

	/**
	 * 渲染定期宝的数据
	 * 
	 * @param product
	 */
	private void bindCcProduct(CcProduct product, int type) {

		// The type text becomes the card title, and the remaining amount is shown in yuan.
		String finTypeStr = product.getTypeStr();
		weekNameText.setText(finTypeStr);

		surplusInvestText.setText("剩余可投"); // 额度
		surplusCountText.setText(AppUtils.formatMoney(""
				+ product.getRestAmount())
				+ "元");

		// Same integer and decimal split as the current card, e.g. 0.0825 shows 8 and ".25%".
		double rateTxt1 = product.getRate();
		int rateTxt1Int = (int) ArithUtils.mul(rateTxt1, 100);
		double rateTxt2 = ArithUtils.sub(ArithUtils.mul(rateTxt1, 100),
				rateTxt1Int);
		weekRateText.setText(rateTxt1Int + "");
		if (rateTxt2 > 0) {
			String rateTxt2Str = rateTxt2 + "";
			weekRateDesText.setText(rateTxt2Str.substring(rateTxt2Str
					.indexOf(".")) + "%");
		} else {
			weekRateDesText.setText("%");
		}
		// The shared invest button is usable only while rest amount is above zero.
		if (product.getRestAmount() > 0) {
			investButtonLayout
					.setBackgroundResource(R.drawable.blue_btn_selector);
			investButtonLayout.setEnabled(true);
		} else {
			investButtonLayout
					.setBackgroundResource(R.drawable.btn_hui_selector);
			investButtonLayout.setEnabled(false);
		}

		String productType = product.getType();
		// "CCNY" products get fixed term and interest texts; other types set only the term from
		// periodsStr and leave the centre text as the layout or an earlier binding left it.
		if (productType.equals("CCNY")) {
			weekDetailLeftText.setText("1年期限");
			weekDetailCenterText.setText("T+2计息");
		} else {

			weekDetailLeftText.setText(product.getPeriodsStr() + "期限");
		}

	}

	/**
	 * 渲染zzy的数据
	 * 
	 * @param product
	 */
	private void bindWeekProduct(CcProduct product, int type) {

		// The weekly card counts remaining investments rather than money, e.g. 3 shows "3次".
		String finTypeStr = product.getTypeStr();
		weekNameText.setText(finTypeStr);

		surplusCountText.setText(product.getRestInvestCount() + "次"); // 额度

		// Same integer and decimal rate split as the other cards.
		double rateTxt1 = product.getRate();
		int rateTxt1Int = (int) ArithUtils.mul(rateTxt1, 100);
		double rateTxt2 = ArithUtils.sub(ArithUtils.mul(rateTxt1, 100),
				rateTxt1Int);
		weekRateText.setText(rateTxt1Int + "");
		if (rateTxt2 > 0) {
			String rateTxt2Str = rateTxt2 + "";
			weekRateDesText.setText(rateTxt2Str.substring(rateTxt2Str
					.indexOf(".")) + "%");
		} else {
			weekRateDesText.setText("%");
		}

		// The invest button stays enabled only while at least one investment remains.
		if (product.getRestInvestCount() > 0) {
			investButtonLayout
					.setBackgroundResource(R.drawable.blue_btn_selector);
			investButtonLayout.setEnabled(true);
		} else {
			investButtonLayout
					.setBackgroundResource(R.drawable.btn_hui_selector);
			investButtonLayout.setEnabled(false);
		}

		// The term label is fixed, while the interest day text comes from the product.
		weekDetailLeftText.setText("7天期限");
		String interestDay = product.getInterestDay();
		weekDetailCenterText.setText(interestDay);

	}


	/**
	 * Errors end the refresh and reveal the main layout just as success does, so the screen is
	 * never left behind the cover; existing data stays displayed.
	 */
	@Override
	public void onGsonRequestError(Object error) {
		refreshView.onRefreshComplete();
		coverLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A pull-down reload uses the quiet overload.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadIndex(false);
	}

	/**
	 * Only the pull-to-refresh state rewrites the label, using the total invested amount from the
	 * last index response, e.g. "12345" formatted as money plus the unit; null or empty shows 0.0.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onPullEvent(PullToRefreshBase refreshView, State state,
			Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置日期格式  
			String date = sdf.format(new Date());
			if (!(totalInvestAmount == null || totalInvestAmount.equals("")))
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getString(R.string.total_invest_count)
								+ AppUtils.formatMoney(totalInvestAmount)
								+ getString(R.string.money_unit_yuan));
			else
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getString(R.string.total_invest_count) + 0.0
								+ getString(R.string.money_unit_yuan));
		}
	}

	/**
	 * viewpage第二个广告页适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Reference to the enclosing fragment; item images load through the fragment's activity
		 * field.
		 */
		FinancingFragment fragment = FinancingFragment.this;
		Context context;
		private List<Banner> banners;
		private LayoutInflater inflater;

		/**
		 * Replaces the list and notifies the pager; because getItemPosition returns POSITION_NONE,
		 * every page is rebuilt with the new banners.
		 */
		public void updateBanners(List<Banner> banners) {
			this.banners = banners;
			notifyDataSetChanged();
		}

		public ViewPagerAdapter(Context context, List<Banner> banners) {
			this.banners = banners;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * A null or empty list yields zero pages, so instantiateItem is never asked for an item.
		 */
		@Override
		public int getCount() {
			return (null != banners && banners.size() > 0) ? banners.size() : 0;

		}

		/**
		 * Pages are keyed by their own view, since instantiateItem returns the inflated view
		 * itself.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Inflates one banner page, loads its image with a default fallback, attaches a click
		 * listener built from this adapter and the banner, and adds the view to the pager at index
		 * 0.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = inflater.inflate(R.layout.item_vp_first, null);
			new ViewHolder2();
			ViewHolder2 viewHolder = new ViewHolder2();
			viewHolder.bannerImage = (ImageView) view
					.findViewById(R.id.iv_banner);

			activity.setCommonPhoto(viewHolder.bannerImage,
					banners.get(position).getImgPath(),
					R.drawable.default_banner);

			final Banner banner = banners.get(position);
			// listener
			viewHolder.bannerImage
					.setOnClickListener(new BannerClickListener(this, banner));
			((ViewPager) container).addView(view, 0);
			return view;
		}

		/**
		 * POSITION_NONE tells the pager that no existing page is still valid, which forces a full
		 * rebuild on each data change.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Holds the views of one banner page.
		 */
		private class ViewHolder2 {
			ImageView bannerImage;
			TextView titleText;
		}
	}


}
