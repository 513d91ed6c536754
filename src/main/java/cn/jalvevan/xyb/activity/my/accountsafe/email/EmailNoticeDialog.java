/*
 * Notice dialog built from the notidialog_email layout, styled with R.style.NotiDialog unless a
 * theme id is passed. Constructors only store the optional header and content; the views are
 * looked up in onCreate, which runs when the dialog is first shown. So setEmailText, the listener
 * setters and the two show...Notice methods need show() to have been called, or their view fields
 * are still null. Confirm and cancel clicks are wrapped so the dialog closes before the caller's
 * listener runs, and taps on the update-email text go to an optional OnUpdateEmailClickListener.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.email;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;

/**
 * 邮箱绑定界面，绑定成功后弹出的对话框，显示邮箱信息，点击跳转邮箱网站。
 *
 */
public class EmailNoticeDialog extends Dialog implements
		View.OnClickListener {
	/** 对话框的标题 */
	TextView titleText;
	/** 对话框的内容 */
	TextView contentText;
	/** "是"按钮 */
	Button confirmButton;
	/** 描述电子邮箱 */
	TextView emailText;
	/**
	 * Tappable text whose clicks reach updateEmailListener; showUpdateEmailNotice makes it
	 * visible.
	 */
	TextView updateEmailText;
	/** "否"按钮 */
	Button cancelButton;
	/** "是"按钮和"否"按钮布局 */
	LinearLayout buttonLayout;
	/**
	 * Optional; while null, taps on updateEmailText do nothing.
	 */
	OnUpdateEmailClickListener updateEmailListener;
	
	/**
	 * content and header stay null unless a constructor sets them, and onCreate then keeps the
	 * layout's own text for that view.
	 */
	String content;
	String header;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param header
	 *            标题
	 * @param content
	 *            内容
	 */
	public EmailNoticeDialog(Context context, String header, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
		this.header = header;
	}

	/**
	 * 使一个Notidialog去显示所给的上下文({@code context}),内容({@code content}
	 * )和主题{@code R.style.NotiDialog}
	 * 
	 * @param context
	 *            要显示的环境
	 * @param content
	 *            对话框的内容
	 */
	public EmailNoticeDialog(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
	}

	/**
	 * Leaves header and content null, so the layout's default title and content text are shown.
	 */
	public EmailNoticeDialog(Context context) {
		super(context, R.style.NotiDialog);
	}

	/**
	 * 使一个Notidialog去显示所给的上下文({@code context}),主题和内容{@code content}
	 * 
	 * @param context
	 *            要显示的环境
	 * @param theme_id
	 *            主题
	 * @param content
	 *            对话框的内容
	 */
	public EmailNoticeDialog(Context context, int theme_id, String content) {
		super(context, theme_id);
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notidialog_email);
		buttonLayout = (LinearLayout) findViewById(R.id.notice_buttonLayout);
		confirmButton = (Button) findViewById(R.id.notice_confirm);
		contentText = (TextView) findViewById(R.id.notice_content);
		titleText = (TextView) findViewById(R.id.notice_title);
		cancelButton = (Button) findViewById(R.id.notice_cancel);
		emailText = (TextView) findViewById(R.id.notice_email);
		updateEmailText  = (TextView) findViewById(R.id.update_email);
		// The dialog handles this click itself and forwards it through onClick.
		updateEmailText.setOnClickListener(this);
		if (header != null) {
			titleText.setText(header);
		}
		if (content != null) {
			contentText.setText(content);
		}
		
		// A touch outside the dialog does not dismiss it.
		setCanceledOnTouchOutside(false);
		// Below SDK version 11, as reported by XybApplication, the two buttons get separate left
		// and right selector backgrounds.
		if (XybApplication.getSDKVersion() < 11) {
			confirmButton.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
			cancelButton.setBackgroundResource(R.drawable.notidialog_rightbtn_selector);
		}
	}

	public void setOnUpdateEmailClickListener(OnUpdateEmailClickListener listener) {
			updateEmailListener = listener;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update_email:
			if(updateEmailListener != null){
				updateEmailListener.onUpdateEmailClick(view);
			}
			break;
		}
		
	}
	
	/**
	 * 当包含{@linkplain #confirmButton}(按钮)在对话框时,可以设置{@code listener}处理点击{@linkplain #confirmButton}
	 * (按钮),点击时先关闭对话框.
	 * 
	 * @param listener
	 *            赋给 {@linkplain #confirmButton}(按钮) 点击事件
	 */
	public EmailNoticeDialog setConfirmListener(
			View.OnClickListener listener) {
		// A null listener installs nothing, so clicking confirm does not even dismiss the dialog.
		if (listener != null) {
			confirmButton.setOnClickListener(new DismissThenClickListener(this,
					listener));
		}
		// Returns this so setCancelListener can be chained, as both activities do.
		return this;
	}

	/**
	 * 当包含{@linkplain #cancelButton}(按钮)在对话框时,可以设置{@code listener}处理点击{@linkplain #cancelButton}
	 * (按钮),点击时先关闭对话框. <br>
	 * {@code listener}为空时,点击只关闭对话框.
	 * 
	 * @param listener
	 *            赋给 {@linkplain #cancelButton} 点击事件
	 */
	public EmailNoticeDialog setCancelListener(
			View.OnClickListener listener) {
		if (listener != null) {
			cancelButton.setOnClickListener(new DismissThenCancelListener(
					this, listener));
		} else {
			cancelButton.setOnClickListener(new DismissOnClickListener(this));
		}

		return this;
	}
	
	public void setEmailText(String email){
		emailText.setText(email);
	}
	
	/**
	 * Puts the content into emailText and hides contentText; only the texts change, and the click
	 * listeners stay as set.
	 */
	public void showGoMailboxNotice(String header, String content){
		titleText.setText(header);
		emailText.setText(content);
		contentText.setVisibility(View.GONE);
		confirmButton.setText("我知道了");
		cancelButton.setText("去邮箱查看");
	}
	
	/**
	 * Same as showGoMailboxNotice, but also reveals updateEmailText.
	 */
	public void showUpdateEmailNotice(String header, String content){
		titleText.setText(header);
		emailText.setText(content);
		contentText.setVisibility(View.GONE);
		updateEmailText.setVisibility(View.VISIBLE);
		confirmButton.setText("确定");
		cancelButton.setText("取消");
	}

	
	/**
	 * Callback for taps on the update-email text; it receives the tapped view.
	 */
	public interface OnUpdateEmailClickListener{
		public void onUpdateEmailClick(View view);
	}
}
