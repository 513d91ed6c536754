/*
 * Shows a notice dialog with title, content, an optional image and either a two-button row
 * (confirm and cancel) or a single know button. Constructors only store text. onCreate inflates
 * notidialog and fills the views, so every setter must wait until the dialog has been created, for
 * example by show(). setConfirmText and setKnowText switch between the two button rows, and the
 * listener setters wrap the caller's listener so the dialog is dismissed before it runs.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;

public class NoticeDialog extends Dialog {

	Button confirmButton;

	Button cancelButton;

	TextView contentView;
	
	TextView titleView;
	
	ImageView dialogImage;

	String content;
	
	String title;

	LinearLayout buttonLayout;

	LinearLayout oneButtonLayout;

	Button knowButton;

	public NoticeDialog(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
	}

	public NoticeDialog(Context context, String title, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
		this.title = title;
	}

	public NoticeDialog(Context context) {
		super(context, R.style.NotiDialog);
	}

	public NoticeDialog(Context context, int theme, String content) {
		super(context, theme);
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notidialog);
		buttonLayout = (LinearLayout) this.findViewById(R.id.notice_buttonLayout);
		oneButtonLayout = (LinearLayout) this.findViewById(R.id.notice_one_btn_Layout);
		knowButton = (Button) this.findViewById(R.id.notice_know);
		dialogImage = (ImageView) this.findViewById(R.id.dialog_img);
		confirmButton = (Button) this.findViewById(R.id.notice_confirm);
		contentView = (TextView) this.findViewById(R.id.notice_content);
		contentView.setText(content);
		titleView = (TextView) this.findViewById(R.id.notice_title);
		titleView.setText(title);
		cancelButton = (Button) this.findViewById(R.id.notice_cancel);
		setCanceledOnTouchOutside(false);
		
		// When XybApplication reports an SDK version below 11, confirm and cancel get the left and
		// right selector backgrounds.
		if (XybApplication.getSDKVersion() < 11) {
			confirmButton.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
			cancelButton.setBackgroundResource(R.drawable.notidialog_rightbtn_selector);
		} 
	}
	
	/**
	 * Takes a color value, which goes straight to setTextColor, not a resource id.
	 */
	public void setContentTextColor(int colorCode){
		contentView.setTextColor(colorCode);
	}
	
	/**
	 * The size is read in scaled pixels, so it follows the user's font scale.
	 */
	public void setContentTextSize(int sp){
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,sp);
	}

	/**
	 * A null listener installs nothing, so the confirm button keeps any earlier listener; the know
	 * and cancel setters instead fall back to dismiss-only.
	 */
	public NoticeDialog setConfirmListener(View.OnClickListener clickListener) {
		if (clickListener != null) 
			confirmButton.setOnClickListener(new ConfirmClickListener(this, clickListener));
		return this;
	}

	public NoticeDialog setKnowListener(View.OnClickListener clickListener) {
		if (clickListener != null) 
			knowButton.setOnClickListener(new KnowClickListener(this, clickListener));
		else 
			knowButton.setOnClickListener(new KnowDismissListener(this));
		return this;
	}

	public NoticeDialog setCancelListener(View.OnClickListener clickListener) {
		if (clickListener != null) 
			cancelButton.setOnClickListener(new CancelClickListener(this, clickListener));
		else 
			cancelButton.setOnClickListener(new CancelDismissListener(this));
		return this;
	}

	public void setContent(String content) {
		this.content = content;
		contentView.setText(this.content);
	}

	public void setLeftContent(String content) {
		titleView.setVisibility(View.GONE);
		this.content = content;
		// Left gravity is set only for content longer than 10 chars, and shorter text keeps its
		// current gravity. content must be non-null.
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

	public void setLeftContentNoTitle(String content) {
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

	/**
	 * Shows the two-button row and hides the single know button; a later setKnowText flips it
	 * back.
	 */
	public void setConfirmText(String text) {
		buttonLayout.setVisibility(View.VISIBLE);
		oneButtonLayout.setVisibility(View.GONE);
		confirmButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	/**
	 * The reverse of setConfirmText: whichever of the two is called last decides which row is
	 * visible.
	 */
	public void setKnowText(String text) {
		buttonLayout.setVisibility(View.GONE);
		oneButtonLayout.setVisibility(View.VISIBLE);
		knowButton.setText(text);
	}
	
	
}
