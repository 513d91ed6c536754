/*
 * Shows a message detail: the "title" extra in both the title bar and the title view, the "time"
 * extra, and a WebView body. When "webType" is 1, the "url" extra is HTML text that is rendered
 * directly; any other value, including a missing one (read as 0), loads it as an address.
 */
package cn.jalvevan.xyb.activity.common.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

/**
 * 消息详情：标题、时间和网页内容（webType为1时url是网页内容本身）
 */
public class WebViewDataActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_webview_data);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		setTopTitle(title);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
		WebView webview = (WebView) findViewById(R.id.webview);
		if (getIntent().getIntExtra("webType", 0) == 1) {
			// With a null base URL, the HTML is rendered without a page address of its own.
			webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		} else {
			webview.loadUrl(url);
		}
	}
}
