/*
 * Second step of a province, city, county picker. Takes the province from the "pi" extra and loads
 * that province's cities from user/area, keyed by the province code. A tapped city opens
 * UserAddressCountysActivity with request code 100. When that screen returns a county, this one
 * passes both the county and the remembered city back with result code 100 and closes.
 */
package cn.jalvevan.xyb.activity.my.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.other.address.AddressListAdapter;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;
import cn.jalvevan.xyb.volley.response.ProvinceListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置用户常住地址 市
 */
public class UserAddressCitysActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IRequestResultCallback {

    private ListView listView;

    /**
     * The adapter is built over the cities list; success responses append to that list and hand it
     * back through setData.
     */
    private AddressListAdapter adapter;
    private List<ProvinceInfo> cities = null;// 市列表
    private ProvinceInfo province = null;// 省份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_province);

        initViews();
        loadCities();
    }

    private void initViews() {
        this.setTopTitle("选择市");
        province = (ProvinceInfo) getIntent().getSerializableExtra("pi");
        // Without a province the method returns before the list, adapter and listener are set up,
        // and loadCities returns on the same check, so nothing is loaded or shown.
        if (province == null) {
            return;
        }

        listView = (ListView) findViewById(R.id.provnce_listview);

        cities = new ArrayList<ProvinceInfo>();
        adapter = new AddressListAdapter(this, cities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadCities() {
        if (province == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The province code becomes a string by concatenation; the same user/area endpoint serves
        // every level, keyed by the parent's code.
        params.put("code", province.getCode() + "");
        VolleyManager.getInstance(this).sendPostRequest("user/area?", ProvinceListResponse.class,
                params, false, false, this);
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

    /**
     * Set on each row tap and read in onActivityResult, so the city sent back is the one whose
     * counties were just shown.
     */
    ProvinceInfo selectedCity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that closes without a result, such as on back, gives null data, and this screen
        // stays open for another pick.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 100:
                // A non-null county extra, which the county screen sets on a pick, is what closes
                // this screen; both extras go back together under result code 100.
                ProvinceInfo cou = (ProvinceInfo) data.getSerializableExtra("county");
                if (cou != null) {
                    Intent intent = new Intent();
                    intent.putExtra("county", cou);
                    intent.putExtra("city", selectedCity);
                    setResult(100, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long arg3) {
        selectedCity = (ProvinceInfo) parent.getItemAtPosition(which);
        if (selectedCity == null) {
            return;
        }
        Intent intent = new Intent(this, UserAddressCountysActivity.class);
        intent.putExtra("city", selectedCity);
        startActivityForResult(intent, 100);
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof ProvinceListResponse) {
            ProvinceListResponse pr = (ProvinceListResponse) response;
            if (pr.getResultCode() == 1) {
                // Appends the server's areas. With any result code other than 1, the message is
                // shown as an error and the list stays as it is.
                cities.addAll(pr.getAreas());
                adapter.setData(cities);
            } else {
                ToastUtil.showErrorMessage(this, pr.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {
    }

}
