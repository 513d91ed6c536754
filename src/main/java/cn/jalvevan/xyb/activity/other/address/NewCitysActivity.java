/*
 * Lists the areas under one province and returns the one the user picks. The province arrives as a
 * serialized "pi" extra, and its code is posted to the areas endpoint. The areas in the reply are
 * appended to the list the adapter shows. A tap sends the chosen item back under "info" with
 * RESULT_OK. NewProviceActivity reads that extra when its request 100 completes.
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

public class NewCitysActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IRequestResultCallback {

	private ListView listView;
	private AddressListAdapter adapter;
	private List<ProvinceInfo> cities = null;
	private ProvinceInfo province = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithTop(R.layout.activity_province);
		initView();
		loadCities();
	}

	private void initView() {

		setTopTitle("城市");

		// Without a "pi" extra, the list view is not looked up and no adapter is bound.
		province = (ProvinceInfo) getIntent().getSerializableExtra("pi");

		if (province != null) {

			listView = (ListView) findViewById(R.id.provnce_listview);
			cities = new ArrayList<ProvinceInfo>();
			adapter = new AddressListAdapter(this, cities);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	private void loadCities() {
		Map<String, String> map = new HashMap<String, String>();
		// Concatenating with "" turns the code into its string form, whatever its type.
		map.put("code", "" + province.getCode());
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProvinceInfo provinceInfo = (ProvinceInfo) parent.getItemAtPosition(position);
		if (provinceInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("info", provinceInfo);
			// NewProviceActivity switches on the request code 100 and reads "info" without
			// checking for RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof ProvinceListResponse) {
			ProvinceListResponse citiesResponse = (ProvinceListResponse) response;
			if (citiesResponse.getResultCode() == 1) {
				// A reply with a null area list adds nothing, but the adapter is still notified.
				if (citiesResponse.getAreas() != null) {
					// Areas are appended, not replaced, so a second successful reply would add its
					// items after the existing ones.
					cities.addAll(citiesResponse.getAreas());
				}
				adapter.updateItems(cities);
			} else {
				ToastUtil.showErrorMessage(this, citiesResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object requestType) {

	}

}
