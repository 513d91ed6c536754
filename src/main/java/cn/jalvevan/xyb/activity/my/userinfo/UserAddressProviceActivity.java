/*
 * First step of the address picker and the one that returns the final choice. Loads provinces from
 * user/area with parent code "0", then opens UserAddressCitysActivity for the tapped province
 * under request code 100. When that screen comes back with a city or county, this one returns all
 * three levels and closes with result code 100: the province in "pi", plus "city" and "county".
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
 * 设置用户常住地址 省
 */
public class UserAddressProviceActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        IRequestResultCallback {

    private ListView listView;

    private AddressListAdapter adapter;
    /**
     * Backing list shared with the adapter; the success handler appends to it and passes it back
     * through setData.
     */
    private List<ProvinceInfo> provinces = null;// 省份列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_province);

        initViews();
        loadProvinces();
    }

    private void initViews() {
        this.setTopTitle("选择省市");
        listView = (ListView) findViewById(R.id.provnce_listview);

        provinces = new ArrayList<ProvinceInfo>();
        adapter = new AddressListAdapter(this, provinces);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadProvinces() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", "0");// "0"表示的是省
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

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof ProvinceListResponse) {
            ProvinceListResponse pr = (ProvinceListResponse) response;
            // Only result code 1 fills the list; any other code shows the server's message as an
            // error toast.
            if (pr.getResultCode() == 1) {
                provinces.addAll(pr.getAreas());
                adapter.setData(provinces);
            } else {
                ToastUtil.showErrorMessage(this, pr.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the city screen without a result gives null data; nothing happens and
        // the user can pick another province.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 100:
                ProvinceInfo cityResult = (ProvinceInfo) data.getSerializableExtra("city");
                ProvinceInfo countyResult = (ProvinceInfo) data.getSerializableExtra("county");
                // Either extra is enough to finish, and both are forwarded as they are, possibly
                // null; after a normal county pick, the city screen sets both.
                if (cityResult != null || countyResult != null) {
                    Intent intent = new Intent();
                    intent.putExtra("city", cityResult);
                    intent.putExtra("county", countyResult);
                    // selectedProvince was set by the row tap that opened the city screen, so it
                    // matches the city and county returned.
                    intent.putExtra("pi", selectedProvince);
                    setResult(100, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    ProvinceInfo selectedProvince;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long arg3) {
        selectedProvince = (ProvinceInfo) parent.getItemAtPosition(which);
        // A null item returns early without starting the city screen.
        if (selectedProvince == null) {
            return;
        }
        Intent intent = new Intent(this, UserAddressCitysActivity.class);
        intent.putExtra("pi", selectedProvince);
        // Request code 100 is the only one onActivityResult handles, so it must match the case
        // there.
        startActivityForResult(intent, 100);
    }
}
