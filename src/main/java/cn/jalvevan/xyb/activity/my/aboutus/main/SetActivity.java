/*
 * Builds the about page: it reads the stored app info, decides whether the server reports a newer
 * version, and wires three rows to a dial action, a chat app link and the update screen. onCreate
 * creates updateBiz before initData because initData reads appInfo from it. hasUpdate is computed
 * once in initData and then reused by the update row's click handler.
 */
package cn.jalvevan.xyb.activity.my.aboutus.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.my.aboutus.feedback.FeedBackActivity;
import cn.jalvevan.xyb.activity.my.aboutus.update.AppUpdateActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.biz.AppUpdateBiz;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.entity.AppInfo;

/**
 * title：SetActivity.java
 * <p>package：cn.jalvevan.xyb.activity.my.aboutus.main
 * <p>description：关于我们页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private AppUpdateBiz updateBiz;
	private AppInfo appInfo;

	/**
	 * 显示是否有新版本的TextView
	 */
	private TextView versionText;

	/**
	 * 是否有新版本
	 */
	private boolean hasUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_set);
		updateBiz = new AppUpdateBiz(this);
		bindViews();
		initData();
	}

	/**
	 * 为控件添加事件监听器
	 */
	private void bindViews() {
		bindClick(R.id.relative_servicephone);
		bindClick(R.id.relative_update_app);
		bindClick(R.id.relative_qq);
		versionText = (TextView) findViewById(R.id.isupdate);
	}

	private void bindClick(int viewId) {
		findViewById(viewId).setOnClickListener(this);
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		setTopTitle("关于我们");
		appInfo = updateBiz.getAppInfo();
		// hasUpdate is computed once per creation and drives both this label and the update row's
		// click, which opens AppUpdateActivity only when it is true.
		hasUpdate = checkUpdate();
		if (hasUpdate) {
			versionText.setText("有新版本");
		} else {
			versionText.setText("V" + XybApplication.getInstance().VERSION);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_servicephone:
				// 副标题中的电话拨打响应
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000 123 456"));
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is required; the new-task flag is set on the intent before it starts.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.relative_qq:
				// 联系客服的QQ
				try {
					// startActivity throws when no installed app handles the chat link, and the
					// catch turns that into a toast instead of a crash.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
							+ "123456789")));
				} catch (Exception e) {
					ToastUtil.showMessage(this, "未安装QQ客户端");
				}
				break;
			case R.id.relative_update_app:
				// 有新版本时跳转到更新页面
				if (hasUpdate) {
					ActivityTools.skipActivity(this, AppUpdateActivity.class);
				} else {
					ToastUtil.showMessage(this, "当前已是最新版本");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 检查是否有新版本更新
	 */
	private boolean checkUpdate() {
		boolean has = false;
		try {
			// When there is no stored app info, has stays false and the page shows the local
			// version.
			if (appInfo != null) {
				String version = appInfo.getAppVersion();
				// The dot-separated components are compared numerically. An update is reported only
				// when the local version is lower than the server version, e.g. "2.9.0" before
				// "2.10.0". A null server version throws and is caught, which yields false.
				if (AppUtils.compareVersion(XybApplication.getInstance().VERSION, version) < 0) {
					// 有新版本
					has = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return has;
	}

	/**
	 * 收到请求码为1的返回数据时，带着结果码跳转到意见反馈页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data && requestCode == 1) {
			Bundle bundle = new Bundle();
			bundle.putInt("dialog", resultCode);
			ActivityTools.skipActivity(this, FeedBackActivity.class, bundle);
		}
	}

}
