/*
 * Shows the about screen: on creation it reads the cached app info from AppUpdateBiz, compares its
 * version with the running app's VERSION, and shows either a new-version notice or "V" plus the
 * current version. Clicks on three rows all go through one onClick. The update row opens
 * AppUpdateActivity only when a newer version was found and otherwise shows a toast. The about row
 * opens WebViewActivity with UrlConfig.aboutPageUrl, and the feedback row opens FeedBackActivity.
 */
package cn.jalvevan.xyb.activity.my.aboutus.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.aboutus.feedback.FeedBackActivity;
import cn.jalvevan.xyb.activity.my.aboutus.update.AppUpdateActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.biz.AppUpdateBiz;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.entity.AppInfo;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	/** 判断是否有新版本 */
	private boolean hasNewVersion;
	private AppInfo appInfo;
	/** 状态 */
	private TextView updateStatusView;

	private AppUpdateBiz updateBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_aboutus);
		// Must be created before initData, which reads the app info from it; initViews must also
		// run first because initData writes into updateStatusView.
		updateBiz = new AppUpdateBiz(this);
		initViews();
		initData();
	}

	private void initViews() {
		bindClick(R.id.relative_update_app);
		bindClick(R.id.relative_feedback);
		bindClick(R.id.relative_gyxyb);
		updateStatusView = (TextView)findViewById(R.id.isupdate);
	}
	
	private void bindClick(int id) {
		findViewById(id).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle(getString(R.string.about_our));
		appInfo = updateBiz.getAppInfo();
		hasNewVersion = checkNewVersion();
		if (hasNewVersion)
		    updateStatusView.setText(getString(R.string.has_new_version));
		else
			updateStatusView.setText("V" + XybApplication.getInstance().VERSION);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_update_app:
			if (hasNewVersion)
				ActivityTools.skipActivity(this, AppUpdateActivity.class);
		    else 
				ToastUtil.showMessage(this, getString(R.string.current_is_new));
			break;
		case R.id.relative_gyxyb:
			Bundle bundle = new Bundle();
			bundle.putString("url", UrlConfig.aboutPageUrl);
			bundle.putString("title", "");
			ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
			break;
		case R.id.relative_feedback:
			ActivityTools.skipActivity(this, FeedBackActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true only when app info is present and compareVersion(local, server) is negative. A
	 * null appInfo or any exception during the comparison yields false, so the screen then shows
	 * the current version instead of the notice.
	 */
	private boolean checkNewVersion() {
		boolean result = false;
		try {
			if (appInfo != null) {
				String appVersion = appInfo.getAppVersion();
				if (AppUtils.compareVersion(XybApplication.getInstance().VERSION, appVersion) < 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
