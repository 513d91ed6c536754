/*
 * Fetches the assets matched to one order from invest/matchAsset, using the user id and the
 * intent's orderId and orderType, and lists each asset's title. The item click listener gets this
 * activity so it can open the tapped asset. Unless the reply has resultCode 1 and a non-null asset
 * list, the server's message is toasted instead.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.MatchAssetInfo;
import cn.jalvevan.xyb.volley.response.MatchAssetResponse;

/**
 * 投资明细: the assets an order was matched with; a tap opens the asset.
 */
public class MeInvestmentProjectsDetailSsActivity extends BaseActivity implements IRequestResultCallback {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_list);
		setTopTitle("投资明细");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new ProjectsDetailItemClickListener(this));
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		map.put("orderId", getIntent().getStringExtra("orderId"));
		// orderType is read as a string extra, so an int extra under that key would give null
		// here.
		map.put("orderType", getIntent().getStringExtra("orderType"));
		volleyManager.sendPostRequest("invest/matchAsset?", MatchAssetResponse.class, map, true, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		MatchAssetResponse assetResponse = (MatchAssetResponse) response;
		if (assetResponse.getResultCode() == 1 && assetResponse.getAssets() != null) {
			// The root of simple_list_item_1 is a TextView, which makes the cast below hold; the
			// base getView fills it with toString() and the override then replaces that text with
			// the title.
			listView.setAdapter(new ArrayAdapter<MatchAssetInfo>(this, android.R.layout.simple_list_item_1,
					assetResponse.getAssets()) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView view = (TextView) super.getView(position, convertView, parent);
					view.setText(getItem(position).getTitle());
					return view;
				}
			});
		} else {
			ToastUtil.showMessage(this, assetResponse.getMessage());
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}
}
