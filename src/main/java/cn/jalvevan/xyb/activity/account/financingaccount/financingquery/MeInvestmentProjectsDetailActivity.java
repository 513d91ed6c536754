/*
 * Shows one investment order. onCreate reads projectType, orderId and projectId from the intent
 * and posts them with the user id to invest/detail; the callback then fills the five text views
 * and stores productType. The click listeners receive this activity, and requestCode 100 names the
 * result that makes onActivityResult fetch the detail again. A failed request leaves the views as
 * laid out.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.InvestDetail;
import cn.jalvevan.xyb.volley.response.MyInvestDetailResponse;

/**
 * 定期宝投资详情: the order from invest/detail, its payment plan, its matched assets and redemption.
 */
public class MeInvestmentProjectsDetailActivity extends BaseActivity implements IRequestResultCallback {
	/**
	 * These are package-visible request keys, set once in onCreate and resent on each reload;
	 * projectType is 0 when the intent has no such extra.
	 */
	int projectType;
	String orderId;
	String projectId;
	/**
	 * Stays null until a successful detail response sets it from the product info.
	 */
	String productType;
	int requestCode = 100;
	private TextView titleText, moneyText, rateText, timeText, stateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_me_investment_detail);
		setTopTitle("投资详情");
		titleText = (TextView) findViewById(R.id.title_txt);
		moneyText = (TextView) findViewById(R.id.tz_money);
		rateText = (TextView) findViewById(R.id.lilv_txt);
		timeText = (TextView) findViewById(R.id.tz_time_txt);
		stateText = (TextView) findViewById(R.id.dqzt_txt);
		findViewById(R.id.detail_linear).setOnClickListener(new DetailOtherClickListener(this));
		findViewById(R.id.project_detail_layout).setOnClickListener(new DetailSsClickListener(this));
		MyButtonView ransomButton = (MyButtonView) findViewById(R.id.ransom_btn);
		ransomButton.setButtonText("赎回");
		ransomButton.setDrawableRes(1);
		ransomButton.setOnClickListener(new RansomClickListener(this));
		projectType = getIntent().getIntExtra("projectType", 0);
		orderId = getIntent().getStringExtra("orderId");
		projectId = getIntent().getStringExtra("projectId");
		loadDetail();
	}

	private void loadDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		// The int is sent as text, so a missing extra goes out as 0.
		map.put("projectType", projectType + "");
		map.put("orderId", orderId);
		map.put("projectId", projectId);
		volleyManager.sendPostRequest("invest/detail?", MyInvestDetailResponse.class, map, true, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked: any result under request 100 that carries an intent
		// triggers a reload.
		if (requestCode == this.requestCode && data != null) {
			loadDetail();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		MyInvestDetailResponse detailResponse = (MyInvestDetailResponse) response;
		// Both a resultCode of 1 and product info are required; otherwise the server's message is
		// toasted.
		if (detailResponse.getResultCode() == 1 && detailResponse.getProductInfo() != null) {
			InvestDetail info = detailResponse.getProductInfo();
			productType = info.getProductType();
			titleText.setText(info.getTitle());
			moneyText.setText(AppUtils.formatMoney(info.getAmount() + "") + "元");
			// The rate arrives as a fraction: 0.25 times 100 gives 25.0, which is then formatted
			// and suffixed with %.
			rateText.setText(AppUtils.formatDecimal(info.getActualRate() * 100 + "") + "%");
			timeText.setText(info.getInvestDate());
			stateText.setText(info.getProjectStateStr());
		} else {
			ToastUtil.showMessage(this, detailResponse.getMessage());
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}
}
