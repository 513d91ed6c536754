/*
 * Shows the rules page in a WebView below an apply button whose state follows the stored review
 * status. onCreate runs initViews before initData because initData styles the button and loads the
 * page into the WebView that initViews configures. The button opens AllianceAddActivity with
 * request code 1. When that screen finishes with a result Intent, onActivityResult greys the
 * button out to match the pending status that the add screen stores under "xyb_lianmen".
 */
package cn.jalvevan.xyb.activity.my.alliance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.widget.ProgressWebView;

/**
 * 联盟介绍页面
 */
public class AllianceActivity extends BaseActivity implements OnClickListener {
    private Button applyButton;

    private int allianceStatus;

    private ProgressWebView webView;

    /**
     * Loaded once in initData; TitleWebViewClient later replaces the bar title with the page's own
     * title.
     */
    private String allianceUrl = UrlConfig.allianceRulesUrl;
    /**
     * Created when the field is initialized and attached in initViews; it raises the app cache
     * quota when the page fills it.
     */
    private WebChromeClient chromeClient = new AppCacheChromeClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_alliance);
        initViews();
        initData();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        applyButton = (Button) findViewById(R.id.apply_ok);
        applyButton.setOnClickListener(this);

        webView = (ProgressWebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓存大小为8M
        // Cache files go to a directory that is private to the app.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);//设置缓存路径
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);//开启缓存
        // LOAD_DEFAULT uses cached content while it is valid and otherwise goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        // 防攻击措施
        // 移除系统默认的searchBoxJavaBridge
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // 移除系统默认的accessibility接口
        webView.removeJavascriptInterface("accessibility");
        // 移除系统默认的accessibilityTraversal接口
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebChromeClient(chromeClient);
        // Downloads started by the page are handed to another app, for http and https links only.
        webView.setDownloadListener(new DownloadIntentListener(AllianceActivity.this));
        webView.setWebViewClient(new TitleWebViewClient(AllianceActivity.this));//防止调用系统浏览器
    }

    private void initData() {
        setTopTitle(getString(R.string.account_xyblm));

        // The status is read from preferences, with 2 when nothing was stored. Only 1 (pending
        // review) locks the button, so a new user, or any other value, can apply.
        allianceStatus = mPreHelper.get("xyb_lianmen", 2);
        if (allianceStatus == 1) {// 待审核
            applyButton.setText(getString(R.string.apply_txt16));
            applyButton.setBackgroundResource(R.drawable.btn_hui_selector);
            applyButton.setEnabled(false);
        } else {// 其他状态可申请
            applyButton.setText(getString(R.string.apply_txt20));
            applyButton.setBackgroundResource(R.drawable.blue_btn_selector);
            applyButton.setEnabled(true);
        }

        webView.loadUrl(allianceUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_ok:
                // Request code 1 is the value onActivityResult matches on.
                startActivityForResult(new Intent(AllianceActivity.this, AllianceAddActivity.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SubmitResultClickListener finishes the add screen with a non-null empty Intent, so data
        // is non-null only after a successful submission. Pressing back leaves data null and the
        // button unchanged.
        if (data != null) {
            if (requestCode == 1) {
                // Same look as the pending branch of initData, so the screen matches the value
                // just stored without rereading preferences.
                applyButton.setText(getString(R.string.apply_txt16));
                applyButton.setBackgroundResource(R.drawable.btn_hui_selector);
                applyButton.setEnabled(false);
            }
        }
    }
}
