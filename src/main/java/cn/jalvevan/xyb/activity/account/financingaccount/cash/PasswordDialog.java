/*
 * Trade-password entry dialog with a show/hide toggle, a close control, an OK button and a link.
 * The OK button stays unclickable until the field holds text, which afterTextChanged tracks. The
 * OK button (through PasswordDialogOkWrapper) and the link text both report to the same
 * LinkClickListener, which tells them apart by the clicked view's id; the close control just
 * dismisses. Views are bound in onCreate, so showInput, setTitleAndLinkVisible and showError need
 * the dialog to be created first.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.cash;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.common.widget.MyButtonView;

public class PasswordDialog extends Dialog implements View.OnClickListener, EditTextLayout.TextChangeListener {

	private TextView titleText;
	private RelativeLayout closeLayout;
	private ImageView displayImage;
	private RelativeLayout displayLayout;
	private MyButtonView okButton;
	private RelativeLayout contentLayout;
	private EditTextLayout passwordEdit;
	private TextView linkText;
	private TextView errorText;
	private RelativeLayout errorLayout;

	/**
	 * Whether the password is currently shown in plain text; onClick flips it together with the
	 * icon and the transformation method.
	 */
	private boolean passwordVisible = false;
	/**
	 * Shared by onClick and PasswordDialogOkWrapper; while it is null, neither the OK button nor
	 * the link does anything.
	 */
	LinkClickListener linkListener;
	private Context context;

	public PasswordDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cash);
		displayImage = (ImageView) findViewById(R.id.display_img);
		displayLayout = (RelativeLayout) findViewById(R.id.linear_display);
		displayLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_txt);
		closeLayout = (RelativeLayout) findViewById(R.id.close_relative);
		closeLayout.setOnClickListener(this);

		okButton = (MyButtonView) findViewById(R.id.btn_my_dialog_ok);
		okButton.setOnClickListener(new PasswordDialogOkWrapper(this));

		contentLayout = (RelativeLayout) findViewById(R.id.contxt_relative);
		passwordEdit = (EditTextLayout) findViewById(R.id.edt_txt);
		passwordEdit.setTextChangeListener(this);
		linkText = (TextView) findViewById(R.id.link_txt);
		linkText.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.err_txt);
		errorLayout = (RelativeLayout) findViewById(R.id.err_relative);
		setCanceledOnTouchOutside(false);
	}

	public String getPassword() {
		// Returns the raw field text with no trimming.
		return passwordEdit.getText().toString();
	}

	public void showInput(String okTxt, String linkTxt, String hintTxt) {
		// Starts unclickable with drawable state 3, the same pairing the empty branch of
		// afterTextChanged uses; entering text switches it to state 1 and clickable.
		okButton.setClickable(false);
		okButton.setButtonText(okTxt);
		okButton.setDrawableRes(3);
		linkText.setText(linkTxt);
		passwordEdit.setHint(hintTxt);
		// Masks the field and shows the visibility toggle.
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		displayLayout.setVisibility(View.VISIBLE);
	}

	public void setTitleAndLinkVisible(boolean flag, String title) {
		titleText.setText(title);
		// Only the link's visibility depends on flag; the title is set either way.
		if (!flag) {
			linkText.setVisibility(View.GONE);
		} else {
			linkText.setVisibility(View.VISIBLE);
		}
		titleText.setText(title);
	}

	public void setLinkListener(LinkClickListener listener) {
		linkListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_display:
				// Going from hidden to visible uses HideReturnsTransformationMethod so the
				// characters show, and going back re-applies PasswordTransformationMethod. The
				// flag is flipped afterwards so it matches the state just applied.
				if (!passwordVisible) {
					displayImage.setBackgroundResource(R.drawable.display_pwd_s);
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					displayImage.setBackgroundResource(R.drawable.display_pwd);
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				passwordVisible = !passwordVisible;
				// Requests a redraw so the new transformation takes effect on screen.
				passwordEdit.postInvalidate();
				break;
			case R.id.close_relative:
				dismiss();
				break;

			case R.id.link_txt:
				if (linkListener != null) {
					linkListener.onLinkClick(v);
				}
				break;
		}
	}

	public static interface LinkClickListener {
		public void onLinkClick(View view);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any non-empty text enables OK. An empty field also clears a shown error by restoring the
		// gray outline and hiding the error row.
		if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
			okButton.setClickable(true);
			okButton.setDrawableRes(1);
		} else {
			contentLayout.setBackgroundResource(R.drawable.btn_gray_lv_shape);
			errorLayout.setVisibility(View.GONE);
			okButton.setClickable(false);
			okButton.setDrawableRes(3);
		}
	}

	public void showError(String msg) {
		// Within this dialog the red outline stays until the field is emptied, since only the
		// empty branch of afterTextChanged restores the gray one.
		contentLayout.setBackgroundResource(R.drawable.btn_gray_red_shape);
		errorLayout.setVisibility(View.VISIBLE);
		errorText.setText(msg);
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake); // 加载动画资源文件
		contentLayout.startAnimation(shake); // 给组件播放动画效果
	}

}
