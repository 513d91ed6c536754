/*
 * Second step of an area picker: it shows the child areas of the province passed in the "pi" extra
 * and returns the one the user taps. onCreate builds the list around an empty ArrayList shared
 * with ProvinceAdapter, then posts the "areas?" request with the province code. The success
 * callback appends the returned areas to that shared list. Tapping a row sets RESULT_OK with the
 * chosen ProvinceInfo under "info" and finishes; NewProviceActivity picks this up in
 * onActivityResult.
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
import cn.jalvevan.xyb.activity.my.accountinfo.ProvinceAdapter;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.response.ProvinceListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        IRequestResultCallback {
	private ListView listView;
	private ProvinceAdapter adapter;
	private List<ProvinceInfo> provinces = null;
	private ProvinceInfo province = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_province);
		initView();
		loadCities();
	}

	private void initView() {
		setTopTitle(getString(R.string.citys));
		// List setup runs only when a "pi" extra is present.
		province = (ProvinceInfo) getIntent().getSerializableExtra("pi");
		if (province != null) {
			listView = (ListView) findViewById(R.id.provnce_listview);
			provinces = new ArrayList<ProvinceInfo>();
			adapter = new ProvinceAdapter(this, provinces);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	private void loadCities() {
		Map<String, String> map = new HashMap<String, String>();
		// The selected province's code, turned into a string, decides whose child areas the server
		// returns.
		map.put("code", province.getCode() + "");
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
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item does nothing and the screen stays open.
		ProvinceInfo pi = (ProvinceInfo) parent.getItemAtPosition(position);
		if (pi != null) {
			Intent intent = new Intent();
			intent.putExtra("info", pi);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof ProvinceListResponse) {
			ProvinceListResponse citysResponse = (ProvinceListResponse) response;
			// Result code 1 marks success. Any other code shows the server's message as an error
			// toast and leaves the list unchanged.
			if (citysResponse.getResultCode() == 1) {
				if (citysResponse.getAreas() != null) {
					// A null areas list adds nothing, but the adapter is still refreshed; unlike
					// the province screen, no empty-state view is shown here.
					provinces.addAll(citysResponse.getAreas());
				}
				adapter.setProvinces(provinces);
			} else {
				ToastUtil.showErrorMessage(this, citysResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object arg0) {
	}

}
