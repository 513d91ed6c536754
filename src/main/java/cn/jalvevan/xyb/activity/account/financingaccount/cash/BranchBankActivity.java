/*
 * Lets the user pick a bank branch. On creation it posts the bank code and city code from the
 * launching intent, plus an empty keyword, to the branch endpoint, and fills a list with the
 * response. The list view's adapter and the activity share one ArrayList, so the success callback
 * clears and refills that list and then asks the adapter to redraw. An empty result, or a failed
 * request while nothing is shown, swaps the list for a placeholder layout. Tapping a row returns
 * that branch to the caller under the extra "bankInfo" with result code 101 and closes the screen.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.BranchBankInfo;
import cn.jalvevan.xyb.volley.response.BranchBankListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchBankActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IRequestResultCallback {
	private String bankCode;
	private ListView branchListView;
	BranchBankAdapter adapter;
	BranchBankInfo selectedBranch;
	private RelativeLayout emptyLayout;
	/**
	 * Same list instance the adapter holds, so clearing and refilling it here changes what the
	 * adapter renders.
	 */
	private List<BranchBankInfo> branches;
	/**
	 * Sent as the keyword parameter; nothing in this class changes it, so each request carries an
	 * empty string.
	 */
	private String keyword = "";
	private String cityCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_branchbank);
		initViews();
		// The views and adapter must exist before the request goes out, because the callbacks
		// write into them.
		requestBranches();
	}

	private void initViews() {
		setTopTitle(getString(R.string.subbranch));
		// Both extras arrive as strings; GetCashActivity builds them by appending its integer bank
		// type and city code to an empty string.
		bankCode = getIntent().getStringExtra("code");
		cityCode = getIntent().getStringExtra("cityCode");
		branchListView = (ListView) findViewById(R.id.provnce_listview);
		branches = new ArrayList<BranchBankInfo>();
		adapter = new BranchBankAdapter(this, branches);
		branchListView.setAdapter(adapter);
		branchListView.setOnItemClickListener(this);
		emptyLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
	}

	private void requestBranches() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", bankCode);
		params.put("cityCode", cityCode);
		params.put("keyword", keyword);
		volleyManager.sendPostRequest("bank/branch?",
				BranchBankListResponse.class, params, false,
				BranchBankActivity.this);
	}


	@Override
	public void onClick(View v) {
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
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition goes through the adapter's getItem, so this is the branch object
		// backing the tapped row.
		BranchBankInfo info = (BranchBankInfo) parent.getItemAtPosition(position);
		if (info != null) {
			Intent intent = new Intent();
			intent.putExtra("bankInfo", info);
			// GetCashActivity recognises this reply by comparing the result code, not the request
			// code, against 101.
			setResult(101, intent);
			finish();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T json) {
		if (json instanceof BranchBankListResponse) {
			BranchBankListResponse response = (BranchBankListResponse) json;
			// A result code of 1 means success; any other code shows the server's message and
			// leaves the current rows untouched.
			if (response.getResultCode() == 1) {
				if (branches != null) {
					// Clearing first means a repeated response replaces the rows instead of
					// appending to them.
					branches.clear();
					if (response.getBranchs() != null && response.getBranchs().size() > 0) {
						branches.addAll(response.getBranchs());
						adapter.setBranches(branches);
						emptyLayout.setVisibility(View.GONE);
						branchListView.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
						branchListView.setVisibility(View.GONE);
					}
				}
			} else {
				ToastUtil.showErrorMessage(BranchBankActivity.this, response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// The placeholder appears only when no rows are shown yet; an error after a successful
		// load keeps the existing rows.
		if (branches == null || branches.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
			branchListView.setVisibility(View.GONE);
		}
	}
	
	public class BranchBankAdapter extends BaseAdapter {

		private Context context;
		private List<BranchBankInfo> branches;
		
		public BranchBankAdapter(Context context, List<BranchBankInfo> branches) {
			this.context = context;
			this.branches = branches;
		}
		
		/**
		 * Replaces the held list reference and triggers a redraw; the activity passes the same
		 * list it already shares, so only the redraw matters.
		 */
		public void setBranches(List<BranchBankInfo> branches) {
			this.branches = branches;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return branches.size();
		}

		@Override
		public Object getItem(int position) {
			return branches.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Only a new row is inflated; a recycled row is reused and just has its text
				// reset.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
			}
			TextView bankNameTxt = (TextView) ViewHolder.get(convertView, R.id.province_txt);
			bankNameTxt.setText(branches.get(position).getBrabank_name());
			bankNameTxt.setSelected(true);
			return convertView;
		}
	}
}
