/*
 * Shows a support screen with two rows: one opens a chat app through a custom-scheme URI, and the
 * other opens the dialer with a fixed service number. Each launch is wrapped in a try block, so a
 * device with no app to handle it shows a toast instead of crashing.
 */
package cn.jalvevan.xyb.activity.my.usermanage.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;

public class ProblemActivity extends BaseActivity implements View.OnClickListener {

	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_problem);
		bindClickListeners();
		initTitle();
	}

	private void bindClickListeners() {
		findViewById(R.id.call_phone_relative).setOnClickListener(this);
		findViewById(R.id.qq_relative).setOnClickListener(this);
	}

	private void initTitle() {
		setTopTitle("客服");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qq_relative:
			try {
				// ACTION_VIEW on an mqqwpa URI needs an installed app that handles that scheme;
				// otherwise startActivity throws and the catch shows the toast.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("mqqwpa://im/chat?chat_type=wpa&uin=1000000001"));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showMessage(ProblemActivity.this, "未安装QQ客户端");
			}
			break;
		case R.id.call_phone_relative:
			try {
				// DIAL only puts the number into the dialer; the user still has to place the call.
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + "4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showMessage(ProblemActivity.this, "无法打开拨号程序");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with any non-null data finishes this screen with RESULT_OK.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			setResult(RESULT_OK, new Intent());
			finish();
			break;

		default:
			break;
		}
	}
}
