/*
 * Opens WebViewActivity for a banner in the financing pager, passing the banner content as the
 * title and its link as the url.
 */
package cn.jalvevan.xyb.activity.financing.main;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.volley.entity.financing.Banner;

import com.umeng.a.g;

class BannerClickListener implements View.OnClickListener {
	final FinancingFragment.ViewPagerAdapter adapter;
	final Banner banner;

	BannerClickListener(FinancingFragment.ViewPagerAdapter adapter, Banner banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {

		// A null banner, a null link or an empty link makes the click do nothing, so neither g.b
		// nor the web page runs.
		if (banner != null && banner.getLinkUrl() != null
				&& !banner.getLinkUrl().equals("")) {
			g.b(adapter.context,
					"event_finance_ads_click");
			Intent intent = new Intent(adapter.fragment.getActivity(),
					WebViewActivity.class);
			intent.putExtra("title", banner.getContent());
			intent.putExtra("url", banner.getLinkUrl());
			adapter.fragment.getActivity().startActivity(intent);
		}
	}
}
