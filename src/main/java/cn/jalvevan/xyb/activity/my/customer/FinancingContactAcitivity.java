/*
 * Contact screen with four rows: a chat link, a phone dialog, a dialog that leads to copying an
 * account name and opening the chat app, and an FAQ page. onClick dispatches on the view ids
 * registered in initViews. The two dialogs hand their confirm action to PhoneCallClickListener and
 * WeChatCopyClickListener, which do the dialing and the copying.
 */
package cn.jalvevan.xyb.activity.my.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.aboutus.main.ConfirmDialog;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.RandomUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;

import com.umeng.a.g;

/**
 * 理财客服
 */
public class FinancingContactAcitivity extends BaseActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_financing_contact);
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.relative_serviceqq).setOnClickListener(this);
		findViewById(R.id.relative_servicephone_xsd).setOnClickListener(this);
		findViewById(R.id.relative_wxgzh).setOnClickListener(this);
		findViewById(R.id.wenti_txt).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle("理财客服");
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.relative_serviceqq:
			//收集点击QQ
			g.b(FinancingContactAcitivity.this, "event_side_bar_qq");
			String[] qqnumber=new String[]{
					"10000001",
					"10000002"
			};
			// The bounds are 0 and the last index, so the result is used directly as an index into
			// qqnumber.
			int d=RandomUtil.getRandom(0, qqnumber.length-1);
			String qq=qqnumber[d];
			try {
				// If no installed app handles this scheme, startActivity throws
				// ActivityNotFoundException and the catch shows the no-app toast.
				String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));
			} catch (Exception e) {
				ToastUtil.showMessage(FinancingContactAcitivity.this, getString(R.string.no_qq_apk));
			}
			break;
		case R.id.relative_servicephone_xsd:
			// The first argument is the text shown in the dialog; the second, digits only, goes to
			// PhoneCallClickListener.
			showPhoneDialog("拨打电话：400-000-0001","4000000001");
			break;
		case R.id.relative_wxgzh:
			showWeChatDialog("公众号已复制到粘贴板，您可以微信-通讯录-搜索框粘贴“示例理财”公众号，点击关注即可。","去关注");
			
			break;
		case R.id.wenti_txt:
			Bundle bundle = new Bundle();
			// Opens WebViewActivity on the FAQ address, with an empty title in the bundle.
			bundle.putString("url", UrlConfig.faqUrl);
			bundle.putString("title", "");
			ActivityTools.skipActivity(FinancingContactAcitivity.this,
					WebViewActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	private void showPhoneDialog(String message, String phoneNumber) {
		ConfirmDialog dialog=new ConfirmDialog(this);
		dialog.show();
		dialog.setTitleText(message);
		// The number is handed to the listener, which acts only when the user confirms.
		dialog.setConfirmListener(new PhoneCallClickListener(FinancingContactAcitivity.this,  phoneNumber))
		.setCancelListener(null);
	}
	private void showWeChatDialog(String message, String confirmText) {
		NoticeDialog dialog = new NoticeDialog(FinancingContactAcitivity.this);
		dialog.show();
		dialog.setContent(message);
		dialog.setTitleText("提示");
		dialog.setConfirmText(confirmText);
		// Copying and launching happen in WeChatCopyClickListener on confirm, not when the dialog
		// opens.
		dialog.setConfirmListener(new WeChatCopyClickListener(FinancingContactAcitivity.this))
		.setCancelListener(null);
	}

}
