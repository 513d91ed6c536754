/*
 * Shows an evaluation web page in a WebView, set up as DiscoverWebActivity does, and also tracks
 * whether the evaluation has finished. A page can reach getMessage in two ways: through the prompt
 * bridge injected after each page load, or directly through the jsObject interface, which moves
 * the call onto the UI thread. An "evaluatingDone" message sets evaluateResult, saves a preference
 * flag and hides the close button. onPageFinished keeps currentUrl current and clears
 * evaluateResult on a URL with next=0. back() reads both fields to choose between a confirmation
 * dialog, finishing, or one step back in history.
 */
package cn.jalvevan.xyb.activity.discover.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.accountinfo.AddressActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;

public class ValcuateWebActivity extends BaseActivity {
	protected WebView webview;
	ProgressBar bar;
	protected String url = "";
	private boolean isShowCloseBtn = false;
	/**
	 * URL of the last finished page; it stays empty until the first page finishes, so back() sees
	 * no next=0 before then.
	 */
	String currentUrl = "";
	boolean isTitle = false;
	int type = 0;
	boolean isDiscover = false;
	/**
	 * 测评结果，测评完成时为 evaluatingDone
	 */
	String evaluateResult = "";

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
		back();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * "Terminate" finishes the activity, and the "continue" button gets no listener of its own.
	 */
	private void showDialog() {
		NoticeDialog dialog = new NoticeDialog(this);
		dialog.show();
		dialog.setLeftContent("本次风险测评未完成，终止后将不保存当前进度，确定终止？");
		dialog.setConfirmText("终止");
		dialog.setCancelText("继续评估");
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		}).setCancelListener((View.OnClickListener) null);
	}

	@Override
	protected void onLeftIconButtonClick(Button leftBackButton) {
		back();
	}

	/**
	 * No history: finish. With history, a currentUrl containing next=0 clears the result and asks
	 * for confirmation; a finished evaluation closes without going back, and otherwise the WebView
	 * goes back one page. Example: currentUrl ".../q?next=0" opens the dialog rather than going
	 * back.
	 */
	private void back() {
		if (webview.canGoBack()) {
			if (currentUrl.contains("next=0")) {
				evaluateResult = "";
				showDialog();
			} else {
				if (evaluateResult.equals("evaluatingDone")) {
					AppUtils.hideSoftKeyboard(this);
					finish();
				} else {
					webview.goBack();
				}
			}
			// After any back press with history, whatever branch ran above, the close button is
			// shown and enabled, which undoes the hiding done when the evaluation finished.
			if (!isShowCloseBtn) {
				isShowCloseBtn = true;
			}
			if (isShowCloseBtn) {
				setLeftCloseVisible(View.VISIBLE);
				setLeftCloseEnable(true);
			} else {
				setLeftCloseEnable(false);
			}
		} else {
			AppUtils.hideSoftKeyboard(this);
			finish();
		}
	}

	@Override
	protected void onLeftBtnClick() {
		super.onLeftBtnClick();
		// Unlike back(), the close button asks for confirmation whenever history exists, not only
		// on next=0 pages.
		if (webview.canGoBack()) {
			showDialog();
		} else {
			AppUtils.hideSoftKeyboard(this);
			finish();
		}
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void initView() {
		type = getIntent().getIntExtra("type", 0);
		if (type == 3) {
			showRightIconImage(R.drawable.menu_wh);
		}
		isDiscover = getIntent().getBooleanExtra("isDiscover", false);
		isTitle = getIntent().getBooleanExtra("isTitle", false);
		setBackGround(R.color.common_white_color);
		bar = (ProgressBar) findViewById(R.id.pb_web);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings ws = webview.getSettings();
		ws.setDomStorageEnabled(true);
		ws.setAppCacheMaxSize(8 * 1024 * 1024);
		ws.setAppCachePath(getApplicationContext().getDir("cache", 0).getPath());
		ws.setAllowFileAccess(true);
		// 开启 Application Caches 功能
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT > 19) {
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Exposes JsObject as window.jsObject, so a page can call jsObject.getMessage without
		// going through prompt.
		webview.addJavascriptInterface(new JsObject(), "jsObject");

		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
				quotaUpdater.updateQuota(requiredStorage * 2);
			}

			// 覆盖window.prompt函数
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
					JsPromptResult result) {
				getMessage(message);
				result.cancel();
				return true;
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				// Recorded on each finished page for back(); landing on a next=0 page clears any
				// earlier finished state, so a new pass starts unfinished.
				currentUrl = url;
				if (currentUrl.contains("next=0")) {
					evaluateResult = "";
				}
				if (isDiscover) {
					if (view.getTitle().equals("新闻动态")) {
						setTopTitle(view.getTitle());
					} else {
						setTopTitle("新闻详情");

					}
				} else if (isTitle) {
					setTopTitle("新闻详情");

				} else {
					setTopTitle(view.getTitle());
				}
				// JS注入JSBridge，window.jsInterface全局变量尽量用不易重复的名称
				webview.loadUrl("javascript:window.jsInterface = { getMessage:function(arg0){return prompt(arg0);}}");
			};
		});

	}

	@Override
	protected void onRightImageClick() {
		super.onRightImageClick();
		if (type == 3) {
			Bundle mBundle = new Bundle();
			mBundle.putString("url", UrlConfig.lotteryExplainUrl);
			mBundle.putString("title", "积分抽奖");
			ActivityTools.skipActivity(this, WebViewActivity.class, mBundle);
		}
	}

	private void initData() {
		setTopTitle(getIntent().getStringExtra("title"));
		url = getIntent().getStringExtra("url");
		webview.loadUrl(url);

	}

	public void getMessage(String messages) {
		if ("receptionAddress".equals(messages)) {
			Intent intent = new Intent(ValcuateWebActivity.this, AddressActivity.class);
			startActivityForResult(intent, 1);
		} else if ("tel:400-000-0000".equals(messages)) {
			Intent mIntent = new Intent("android.intent.action.DIAL", Uri.parse(messages));
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mIntent);
		} else if ("evaluatingDone".equals(messages)) {
			// Stored so that back() finishes at once instead of stepping back through the
			// evaluation pages.
			evaluateResult = messages;
			// Saves the completion flag under the key "is_evalcute" through mPreHelper.
			mPreHelper.put("is_evalcute", true);
			setLeftCloseVisible(View.GONE);
			setLeftCloseEnable(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == 1) {
			// Only a result carrying an Intent from request 1, the address screen, reloads the
			// page.
			webview.reload();
		}
	}

	private void backResult() {
		LogUtil.info("zzx", "222222222");
		webview.reload();
		finish();
	}

	public class JsObject {
		// The page calls this on the WebView's bridge thread, so the activity's getMessage runs on
		// the UI thread.
		@JavascriptInterface
		public void getMessage(final String messages) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The qualified call reaches the activity's method; an unqualified call would
					// resolve to this same-named method and recurse.
					ValcuateWebActivity.this.getMessage(messages);
				}
			});
		}
	}
}
