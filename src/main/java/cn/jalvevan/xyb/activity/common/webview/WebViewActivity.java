/*
 * Shows a web page inside the app in a JavaScript-enabled WebView, and makes both the back key and
 * the title bar's left button walk back through the page history before closing the screen. The
 * title bar shows the "title" extra or, when that extra is null or empty, each title the loaded
 * page reports.
 */
package cn.jalvevan.xyb.activity.common.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

/**
 * Shows a web page: extra "url", with extra "title" in the title bar (the page's own title when
 * that is empty).
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_webview);
		final String title = getIntent().getStringExtra("title");
		setTopTitle(title == null ? "" : title);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// title is the captured extra, so a page title replaces it only when the caller
				// passed none.
				if (TextUtils.isEmpty(title)) {
					setTopTitle(pageTitle);
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onLeftIconButtonClick(Button leftIconBtn) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The screen finishes only once there is no earlier page left in the history.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
