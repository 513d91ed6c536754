/*
 * Shows the transfer state of one invested claim. onCreate reads the order, project and state
 * values from the intent and posts one detail request. The response drives a progress arc, the
 * rate, the remaining principal split into integer and decimal parts, the total invested, the
 * transferred amount and the transfer date. Both clickable rows pass the same four intent values
 * on to the record screen or the detail screen.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.ClaimsCircleBar;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.InvestDetail;
import cn.jalvevan.xyb.volley.response.MyInvestDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class ClaimsActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {
		
	private ClaimsCircleBar circleBar;//转让进度图
	private TextView titleView;
	private TextView rateView;
	private TextView principalView;
	private TextView principalDecimalView;
	private TextView totalInvestView;
	private TextView transferRecordView;
	private TextView dateView;
	
	/**
	 * Forwarded unchanged by onClick; it is 0 when the intent lacks it.
	 */
	private int assignState;
	private int projectType;
	private String orderId;
	private String projectId;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_claims);
		
		initViews();
		initData();
	}
	
	private void initViews() {
		circleBar = (ClaimsCircleBar) findViewById(R.id.circle);
		titleView = (TextView) findViewById(R.id.title_txt);
		rateView = (TextView) findViewById(R.id.nll_txt);
		principalView = (TextView) findViewById(R.id.zqbj_txt);
		principalDecimalView = (TextView) findViewById(R.id.zqbj_xs_txt);
		totalInvestView = (TextView) findViewById(R.id.sum_money);
		transferRecordView = (TextView) findViewById(R.id.zrjl_txt);
		dateView = (TextView) findViewById(R.id.time_txt);
		findViewById(R.id.ztz_linear).setOnClickListener(this);
		findViewById(R.id.zrjl_linear).setOnClickListener(this);
	}
	
	private void initData() {
		setTopTitle("债权转让");
		
		assignState = getIntent().getIntExtra("assignState", 0);
		projectType = getIntent().getIntExtra("projectType", 0);
		orderId = getIntent().getStringExtra("orderId");
		projectId = getIntent().getStringExtra("projectId");
		
		loadInvestDetail();
	}
	
	/**
	 * Sends the user, project type, order id and project id; the result arrives in
	 * onGsonRequestSuccess.
	 */
	private void loadInvestDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("projectType", "" + projectType);
		params.put("orderId", orderId);
		params.put("projectId", projectId);
		volleyManager.sendPostRequest("invest/detail?",
				MyInvestDetailResponse.class, params, false, this);
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof MyInvestDetailResponse) {
			MyInvestDetailResponse reponse = (MyInvestDetailResponse) response;
			if (reponse.getResultCode() == 1) {
				InvestDetail entity = reponse.getProductInfo();
				if (entity != null) {
					// Progress is a fraction that is truncated to a whole percent and then turned
					// into degrees: 0.456 becomes 45.6, then 45, then 162 degrees.
					float sweepAngle = (int) (Float.parseFloat("" + entity.getAssignProgress()) * 100) * 3.6f;
					circleBar.setSweepAngle(sweepAngle);
					circleBar.startAnim();
					
					titleView.setText(entity.getTitle());
					// The rate is scaled to a percent before formatting, so 0.25 is passed as
					// 25.0.
					rateView.setText(AppUtils.formatDecimal("" + entity.getActualRate() * 100.0));
					
					// When the remaining amount is not above zero, both principal views keep their
					// layout text.
					if (entity.getRestAmount() > 0) {
						String str = AppUtils.formatMoney("" + entity.getRestAmount());
						// Splits the formatted amount at its first dot, so "3000.50" shows "3000"
						// and ".50". A string with no dot, or with the dot at index 0, goes whole
						// into the first view and ".00" into the second.
						int index = str.indexOf(".");
						if (index > 0) {
							principalView.setText(str.substring(0, index));
							principalDecimalView.setText(str.substring(index));
						} else {
							principalView.setText(str);
							principalDecimalView.setText(".00");
						}
					}
					
					// The total invested is written even when it is zero.
					totalInvestView.setText("总投" + AppUtils.formatMoney(""+entity.getAmount()));
					
					// The transferred amount keeps its layout text unless it is above zero.
					if (entity.getAcceptAmount() > 0) {
						transferRecordView.setText(AppUtils.formatMoney(""+entity.getAcceptAmount()) + "元");
					}
					dateView.setText(entity.getAssignDate());
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}

	@Override
	public void onClick(View v) {
		// Both destinations receive the same four values that this screen got from its intent.
		Bundle bundle = new Bundle();
		bundle.putInt("projectType", projectType);
		bundle.putString("orderId", orderId);
		bundle.putString("projectId", projectId);
		bundle.putInt("assignState", assignState);
		switch (v.getId()) {
		case R.id.zrjl_linear:
			ActivityTools.skipActivity(this, ClaimsRecordActivity.class, bundle);
			break;
		case R.id.ztz_linear:
			ActivityTools.skipActivity(this, MeInvestmentProjectsXtbDetailActivity.class, bundle);
			break;
		default:
			break;
		}
	}
}
