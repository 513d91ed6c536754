/*
 * Shows the claim transfer rules. It posts ca/assignRule with the user, project type and order id
 * from the intent and, when the result code is 1, builds four numbered rule lines from the limits
 * in the reply. Other result codes and request errors leave the texts as the layout has them.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.AssignRuleResponse;

import java.util.HashMap;
import java.util.Map;

/** 
 * @类功能说明： 债权转让规则 
 */
public class ClaimsRule extends BaseActivity implements IRequestResultCallback{
	
	private TextView rule1Text,//规则详情
	rule2Text,rule3Text,rule4Text;
	private int projectType;
	private String orderId,projectId;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_claims_rule);
		initViews();
		initData();
	}
	
	private void initViews(){
		rule1Text = (TextView)findViewById(R.id.sm_txt1);
		rule2Text = (TextView)findViewById(R.id.sm_txt2);
		rule3Text = (TextView)findViewById(R.id.sm_txt3);
		rule4Text = (TextView)findViewById(R.id.sm_txt4);
	}
	
	private void initData(){
		setTopTitle("债权转让规则");
		// A missing orderId is sent as the string "null", because requestRule appends it to an
		// empty string.
		orderId =  getIntent().getStringExtra("orderId");
		projectId =getIntent().getStringExtra("projectId");
		projectType = getIntent().getIntExtra("projectType", 0);
		requestRule();
	}
	
	private void requestRule() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("projectType", projectType+"");
		map.put("orderId", orderId+"");//债权Id
		
		volleyManager.sendPostRequest("ca/assignRule?", AssignRuleResponse.class, map, false, this);
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if(response instanceof AssignRuleResponse){
			AssignRuleResponse res = (AssignRuleResponse) response;
			if (res.getResultCode() == 1) {
				// Combines the reply's day limit with its minimum principal, formatted through
				// formatMoney.
				rule1Text.setText("1.支持未转让债权，申请日距离到期日需>="+res.getMaxAssignDay()+"天，并且债权资产本金需>="+AppUtils.formatMoney(res.getAssignMinAmount()+"")+"元；");
				rule2Text.setText("2.单笔债权需全额转让，不支持部分转让；转让时间在计息"+res.getCanAssignMonths()+"个月后；");
				// The same minimum bid amount is formatted three times into one sentence.
				rule3Text.setText("3.最低申购金额"+AppUtils.formatMoney(res.getMinBidAmount()+"")+"元。若债权剩余可申购金额大于"+AppUtils.formatMoney(res.getMinBidAmount()+"")+"元，需全部购买或保证债权剩余可申购金额大于"+AppUtils.formatMoney(res.getMinBidAmount()+"")+"元；");
				// The rate is scaled to a percentage before formatting, e.g. 0.01 becomes "1.0".
				// Html.fromHtml renders that figure in red.
				rule4Text.setText(Html.fromHtml("4.成功转让后收取本金的<font color=\"#ff0000\">" + AppUtils.formatDecimal(res.getAssignFeeRate()*100.0+"") + "</font>%作为转让服务费，不成功不收取。"));

			}
		}
		
	}

	/**
	 * Failures are ignored, so the rule lines stay as laid out.
	 */
	@Override
	public void onGsonRequestError(Object error) {
		
	}
	
	
	
	

}
