/*
 * Loan home screen: opens UrlConfig's xsdBaseUrl in a JavaScript-enabled WebView, under a title
 * bar that shows the loan string.
 */
package cn.jalvevan.xyb.activity.my.xsdborrow;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;

/**
 * 借款首页：在应用内打开借款（xsd）站点
 */
public class XSDMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_xsd_main);
		setTopTitle(getString(R.string.loan));
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than opening an
		// outside browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(UrlConfig.getInstance().xsdBaseUrl);
	}
}
