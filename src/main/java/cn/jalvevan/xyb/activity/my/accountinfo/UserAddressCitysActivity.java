/*
 * Middle step of a province, city and county picker. It receives the chosen province as "pi", asks
 * "user/area?" for the areas under that province's code, and lists them. Tapping a city opens the
 * county screen with request code 100. When that screen returns a county, this one hands the
 * county and the remembered city back to its own caller with result code 100 and finishes. Without
 * a "pi" extra, no list is set up and no request is sent.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.response.ProvinceListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 市列表
 */
@SuppressLint("InflateParams")
public class UserAddressCitysActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, IRequestResultCallback {

    /**
     * Set on each item tap and read in onActivityResult. It holds the city that opened the county
     * screen.
     */
    ProvinceInfo selectedCity;

    /** 列表视图 */
    private ListView cityListView;

    /** 适配器 */
    private ProvinceAdapter cityAdapter;

    /** 列表数据 */
    private List<ProvinceInfo> cities = null;

    private ProvinceInfo province = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_province);
        initViews();
        requestCities();
    }

    private void initViews() {
        setTopTitle(getString(R.string.check_city));
        province = (ProvinceInfo) getIntent().getSerializableExtra("pi");
        // The list, adapter and data list are created only when a province was passed.
        // requestCities returns early in the same case, so this screen sends no request whose
        // response would reach the null list.
        if (province != null) {
            cityListView = (ListView) findViewById(R.id.provnce_listview);
            cities = new ArrayList<ProvinceInfo>();
            cityAdapter = new ProvinceAdapter(this, cities);
            cityListView.setAdapter(cityAdapter);
            cityListView.setOnItemClickListener(this);

        }
    }

    private void requestCities() {
        if (province == null) {
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // The parent's code is sent as a string, so a province with code 11 sends code=11.
        param.put("code", "" + province.getCode());
        volleyManager.sendPostRequest("user/area?", ProvinceListResponse.class, param, false,
                false, this);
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

    /*
     * (non-Javadoc)
     * 
     * @see cn.jalvevan.xyb.activity.common.base.BaseActivity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with data is handled, and resultCode is not checked. The presence
        // of a county extra is what signals a choice.
        if (data != null && requestCode == 100) {
            ProvinceInfo county = (ProvinceInfo) data.getSerializableExtra("county");
            if (county != null) {

                Intent intent = new Intent();
                intent.putExtra("county", county);
                intent.putExtra("city", selectedCity);
                // The result uses code 100 rather than RESULT_OK. The province screen also checks
                // only the request code and the data, so that value passes through unused.
                setResult(100, intent);
                finish();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, which shares the cities list filled by the area
        // response.
        selectedCity = (ProvinceInfo) parent.getItemAtPosition(position);
        if (selectedCity != null) {
            Intent intent = new Intent(this, UserAddressCountysActivity.class);
            intent.putExtra("city", selectedCity);

            // Request code 100 must match the check in onActivityResult, or the chosen county is
            // never forwarded.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof ProvinceListResponse) {
            ProvinceListResponse resp = (ProvinceListResponse) response;
            if (resp.getResultCode() == 1) {
                // Areas are appended to the list the adapter already holds, and setProvinces then
                // refreshes it. Each response adds its areas to what is already there.
                cities.addAll(resp.getAreas());
                cityAdapter.setProvinces(cities);
            } else {
                ToastUtil.showErrorMessage(this, resp.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {

    }
}
