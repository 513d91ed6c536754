/*
 * Lets a user enter an amount for one product, checks it against the product's rules and their
 * funds, and then opens a trade-password dialog. Intent extras supply the product type, id and
 * remaining investable amount. Each resume, recharge return or pull-down sends a zero-amount
 * preInvest request whose reply fills the balance, remaining amount, term, rate and reward amount.
 * Each edit to the amount and each card choice sends another preInvest through a separate
 * callback. The fields usableAmount, rewardAmount, mayMoney, investAmount and increaseCardId are
 * shared by validation and every request, and the two package-visible doInvest methods read
 * investAmount, tradePassword and increaseCardId from those fields.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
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
import cn.jalvevan.xyb.volley.entity.IncomeCard;
import cn.jalvevan.xyb.volley.response.DoInvestCcResponse;
import cn.jalvevan.xyb.volley.response.DoInvestResponse;
import cn.jalvevan.xyb.volley.response.PreInvestResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own amount watcher, click handler, pull-to-refresh listener and callback for the
 * zero-amount preInvest request.
 */
public class InvestmentActivity extends BaseActivity implements TextWatcher, View.OnClickListener,IRequestResultCallback,PullToRefreshBase.OnPullEventListener<ScrollView>, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	
	EditText moneyEditText;
	private TextView availableMoneyText;
	private TextView actualPayText,discountText,cardNumberText;
	TextView incomeText,addMoneyText;
	private TextView pactText;
	private RelativeLayout discountLayout;
	private RelativeLayout incomeCardLayout;
	private Button nextButton;
	/**
	 * Filled from each successful preInvest reply; it is added to usableAmount in affordability
	 * checks and caps the shown discount.
	 */
	double rewardAmount = 0d;//红包金额
	/**
	 * 0 means no card is chosen; it is sent with every preInvest and doInvest request.
	 */
	private int increaseCardId = 0;//加息卡id
	/**
	 * Type 1 uses the 100-minimum rules and any other value uses the 50-minimum rules; type 0 also
	 * maps projectType to "BID", and any other value maps it to "CC".
	 */
	int productType = 0;
	private String projectType;
	private boolean isPending=false;
	/**
	 * The last amount parsed from the edit box; both doInvest requests send this value.
	 */
	double investAmount;
	private double usableAmount;
	private double minBidAmount;
	PasswordInputDialog passwordDialog;
	/**
	 * Starts from the "mayMoney" extra and is overwritten by canInvestAmount on each successful
	 * preInvest reply.
	 */
	private double mayMoney;
	private String productId;
	private PullToRefreshScrollView pullRefreshScrollView;
	/**
	 * Request codes used with startActivityForResult: 101 triggers a refresh and 102 is the card
	 * picker; recharge uses 2 and the identity dialog uses 100.
	 */
	int requestCodeRefresh = 101;
	private TextView surplusInvestText, yieldText, yieldSuffixText, termText;
	private int requestCodeDiscount = 102;
	/**
	 * Only read when productType is 1; it enables the 100000 single-investment cap and picks the
	 * matching agreement.
	 */
	boolean isWeek=false;
	String typeStr="";
	RechargeDialog rechargeDialog = null;
	/**
	 * Package-visible and sent by both doInvest requests; nothing in this class assigns it, so it
	 * must be set before either is called.
	 */
	String tradePassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_invertent);
		managerCommon.pushManageActivity(this);
		// initViews must run first because readIntentExtras writes hints and text into the views
		// it finds.
		initViews();
		readIntentExtras();
	}
	
	/**
	 * init views
	 */
	private void initViews(){
		
		findViewById(R.id.onvalue_btn).setOnClickListener(this);//充值
		findViewById(R.id.all_txt).setOnClickListener(this);//全部
		findViewById(R.id.pact_txt).setOnClickListener(this);
		findViewById(R.id.pact_txt_01).setOnClickListener(this);
		nextButton = (Button)findViewById(R.id.next_ok);
		// The confirm button starts grey and unclickable; afterTextChanged enables it only once a
		// positive number is entered.
		nextButton.setBackgroundResource(R.drawable.btn_noclick_state);
	
		nextButton.setOnClickListener(this);//确定投资
		nextButton.setClickable(false);
		//pull refresh
		pullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.sv_invest);
		pullRefreshScrollView.setOnPullEventListener(this);
		pullRefreshScrollView.setOnRefreshListener(this);
		
		moneyEditText = (EditText)findViewById(R.id.editText_money);//投资金额
		availableMoneyText = (TextView)findViewById(R.id.available_money_txt);//余额
		actualPayText = (TextView)findViewById(R.id.sjzf_txt);//实际支付
		discountText = (TextView)findViewById(R.id.dikou_txt);//抵扣
		cardNumberText = (TextView)findViewById(R.id.card_number_txt);//加息卡
		incomeText = (TextView)findViewById(R.id.shouyi_txt);//待收收益
		addMoneyText = (TextView)findViewById(R.id.add_money);//增加金额		
		
		pactText = (TextView)findViewById(R.id.pact_txt);//协议
		// Every change to the box, including setText calls from the "all" button and the caps,
		// runs afterTextChanged and sends a preInvest request.
		moneyEditText.addTextChangedListener(this);
		
		discountLayout = (RelativeLayout)findViewById(R.id.dk_relative);//抵扣
		incomeCardLayout = (RelativeLayout)findViewById(R.id.syk_relative);//收益卡
		
		incomeCardLayout.setOnClickListener(this);
	
		surplusInvestText = (TextView) findViewById(R.id.tv_surplus_invest);//剩余可投
		yieldText = (TextView) findViewById(R.id.tv_yield);//年利率
		yieldSuffixText = (TextView) findViewById(R.id.tv_yield_s);//利率小数部分
		termText = (TextView) findViewById(R.id.tv_term);//期限
	}
	
	/**
	 * read data from intent extras
	 */
	private void readIntentExtras(){
		setTopTitle(getString(R.string.investment));
		productType = getIntent().getIntExtra("product_type",0);
		typeStr = getIntent().getStringExtra("typeStr");
		productId = getIntent().getStringExtra("pid");
		mayMoney = getIntent().getDoubleExtra("mayMoney", 0.0);
		
		if (productType == 1) {
			//定期宝
			moneyEditText.setHint("100元起投");
			minBidAmount = getIntent().getDoubleExtra("minBidAmount", 100.00);
			isWeek=getIntent().getBooleanExtra("isWeek", false);
			if(isWeek){
				// The title uses typeStr when it is non-null and non-empty, otherwise a fixed
				// product name.
				if(typeStr!=null&&!typeStr.equals("")){
					setTopTitle("投资-"+typeStr);
				}else{
					setTopTitle("投资-" + "周周盈");
				}
				pactText.setText(getString(R.string.zzy_service_agree));				
			}else{
				if(typeStr!=null&&!typeStr.equals("")){
					setTopTitle("投资-"+typeStr);
				}else{
					setTopTitle("投资-" + "定期宝");
				}
				pactText.setText(getString(R.string.lend_service_agree));				
			}
		} else {
			//信投宝
			moneyEditText.setHint("50元起投");
			setTopTitle("投资-" + "信投宝");
			pactText.setText(getString(R.string.loan_agree));
		}
		// Example: product_type 0 gives "BID"; 1 or any other value gives "CC", which the card
		// picker receives as productType.
		if (productType == 0) {
			projectType = "BID";
		} else {
			projectType = "CC";
		}
		// Shows the intent value until the first preInvest reply replaces it.
		surplusInvestText.setText(AppUtils.formatMoney(""+mayMoney) + "元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Zero amount and no card; this just refreshes balance, remaining amount, rate and reward
		// each time the screen returns to the foreground.
		requestPreInvest(0, 0, 0);
	}
	
	private void validateInvestAmount(double amount, double max, double invest) {
		//验证投资金额
		if (invest < 1) {
			ToastUtil.showMessage(this, getString(R.string.one_money_can_invest));
		} else if (invest > max) {
			ToastUtil.showMessage(this, getString(R.string.into_money_not_can_most_invest_money));
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.onvalue_btn://充值
		{
			Intent intent = new Intent(this,RechargeActivity.class);
			// onActivityResult re-requests preInvest for code 2 only when the recharge screen
			// returns a non-null Intent.
			startActivityForResult(intent, 2);
		}
		break;
		case R.id.all_txt://全部
		{
			// Spendable total, e.g. usable 250.5 plus reward 20 gives 270.5.
			double allMoney = usableAmount + rewardAmount;
			if (productType == 1) {
				//定期宝
				if(mayMoney < 100) {
					if(allMoney >= mayMoney){
						//全部金额大于等于可用金额
						moneyEditText.setText(AppUtils.formatTwoDecimals(""+mayMoney));
					}else{
						ToastUtil.showMessage(this, getString(R.string.invest_amount_lack));						
					}
					
				}else if(mayMoney >= 100000 && isWeek){
					if(allMoney >= mayMoney){
						moneyEditText.setText("100000");
					}else if(allMoney >= 100000){
						moneyEditText.setText("100000");
					}else{
						moneyEditText.setText(AppUtils.formatTwoDecimals(""+allMoney));
						if ((int)allMoney % 100 != 0) {
							//不能整除，取百的位数
							moneyEditText.setText("" + (int)allMoney/100 * 100);
						}else {
							moneyEditText.setText("" + (int)allMoney);			
						}
					}
				}else{
					investAmount = 0;
					if(allMoney >= mayMoney){
						moneyEditText.setText(""+(int)mayMoney);
					}else{
						moneyEditText.setText(""+(int)allMoney);
					}
					if ((int)investAmount % 100 != 0) {
						//不能整除，取百的位数
						moneyEditText.setText("" + (int)investAmount/100 * 100);
					}else {
						moneyEditText.setText("" + (int)investAmount);			
					}
				}
			} else {
				//信投宝
				if(mayMoney < 50) {
					if(allMoney >= mayMoney){
						moneyEditText.setText(AppUtils.formatTwoDecimals(""+mayMoney));
					}else{
						ToastUtil.showMessage(this, getString(R.string.invest_amount_lack));						
					}
					
				
				}else{
					// Fills the smaller of remaining and total, kept to two decimals, with no
					// rounding to hundreds.
					if(allMoney >= mayMoney){
						moneyEditText.setText(AppUtils.formatTwoDecimals(""+mayMoney));
					}else{
						moneyEditText.setText(AppUtils.formatTwoDecimals(""+allMoney));
					}
				}
			}
			// Moves the cursor to the end after the programmatic setText.
			moneyEditText.setSelection(moneyEditText.getText().length());			
		}
			break;
		case R.id.pact_txt://协议
		{
			Bundle bundle = new Bundle();
			// The agreement URL and title depend on productType and, for type 1, on isWeek.
			if(productType==1){
				//定期宝
				if(isWeek){
					bundle.putString("url", UrlConfig.zzyProtocolUrl);
					bundle.putString("title", getString(R.string.zzy_service_agree_01));
				}else{
					bundle.putString("url", UrlConfig.ccProtocolUrl);
					bundle.putString("title", getString(R.string.lend_service_agree_01));
				}
			}else{
				//信投宝
				bundle.putString("url", UrlConfig.borrowProtocolUrl);
				bundle.putString("title", getString(R.string.loan_agree_01));
			}
			
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
		}
		break;	
		case R.id.pact_txt_01://风险提示
		{
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.riskWarnUrl);						
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
		}
		break;
		case R.id.next_ok://确定  下一步
			{
			// Logs an analytics event with the user id, phone, event label and current date before
			// any checks run, so a failed attempt is recorded too.
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put(this.getString(R.string.username), this.getLoginMobilePhone());
			hashMap.put(this.getString(R.string.user_id), this.getLoginUserId());
			hashMap.put(this.getString(R.string.phone_number), this.getLoginMobilePhone());
			hashMap.put(this.getString(R.string.event_time), this.getString(R.string.immediate_investment));
			hashMap.put(this.getString(R.string.occurrence_time), DateUtil.getCurrentDate());
			MobclickAgent.onEvent(this, "event_invest_doinvest", hashMap);
			boolean isTradePassword = mPreHelper.get("is_trade_password", false);
			boolean isIdentityAuth = mPreHelper.get("is_identity_auth", false);
			// Identity auth is checked before the amount; the dialog's confirm opens recharge with
			// code 100.
			if (!isIdentityAuth) {
				showIdentityDialog();
				return;
			}
			// Checks run in this order: empty, numeric, then the product-specific rules. Any
			// failure shows a toast and stops.
			String string = moneyEditText.getText().toString().trim();
			if(TextUtils.isEmpty(string)){
				ToastUtil.showMessage(this, getString(R.string.input_invest_money));
				return;
			}
			if(!VerificationUtil.isNumber(string)){
				ToastUtil.showMessage(this, getString(R.string.amount_money_error));
				return;
			}
			investAmount = Double.parseDouble(string);
			// Balance plus reward; any amount above this opens the recharge dialog with the
			// shortfall, e.g. invest 1000, usable 700 and reward 50 show 250.
			double sumDouble = ArithUtils.add(usableAmount, rewardAmount);
			
			double investDouble = Double.parseDouble(string);
			if (productType == 1) {
				//定期宝
				if(mayMoney < 100){
					if (mayMoney <= 0) {
						//等于0
						ToastUtil.showMessage(this, getString(R.string.invest_amount_wei)+"0");
						return;
					}
					if(investDouble != mayMoney){
						ToastUtil.showMessage(this, "投资金额必须等于剩余可投金额");
						return;
					}
					if(investDouble > sumDouble){
						 rechargeDialog=new RechargeDialog(InvestmentActivity.this);
						String msg=""+AppUtils.formatMoney(""+ArithUtils.sub(Double.valueOf(investAmount), Double.valueOf(sumDouble)));
						rechargeDialog.setMessage(msg);
						rechargeDialog.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								rechargeDialog.dismiss();
								Intent intent = new Intent(InvestmentActivity.this,RechargeActivity.class);
								startActivity(intent);
							}
						}).setCancelListener(null);
						rechargeDialog.show();
						return;
					}
				}else{
					// With 100 or more remaining, the amount must be at least 100, not above
					// remaining, and a multiple of 100, so 250 is rejected with a remainder of 50.
					if (investDouble < 100) {
						ToastUtil.showMessage(this, getString(R.string.dqb_invest_desc_tip));							
						return;
					}
					if(investDouble > mayMoney){
						ToastUtil.showMessage(InvestmentActivity.this, "投资金额不可大于剩余可投金额");
						return;
					}
					if(investDouble <= mayMoney){
						if((investDouble % 100) != 0){
							ToastUtil.showMessage(InvestmentActivity.this, "投资金额须为100的正整数倍");
							return;
						}
					}
					
					if(investDouble > sumDouble){
						 rechargeDialog=new RechargeDialog(InvestmentActivity.this);
						String msg=""+AppUtils.formatMoney(""+ArithUtils.sub(Double.valueOf(investAmount), Double.valueOf(sumDouble)));
						rechargeDialog.setMessage(msg);
						rechargeDialog.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								rechargeDialog.dismiss();
								Intent intent = new Intent(InvestmentActivity.this,RechargeActivity.class);
								startActivity(intent);
							}
						}).setCancelListener(null);
						rechargeDialog.show();
						return;
					}	
					
					// The weekly cap is checked after affordability, so an unaffordable amount
					// above 100000 shows the recharge dialog first.
					if(investDouble > 100000 && isWeek){
						ToastUtil.showMessage(InvestmentActivity.this, "周周盈单笔投资上限为100000");
						return;
					}
				}	
			}else{
				//信投宝
				if(mayMoney < 50){
					if (mayMoney <= 0) {
						//等于0
						ToastUtil.showMessage(this, getString(R.string.invest_amount_wei)+"0");
						return;
					}
					if(investDouble != mayMoney){
						ToastUtil.showMessage(this, "投资金额必须等于可投金额");
						return;
					}
					if(investDouble > sumDouble){
						rechargeDialog=new RechargeDialog(InvestmentActivity.this);
						String msg=""+AppUtils.formatMoney(""+ArithUtils.sub(Double.valueOf(investAmount), Double.valueOf(sumDouble)));
						rechargeDialog.setMessage(msg);
						rechargeDialog.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								rechargeDialog.dismiss();
								Intent intent = new Intent(InvestmentActivity.this,RechargeActivity.class);
								startActivity(intent);
							}
						}).setCancelListener(null);
						rechargeDialog.show();
						return;
					}
				}else{
					if (investDouble < 50) {
						ToastUtil.showMessage(this, "投资金额须50元起投");							
						return;
					}else if(investDouble > mayMoney){
						ToastUtil.showMessage(InvestmentActivity.this, "投资金额不可大于剩余可投金额");
						return;
					}
					
					if(investDouble > sumDouble){
						rechargeDialog=new RechargeDialog(InvestmentActivity.this);
						String msg=""+AppUtils.formatMoney(""+ArithUtils.sub(Double.valueOf(investAmount), Double.valueOf(sumDouble)));
						rechargeDialog.setMessage(msg);
						rechargeDialog.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								rechargeDialog.dismiss();
								Intent intent = new Intent(InvestmentActivity.this,RechargeActivity.class);
								startActivity(intent);
							}
						}).setCancelListener(null);
						rechargeDialog.show();
						return;
					}
				}
			}
			
			//开启交易密码框
			passwordDialog = new PasswordInputDialog(this,"请输入交易密码");
			if (!isIdentityAuth) {
				showIdentityDialog();
				return;
			}
			// The listener receives isTradePassword; with no trade password stored, the dialog
			// shows the set-password title instead of the enter-password title.
			passwordDialog.setClickListener(new InvestmentPasswordClickListener(InvestmentActivity.this,isTradePassword));
			passwordDialog.show();
				
				if(!isTradePassword){
					passwordDialog.showTitle(isTradePassword,this.getString(R.string.set_transaction_pwd));
				}else{
					passwordDialog.showTitle(isTradePassword,this.getString(R.string.transaction_pwd));
				}
			
			}
			break;
		case R.id.syk_relative://收益卡
		{
			// The picker receives projectType and productId; its result comes back under
			// requestCodeDiscount.
			Intent intent = new Intent(InvestmentActivity.this, InvestDiscountActivity.class);
			intent.putExtra("productType", projectType);
			intent.putExtra("projectId", productId);
			startActivityForResult(intent, requestCodeDiscount);
		}
			break;
		default:
			break;
		}
		
	}
	
	private void showIdentityDialog() {
		
		// Shown with a cancel listener of null; only the confirm button starts recharge for code
		// 100.
		final NoticeDialog dialog = new NoticeDialog(this);
		dialog.show();
		dialog.setLeftContent("您尚未实名认证，要先充值实名认证哦");
		dialog.setConfirmText("去充值");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(InvestmentActivity.this, RechargeActivity.class), 100);
			}
		}).setCancelListener((View.OnClickListener) null);
	}


	/**
	 * The reply goes to this activity's onGsonRequestSuccess. Amounts are sent as double text,
	 * e.g. 0 becomes "0.0".
	 */
	private void requestPreInvest(double amount, int increaseCardId,int increaseCard) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("projectType", projectType);
		params.put("bidRequestId", productId);
		params.put("amount", amount + "");
		params.put("increaseCardId", increaseCardId + "");

		volleyManager.sendPostRequest("invest/preInvest?", PreInvestResponse.class, params, false, this);
	}
	
	/**
	 * Same parameters as requestPreInvest, but the reply goes to a PreInvestCallback built on this
	 * activity instead of onGsonRequestSuccess.
	 */
	private void requestPreInvestWithCallback(double amount, int increaseCardId,int increaseCard) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("projectType", projectType);
		params.put("bidRequestId", productId);
		params.put("amount", amount + "");
		params.put("increaseCardId", increaseCardId + "");
		
		volleyManager.sendPostRequest("invest/preInvest?",
				PreInvestResponse.class, params, false,false, new PreInvestCallback(this));
	}

	
	  /**
	   * Posts to invest/doInvest and passes the reply to DoInvestCallback; the amount text comes
	   * from the double, e.g. 300 is sent as "300.0".
	   */
	  final void requestDoInvest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("bidRequestId", productId);
		params.put("amount", investAmount + "");
		params.put("tradePassword", tradePassword);
		params.put("increaseCardId", increaseCardId + "");
		
		volleyManager.sendPostRequest("invest/doInvest?",
				DoInvestResponse.class, params, true,false,false,false,false,new DoInvestCallback(this));
	}
	  
	  /**
	   * Same parameters as requestDoInvest, but posts to invest/cc/doInvest and passes the reply
	   * to InvestmentResultCallback.
	   */
	  final void requestDoInvestCc() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", getLoginUserId());
			params.put("bidRequestId", productId);
			params.put("amount", investAmount + "");
			params.put("tradePassword", tradePassword);
			params.put("increaseCardId", increaseCardId + "");
			
			volleyManager.sendPostRequest("invest/cc/doInvest?",
					DoInvestCcResponse.class, params, true,false,false,false,false,new InvestmentResultCallback(this));
		}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen closing without a result Intent triggers nothing, including the card
		// picker, so the card shown stays unchanged in that case.
		if (data == null) return;
		if (requestCode == 2) {
			//充值页面返回
			requestPreInvest(0, 0, 0);
		} else if (requestCode == 100) {
			// Returning from recharge started by the identity dialog closes this screen with
			// RESULT_OK.
			setResult(RESULT_OK, new Intent());
			finish();
		} else if (requestCode == requestCodeRefresh) {
			requestPreInvest(0, 0, 0);
		}else if (requestCode == requestCodeDiscount) {
			if (data != null) {
				IncomeCard incomeCard = (IncomeCard) data.getSerializableExtra("incomeCard");
				boolean isHasCard = data.getBooleanExtra("noDiscount", false);
				if (incomeCard != null) {
					increaseCardId = incomeCard.getId();
					// Card type 0 shows the rate as a multiplier, and type 1 shows the rate
					// multiplied by 100 as a percent; other types keep the id but leave the label
					// unchanged.
					if (incomeCard.getCardType() == 0) {
						cardNumberText.setText(incomeCard.getRate()+"倍  "+"收益卡");
					} else if (incomeCard.getCardType()==1) {
						cardNumberText.setText(ArithUtils.mul(Double.valueOf(incomeCard.getRate()), Double.valueOf(100.0))+"%  "+"加息券");
					}
				}else {
					
					// With no card, the id goes back to 0 and the "noDiscount" extra chooses
					// between the "none available" label and the "not used" label.
					increaseCardId = 0;
					
					if (isHasCard) {
						cardNumberText.setText("暂无券可用");
					}else {
						cardNumberText.setText("未使用");						
					}
				}
			
			}else {
				increaseCardId = 0;
				cardNumberText.setText("未使用");
			}
			// 回调预投资接口
			requestPreInvestWithCallback(investAmount, increaseCardId,1);
		}
		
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
		// A non-numeric or non-positive entry resets the totals and disables the button; an empty
		// box does the same without a toast.
		String amountStr = moneyEditText.getText().toString().trim();
		if (moneyEditText.getText().length() > 0 && !TextUtils.isEmpty(amountStr)) {
		
			if(!VerificationUtil.isNumber(amountStr)){
				resetInvestFields();
				ToastUtil.showMessage(this, "投资金额不符合规范");
				return;
			}
			
			if (Double.parseDouble(amountStr) <= 0) {
				resetInvestFields();
				return;
			}
			nextButton.setBackgroundResource(R.drawable.btn_blue_noradio_selector);
			nextButton.setClickable(true);
			investAmount = Double.parseDouble(amountStr);
			// The discount shown is the smaller of amount and reward, e.g. with reward 50, an
			// amount of 30 shows 30 and an amount of 80 shows 50.
			if (investAmount < rewardAmount) {
				if(investAmount>0)
					discountText.setText(AppUtils.formatMoney(""+investAmount));
			}else {
				discountText.setText(AppUtils.formatMoney(""+rewardAmount));
			}
			// The cap calls setText, which re-enters this watcher with the capped text, e.g.
			// 150000 on the weekly product becomes 100000.
			if(investAmount>100000 && isWeek){
				moneyEditText.setText("100000");
			}else if(investAmount>10000000){
				moneyEditText.setText("10000000");
			}
			
			if(investAmount>0)
				actualPayText.setText(AppUtils.formatMoney(""+investAmount));
			else
				actualPayText.setText("0");
			// 请求预投资接口
			requestPreInvestWithCallback(investAmount, increaseCardId,1);
		}else {
			resetInvestFields();
		}
	}
	
	/**
	 * Zeroes the displayed totals, hides the extra amount and disables the confirm button; it does
	 * not change investAmount.
	 */
	final void resetInvestFields(){//计算重置
		discountText.setText("0.00");
		actualPayText.setText("0.00");
		incomeText.setText("0.00");
		addMoneyText.setVisibility(View.GONE);
		nextButton.setBackgroundResource(R.drawable.btn_noclick_state);
		nextButton.setClickable(false);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Stops the pull-to-refresh spinner first, for any response type.
		pullRefreshScrollView.onRefreshComplete();
		if (response instanceof PreInvestResponse) {
			PreInvestResponse preInvestResponse = (PreInvestResponse) response;
			// Only result code 1 updates the fields; any other code shows the server message and
			// keeps the old values.
			if (preInvestResponse.getResultCode() == 1) {
				usableAmount = preInvestResponse.usableAmount;
				availableMoneyText.setText(AppUtils.formatMoney(""+usableAmount));//可用余额
				
				mayMoney = preInvestResponse.canInvestAmount;
				if(mayMoney>0)
					surplusInvestText.setText(AppUtils.formatMoney(""+mayMoney)+"元");//剩余可投
				else
					surplusInvestText.setText("0.00元");
				termText.setText(preInvestResponse.getPeriodStr());//期限
				// Splits the percent into whole and fraction parts: a rate of 0.0725 gives 7 for
				// the main text, and the suffix is the text from the remainder's decimal point
				// plus "%", about ".25%".
				int percentSrt=(int)ArithUtils.mul(preInvestResponse.getRate(), 100);//年化收益
				double dd=ArithUtils.sub(ArithUtils.mul(preInvestResponse.getRate(), 100), (double)percentSrt);
				yieldText.setText(percentSrt+"");//年利率
				if(dd>0){
					String str=dd+"";
					yieldSuffixText.setText(str.substring(str.indexOf("."))+"%");
				}else{
					yieldSuffixText.setText("%");
				}
				// The reward is refreshed here, and the next validation or discount display uses
				// the new value.
				rewardAmount = preInvestResponse.rewardAmount;
			}else {
				ToastUtil.showMessage(this, preInvestResponse.getMessage());
			}
		}

	}

	@Override
	public void onGsonRequestError(Object volleyError) {
		// Errors only end the refresh; the previously shown values stay.
		pullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down uses the same zero-amount refresh as onResume.
		requestPreInvest(0, 0, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Updates the "last updated" label with the current time while the user is pulling.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = fmt.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + date);			
		}
	}
	

}
