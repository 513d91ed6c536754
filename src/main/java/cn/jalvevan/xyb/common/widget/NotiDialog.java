/*
 * A notification dialog with a title, a message and either one button or a pair of buttons. Texts
 * passed to a constructor are applied in onCreate; after the dialog is shown, one of the show*
 * methods rewrites the texts and picks which button row and which extra views are visible. The
 * set*Listener methods must also run after onCreate because they use the button fields, and they
 * wrap the caller's listener so a click dismisses the dialog first.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;

/**
 * 通知弹出框类
 */
public class NotiDialog extends Dialog {
	private LinearLayout doubleBtnLayout, oneBtnLayout;
	private Button okButton, cancelButton, knowButton;
	private Context context;
	private String title, content;
	private TextView titleText, contentText;
	private ImageView dialogImg;

	/**
	 * Content only; the title stays null until a show* method sets it.
	 */
	public NotiDialog(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.context = context;
		this.content = content;
	}

	public NotiDialog(Context context, String title, String content) {
		super(context, R.style.NotiDialog);
		this.context = context;
		this.content = content;
		this.title = title;
	}

	public NotiDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
	}

	/**
	 * Uses the caller's theme instead of R.style.NotiDialog.
	 */
	public NotiDialog(Context context, int theme, String content) {
		super(context, theme);
		this.content = content;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_notidialog);

		dialogImg = (ImageView) findViewById(R.id.dialog_img);

		contentText = (TextView) findViewById(R.id.conteTextView);
		contentText.setText(content);

		titleText = (TextView) findViewById(R.id.titleTextView);
		titleText.setText(title);

		doubleBtnLayout = (LinearLayout) findViewById(R.id.doublebtn);
		oneBtnLayout = (LinearLayout) findViewById(R.id.onebtn);

		knowButton = (Button) findViewById(R.id.knowButton);
		okButton = (Button) findViewById(R.id.okButton);

		cancelButton = (Button) findViewById(R.id.cancelButton);

		this.setCanceledOnTouchOutside(false);

		// Below SDK version 11 the ok and cancel buttons get separate left and right selector
		// backgrounds; otherwise the layout's backgrounds stay.
		if (XybApplication.getSDKVersion() < 11) {
			okButton.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
			cancelButton.setBackgroundResource(R.drawable.notidialog_rightbtn_selector);
		}

	}

	/**
	 * Returns this for chaining. Unlike the two setters below, a null listener installs nothing,
	 * so the ok button keeps any listener it already had.
	 */
	public NotiDialog setOkListener(View.OnClickListener okListener) {
		if (null != okListener) {
			okButton.setOnClickListener(new OkClickListener(this, okListener));
		}
		return this;
	}

	/**
	 * A null listener still makes the button dismiss the dialog, through KnowDismissListener2.
	 */
	public NotiDialog setKnowListener(View.OnClickListener okListener) {
		if (null != okListener) {
			knowButton.setOnClickListener(new KnowClickListener2(this, okListener));
		} else {
			knowButton.setOnClickListener(new KnowDismissListener2(this));
		}
		return this;
	}

	public NotiDialog setCancelListener(View.OnClickListener cancelListener) {
		if (null != cancelListener) {
			cancelButton.setOnClickListener(new CancelClickListener2(this, cancelListener));
		} else {
			cancelButton.setOnClickListener(new CancelDismissListener2(this));
		}
		return this;
	}

	/**
	 * Shows the icon and the single button row. Visibility of contentText and dialogImg is not
	 * changed here, so views hidden by an earlier show* call stay hidden.
	 */
	public void showIconSingleButton(int imgDrawableRes, String title, String content, String button) {
		this.title = title;
		this.content = content;
		contentText.setText(this.content);
		titleText.setText(this.title);
		dialogImg.setBackgroundResource(imgDrawableRes);
		knowButton.setText(button);
		doubleBtnLayout.setVisibility(View.GONE);
		oneBtnLayout.setVisibility(View.VISIBLE);
	}

	public void setKnowTextColor(int color){
		knowButton.setTextColor(color);
	}

	/**
	 * Recolours the current title text: characters before limit get main_grey_color and the rest
	 * main_theme_red. For "Hello world" and limit 5, indexes 0 to 4 are grey and 5 to 10 red.
	 * limit must lie between 0 and the title length or setSpan throws IndexOutOfBoundsException;
	 * spans already on the title are dropped, because it is rebuilt from plain text.
	 */
	public void highlightTitle(int limit){
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(
				context.getResources().getColor(R.color.main_grey_color));
		ForegroundColorSpan orangeSpan = new ForegroundColorSpan(
				context.getResources().getColor(R.color.main_theme_red));

		SpannableStringBuilder builder = new SpannableStringBuilder(titleText
				.getText().toString());
		builder.setSpan(blackSpan, 0, limit,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(orangeSpan, limit, titleText
						.getText().toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		titleText.setText(builder);
	}

	/**
	 * Shows the two-button row and hides the icon; the parameters set the button labels, not the
	 * button fields of the same names.
	 */
	public void showDoubleButton(String title, String content, String cancelButton, String okButton) {
		this.title = title;
		this.content = content;
		contentText.setText(this.content);
		titleText.setText(this.title);
		this.cancelButton.setText(cancelButton);
		this.okButton.setText(okButton);
		doubleBtnLayout.setVisibility(View.VISIBLE);
		oneBtnLayout.setVisibility(View.GONE);
		dialogImg.setVisibility(View.GONE);
	}
	
	/**
	 * Same as showDoubleButton but with the single button row.
	 */
	public void showSingleButton(String title, String content, String knowButton) {
		this.title = title;
		this.content = content;
		contentText.setText(this.content);
		titleText.setText(this.title);
		this.knowButton.setText(knowButton);
		doubleBtnLayout.setVisibility(View.GONE);
		oneBtnLayout.setVisibility(View.VISIBLE);
		dialogImg.setVisibility(View.GONE);
	}

	/**
	 * Hides message, icon and button pair; this.content keeps its old value.
	 */
	public void showTitleAndButton(String title, String knowButton){
		this.title = title;
		titleText.setText(this.title);
		this.knowButton.setText(knowButton);

		contentText.setVisibility(View.GONE);
		dialogImg.setVisibility(View.GONE);
		doubleBtnLayout.setVisibility(View.GONE);
		oneBtnLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Like showTitleAndButton but keeps the builder's spans; this.title is not updated.
	 */
	public void showStyledTitleAndButton(SpannableStringBuilder builder, String knowButton){
		titleText.setText(builder);
		this.knowButton.setText(knowButton);

		contentText.setVisibility(View.GONE);
		dialogImg.setVisibility(View.GONE);
		doubleBtnLayout.setVisibility(View.GONE);
		oneBtnLayout.setVisibility(View.VISIBLE);
	}


}
