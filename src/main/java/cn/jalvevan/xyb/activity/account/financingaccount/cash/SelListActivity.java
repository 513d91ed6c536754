/*
 * Bank picker that posts "recharge/limit?" with no parameters and lists each returned limit
 * through BankLimitAdapter. Tapping a row returns that BankLimitInfo under "info" with RESULT_OK.
 * The load starts from initTitle, after initView has attached the click listener.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BankLimitInfo;
import cn.jalvevan.xyb.volley.response.SelBankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelListActivity extends BaseActivity implements AdapterView.OnItemClickListener, IRequestResultCallback {
	private ListView listView;
	private BankLimitAdapter adapter;
	/**
	 * Created at field initialization, so addAll in the success callback always has a list to add
	 * to.
	 */
	private List<BankLimitInfo> bankLimits = new ArrayList<BankLimitInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_sel_list);
		// Registers this screen with managerCommon before the views are set up.
		managerCommon.pushManageActivity(this);
		initView();
		initTitle();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.bank_list);
		listView.setOnItemClickListener(this);
	}

	private void initTitle() {
		setTopTitle("选择银行");
		loadBankLimits();
	}

	private void loadBankLimits() {
		Map<String, String> map = new HashMap<String, String>();
		volleyManager.sendPostRequest("recharge/limit?", SelBankResponse.class, map, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof SelBankResponse) {
			SelBankResponse bResponse = (SelBankResponse) response;
			if (bResponse.getResultCode() == 1) {
				// The adapter is only created when the response is a success with a non-empty
				// list. On any other code or an empty list the ListView keeps no adapter and the
				// screen stays blank, with no message shown.
				if (bResponse.getPayLimits() != null && bResponse.getPayLimits().size() > 0) {
					bankLimits.addAll(bResponse.getPayLimits());
					adapter = new BankLimitAdapter(this, bankLimits);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onGsonRequestError(Object arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item does nothing and the screen stays open.
		BankLimitInfo limitInfo = (BankLimitInfo) parent.getItemAtPosition(position);
		if (limitInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("info", limitInfo);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

}
