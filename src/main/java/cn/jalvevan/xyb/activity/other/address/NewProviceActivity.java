/*
 * Runs the first step of a two-step region picker. It posts code "0" to the areas endpoint and
 * lists the areas in the reply. Tapping a row remembers that province and opens NewCitysActivity
 * with it for request 100. When that screen returns an area under "info", this screen passes both
 * the area ("infos") and the remembered province ("pi") back with result code 100, then closes
 * too.
 */
package cn.jalvevan.xyb.activity.other.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.response.ProvinceListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProviceActivity extends BaseActivity implements AdapterView.OnItemClickListener, IRequestResultCallback {

	/**
	 * Set on each tap and read later in onActivityResult, so it pairs the returned city with the
	 * province that was opened.
	 */
	ProvinceInfo selectedProvince;
	private ListView listView;
	private AddressListAdapter adapter;
	private List<ProvinceInfo> provinces = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithTop(R.layout.activity_province);
		initView();
		loadProvinces();
	}

	private void initView() {

		setTopTitle("地区");

		listView = (ListView) findViewById(R.id.provnce_listview);
		provinces = new ArrayList<ProvinceInfo>();
		adapter = new AddressListAdapter(this, provinces);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void loadProvinces() {
		Map<String, String> map = new HashMap<String, String>();
		// The city screen sends a province's own code to the same endpoint; this screen sends the
		// fixed code "0".
		map.put("code", "0");
		VolleyManager.getInstance(this).sendPostRequest("areas?", ProvinceListResponse.class, map, false, false, this);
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
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof ProvinceListResponse) {
			ProvinceListResponse provincesResponse = (ProvinceListResponse) response;
			if (provincesResponse.getResultCode() == 1) {
				// Items are appended to the list the adapter already holds, then the adapter is
				// told to redraw.
				provinces.addAll(provincesResponse.getAreas());
				adapter.updateItems(provinces);
			} else {
				ToastUtil.showErrorMessage(this, provincesResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object requestType) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the city screen without choosing gives null data, and this screen then stays
		// open.
		if (data == null)
			return;

		switch (requestCode) {
		// 100 is the request code used by onItemClick when it opens NewCitysActivity.
		case 100:
			ProvinceInfo city = (ProvinceInfo) data.getSerializableExtra("info");
			if (city != null) {
				Intent intent = new Intent();
				intent.putExtra("infos", city);
				intent.putExtra("pi", selectedProvince);
				// The caller gets result code 100 with "infos" for the city and "pi" for the
				// province.
				setResult(100, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedProvince = (ProvinceInfo) parent.getItemAtPosition(position);
		if (selectedProvince != null) {
			Intent intent = new Intent(this, NewCitysActivity.class);
			intent.putExtra("pi", selectedProvince);
			// The result comes back through onActivityResult under request code 100.
			startActivityForResult(intent, 100);
		}
	}
}
