/*
 * Loan contact screen with three rows: a chat link to one of two accounts, a phone dialog, and a
 * dialog that leads to copying an account name and opening the chat app. onClick dispatches on the
 * ids registered in initViews. Confirm actions go to XsdPhoneCallClickListener and
 * XsdWeChatClickListener. The flow matches FinancingContactAcitivity, with its own numbers and
 * listeners and no FAQ row.
 */
package cn.jalvevan.xyb.activity.my.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.aboutus.main.ConfirmDialog;
import cn.jalvevan.xyb.common.utils.RandomUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;

import com.umeng.a.g;

/**
 * 借款客服
 */
public class XsdContactActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_xsd_contact);
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.relative_serviceqq).setOnClickListener(this);
		findViewById(R.id.relative_servicephone_xsd).setOnClickListener(this);
		findViewById(R.id.relative_wxgzh).setOnClickListener(this);
	}

	private void initData() {
		setTopTitle("借款客服");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.relative_serviceqq:
			//收集点击QQ
			g.b(XsdContactActivity.this, "event_side_bar_qq");
			String[] qqnumber=new String[]{
					"10000003",
					"10000004"
			};
			// The bounds are 0 and the last index, so the value indexes qqnumber directly.
			int d=RandomUtil.getRandom(0, qqnumber.length-1);
			String qq=qqnumber[d];
			try {
				// If no app handles this scheme, startActivity throws and the catch shows the
				// no-app toast instead.
				String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));
			} catch (Exception e) {
				ToastUtil.showMessage(XsdContactActivity.this, getString(R.string.no_qq_apk));
			}
			break;
		case R.id.relative_servicephone_xsd:
			// Display text comes first and bare digits second; dialing happens in
			// XsdPhoneCallClickListener only after the user confirms.
			showPhoneDialog("拨打电话：400-000-0002","4000000002");
			break;
		case R.id.relative_wxgzh:
			showWeChatDialog("公众号已复制到粘贴板，您可以微信-通讯录-搜索框粘贴“样本快借”公众号，点击关注即可。","去关注");
			break;
		default:
			break;
		}
	}

	private void showPhoneDialog(String message, String phoneNumber) {
		ConfirmDialog dialog=new ConfirmDialog(this);
		dialog.show();
		dialog.setTitleText(message);
		dialog.setConfirmListener(new XsdPhoneCallClickListener(XsdContactActivity.this,  phoneNumber))
		.setCancelListener(null);
	}
	private void showWeChatDialog(String message, String confirmText) {
		NoticeDialog dialog = new NoticeDialog(XsdContactActivity.this);
		dialog.show();
		dialog.setContent(message);
		dialog.setTitleText("提示");
		dialog.setConfirmText(confirmText);
		// The copy and the app launch happen on confirm, inside XsdWeChatClickListener.
		dialog.setConfirmListener(new XsdWeChatClickListener(XsdContactActivity.this))
		.setCancelListener(null);
	}
}
