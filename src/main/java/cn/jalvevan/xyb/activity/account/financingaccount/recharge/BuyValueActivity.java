/*
 * Takes a recharge amount, a bank type chosen from a popup list, a card number and an optional
 * branch name, then asks the server for a signed order and hands it to the payment launcher. When
 * the intent says a bank is already saved, the bank selector and card number are locked to that
 * bank's values. Confirming runs the field checks and posts the sign request. Its reply and the
 * pay-return reply both come back through onGsonRequestSuccess and are told apart by response
 * type. Bank rows come from AppConfig.bankTable, which also maps a stored bank type to its display
 * name.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.recharge;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.HelpUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.MessageDialog2;
import cn.jalvevan.xyb.framework.pay.PayDataUtil;
import cn.jalvevan.xyb.framework.pay.PayLauncher;
import cn.jalvevan.xyb.framework.pay.PayRequest;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.Bank;
import cn.jalvevan.xyb.volley.entity.BankInfo;
import cn.jalvevan.xyb.volley.entity.SignInfo;
import cn.jalvevan.xyb.volley.response.LianlpayreturnResponse;
import cn.jalvevan.xyb.volley.response.SignResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值页面	
 *
 */
public class BuyValueActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback{
	private EditText moneyEdit, cardNumberEdit, bankNameEdit;
	TextView bankText;
	private LinearLayout container;
	PopupWindow bankPopup;
	private RelativeLayout popupView;
	private ListView bankListView;
	private BankInfo savedBank;
	private double amount;
	private String cardNumber, bankName;
	BankListAdapter bankAdapter;
	/**
	 * Selectable list for the choose-bank popup; it is built on first use and then kept, so the
	 * same Bank rows are reused each time the popup opens.
	 */
	List<Bank> bankList;
	private List<Bank> defaultBankList;//默认银行列表
	/**
	 * -1 means no bank type is chosen yet; while it holds, confirm stops with the choose-card
	 * message.
	 */
	int bankType = -1;
	
