/*
 * Full-screen web view that loads the "url" extra from its launching intent. It takes its title
 * first from the "title" extra, then from each finished page. onCreate runs initView before
 * initData, because initData loads into the WebView that initView looks up and configures. Back
 * navigation walks the WebView history first and closes the activity only when there is nothing to
 * go back to.
 */
package cn.jalvevan.xyb.activity.safe.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;

/**
 * 
 * 通用webview
 *
 */
public class VideoWebActivity extends BaseActivity {
	
	protected WebView webview;
	protected String url = "";
	ProgressBar bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        managerCommon.pushManageActivity(this);
        setContentViewWithTop(R.layout.activity_webview);
        initView();
        initData();
    }
	
	@Override
	public void onBackPressed() {
        // Unlike backResult, this path hides the soft keyboard and finishes without reloading.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            AppUtils.hideSoftKeyboard(VideoWebActivity.this);
            finish();
        }
    }
	
	/**
	 *  初始化布局，控件
	 */
	@SuppressLint("NewApi")
    private void initView() {
		setBackGround(R.color.common_white_color);
        bar = (ProgressBar) findViewById(R.id.pb_web);
		webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        // DOM storage and the application cache are enabled. The cache lives in the app-private
        // "cache" directory, capped at 8 * 1024 * 1024 = 8,388,608 bytes. LOAD_DEFAULT lets
        // cache-control headers decide between the cache and the network.
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        Context context = getApplicationContext();
        String cacheDirPath = context.getDir("cache", context.MODE_PRIVATE).getPath();
        // 设置缓存路径
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control获取数据
        settings.setJavaScriptEnabled(true);
		// Removes these three named JavaScript interfaces from the WebView before any page loads,
		// so page scripts cannot call them.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar hides. Any lower value shows the bar again if hidden and updates
                // it, so a new navigation after a finished load brings the bar back.
                if (progress == 100) {
                    bar.setVisibility(View.GONE);// 加载完网页进度条消失
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(progress);// 更新进度
                }
                super.onProgressChanged(view, progress);
            }
            // 重设置Application Cache大小
            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants double the requested space each time the cache limit is reached; 1 MB
                // needed yields a 2 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Every JavaScript prompt() is cancelled and reported as handled, so no prompt
                // dialog is ever shown.
                result.cancel();// 处理提示
                return true;
            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            // Each finished page's own title replaces the "title" extra set in initData.
            @Override
            public void onPageFinished(WebView view, String url) {
                // url转向后改变标题
                setTopTitle(view.getTitle());
            }
        });
	}

	/**
	 *  加载从主页面传过来的url，并显示出来
	 */
	private void initData() {
		setTopTitle(getIntent().getStringExtra("title"));
		url = getIntent().getStringExtra("url");
		webview.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request code 1, and only when the result carries an Intent; results
		// with no data are ignored.
		if (data != null) {
			if (requestCode == 1) {
				webview.reload();
			}
		}
	}

	@Override
	protected void onLeftIconButtonClick(Button btn) {
        backResult();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (returns true): it steps back in the web history when possible,
		// otherwise it closes through backResult. Every other key gets the default handling.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                backResult();
            }
			result = true;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	private void backResult() {
        webview.reload();
        finish();
	}
}
