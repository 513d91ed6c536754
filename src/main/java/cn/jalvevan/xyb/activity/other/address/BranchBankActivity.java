/*
 * Shows the branches of one bank in one city as a pickable list and hands the chosen branch back
 * to the screen that opened it. onCreate reads the bank code and city code from the launching
 * intent, binds an empty list to the shared list layout, and posts both codes to the branch
 * endpoint. The reply lands in onGsonRequestSuccess, which refills the list the adapter reads
 * from. Tapping a row returns that branch under the "bankInfo" extra with result code 101 and
 * closes the screen.
 */
package cn.jalvevan.xyb.activity.other.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.BranchBankInfo;
import cn.jalvevan.xyb.volley.response.BranchBankListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchBankActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IRequestResultCallback {

	private ListView listView;
	private BranchBankAdapter adapter;
	private List<BranchBankInfo> branchList;

	private String bankCode;
	private String cityCode;
	BranchBankInfo selectedBranch;

	/**
	 * Sent as the request's keyword parameter; it starts empty and nothing in this class changes
	 * it.
	 */
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithTop(R.layout.activity_province);
		initView();
		loadBranches();
	}

	private void initView() {

		setTopTitle("支行");

		Intent inte = getIntent();
		// A missing extra yields null, and that null goes into the request map as it is.
		bankCode = inte.getStringExtra("code");
		cityCode = inte.getStringExtra("cityCode");
		listView = (ListView) findViewById(R.id.provnce_listview);
		// The adapter is given this same list object, so refilling it in place and notifying the
		// adapter is enough to redraw the rows.
		branchList = new ArrayList<BranchBankInfo>();
		adapter = new BranchBankAdapter(this, branchList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void loadBranches() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", bankCode);
		map.put("cityCode", cityCode);
		map.put("keyword", keyword);
		// The reply comes back through this activity's onGsonRequestSuccess or onGsonRequestError,
		// because the activity passes itself as the callback.
		VolleyManager.getInstance(this).sendPostRequest("bank/branch?", BranchBankListResponse.class, map, false, this);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the adapter's getItem, so the row's object is the
		// BranchBankInfo held in branchList.
		BranchBankInfo branchBankInfo = (BranchBankInfo) parent.getItemAtPosition(position);
		if (branchBankInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("bankInfo", branchBankInfo);
			// The caller must check for result code 101 rather than RESULT_OK to get the branch
			// from the "bankInfo" extra.
			setResult(101, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A single-text-row adapter over a list of branches; it shows each branch's brabank_name.
	 */
	public class BranchBankAdapter extends BaseAdapter {
		private Context context;
		private List<BranchBankInfo> branches;

		public BranchBankAdapter(Context context, List<BranchBankInfo> branches) {
			this.context = context;
			this.branches = branches;
		}

		/**
		 * The activity passes branchList itself here, so the reference stays the same and the call
		 * only triggers a redraw.
		 */
		public void updateBranches(List<BranchBankInfo> branches) {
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
				// Rows are reused: a new row is inflated only when the list has none to recycle.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
			}
			TextView textView = (TextView) ViewHolder.get(convertView, R.id.province_txt);
			textView.setText(branches.get(position).getBrabank_name());
			textView.setSelected(true);
			return convertView;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof BranchBankListResponse) {
			BranchBankListResponse branchResponse = (BranchBankListResponse) response;
			// A result code of 1 counts as success; any other code shows the server's message as
			// an error toast and leaves the list as it was.
			if (branchResponse.getResultCode() == 1) {
				if (branchList != null) {
					// Clearing before addAll replaces the earlier results instead of appending to
					// them.
					branchList.clear();
					branchList.addAll(branchResponse.getBranchs());
					adapter.updateBranches(branchList);
				}
			} else {
				ToastUtil.showErrorMessage(this, branchResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object requestType) {

	}

}