	/**
	 * Built during field initialization, before onCreate runs, and handed to the payment launcher
	 * after a successful sign reply.
	 */
	private Handler handler = createHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_buy_detail);
		bindViews();
		initData();
		
		// An int extra equal to 1000 opens the base screen's mDialog right after setup.
		if(getIntent().getIntExtra("dialog", 0) == 1000) {
			mDialog.show();
		}
	}

	private void bindViews() {
		moneyEdit = (EditText) findViewById(R.id.editText_money);
		AppUtils.showKeyboardDelayed(this, moneyEdit);
		bankText = (TextView) findViewById(R.id.editText_bank_card);
		bankText.setOnClickListener(this);
		cardNumberEdit = (EditText) findViewById(R.id.editText_card_number);
		HelpUtil.bankCardNumAddSpace(cardNumberEdit);
		bankNameEdit = (EditText) findViewById(R.id.editText_bankName);
		container = (LinearLayout) findViewById(R.id.linear1);
		
		findViewById(R.id.txt_edu).setOnClickListener(this);
		findViewById(R.id.next_ok).setOnClickListener(this);
		findViewById(R.id.pact_txt).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle("充值");
		if (getIntent().getBooleanExtra("isBankSaved", false)) {
			savedBank = (BankInfo) getIntent().getSerializableExtra("bank");
			if (savedBank != null) {
				bankText.setEnabled(false);
				// A null key listener makes the card field uneditable while it still shows the
				// saved number.
				cardNumberEdit.setKeyListener(null);
				bankType = savedBank.bankType;
				cardNumber = savedBank.accountNumber;
				cardNumberEdit.setText(cardNumber);
				bankNameEdit.setText(savedBank.bankName);
				
				// Column 1 of each table row holds the bank type as text and column 2 its display
				// name; the first matching row sets the label, and with no match the label is left
				// as it was.
				for(int i = 0; i < AppConfig.bankTable.length; i++) {
					if(bankType == Integer.parseInt(AppConfig.bankTable[i][1].toString())) {
						bankText.setText(AppConfig.bankTable[i][2].toString());
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText_bank_card:
			showBankPopup(true);
			break;
		case R.id.next_ok:
			String money = moneyEdit.getText().toString().trim();
			cardNumber = cardNumberEdit.getText().toString().trim();
			bankName = bankNameEdit.getText().toString().trim();

			// Checks stop at the first failure, in this order: a number above 0, a chosen bank
			// type, at least 14 digits in the card field, then the branch name.
			if (!VerificationUtil.isNumber(money)) {
				ToastUtil.showMessage(this, "金额填写错误");
			} else {
				amount = Double.parseDouble(money);
				// Zero and negative amounts both get the not-zero message.
				if (amount <= 0) {
					ToastUtil.showMessage(this, "充值金额不能为0");
				} else if (bankType == -1) {
					ToastUtil.showMessage(this, "请选择银行卡");
				} else if (cardNumber.replace(" ", "").length() < 14) {
					ToastUtil.showMessage(this, "请填写正确的银行卡号");
				} else {
					// An empty branch name is allowed; a non-empty one must pass isHanzi, or the
					// branch-name message is shown.
					if (bankName.length() == 0 || VerificationUtil.isHanzi(bankName)) {
						requestSign();//签约
					} else {
						ToastUtil.showMessage(this, "开户支行名称必须6~40个汉字");
					}
				}
			}
			break;
		case R.id.pact_txt:
			Bundle bundle= new Bundle();
			bundle.putString("url", UrlConfig.caProtocolUrl);
			bundle.putString("title", "信用宝服务协议");
			ActivityTools.skipActivity(this, WebViewActivity.class,bundle);
			break;
		case R.id.txt_edu:
			// The limits link opens the same popup in read-only form, with no item listener.
			showBankPopup(false);
			break;
		}
	}
	
	/**
	 * 签约协议
	 */
	private void requestSign() {
		Map<String, String>map= new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		// amount is a double, so 50 is sent as "50.0"; the card number is sent without its display
		// spaces.
		map.put("money_order", amount+"");
		map.put("card_no", cardNumber.replace(" ", ""));
		map.put("bankType", bankType+"");
		map.put("bankName", bankName);
		VolleyManager.getInstance(this).sendPostRequest("recharge/sign?",
                SignResponse.class, map, false, this);
	}

	/**
	 * 发送充值成功返回信息
	 */
	void sendPayReturn(JSONObject jObject) {
		// optString returns an empty string for a missing key, so all nine fields are always in
		// the map, though some may be empty.
		Map<String, String>map= new HashMap<String, String>();
		map.put("dt_order", jObject.optString("dt_order"));
		map.put("money_order", jObject.optString("money_order"));
		map.put("no_order", jObject.optString("no_order"));
		map.put("oid_partner", jObject.optString("oid_partner"));
		map.put("oid_paybill", jObject.optString("oid_paybill"));
		map.put("result_pay", jObject.optString("result_pay"));
		map.put("settle_date", jObject.optString("settle_date"));
		map.put("sign", jObject.optString("sign"));
		map.put("sign_type", jObject.optString("sign_type"));
		VolleyManager.getInstance(this).sendPostRequest("callback/lianlpayreturn?",
                LianlpayreturnResponse.class, map, false, this);
	}
	
	private PayRequest buildPayRequest(SignInfo signInfo) {
		PayRequest payRequest = new PayRequest();
		payRequest.setBusiPartner(signInfo.getBusi_partner());
		payRequest.setNoOrder(signInfo.getNo_order());
		payRequest.setDtOrder(signInfo.getDt_order());
		payRequest.setNameGoods(signInfo.getName_goods());
		payRequest.setNotifyUrl(signInfo.getNotify_url());
		payRequest.setSignType(signInfo.getSign_type());
		payRequest.setValidOrder(signInfo.getValid_order());
		payRequest.setUserId(signInfo.getUser_id());
		payRequest.setIdNo(signInfo.getId_no());
		payRequest.setAcctName(signInfo.getAcct_name());
		payRequest.setMoneyOrder(signInfo.getMoney_order());
		payRequest.setPayType("1");
		payRequest.setOidPartner(signInfo.getOid_partner());
		payRequest.setSign(signInfo.getSign());
		return payRequest;
	}
	
	private Handler createHandler() {
		return new PayHandler(this);
	}
	
	final void showMessageDialog(String msg, boolean isSuccess) {
		MessageDialog2 messageDialog2 = new MessageDialog2(this);
		// The dialog is shown before its text and button are set.
		messageDialog2.show();
		messageDialog2.setMessage(msg);
		messageDialog2.setOkText("确定");
		// Only a success gets ConfirmClickListener on the OK button; otherwise the listener is set
		// to null.
		if (isSuccess) {
			messageDialog2.setOkListener(new ConfirmClickListener(this));
		} else {
			messageDialog2.setOkListener(null);
		}
	}

	/**
	 * 显示弹出银行列表
	 *
	 * @param isAll
	 *            是否可点击选择银行
	 */
	private void showBankPopup(boolean isAll) {
		popupView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_bank, null);
		bankListView = (ListView) popupView.findViewById(R.id.bank_list);

		// Each list is built once and cached in its own field, so the selectable list and the
		// read-only list never share Bank objects.
		if (isAll) {
			if (bankList == null) {
				bankList = buildBankList();
			}
			bankAdapter = new BankListAdapter(this, bankList);
			bankListView.setOnItemClickListener(new BankItemClickListener(this));
		} else {
			if (defaultBankList == null) {
				defaultBankList = buildBankList();
			}
			bankAdapter = new BankListAdapter(this, defaultBankList);
			bankListView.setOnItemClickListener(null);
		}
		bankListView.setAdapter(bankAdapter);
		bankAdapter.notifyDataSetChanged();

		// Each call inflates a new view and creates a new full-screen, focusable popup, anchored
		// on the decor view so that it covers the whole window.
		bankPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// On older Android releases a PopupWindow needs a background drawable for
		// setOutsideTouchable to take effect.
		bankPopup.setBackgroundDrawable(new BitmapDrawable());
		bankPopup.setOutsideTouchable(true);
		bankPopup.setFocusable(true);
		bankPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0,
				0);
		bankPopup.update();

		RelativeLayout bankRelative = (RelativeLayout) popupView
				.findViewById(R.id.bank_relative);
		// A tap on the bank_relative area is routed to PopupDismissListener, built with this
		// activity.
		bankRelative.setOnClickListener(new PopupDismissListener(this));
	}

	/**
	 * 构造银行列表数据
	 */
	private List<Bank> buildBankList() {
		List<Bank> bankList = new ArrayList<Bank>();
		// Columns 0 and 1 go through Integer.parseInt, so a non-numeric entry there throws
		// NumberFormatException; columns 2 to 5 are copied as text, and every row starts
		// unselected.
		for (int i = 0; i < AppConfig.bankTable.length; i++) {
			Bank bank = new Bank();
			bank.setImgid(Integer
					.parseInt(AppConfig.bankTable[i][0].toString()));
			bank.setBank_type(Integer
					.parseInt(AppConfig.bankTable[i][1].toString()));
			bank.setBank_name(AppConfig.bankTable[i][2].toString());
			bank.setSingle_money(AppConfig.bankTable[i][3].toString());
			bank.setDay_money(AppConfig.bankTable[i][4].toString());
			bank.setMonth_money(AppConfig.bankTable[i][5].toString());
			bank.setIsselect(false);
			bankList.add(bank);
		}
		return bankList;
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof LianlpayreturnResponse) {
			LianlpayreturnResponse  lianlpayreturnResponse=(LianlpayreturnResponse)response;
			if (lianlpayreturnResponse.getResultCode() == 1) {
				
			}
		} else if (response instanceof SignResponse) {
			SignResponse signResponse = (SignResponse) response;
			// Payment starts only for result code 1 with non-null resultData; code 1 with no data
			// shows a server-error toast, and any other code shows the server's message.
			if (signResponse.getResultCode() == 1) {
				if (signResponse.resultData != null) {
					// 进行支付操作
					String encodedRequest = PayDataUtil
							.encode(signResponse.resultData);
					// The launcher receives the encoded string rather than resultData itself,
					// together with the handler built at field initialization.
					PayLauncher launcher = new PayLauncher();
					launcher.launch(encodedRequest, handler, 1,
							this, false);
				} else {
					ToastUtil.showMessage(this, "服务器异常");
				}
			} else {
				ToastUtil.showMessage(this, signResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object volleyError) {

	}
}
