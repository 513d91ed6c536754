/*
 * Shows the alliance page in a web view, with an apply button whose state comes from a stored
 * flag. initData reads "xyb_lianmen" with a default of 2: the value 1 greys out and disables the
 * button as pending review, and any other value leaves it active. Tapping the button opens
 * AllianceAddActivity for a result. A returned intent under request code 1 switches the button to
 * the pending state without reloading the page. That screen also stores 1 under the same key, so
 * later visits start in the pending state.
 */
package cn.jalvevan.xyb.activity.my.member.alliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.widget.ProgressWebView;

public class AllianceActivity extends BaseActivity implements View.OnClickListener {

	private ProgressWebView webView;
	private Button applyButton;
	private String url = ServerUrls.URL_ALLIANCE;
	private WebChromeClient chromeClient = new ProgressChromeClient(this);
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_alliance);
		initWebView();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		applyButton = (Button) findViewById(R.id.apply_ok);
		applyButton.setOnClickListener(this);
		webView = (ProgressWebView) findViewById(R.id.webview);
		// All settings are applied here, and initData calls loadUrl only after initWebView has
		// run, so the first load already uses DOM storage, JavaScript and the app cache.
		WebSettings webSettings = webView.getSettings();
		// 启用DOM存储API
		webSettings.setDomStorageEnabled(true);
		// 设置应用程序缓存的最大尺寸
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// 获取缓存文件存储路径
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		// 设置应用程序缓存路径
		webSettings.setAppCachePath(appCachePath);
		// 允许WebView访问文件
		webSettings.setAllowFileAccess(true);
		// 启用应用程序缓存API
		webSettings.setAppCacheEnabled(true);
		// 使用默认缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置是否支持Javascript使用
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new AllianceDownloadListener(this));
		webView.setWebViewClient(new AllianceWebViewClient(this));
	}

	private void initData() {
		setTopTitle("信用宝联盟");

		status = mPreHelper.get("xyb_lianmen", 2);
		if (status == 1) {
			applyButton.setText("审核中");
			applyButton.setBackgroundResource(R.drawable.btn_hui_selector);
			applyButton.setEnabled(false);
		} else {
			applyButton.setText("我要申请");
			applyButton.setBackgroundResource(R.drawable.blue_btn_selector);
			applyButton.setEnabled(true);
		}
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_ok:
			Intent intent = new Intent(AllianceActivity.this, AllianceAddActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not inspected; a returned intent under request code 1 is enough.
		// AllianceAddActivity sets a result with an intent only after a successful submit.
		if (null != data && requestCode == 1) {
			applyButton.setText("审核中");
			applyButton.setBackgroundResource(R.drawable.btn_hui_selector);
			applyButton.setEnabled(false);
		}
	}

}
