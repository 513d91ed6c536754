/*
 * Runs the current-box transfer-in screen. Each resume and each pull-down posts to
 * "invest/hqb/realData?", and a return from recharge with data does the same. On success the
 * screen shows the usable balance, remaining quota and yesterday's rate, and stores them in
 * maxInvest, usableAmount and yesterRate. The amount field's watcher uses yesterRate for the
 * income estimate and turns the transfer button on or off. The transfer button checks identity,
 * amount limits, balance and login in turn, and only then opens a PasswordInputDialog with
 * CurrentChangePasswordListener. transferIn sends the request with that dialog's password and
 * hands the reply to CurrentChangeResponseCallback.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.common.widget.RechargeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CurrentTurnResponse;
import cn.jalvevan.xyb.volley.entity.account.AccountInfoResponse;
import cn.jalvevan.xyb.volley.response.BankResponse;
import cn.jalvevan.xyb.volley.response.ChangeInfoResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CurrentChangeInfoActivity extends BaseActivity implements TextWatcher, OnClickListener, IRequestResultCallback, OnRefreshListener2<ScrollView>, OnPullEventListener<ScrollView>{
	private TextView balanceView;
	private TextView surplusInvestView;
	private TextView readAgreeView;
	private TextView investDescView;
	private TextView incomeCountView;
	private TextView yieldView;
	private TextView rechargeView;
	private TextView investAllView;
	private TextView yieldSView;
	private TextView serviceFeeView;
	private Button changeIntoButton;
    PasswordInputDialog passwordDialog;
	EditText investCountEdit;
	private LinearLayout incomeLayout;
	/**
	 * maxInvest and usableAmount stay 0 until the first successful realData response, so any
	 * amount typed before then fails the quota check in onClick.
	 */
	private double maxInvest;
	private PullToRefreshScrollView scrollView;
	/**
	 * Rate from the last successful realData response. It is 0 before that, which makes the income
	 * estimate 0.
	 */
	private double yesterRate = 0;
	private double usableAmount;
	/**
	 * A second request code, 101, which onActivityResult treats the same as the recharge code 6.
	 */
	int requestCode = 101;
	RechargeDialog tipDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// managerCommon, volleyManager and mPreHelper are not declared in this class and are
		// inherited from BaseActivity.
		managerCommon.pushManageActivity(this);
		setContentViewWithTop(R.layout.activity_current_change_into);
		initViews();
	}

	private void initViews() {
		setTopTitle(getString(R.string.current_box_change_into));
		balanceView = (TextView) findViewById(R.id.tv_available_balance);
		surplusInvestView = (TextView) findViewById(R.id.tv_surplus_invest);
		investAllView = (TextView) findViewById(R.id.tv_invest_all);
		investAllView.setOnClickListener(this);
		readAgreeView = (TextView) findViewById(R.id.tv_read_agree);
		readAgreeView.setOnClickListener(this);
		findViewById(R.id.pact_txt_01).setOnClickListener(this);
		changeIntoButton = (Button) findViewById(R.id.btn_change_into);
		changeIntoButton.setOnClickListener(this);
		rechargeView = (TextView) findViewById(R.id.btn_recharge);
		rechargeView.setOnClickListener(this);
		investCountEdit = (EditText) findViewById(R.id.et_invest_count);
		investCountEdit.addTextChangedListener(this);
		investCountEdit.requestFocus();
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_invest);
		scrollView.setOnPullEventListener(this);
		scrollView.setOnRefreshListener(this);

		// Sets the button's starting state from whatever text the field holds at creation. After
		// that, afterTextChanged keeps the button in step with the field.
		if (investCountEdit.length() > 0) {
			changeIntoButton.setBackgroundResource(R.drawable.btn_blue_noradio_selector);
			changeIntoButton.setEnabled(true);
		} else {
			changeIntoButton.setBackgroundResource(R.drawable.btn_noclick_state);
			changeIntoButton.setEnabled(false);
		}

		investDescView = (TextView) findViewById(R.id.tv_invest_desc);
		incomeCountView = (TextView) findViewById(R.id.tv_income_count);
		incomeLayout = (LinearLayout) findViewById(R.id.ll_anticipated_income);
		incomeLayout.setVisibility(View.VISIBLE);
		yieldView = (TextView) findViewById(R.id.tv_yield);
		yieldSView = (TextView) findViewById(R.id.tv_yield_s);
		serviceFeeView = (TextView) findViewById(R.id.sjzf_txt);
		
		// Span indices 9 to 11, end exclusive, colour the two characters 次日 orange.
		// resetIncomeView rebuilds this same styled text.
		if(investCountEdit.getText().toString().length() == 0){
			investDescView.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
			SpannableStringBuilder style = new SpannableStringBuilder("当日计息，预计收益次日到账");
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), 9, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			investDescView.setText(style);
		}

	}
	
	/**
	 * Requests fresh figures for the logged-in user with this activity as callback, so the reply
	 * lands in onGsonRequestSuccess as a CurrentTurnResponse.
	 */
	private void requestRealData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",getLoginUserId());
		volleyManager.sendPostRequest("invest/hqb/realData?", CurrentTurnResponse.class,map,false,false,this);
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
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, so after a return from recharge both this call and
		// onActivityResult can request real data.
		requestRealData();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pact_txt_01:
			
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.riskWarnUrl);
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
			break;
		
		case R.id.btn_recharge:
			// Builds a map keyed by string resources, holding the phone number, user id, event
			// label and current date. It is passed with the key event_account_recharge before
			// recharge opens.
			HashMap<String, String> td_recharge = new HashMap<String, String>();
			td_recharge.put(getString(R.string.username), getLoginMobilePhone());
			td_recharge.put(getString(R.string.user_id), getLoginUserId());
			td_recharge.put(getString(R.string.phone_number), getLoginMobilePhone());
			td_recharge.put(getString(R.string.event_time), getString(R.string.rechargerecord_txt1));
			td_recharge.put(getString(R.string.occurrence_time), DateUtil.getCurrentDate());
			com.umeng.a.g.a(
					CurrentChangeInfoActivity.this,
					"event_account_recharge",
					td_recharge);
			
			// Code 6 makes onActivityResult reload the balance and quota when recharge returns
			// with data.
			startActivityForResult(new Intent(this, RechargeActivity.class), 6);
			break;
		case R.id.tv_invest_all:
			// Fills the field with the smaller of the two limits, and the resulting text change
			// runs afterTextChanged.
			setInvestAmount(usableAmount, maxInvest);
			break;
		case R.id.tv_read_agree:
			Bundle bundle1 = new Bundle();
			bundle1.putString("url", UrlConfig.hqbProtocolUrl);
			bundle1.putString("title", getString(R.string.current_box_service_rule));
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle1);
			break;
		
		case R.id.btn_change_into:
			// These checks run in order, and each failure returns early: empty amount, missing
			// identity auth, amount below 1, amount above quota, amount above usable balance, then
			// login.
			if(TextUtils.isEmpty(investCountEdit.getText())){
				ToastUtil.showMessage(this, getString(R.string.invest_money_not_null));
				return;
			}
			
			// Both flags default to false when nothing is stored, so a user with no saved flags
			// gets the real-name dialog, and only a stored trade-password flag selects the
			// enter-password title.
			boolean isTradePassword = mPreHelper.get(
					"is_trade_password", false);
			boolean isIdentityAuth = mPreHelper.get(
					"is_identity_auth", false);
			
			if (!isIdentityAuth) {
				showRealNameDialog();
				return;
			}
			
			// parseDouble throws NumberFormatException on non-numeric text.
			double amount = Double.parseDouble(investCountEdit
					.getText().toString());
			double maxAmount = maxInvest;
			double usable = usableAmount;
			// With a quota of 5000, an amount of 0.5 is rejected here and 6000 is rejected at the
			// next check.
			if (amount < 1) {
				ToastUtil.showMessage(this,
						getString(R.string.one_money_can_invest));
				return;
			}
			
			if (amount > maxAmount) {
				ToastUtil.showMessage(this,
						getString(R.string.into_money_not_can_most_invest_money));
				return;
			}
			
			/*************判断是否需要充值****************/
			if(Double.parseDouble(investCountEdit
					.getText().toString())>usableAmount){
				tipDialog = new RechargeDialog (this);
				String imoney = AppUtils.formatMoney("" + ArithUtils.sub(
						Double.valueOf(Double.parseDouble(investCountEdit
								.getText().toString())),Double.valueOf(usableAmount)));
				tipDialog.setMessage(imoney);
				tipDialog.setConfirmListener(new CurrentChangeRechargeEventListener(this))
						.setCancelListener(null);
				tipDialog.show();
				return;
			}
			
			if(!isLogin()){
				startActivityForResult(new Intent(this, LoginActivity.class), 10);
				return;
			}
			
			if (!isIdentityAuth) {
				showRealNameDialog();
				return;
			}
			

				// isTradePassword is handed to the listener and also picks the title: the
				// set-password text when no trade password is stored, the transaction-password
				// text otherwise.
				passwordDialog = new PasswordInputDialog (this, "请输入交易密码");
				passwordDialog.setClickListener(new CurrentChangePasswordListener(this,isTradePassword));
				passwordDialog.show();
				
				if(!isTradePassword){
					passwordDialog.showTitle(isTradePassword, getString(R.string.set_transaction_pwd));
				}else{
					passwordDialog.showTitle(isTradePassword, getString(R.string.transaction_pwd));
				}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Truncates by int cast. Usable 1234.56 with quota 5000 fills 1234, and usable 8000 with quota
	 * 5000 fills 5000. When the two limits are equal, the usable branch is taken.
	 */
	private void setInvestAmount(double usableAmount, double maxAmount)
	{
		if(maxAmount >= usableAmount)
		{
			investCountEdit.setText((int) usableAmount+"");
		}
		else
		{
			investCountEdit.setText((int) maxAmount+"");
		}
	}
	/**
	 * The text and confirm listener are applied after show(). Confirm runs
	 * CurrentChangeRechargeListener, and the cancel listener is cleared.
	 */
	private void showRealNameDialog() {
		NoticeDialog easyDialog = new NoticeDialog(this);
		easyDialog.show();
		easyDialog.setLeftContent(getString(R.string.current_realname_tip));
		easyDialog.setConfirmText(getString(R.string.current_go_recharge));
		easyDialog.setConfirmListener(new CurrentChangeRechargeListener(this)).setCancelListener((View.OnClickListener) null);
	}
	
	

	/**
	 * 转入
	 */
	final void transferIn() {
		// Reads passwordDialog, so it must run after the change-into click has created that
		// dialog; otherwise passwordDialog is null. The amount is sent as the raw field text, and
		// the reply goes to CurrentChangeResponseCallback, not to onGsonRequestSuccess here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("tradePassword", passwordDialog.getPassword());
		map.put("amount", investCountEdit.getText().toString());
		volleyManager.sendPostRequest("invest/hqb/transferIn?", ChangeInfoResponse.class, map,true, false, false, false, false,new CurrentChangeResponseCallback(this));
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that carry data trigger a reload. Code 6 is the recharge launch, and
		// this.requestCode is 101.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 6) {// 从充值页面返回
				 requestRealData();
			} else if (requestCode == this.requestCode) {
				requestRealData();
			}
		}
	}

	private void requestAccountInfo(int type, boolean fracture) {
		Map<String, String> map = new HashMap<String, String>();
		String id = getLoginUserId();
		map.put("userId", id);
		if (fracture) {
			volleyManager.sendPostRequest("user/account?",
					AccountInfoResponse.class, map, false, this);
		} else {
			volleyManager.sendPostRequest("user/account?",
					AccountInfoResponse.class, map, fracture, false, this);
		}

	}
	

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		scrollView.onRefreshComplete();
		if (response instanceof CurrentTurnResponse) {
			CurrentTurnResponse volleyResponse = (CurrentTurnResponse) response;
			if(volleyResponse.getResultCode() == 1){
				balanceView.setText(AppUtils.formatMoneyGrouped(volleyResponse.getUsableAmount())+"元");
				surplusInvestView.setText(AppUtils.formatMoneyGrouped(volleyResponse.getQuota())+"元");
				// The stored limits are parsed from the same strings shown just above. A
				// non-numeric quota or balance throws here, after the labels have already been
				// set.
				maxInvest = Double.parseDouble(volleyResponse.getQuota());
				usableAmount = Double.parseDouble(volleyResponse.getUsableAmount());
				
				// The rate is split the same way as in CurrentBoxFragment: 0.0725 gives yieldView
				// 7 and yieldSView .25%, and a whole percentage gives only %.
				int a=(int)ArithUtils.mul(volleyResponse.getYesterRate(), 100);
				double b=ArithUtils.sub(ArithUtils.mul(volleyResponse.getYesterRate(), 100), a);
				yieldView.setText(a+"");
				if(b>0){
					String str=b+"";
					str=str.substring(str.indexOf("."));
					yieldSView.setText(str+"%");
				}else{
					yieldSView.setText("%");
				}
				
				// The rate is saved only on success, so a failed response keeps the previous rate
				// for estimates.
				yesterRate = volleyResponse.getYesterRate();
			}else{
				ToastUtil.showErrorMessage(this, volleyResponse.getMessage());
			}
		}else if (response instanceof BankResponse) {
			BankResponse volleyResponse = (BankResponse) response;
			if(volleyResponse.getResultCode() == 1){
				// The bank-saved flag is stored in preferences and also passed to
				// RechargeActivity, and the bank object is added only when the flag is true. Code
				// 6 makes the return from recharge reload real data.
				mPreHelper.put("is_bank_saved",
						volleyResponse.isBankSaved());
				Bundle bundle = new Bundle();
				bundle.putBoolean("isBankSaved",
						volleyResponse.isBankSaved());
				if (volleyResponse.isBankSaved()) {
					bundle.putSerializable("bank",
							volleyResponse.bank);
				}
				Intent intent_payment = new Intent(this,
						RechargeActivity.class);
				intent_payment.putExtras(bundle);
				startActivityForResult(intent_payment, 6);
			}else{
				ToastUtil.showMessage(this,
						volleyResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object response) {
		scrollView.onRefreshComplete();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than s, trimmed so that text of only spaces counts as
		// empty.
		String investCountS = investCountEdit.getText().toString().trim();
		if (investCountS.length() > 0) { // 投资金额框
			if (!VerificationUtil.isNumber(investCountS)) {
				ToastUtil.showMessage(this, "投资金额不符合规范");
				changeIntoButton.setBackgroundResource(R.drawable.btn_noclick_state);
				changeIntoButton.setEnabled(false);
			} else {
				// Estimated daily income is amount × rate ÷ 365, so 10000 at 0.0365 gives 1.00.
				// Zero or empty input resets the view and disables the button. Non-numeric input
				// shows a toast, keeps the previous labels and disables the button.
				if ( Double.parseDouble(investCountS) > 0) {
					// serviceFeeView mirrors the typed amount, and resetIncomeView sets it back to
					// 0.00.
					serviceFeeView.setText(AppUtils.formatMoney(investCountS));
					investDescView.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
					investDescView.setText(getString(R.string.current_box_desc_03));					
					double count = Double.parseDouble(investCountS);
					// yesterRate comes from the last realData load, so a refresh does not update
					// the estimate until the user edits the amount again.
					incomeCountView.setText(AppUtils.formatMoney(ArithUtils.div(ArithUtils.mul(Double.valueOf(count), Double.valueOf(yesterRate)), Double.valueOf(365.0))+"")+getString(R.string.investment_dw));
					changeIntoButton.setBackgroundResource(R.drawable.btn_blue_noradio_selector);
					changeIntoButton.setEnabled(true);
				} else {
					resetIncomeView();
				}
			}
		} else {
			resetIncomeView();
		}
	}
	
	/**
	 * Shared by the empty and the zero-or-negative cases: clears the estimate, restores the
	 * default description and disables the button.
	 */
	private void resetIncomeView(){
		serviceFeeView.setText("0.00");
		incomeCountView.setText("");
		
		investDescView.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
		SpannableStringBuilder style = new SpannableStringBuilder("当日计息，预计收益次日到账");
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), 9, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		investDescView.setText(style);
		
		changeIntoButton.setBackgroundResource(R.drawable.btn_noclick_state);
		changeIntoButton.setEnabled(false);
	}
	
	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
			State state, Mode direction) {
		// The label is stamped at pull time from a literal prefix, where CurrentBoxFragment uses a
		// string resource.
		if(state.equals(State.PULL_TO_REFRESH)){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String label = format.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " +label);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reloads only the realData figures, and onGsonRequestSuccess or
		// onGsonRequestError ends the refresh.
		requestRealData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	
	
	
}
