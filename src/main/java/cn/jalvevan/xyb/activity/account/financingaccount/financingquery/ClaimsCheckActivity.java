/*
 * Screen where the holder confirms a claim transfer. On opening it posts ca/assignRule with the
 * user, project type and order id taken from the intent, and fills four amount fields from the
 * reply. The start button is handled by ClaimsCheckPwdClickListener, and submitAssign then posts
 * ca/assignApply using the tradePassword field, so that field must be set before the call. Both
 * replies arrive in onGsonRequestSuccess, which tells them apart by response class, and errors
 * from either request are shown on loadingDialog when one is set. The title-bar button and the
 * agreement text each open WebViewActivity with a rules or agreement URL and a title.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AssignApplyResponse;
import cn.jalvevan.xyb.volley.response.AssignRuleResponse;

import java.util.HashMap;
import java.util.Map;

/** 
 * @类功能说明： 确认转让提交（债权详情） 
 */
public class ClaimsCheckActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback{
	
	/**
	 * Filled only from an AssignRuleResponse whose result code is 1; until then they keep the
	 * layout's text.
	 */
	private TextView assignFeeText,//服务费
	assertValueText,//债权价值
	interestText,//已计利息
	disScoreFeeText;//积分折让费
	private MyButtonView assignButton;
	
	private int projectType;
	private String orderId;
	private String projectId;

	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_claims_check);
		initViews();
		initData();
	}
	
	/**
	 * Runs before initData, so the text fields are bound before the rule request is sent and its
	 * reply writes to them.
	 */
	private void initViews(){
		showRightTextButton();
		setRightTextButton("转让规则");
		
		findViewById(R.id.pact_txt).setOnClickListener(this);
		assignFeeText = (TextView)findViewById(R.id.zrfwf_txt);
		assertValueText = (TextView)findViewById(R.id.zrjz_txt);
		interestText = (TextView)findViewById(R.id.yjlx_txt);
		disScoreFeeText = (TextView)findViewById(R.id.jfzrf_txt);
		assignButton = (MyButtonView)findViewById(R.id.zr_check_btn);
		
		assignButton.setButtonText("开始转让");
		assignButton.setDrawableRes(6);
		assignButton.setOnClickListener(new ClaimsCheckPwdClickListener(this));
	}
	
	private void initData() {
		setTopTitle("我要转让");
		// Missing extras give projectType 0 and a null orderId. requestAssignRule then sends "0"
		// and the string "null", because it appends orderId to an empty string, while submitAssign
		// puts the null itself.
		projectType = getIntent().getIntExtra("projectType", 0);
		orderId = getIntent().getStringExtra("orderId");
		projectId = getIntent().getStringExtra("projectId");
		requestAssignRule();
	}
	
	@Override
	protected void onRightTextButtonClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.assignRuleUrl);
		bundle.putString("title", "债权转让规则");
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pact_txt:
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.caProtocolUrl);
			bundle.putString("title", "信用宝服务协议");
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
			break;

		default:
			break;
		}
		
	}
	
	
	
	
	/**
	 * Read by submitAssign. It is package-visible, so other classes in this package can set it
	 * before the apply request.
	 */
	String tradePassword;
	/**
	 * 提交申请
	 */
	final void submitAssign() {
		// The trade password travels with the user, project type and order id; the reply comes
		// back to onGsonRequestSuccess as an AssignApplyResponse.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("projectType", projectType + "");
		map.put("orderId", orderId);
		map.put("tradePassword", tradePassword);

		volleyManager.sendPostRequest("ca/assignApply?",
				AssignApplyResponse.class, map, false, this);
	}
	
	private void requestAssignRule() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("projectType", projectType + "");
		map.put("orderId", orderId + "");
		volleyManager.sendPostRequest("ca/assignRule?", AssignRuleResponse.class, map, true, false, false, false, false, this);
	}
	
	/**
	 * Package-visible and assigned outside this class. Apply success dismisses it, and failures
	 * write their message into it.
	 */
	PasswordDialog loadingDialog;
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Both requests share this callback, so the branch is chosen by response class. Any rule
		// result code other than 1 leaves the fields unchanged.
		if(response instanceof AssignRuleResponse){
			AssignRuleResponse res = (AssignRuleResponse) response;
			if(res.getResultCode()==1){
				// Each amount is turned into a string by concatenation before formatting, e.g. a
				// numeric 1200.5 is passed as "1200.5".
				assertValueText.setText(AppUtils.formatMoney(res.getAssertValue()+""));
				assignFeeText.setText(AppUtils.formatMoney(res.getAssignFee()+""));
				interestText.setText(AppUtils.formatMoney(res.getInterest()+""));
				disScoreFeeText.setText(AppUtils.formatMoney(res.getDisScoreAmount()+""));
			}
		}else if(response instanceof AssignApplyResponse){
			AssignApplyResponse res = (AssignApplyResponse) response;
			if (res.getResultCode() == 1) {
				// 提交成功
				showMessageDialog("申请成功");
				
				// The success notice is already showing at this point; the password dialog is
				// closed only if one was set.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				
			} else {
				loadingDialog.showError(res.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// When no loadingDialog is set, errors from both the rule and the apply request go unseen.
		if (loadingDialog != null) {
			loadingDialog.showError(error.toString());
		}
	}
	
	
	/**
	 * The dialog is shown before its text and listener are set. Its only button, labelled back, is
	 * wired to ClaimsCheckCloseListener with this activity.
	 */
	private void showMessageDialog(String tip) {
		NoticeDialog dialog = new NoticeDialog(this);
		dialog.show();
		dialog.setLeftContent(tip);
		dialog.setKnowText("返回");
		dialog.setKnowListener(new ClaimsCheckCloseListener(this));
	}
	
}
