/*
 * Notice dialog built from the notidialog_xsd layout with a title, content text, an image, a
 * confirm and cancel row, and a single know-button row. Constructors only store text and the
 * context; onCreate finds the views and applies the stored title and content. Every setter and
 * show method that touches a view needs the dialog to have been created first. Button setters wrap
 * caller listeners so the dialog dismisses before the callback. setLinkContent makes the last four
 * characters of the content a LinkSpan that calls the LinkClickListener.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;

public class NoticeImageDialog extends Dialog {
	/**
	 * Read by LinkSpan to resolve the link colour resource.
	 */
	Context							context;					// 上下文Context
	TextView						titleText;					// 标题文本
	TextView						contentText;				// 内容文本
	Button							confirmButton;
	Button							cancelButton;
	Button							knowButton;
	LinearLayout					buttonLayout;				// 确定和取消按钮布局
	LinearLayout					oneButtonLayout;			// 仅显示了请知道了按钮
	String							title;						// 标题文本
	String							content;					// 显示内容
	/**
	 * Read by LinkSpan on each link click; while null, link clicks do nothing.
	 */
	LinkClickListener				listener = null;
	ImageView						image;

	/**
	 * 有标题和内容的提示框.
	 * 
	 * @param context
	 * @param title
	 *            提示框的标题文本.
	 * @param content
	 *            提示框的提示文本.
	 */
	public NoticeImageDialog(Context context, String title, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
		this.title = title;
		this.context = context;
	}

	/**
	 * 只有内容提示的提示框
	 * 
	 * @param context
	 * @param content
	 *            提示框的显示内容.
	 */
	public NoticeImageDialog(Context context, String content) {
		super(context, R.style.NotiDialog);
		this.content = content;
		this.context = context;
	}

	/**
	 * 无参数初始化.
	 * 
	 * @param context
	 */
	public NoticeImageDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
	}

	/**
	 * 可以指定显示效果的构造函数.
	 * 
	 * @param context
	 * @param themeResId
	 *            显示Dialog是,Dialog的样式.详细设置在values/style.xml文件中.
	 * @param content
	 *            提示框的提示文本.
	 */
	public NoticeImageDialog(Context context, int themeResId, String content) {
		super(context, themeResId);
		this.content = content;
		this.context = context;
	}

	/**
	 * Create views for this dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notidialog_xsd);

		buttonLayout = (LinearLayout) findViewById(R.id.notice_buttonLayout);
		oneButtonLayout = (LinearLayout) findViewById(R.id.notice_one_btn_Layout);

		knowButton = (Button) findViewById(R.id.notice_know);
		image = (ImageView) findViewById(R.id.dialog_img);
		confirmButton = (Button) findViewById(R.id.notice_confirm);
		contentText = (TextView) findViewById(R.id.notice_content);
		// Unlike NoticeDialog2, title and content are applied even when null, which replaces any
		// layout text with empty text.
		contentText.setText(content);
		titleText = (TextView) findViewById(R.id.notice_title);
		titleText.setText(title);
		cancelButton = (Button) findViewById(R.id.notice_cancel);

		// Touches outside the window do not dismiss the dialog.
		setCanceledOnTouchOutside(false);
		// 低版本系统上为按钮单独设置选择器背景.
		if (XybApplication.getSDKVersion() < 11) {
			confirmButton.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
			cancelButton.setBackgroundResource(R.drawable.notidialog_rightbtn_selector);
		}

	}

	/**
	 * Callback for clicks on the link span added by setLinkContent; it receives the clicked
	 * content view.
	 */
	public interface LinkClickListener {
		void onAction(View v);
	}

	public void setListener(LinkClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置dialog中显示内容的值
	 * 
	 * @param contentColor
	 *            设置显示信息的颜色.
	 */
	public void setContentColor(int contentColor) {
		contentText.setTextColor(contentColor);
	}

	/**
	 * 设置显示内容大小
	 * 
	 * @param contentSize
	 *            设置字体的sp大小
	 */
	public void setContentSize(int contentSize) {
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
	}

	/**
	 * 设置"确定"按钮的事件,因为用户自定义了时间,要保证在自定义的事件里点击用户确定就dismiss
	 * 
	 * @param listener
	 *            用户的自定义事件.
	 * @return
	 */
	public NoticeImageDialog setConfirmListener(View.OnClickListener listener) {
		// Null is ignored, so the confirm button keeps any handler it already has.
		if (listener != null) {
			confirmButton.setOnClickListener(new ImageConfirmListener(this, listener));
		}

		return this;
	}

	/**
	 * 设置"我知道了"按钮的事件.
	 * 
	 * @param listener
	 * @return
	 */
	public NoticeImageDialog setKnowListener(View.OnClickListener listener) {

		// With null, a dismiss-only handler is installed, so the know button always closes the
		// dialog.
		if (listener != null) {
			knowButton.setOnClickListener(new ImageKnowListener(this, listener));
		} else {
			knowButton.setOnClickListener(new ImageKnowDismissListener(this));
		}
		return this;
	}

	/**
	 * 设置取消按钮的事件.如果用户输入的cancelListener事件为null的时候,系统会自动在确定事件之后dimiss
	 * Dialog,并且什么都不做.
	 * 
	 * @param listener
	 * @return
	 */
	public NoticeImageDialog setCancelListener(View.OnClickListener listener) {

		// Null gets a dismiss-only handler, so the cancel button always closes the dialog.
		if (listener != null) {
			cancelButton.setOnClickListener(new ImageCancelListener(this, listener));
		} else {
			cancelButton.setOnClickListener(new ImageCancelDismissListener(this));
		}
		return this;
	}

	/**
	 * 可点击链接提醒Dialog
	 * 
	 * @param hrefTitle
	 */
	public void setLinkContent(String hrefTitle) {
		// hrefTitle must have at least four characters, because the span runs from length-4 to
		// length; for a 10-character string it covers indices 6 to 10, and a shorter string gives
		// setSpan a negative start, which throws.
		content = hrefTitle;
		SpannableString title = new SpannableString(hrefTitle);
		title.setSpan(new LinkSpan(this), hrefTitle.length() - 4, hrefTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(title);
		// LinkMovementMethod is required so that taps on the TextView reach the ClickableSpan.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 显示中间提示
	 * 
	 * @param contnet
	 */
	public void showContentAutoAlign(String contnet) {
		// All three show methods hide the title, so only the content remains.
		titleText.setVisibility(View.GONE);
		content = contnet;
		// Gravity switches to LEFT only above 10 characters, so 11 characters align left, while 10
		// or fewer keep the current gravity, which may be left over from an earlier
		// showContentCentered.
		if (content.length() > 10) {
			contentText.setGravity(Gravity.LEFT);
		}
		contentText.setText(content);
	}

	/**
	 * dialog中间显示
	 * 
	 * @param contnet
	 */
	public void showContentCentered(String contnet) {
		titleText.setVisibility(View.GONE);

		content = contnet;
		contentText.setGravity(Gravity.CENTER);
		contentText.setText(content);
	}

	/**
	 * dialog向左显示
	 * 
	 * @param contnet
	 */
	public void showContentLeft(String contnet) {
		titleText.setVisibility(View.GONE);
		content = contnet;
		contentText.setText(content);
		contentText.setGravity(Gravity.LEFT);
	}

	public void setTitleText(String contnet) {
		title = contnet;
		titleText.setText(title);
	}

	/**
	 * 设置图片背景.
	 * 
	 * @param changeImageId
	 *            显示图片的ID
	 */
	public void setImageBackground(int changeImageId) {
		// The image view is made visible here, and the resource is set as its background rather
		// than as its image source.
		image.setVisibility(View.VISIBLE);
		image.setBackgroundResource(changeImageId);
	}

	/**
	 * 显示"确定"和"取消"按钮布局,并设置"确定"按钮的文本.
	 * 
	 * @param btnTxt
	 *            "确定"按钮显示的内容(eg:"点击查看").
	 */
	public void showConfirmOnly(String btnTxt) {

		// Despite the method name, this shows the two-button row including cancel; only the
		// confirm label changes.
		buttonLayout.setVisibility(LinearLayout.VISIBLE);
		oneButtonLayout.setVisibility(LinearLayout.GONE);
		confirmButton.setText(btnTxt);
	}

	/**
	 * 使用来设置cancel按钮的txt的内容.
	 * 
	 * @param txt
	 */
	public void setCancelText(String txt) {
		cancelButton.setText(txt);
	}

	/**
	 * 仅仅显示knowLayout.
	 * 
	 * @param btnTxt
	 *            控件按钮显示的内容(eg:"知道了").
	 */
	public void showKnowOnly(String btnTxt) {

		// Hides the confirm and cancel row and relabels the single know button.
		buttonLayout.setVisibility(LinearLayout.GONE);
		oneButtonLayout.setVisibility(LinearLayout.VISIBLE);
		knowButton.setText(btnTxt);
	}
}
