/*
 * Copies each loaded page's title into the activity's top bar once loading finishes, replacing the
 * title set in initData.
 */
package cn.jalvevan.xyb.activity.my.alliance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TitleWebViewClient extends WebViewClient {
		final AllianceActivity activity;

		TitleWebViewClient(AllianceActivity activity){this.activity=activity;}

		@Override
		public void onPageFinished(WebView view, String url) {
			activity.setTopTitle(view.getTitle());
		}
	}
