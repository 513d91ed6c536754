/*
 * Shows a notice dialog with title, content and detail text, an image, a confirm button and a
 * close image. Constructors only store the strings. onCreate inflates notinewhanddialog, copies
 * the strings into the text views and routes the close image to this dialog's onClick, which
 * forwards to an optional ClickCallback. Every setter writes to views found in onCreate, so it
 * must wait until the dialog has been created, for example by show(); calling one earlier fails on
 * a null view.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;

public class NewUserNoticeDialog extends Dialog implements View.OnClickListener {

	Button confirmButton;

	TextView contentView;

	TextView detailView;

	TextView titleView;

	ImageView dialogImage;
	
	ImageView closeImage;

	String content;

	String title;
	
	String detail;

	public NewUserNoticeDialog(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
	}

	public NewUserNoticeDialog(Context context, String title, String content) {
		super(context, R.style.NotiDialog);
		this.title = title;
		this.content = content;
	}
	
	public NewUserNoticeDialog(Context context, String title, String content,String detail) {
		super(context, R.style.NotiDialog);
		this.title = title;
		this.content = content;
		this.detail = detail;
	}


	public NewUserNoticeDialog(Context context) {
		super(context, R.style.NotiDialog);
	}

	public NewUserNoticeDialog(Context context, int theme, String content) {
		super(context, theme);
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notinewhanddialog);
		titleView = (TextView) this.findViewById(R.id.notice_title);
		titleView.setText(title);
		contentView = (TextView) this.findViewById(R.id.notice_content);
		contentView.setText(content);
		
		detailView = (TextView) this.findViewById(R.id.notice_contentDetail);
		detailView.setText(detail);
		
		dialogImage = (ImageView) this.findViewById(R.id.dialog_img);
		confirmButton = (Button) this.findViewById(R.id.notice_confirm);
		closeImage = (ImageView) this.findViewById(R.id.dialog_close_img);
		closeImage.setOnClickListener(this);
		// Outside touches do not close the dialog, and the close image does not dismiss it by
		// itself, so closing is left to the confirm listener or the callback.
		setCanceledOnTouchOutside(false);

		// When XybApplication reports an SDK version below 11, the confirm button gets the
		// notidialog_leftbtn_selector background instead of the layout's own.
		if (XybApplication.getSDKVersion() < 11) {
			confirmButton.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
		}

	}

	/**
	 * A non-null listener runs after the dialog is dismissed, and null installs a dismiss-only
	 * handler. Until this is called, this class sets no listener on the confirm button.
	 */
	public NewUserNoticeDialog setConfirmListener(View.OnClickListener clickListener) {
		if (clickListener != null)
			confirmButton.setOnClickListener(new NewUserConfirmClickListener(this, clickListener));
		else
			confirmButton.setOnClickListener(new NewUserConfirmDismissListener(this));
		return this;
	}


	public void setContent(String content) {
		this.content = content;
		contentView.setText(this.content);
	}

	public void setLeftContent(String content) {
		titleView.setVisibility(View.GONE);
		this.content = content;
		// Left alignment applies only above 10 chars: 11 chars turn left, while 10 keep the
		// current gravity. content must be non-null because its length is read.
		if (content.length() > 10)
			contentView.setGravity(Gravity.LEFT);
		contentView.setText(this.content);
	}

	public void setCenterContent(String content) {
		titleView.setVisibility(View.GONE);
		this.content = content;
		contentView.setGravity(Gravity.CENTER);
		contentView.setText(this.content);
	}

	/**
	 * Unlike setLeftContent, this aligns left whatever the length.
	 */
	public void setLeftContentAligned(String content) {
		titleView.setVisibility(View.GONE);
		this.content = content;
		contentView.setText(this.content);
		contentView.setGravity(Gravity.LEFT);
	}

	public void setTitleText(String content) {
		this.title = content;
		titleView.setText(this.title);
	}

	public void setImage(int backImage) {
		dialogImage.setVisibility(View.VISIBLE);
		dialogImage.setBackgroundResource(backImage);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}
	
	public void setClickCallback(ClickCallback clickCallback) {
		this.clickCallback =clickCallback;
	}

	private ClickCallback clickCallback;  
	  
    public interface ClickCallback{  
        void onClick(View v);  
    } 
    
    @Override
    public void onClick(View v) {
    	// With no callback set, taps on the close image do nothing.
    	if(this.clickCallback!=null){
    	clickCallback.onClick(v);
    	}
    	
    }

}
