/*
 * Last step of the address picker. Loads the counties of the city passed in the "city" extra from
 * user/area, keyed by the city's code. On a tap it returns that county in the "county" extra with
 * RESULT_OK and closes. Its caller, UserAddressCitysActivity, adds the city itself, so only the
 * county travels back from here.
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
 * 设置用户常住地址 区县
 */
public class UserAddressCountysActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IRequestResultCallback {

    private ListView listView;

    /**
     * The adapter is built over counties, the same list the success handler appends to.
     */
    private AddressListAdapter adapter;
    private List<ProvinceInfo> counties = null;// 区县列表
    private ProvinceInfo city = null;// 市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_province);

        initViews();
        loadCounties();
    }

    private void initViews() {
        this.setTopTitle("选择区");
        city = (ProvinceInfo) getIntent().getSerializableExtra("city");
        // A missing city stops setup before the list is built, and loadCounties returns on the
        // same check, so the screen stays blank.
        if (city == null) {
            return;
        }

        listView = (ListView) findViewById(R.id.provnce_listview);

        counties = new ArrayList<ProvinceInfo>();
        adapter = new AddressListAdapter(this, counties);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadCounties() {
        if (city == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The city's code becomes the parent code for the user/area query, turned into a string by
        // concatenation.
        params.put("code", city.getCode() + "");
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
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long arg3) {
        ProvinceInfo selectedCounty = (ProvinceInfo) parent.getItemAtPosition(which);
        // A null item is ignored and the screen stays open.
        if (selectedCounty == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("county", selectedCounty);
        // Finishing here triggers the city screen's onActivityResult, which finishes that screen
        // too, so one tap closes both.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof ProvinceListResponse) {
            ProvinceListResponse pr = (ProvinceListResponse) response;
            // Only result code 1 fills the list; any other code shows the server's message as an
            // error toast.
            if (pr.getResultCode() == 1) {
                counties.addAll(pr.getAreas());
                adapter.setData(counties);
            } else {
                ToastUtil.showErrorMessage(this, pr.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {
    }

}
