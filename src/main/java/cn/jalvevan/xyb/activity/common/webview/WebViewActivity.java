package cn.jalvevan.xyb.activity.common.webview;

import android.os.Bundle;
import android.webkit.WebView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

/**
 * 通用网页（issue 10 keeps this only until the core's WebViewActivity lands in main）
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_webview);
		setTopTitle(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
	}
}
