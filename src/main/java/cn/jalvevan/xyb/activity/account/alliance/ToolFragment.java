/*
 * Shows the activity-centre banner list with sharing. onActivityCreated finds the list, posts a
 * banner request with isuseType 4 and builds the share service with its platform handlers. A
 * successful reply replaces the banner list and binds a new BannerAdapter that gets this
 * fragment's activity and share service. Tapping a row opens its link in the web view, and sign-in
 * results that return to this fragment are passed to the share service's handler for that request
 * code.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.BannerInfo;
import cn.jalvevan.xyb.volley.response.BannerResponse;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.n;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolFragment extends Fragment implements AdapterView.OnItemClickListener,IRequestResultCallback{

	public BaseActivity activity;

	private ListView listView;
	private BannerAdapter adapter;
	private List<BannerInfo> banners = new ArrayList<BannerInfo>();
	/**
	 * Null until initShare runs; onActivityResult and setupAdapter both read it.
	 */
	private UMSocialService shareService = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();

		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tool, container, false/* attachToRoot */);
		return rootView;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO授权回调
		UMSsoHandler ssoHandler = shareService.c().a(requestCode);
		// When no handler comes back, the result is dropped.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	private void initViews() {
		// The list is found in the activity's layout, not in this fragment's view.
		listView = (ListView) getActivity().findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	private void loadData() {
		// The banner request is sent before the share service is built; setupAdapter reads
		// shareService when the reply arrives.
		requestBanners();
		initShare();
	}

	/**
	 * 获取Banner轮播图请求
	 */
	private void requestBanners() {
		Map<String, String> bannerParams = new HashMap<String, String>();
		bannerParams.put("isuseType", "4");
		VolleyManager.getInstance(getActivity()).sendPostRequest("banner/list?", BannerResponse.class, bannerParams, false, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BannerInfo info = (BannerInfo) parent.getItemAtPosition(position);
		if (!TextUtils.isEmpty(info.getLinkUrl())) {
			String url = info.getLinkUrl();
			String tempUrl;
			// A link may carry a prefix before the first ";", which is cut off, so "abc;page"
			// opens "page". A ";" at index 0 is not greater than 0, so that link is opened whole.
			if (url.indexOf(";") > 0) {
				tempUrl = url.substring(url.indexOf(";") + 1);
			} else {
				tempUrl = info.getLinkUrl();
			}
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("title", "活动详情");
			intent.putExtra("url", tempUrl);
			getActivity().startActivity(intent);
		}

	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof BannerResponse) {
			BannerResponse info = (BannerResponse) response;
			// Only result code 1 replaces the list; a failed reply keeps the banners already
			// shown.
			if (info.getResultCode() == 1) {
				banners.clear();
				banners.addAll(info.getBanners());
				setupAdapter();
			}
		}
	}

	private void setupAdapter() {
		// A new adapter is built on each reply instead of refreshing the old one.
		adapter = new BannerAdapter(getActivity(), banners,activity,shareService);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGsonRequestError(Object error) {
	}

	/**
	 * 从友盟获得对象
	 * */
	private void initShare() {
		// Fetched by the descriptor "com.umeng.share"; this is the service later handed to each
		// BannerAdapter and used in onActivityResult.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		shareService.c().b(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SMS, SHARE_MEDIA.SINA);
		shareService.c().c(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.i();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// The second handler differs from the first only by the d(true) call before i().
		wxCircleHandler.d(true);
		wxCircleHandler.i();

		n qZoneHandler = new n(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneHandler.i();

		com.umeng.socialize.sso.b_2 qqsso = new com.umeng.socialize.sso.b_2(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqsso.i();
	}

}
