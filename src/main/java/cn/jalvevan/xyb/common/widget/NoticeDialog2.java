/*
 * Notice dialog built from the notidialog_update layout, with a title, a content text, a confirm
 * and cancel row, and a single know-button row. Constructors only store the text, and onCreate
 * finds every view and applies that text. The listener setters and the show methods therefore need
 * the dialog to have been created, for example by show(). Each setter wraps the caller's listener
 * so the dialog is dismissed before the callback runs. showUpdate and showUpdateOneButton choose
 * which button row is visible and fill in the version title and the update text.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;

public class NoticeDialog2 extends Dialog {

	TextView								titleText;
	TextView								contentText;

	Button									confirmButton;
	Button									cancelButton;
	Button									knowButton;

	LinearLayout							buttonLayout;
	LinearLayout							oneButtonLayout;

	/**
	 * Kept so that text given to a constructor before the views exist can be applied in onCreate.
	 */
	String									title;
	String									content;

	/**
	 * 有标题和内容的提示框.
	 * 
	 * @param context
	 * @param title
	 *            提示框的标题文本.
	 * @param content
	 *            提示框的提示文本.
	 */
	public NoticeDialog2(Context context, String title, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
		this.title = title;
	}

	public NoticeDialog2(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
	}

	public NoticeDialog2(Context context) {
		super(context, R.style.NotiDialog);
	}

	/**
	 * @param context
	 * @param themeResId
	 *            显示Dialog是,Dialog的样式.详细设置在values/style.xml文件中.
	 * @param content
	 *            提示框的提示文本.
	 */
	public NoticeDialog2(Context context, int themeResId, String content) {
		super(context, themeResId);
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notidialog_update);

		buttonLayout = (LinearLayout) findViewById(R.id.notice_buttonLayout);
		oneButtonLayout = (LinearLayout) findViewById(R.id.notice_one_btn_Layout);

		knowButton = (Button) findViewById(R.id.notice_know);
		confirmButton = (Button) findViewById(R.id.notice_confirm);
		contentText = (TextView) findViewById(R.id.notice_content);
		titleText = (TextView) findViewById(R.id.notice_title);
		// A null title or content leaves whatever text the layout already defines.
		if (title != null) {
			titleText.setText(title);
		}
		if (content != null) {
			contentText.setText(content);
		}
		cancelButton = (Button) findViewById(R.id.notice_cancel);

		// Touches outside the window do not dismiss the dialog.
		setCanceledOnTouchOutside(false);
		// 低版本系统上为按钮单独设置选择器背景.
		if (XybApplication.getSDKVersion() < 11) {
			confirmButton.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
			cancelButton.setBackgroundResource(R.drawable.notidialog_rightbtn_selector);
		}

	}

	public NoticeDialog2 setConfirmListener(View.OnClickListener listener) {
		// Null is ignored here, leaving the confirm button's current handler in place, whereas the
		// know and cancel setters fall back to dismiss-only handlers.
		if (listener != null) {
			confirmButton.setOnClickListener(new NoticeConfirmListener(this, listener));
		}
		return this;
	}

	public NoticeDialog2 setKnowListener(View.OnClickListener listener) {

		if (listener != null) {
			knowButton.setOnClickListener(new NoticeKnowListener(this, listener));
		} else { // user dimiss Dialog when the listener is null.
			knowButton.setOnClickListener(new NoticeKnowDismissListener(this));
		}
		return this;
	}

	public NoticeDialog2 setCancelListener(View.OnClickListener listener) {

		if (listener != null) {
			cancelButton.setOnClickListener(new NoticeCancelListener(this, listener));
		} else {
			// user dimiss Dialog when the listener is null.
			cancelButton.setOnClickListener(new NoticeCancelDismissListener(this));
		}
		return this;
	}

	/**
	 * @param content 用于设置展示版本更新的内容
	 * @param version 设置app更新的版本
	 */
	public void showUpdate(String content, String version) {

		// Shows the confirm and cancel row and hides the single know button.
		buttonLayout.setVisibility(LinearLayout.VISIBLE);
		oneButtonLayout.setVisibility(LinearLayout.GONE);
		// For version "2.1" the title becomes "新版本 V2.1".
		titleText.setText("新版本 V" + version);
		// Each & becomes an HTML line break before Html.fromHtml, so "a&b" shows on two lines; any
		// other HTML tags in the content are interpreted as well.
		content = content.replace("&", "<br>");
		contentText.setText(Html.fromHtml(content));
	}

	/**
	 * @param content 用于设置展示版本更新的内容
	 * @param version 设置app更新的版本
	 */
	public void showUpdateOneButton(String content, String version) {

		// Same text handling as showUpdate, but only the single know-button row is visible.
		buttonLayout.setVisibility(LinearLayout.GONE);
		oneButtonLayout.setVisibility(LinearLayout.VISIBLE);
		titleText.setText("新版本 V" + version);
		content = content.replace("&", "<br>");
		contentText.setText(Html.fromHtml(content));
	}

}
