/*
 * A notice dialog that uses the NotiDialog style unless a theme is passed, and fills its title and
 * content from the constructor values when it is first created. Its views are looked up only in
 * onCreate, so the setters and listener methods must be called after the dialog has been created,
 * for example by show(). Called before that, the view fields are still null and the calls throw
 * NullPointerException. Each listener setter returns the dialog, so the calls can be chained.
 */
package cn.jalvevan.xyb.activity.my.aboutus.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;

/**
 * 注意（通知）通用对话框
 */
public class ConfirmDialog extends Dialog {
	String content;
	String title;

	TextView contentText;
	TextView titleText;
	Button confirmButton;
	Button cancelButton;

	LinearLayout buttonLayout;
	LinearLayout oneButtonLayout;
	ImageView iconView;
	Button knowButton;

	public ConfirmDialog(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
	}

	public ConfirmDialog(Context context, String title, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
		this.title = title;
	}

	/**
	 * Title and content stay null here, so both text views start empty until setTitleText is
	 * called.
	 */
	public ConfirmDialog(Context context) {
		super(context, R.style.NotiDialog);
	}

	/**
	 * Uses the given theme in place of NotiDialog; the title stays null.
	 */
	public ConfirmDialog(Context context, int theme, String content) {
		super(context, theme);
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone);

		buttonLayout = (LinearLayout) findViewById(R.id.notice_buttonLayout);
		oneButtonLayout = (LinearLayout) findViewById(R.id.notice_one_btn_Layout);
		knowButton = (Button) findViewById(R.id.notice_know);

		iconView = (ImageView) findViewById(R.id.dialog_img);

		confirmButton = (Button) findViewById(R.id.notice_confirm);
		contentText = (TextView) findViewById(R.id.notice_content);
		contentText.setText(content);
		titleText = (TextView) findViewById(R.id.notice_title);
		titleText.setText(title);
		cancelButton = (Button) findViewById(R.id.notice_cancel);
		// A tap outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
		// On API levels below 11, the confirm and cancel buttons get left and right selector
		// backgrounds in place of the ones from the layout.
		if (XybApplication.getSDKVersion() < 11) {
			confirmButton
					.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
			cancelButton
					.setBackgroundResource(R.drawable.notidialog_rightbtn_selector);
		}
	}

	public void setContentColor(int color) {
		contentText.setTextColor(color);
	}

	public void setContentSize(int size) {
		// The size is in scaled pixels, so 14 gives 14sp, which follows the user's font scale.
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public ConfirmDialog setConfirmListener(
			android.view.View.OnClickListener listener) {
		// A null listener leaves the confirm button's current handler in place. The know and
		// cancel setters instead fall back to KnowDismissListener and CancelDismissListener.
		if (listener != null) {
			confirmButton.setOnClickListener(new ConfirmClickListener(this,
					listener));
		}
		return this;
	}

	public ConfirmDialog setKnowListener(
			android.view.View.OnClickListener listener) {
		if (listener != null) {
			knowButton.setOnClickListener(new KnowClickListener(this, listener));
		} else {
			knowButton.setOnClickListener(new KnowDismissListener(this));
		}

		return this;
	}

	public ConfirmDialog setCancelListener(
			android.view.View.OnClickListener listener) {
		if (listener != null) {
			cancelButton
					.setOnClickListener(new CancelClickListener(this, listener));
		} else {
			cancelButton.setOnClickListener(new CancelDismissListener(this));
		}

		return this;
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}
}
