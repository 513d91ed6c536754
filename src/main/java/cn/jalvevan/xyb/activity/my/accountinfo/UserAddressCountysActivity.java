/*
 * Last step of the area picker. It receives a city as "city", loads the areas under its code from
 * "user/area?" and lists them in the same layout the province and city screens use. Tapping an
 * entry returns it as the "county" extra with RESULT_OK and closes the screen. Without a "city"
 * extra, no list is set up and no request is sent.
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
 * 县列表
 */
@SuppressLint("InflateParams")
public class UserAddressCountysActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, IRequestResultCallback {

    /** 列表视图 */
    private ListView countyListView;

    /** 适配器 */
    private ProvinceAdapter countyAdapter;

    /** 列表数据 */
    private List<ProvinceInfo> counties = null;

    /**
     * Read from the intent in initViews. A null value here both skips the list setup and stops
     * requestCounties.
     */
    private ProvinceInfo city = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_province);
        initViews();
        requestCounties();
    }

    private void initViews() {
        setTopTitle(getString(R.string.check_areas));
        city = (ProvinceInfo) getIntent().getSerializableExtra("city");
        // The view, data list and adapter exist only when a city was passed. requestCounties
        // checks the same condition, so the success callback is never reached with a null list.
        if (city != null) {
            countyListView = (ListView) findViewById(R.id.provnce_listview);
            counties = new ArrayList<ProvinceInfo>();
            countyAdapter = new ProvinceAdapter(this, counties);
            countyListView.setAdapter(countyAdapter);
            countyListView.setOnItemClickListener(this);

        }
    }

    private void requestCounties() {
        if (city == null) {
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // The city's code is sent as a string and selects which areas the server returns.
        param.put("code", "" + city.getCode());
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
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, which shares the counties list filled by the area
        // response.
        ProvinceInfo county = (ProvinceInfo) parent.getItemAtPosition(position);
        if (county != null) {
            Intent intent = new Intent();
            intent.putExtra("county", county);
            // The city screen reads only the "county" extra and the request code, and it adds the
            // city itself before passing the result up.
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
            ProvinceListResponse resp = (ProvinceListResponse) response;
            if (resp.getResultCode() == 1) {
                // Areas are appended to the list the adapter holds, and setProvinces refreshes the
                // display.
                counties.addAll(resp.getAreas());
                countyAdapter.setProvinces(counties);
            } else {
                ToastUtil.showErrorMessage(this, resp.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {

    }
}
