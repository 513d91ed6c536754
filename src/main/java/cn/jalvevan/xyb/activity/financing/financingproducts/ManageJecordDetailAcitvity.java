/*
 * Lists investment records for one product or credit assignment in a plain ListView. onCreate
 * reads the id and a mode number from the intent and sends one POST request. The callback then
 * fills the list from the response or shows a no-data layout. Both response types carry their
 * records in a bids list and are handled the same way.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.JecordInfo;
import cn.jalvevan.xyb.volley.response.CreditRightsRecordResponse;
import cn.jalvevan.xyb.volley.response.ProductJecordResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageJecordDetailAcitvity extends BaseActivity implements
		IRequestResultCallback {

	private ListView listView;
	private LinearLayout noDataLayout;

	private List<JecordInfo> jecords;
	private JecordInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_manage_jecord_detail);
		initViews();
		loadData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.jecord_listview);
		noDataLayout = (LinearLayout) findViewById(R.id.no_date_layout);
	}

	private void loadData() {
		setTopTitle("投资记录");

		String bid = getIntent().getStringExtra("bid");
		// A missing "number" extra defaults to 0, which selects the bid-record request.
		int number = getIntent().getIntExtra("number", 0);
		requestRecords(bid,number);
	}

	// number 0 loads bid records, otherwise credit-assignment records
	private void requestRecords(String bid,int number) {
		if (number == 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("bidRequestId", bid);
			volleyManager.sendPostRequest("invest/bid?",
					ProductJecordResponse.class, params, false, this);
		} else {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("assignId", bid);
			volleyManager
					.sendPostRequest("invest/ca/invest-record?",
							CreditRightsRecordResponse.class, maps, false, this);
		}
	}

	private void refreshAdapter() {
		// The first call builds the adapter with the current jecords list and attaches it; later
		// calls only notify it.
		if (adapter == null) {
			adapter = new JecordInfoAdapter(this, jecords);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if (result instanceof ProductJecordResponse) {
			ProductJecordResponse response = (ProductJecordResponse) result;
			// Only result code 1 is handled. Any other code, and onGsonRequestError, leave both
			// the list and the no-data view unchanged.
			if (response.getResultCode() == 1) {
				jecords = response.bids;
				// A null or empty bids list shows the no-data layout in place of the list.
				if (jecords != null && jecords.size() > 0) {
					refreshAdapter();
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (result instanceof CreditRightsRecordResponse) {
			// Credit-assignment records are handled the same way as the bid records above.
			CreditRightsRecordResponse response = (CreditRightsRecordResponse) result;
			if (response.getResultCode() == 1) {
				jecords = response.bids;
				if (jecords != null && jecords.size() > 0) {
					refreshAdapter();
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object result) {
	}

}
