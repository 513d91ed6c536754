/*
 * First step of the area picker: it loads the top-level list, lets the user pick a province, then
 * opens NewCityActivity for it and passes both choices back to its own caller. The field pi keeps
 * the last tapped province between onItemClick and onActivityResult, because NewCityActivity
 * returns only the city. The list view and ProvinceAdapter share one ArrayList that the success
 * callback fills. A null or empty answer switches to the no-data layout instead.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.accountinfo.ProvinceAdapter;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.response.ProvinceListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProviceActivity extends BaseActivity implements AdapterView.OnItemClickListener, IRequestResultCallback {
	private ListView listView;
	private ProvinceAdapter adapter;
	private List<ProvinceInfo> provinces = null;
	private RelativeLayout emptyLayout;
	/**
	 * Last province tapped, read back when the city result arrives.
	 */
	ProvinceInfo pi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_province);
		initView();
		loadProvinces();
	}

	private void initView() {
		setTopTitle(getString(R.string.area));
		listView = (ListView) findViewById(R.id.provnce_listview);
		provinces = new ArrayList<ProvinceInfo>();
		adapter = new ProvinceAdapter(this, provinces);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		emptyLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
	}

	private void loadProvinces() {
		Map<String, String> map = new HashMap<String, String>();
		// Sends code "0", whereas NewCityActivity sends the chosen province's code.
		map.put("code", "0");
		volleyManager.sendPostRequest("areas?", ProvinceListResponse.class, map, false, false, this);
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
			ProvinceListResponse provinceResponse = (ProvinceListResponse) response;
			// Result code 1 marks success; other codes show the server's message and leave both
			// layouts as they were.
			if (provinceResponse.getResultCode() == 1) {
				if (provinceResponse.getAreas() != null && provinceResponse.getAreas().size() > 0) {
					provinces.addAll(provinceResponse.getAreas());
					adapter.setProvinces(provinces);
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.showErrorMessage(this, provinceResponse.getMessage());
			}
		}

	}

	@Override
	public void onGsonRequestError(Object arg0) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with non-null data is handled. A city list closed without a choice
		// returns no data, so this screen stays open.
		if (data != null) {
			if (requestCode == 100) {
				ProvinceInfo pis = (ProvinceInfo) data.getSerializableExtra("info");
				if (pis != null) {
					Intent intent = new Intent();
					intent.putExtra("infos", pis);
					intent.putExtra("pi", pi);
					// Returns with result code 100 rather than RESULT_OK, carrying the city under
					// "infos" and the province under "pi"; callers must check for 100.
					setResult(100, intent);
					finish();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pi = (ProvinceInfo) parent.getItemAtPosition(position);
		if (pi != null) {
			Intent intent = new Intent(this, NewCityActivity.class);
			intent.putExtra("pi", pi);
			// Request code 100 ties this launch to the matching branch in onActivityResult.
			startActivityForResult(intent, 100);
		}
	}

}
