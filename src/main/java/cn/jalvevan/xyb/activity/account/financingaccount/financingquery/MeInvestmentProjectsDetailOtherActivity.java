/*
 * Posts the user id and the order keys from the intent to invest/paymentDetail as soon as the
 * screen is created. A reply with resultCode 1 and details fills the list through
 * PaymentDetailAdapter; any other reply toasts the server's message. A failed request leaves the
 * list empty.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.response.PaymentDetailResponse;

/**
 * 回款详情: the payment plan of one order, one row per period.
 */
public class MeInvestmentProjectsDetailOtherActivity extends BaseActivity implements IRequestResultCallback {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_list);
		setTopTitle("回款详情");
		listView = (ListView) findViewById(R.id.listview);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		// A missing projectType extra is sent as 0, while missing id extras go into the map as
		// null.
		map.put("projectType", getIntent().getIntExtra("projectType", 0) + "");
		map.put("orderId", getIntent().getStringExtra("orderId"));
		map.put("projectId", getIntent().getStringExtra("projectId"));
		volleyManager.sendPostRequest("invest/paymentDetail?", PaymentDetailResponse.class, map, true, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		PaymentDetailResponse detailResponse = (PaymentDetailResponse) response;
		// A null detail list is handled like an error reply, so the adapter is never built on
		// null.
		if (detailResponse.getResultCode() == 1 && detailResponse.getDetails() != null) {
			listView.setAdapter(new PaymentDetailAdapter(this, detailResponse.getDetails()));
		} else {
			ToastUtil.showMessage(this, detailResponse.getMessage());
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}
}
