/*
 * First step of the area picker. It requests the top-level areas from "user/area?" with code "0"
 * and lists them. Tapping one opens the city screen with the province as "pi" and request code
 * 100. When a city and county come back, this screen returns the city, the county and the
 * remembered province as "city", "county" and "pi" with result code 100, then finishes. Each level
 * passes its result one step up, so the caller of this screen receives all three areas at once.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 省列表
 */
@SuppressLint("InflateParams")
public class UserAddressProviceActivity extends BaseActivity implements OnItemClickListener,
        IRequestResultCallback {

    /**
     * Set on each item tap and read in onActivityResult to add the province to the result.
     */
    ProvinceInfo selectedProvince;

    /** 列表视图 */
    private ListView provinceListView;

    /** 适配器 */
    private ProvinceAdapter provinceAdapter;

    /** 列表数据 */
    private List<ProvinceInfo> provinces = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_province);
        initViews();
        requestProvinces();
    }

    private void initViews() {
        setTopTitle(getString(R.string.check_provice));
        provinceListView = (ListView) findViewById(R.id.provnce_listview);
        // The adapter keeps this list, so onGsonRequestSuccess only has to append to it.
        provinces = new ArrayList<ProvinceInfo>();
        provinceAdapter = new ProvinceAdapter(this, provinces);
        provinceListView.setAdapter(provinceAdapter);
        provinceListView.setOnItemClickListener(this);
    }

    private void requestProvinces() {
        Map<String, String> param = new HashMap<String, String>();
        // Unlike the city and county screens, which send the parent's code, this screen sends the
        // fixed code "0" for the first level.
        param.put("code", "0");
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
     * @see cn.jalvevan.xyb.volley.IRequestResultCallback#onGsonRequestSuccess(java.lang.Object)
     */
    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof ProvinceListResponse) {
            ProvinceListResponse resp = (ProvinceListResponse) response;
            if (resp.getResultCode() == 1) {
                // The returned areas are appended to the shared list, and setProvinces refreshes
                // the adapter.
                provinces.addAll(resp.getAreas());
                provinceAdapter.setProvinces(provinces);
            } else {
                ToastUtil.showErrorMessage(this, resp.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.jalvevan.xyb.volley.IRequestResultCallback#onGsonRequestError(java.lang.Object)
     */
    @Override
    public void onGsonRequestError(Object response) {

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
        // Only request code 100 with data is handled, and resultCode is ignored. The city screen
        // answers with code 100, not RESULT_OK.
        if (data != null && requestCode == 100) {
            ProvinceInfo city = (ProvinceInfo) data.getSerializableExtra("city");
            ProvinceInfo county = (ProvinceInfo) data.getSerializableExtra("county");
            // The city screen returns only after a county is chosen and always adds its city, so
            // both are normally present here.
            if (city != null || county != null) {

                Intent intent = new Intent();
                intent.putExtra("city", city);
                intent.putExtra("county", county);
                intent.putExtra("pi", selectedProvince);
                // Result code 100 is passed on to this screen's caller, along with all three
                // areas.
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
        // The item comes from the adapter, which shares the provinces list filled by the area
        // response.
        selectedProvince = (ProvinceInfo) parent.getItemAtPosition(position);
        if (selectedProvince != null) {
            Intent intent = new Intent(this, UserAddressCitysActivity.class);
            intent.putExtra("pi", selectedProvince);

            // Request code 100 must match the check in onActivityResult, or the chosen city and
            // county are never forwarded.
            startActivityForResult(intent, 100);
        }
    }
}
