/*
 * Lets the logged-in user submit a real name and ID number for identity verification, or shows the
 * verified details masked once the stored "is_identity_auth" flag is set. initData reads that
 * preference once to choose which of the two layouts is visible. The submit request and the info
 * request both report to the same onGsonRequestSuccess, which tells them apart by response type. A
 * successful submit saves the name and the flag, so the next visit opens in the read-only layout.
 */
package cn.jalvevan.xyb.activity.my.usersave.verifica;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.MessageDialog2;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.AuthRealNameResponse;
import cn.jalvevan.xyb.volley.response.RealNameResponse;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

//实名认证
public class RealNameActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback{


	boolean webFlag = false;
	private EditText name;// 真实姓名
	private EditText num;// 身份证号

	private LinearLayout get_linear;
	private LinearLayout set_linear;
	private String realName, idNumber;
	private TextView getname;// 设置之后的控件
	private TextView getnum;
	private boolean isIdentityAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_real_name);
		initViews();
		initData();
	}

	private void initViews() {
		webFlag = getIntent().getBooleanExtra("web_flag", false);
		get_linear = (LinearLayout) findViewById(R.id.get_linear);// 显示实名认证后的信息
		set_linear = (LinearLayout) findViewById(R.id.set_linear);// 输入实名认证的布局
		name = (EditText) findViewById(R.id.editText_name);
		num = (EditText) findViewById(R.id.editText_number);
		findViewById(R.id.verified_ok).setOnClickListener(this);// 实名认证功能
		getname = (TextView) findViewById(R.id.get_name);
		getnum = (TextView) findViewById(R.id.get_number);
	}

	private void initData() {
		setTopTitle("实名认证");
		showRightIconImage(R.drawable.menu_wh);
		// The flag defaults to false, so a user with no stored value sees the input form, and only
		// the verified branch makes a network request.
		isIdentityAuth = mPreHelper.get("is_identity_auth", false);
		if (isIdentityAuth) {
			get_linear.setVisibility(View.VISIBLE);
			set_linear.setVisibility(View.GONE);
			loadRealNameInfo();
		} else {
			set_linear.setVisibility(View.VISIBLE);
			get_linear.setVisibility(View.GONE);
		}
	}

	//点击查看实名认证说明
	@Override
	protected void onRightImageClick() {
		openInstructions();
	}

	//打开实名认证说明
	private void openInstructions() {
		Bundle bundle = new Bundle();
		bundle.putString("url", ServerUrls.REAL_NAME_INSTRUCTIONS_URL);
		bundle.putString("title", "实名认证说明");
		ActivityTools.skipActivity(this,WebViewActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verified_ok:
			realName = name.getText().toString().trim();
			idNumber = num.getText().toString().trim();
			// The validator returns its problem as a message string, and the empty string means
			// the number passed. It runs before the emptiness checks, but its message is shown
			// only when both fields are non-empty.
			String error = VerificationUtil.IDCardValidate(idNumber);
			if (realName.length() < 1) {
				ToastUtil.showMessage(this, "请输入真实姓名");
			} else if (idNumber.length() < 1) {
				ToastUtil.showMessage(this, "请输入身份证号码");
			} else if (!"".equals(error)) {
				ToastUtil.showMessage(this, error);
			}else {
				submitRealName();
			}
			break;
		}
	}

	/**
	 * 实名认证提交
	 */
	private void submitRealName() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", getLoginUserId());
		// trim already removed the outer spaces; this also removes inner ones, so "A B" is sent as
		// "AB".
		paramsMap.put("realName", realName.replace(" ", ""));
		paramsMap.put("idNumber", "" + idNumber);
		VolleyManager.getInstance(this).sendPostRequest("user/authRealName?", AuthRealNameResponse.class, paramsMap, false, this);
	}

	/**
	 * 实名认证信息获取
	 */
	private void loadRealNameInfo(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", getLoginUserId());
		VolleyManager.getInstance(this).sendPostRequest("user/auth/realName?", RealNameResponse.class, paramsMap, false, this);
	}

	/**
	 * 显示结果对话框
	 */
	private void showResultDialog(String message, int bgResId, boolean showClearBtn) {
		MessageDialog2 md = new MessageDialog2(this);

		// The dialog is shown before its icon, text and button are set. With setCancelable(false),
		// the single button is the only way to leave it.
		md.show();

		md.setIconResource(bgResId);

		md.setMessage(message);

		md.setCancelable(false);

		md.setSingleButtonText("确定");
		// Only the success dialog gets a ResultDialogClickListener; the failure dialog gets a null
		// listener.
		if (showClearBtn) {
			md.setSingleButtonListener(new ResultDialogClickListener(this));
		} else {
			md.setSingleButtonListener((View.OnClickListener) null);
		}

	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof AuthRealNameResponse) {
			AuthRealNameResponse ret = (AuthRealNameResponse) response;
			// A result code of 1 with isIdentityAuth false shows no dialog and stores nothing. Any
			// other code shows the server's message with the failure icon.
			if (ret.getResultCode() == 1) {
				if (ret.isIdentityAuth) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("用户名", getLoginMobilePhone());
					map.put("用户ID", getLoginUserId());
					map.put("手机号码", getLoginMobilePhone());
					map.put("事件名称", "实名认证成功");
					map.put("发生时间", DateUtil.getCurrentDate());
					MobclickAgent.onEvent(RealNameActivity.this, "event_realname_success", map);
					AppUtils.hideSoftKeyboard(this);
					// This is the trimmed field value set in onClick, so inner spaces are kept
					// here even though the request stripped them.
					mPreHelper.put("real_name", realName);
					mPreHelper.put("is_identity_auth", true);
					showResultDialog("实名认证成功", R.drawable.dialog_bg2, true);
				}
			} else {
				showResultDialog(ret.getMessage(), R.drawable.dialog_bg3, false);
			}
		}else if (response instanceof RealNameResponse) {
			RealNameResponse res = (RealNameResponse) response;
			if (res.getResultCode() == 1) {
				String realName = res.realName;
				String idCard = res.idNumber;
				//屏蔽姓名
				if(realName != null && realName.length() == 1){
					getname.setText("*");
				}else if(realName != null && realName.length() == 2){
					getname.setText(realName.substring(0, 1)+"*");
				}else if(realName != null && realName.length() >= 3){
					getname.setText(realName.substring(0, 1)+"**"+realName.substring(realName.length()-1));
				}else{
					getname.setText(realName);
				}
				//屏蔽身份证
				if (idCard != null && idCard.length() > 6) {
					getnum.setText(idCard.substring(0, 3) + "************" + idCard.substring(idCard.length() - 3));
				} else {
					getnum.setText(idCard);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {

	}
}
