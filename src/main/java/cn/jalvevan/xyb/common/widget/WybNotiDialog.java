/*
 * A DialogFragment for notices, with a title, content, an optional icon, and either one button or
 * a confirm/cancel pair. onViewCreated looks up all the views and applies any title and content
 * stored earlier. Every setter and show method here touches a view field directly, so it must run
 * after that. The listener setters wrap the caller's listener in separate listener classes that
 * also take this fragment.
 */
package cn.jalvevan.xyb.common.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.common.utils.LogUtil;

public class WybNotiDialog extends DialogFragment
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Requested while the view is first inflated, before the DialogFragment puts it in the
		// dialog, because a window feature cannot be requested once content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// attachToRoot is false; the DialogFragment places the returned view in its dialog itself.
		View root = inflater.inflate(R.layout.notidialog, container, false); 
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		buttonLayout = (LinearLayout) this.getView().findViewById(R.id.notice_buttonLayout);
		singleButtonLayout = (LinearLayout) this.getView().findViewById(R.id.notice_one_btn_Layout);
		knowButton = (Button) this.getView().findViewById(R.id.notice_know);
		iconImage = (ImageView) this.getView().findViewById(R.id.dialog_img);
		confirmButton = (Button) this.getView().findViewById(R.id.notice_confirm); 
		contentText = (TextView) this.getView().findViewById(R.id.notice_content); 
		// Applies content and title stored before the view existed. If none was stored, the fields
		// are null and the views show empty text.
		contentText.setText(content);
		titleText = (TextView) this.getView().findViewById(R.id.notice_title); 
		LogUtil.info("notice_dialog", "titleTextView222=="+titleText);
		titleText.setText(title);
		cancelButton = (Button) this.getView().findViewById(R.id.notice_cancel);
		// 低版本系统单独设置按钮背景
		if (XybApplication.getSDKVersion()  < 11)
		{
			// Only below SDK 11 do the two pair buttons get explicit selector backgrounds; on
			// other versions the layout's own backgrounds stay.
			confirmButton.setBackgroundResource(R.drawable.notidialog_leftbtn_selector);
			cancelButton.setBackgroundResource(R.drawable.notidialog_rightbtn_selector);
		}	
	}
	
	/**
	 * All view fields are null until onViewCreated runs.
	 */
	LinearLayout buttonLayout;
	LinearLayout singleButtonLayout;//只有一个button
	Button knowButton;
	ImageView iconImage;
	
	Button confirmButton;
	Button cancelButton;
	TextView contentText;
	TextView titleText;
	String content;
	String title;

	
	/**
	 * 设置点击确定之后的监听事件
	 * @param listener 点击之后的事件监听器，如果为null，则不做设置
	 * @return 当前对象
	 */
	public WybNotiDialog setConfirmListener(View.OnClickListener listener)
	{
		// A null listener leaves the confirm button's current handler in place, whereas the know
		// and cancel setters install a separate listener class for null.
		if (listener != null)
		{
			confirmButton.setOnClickListener(new WybConfirmListener(this, listener));
		} 
		return this;
	}
	
	public WybNotiDialog setKnowListener(View.OnClickListener listener)
	{
		if (listener != null)
		{
			// The know button always gets a new listener: the caller's wrapped in WybKnowListener,
			// or WybKnowDismissListener when it is null.
			knowButton.setOnClickListener(new WybKnowListener(this, listener));
		} else 
		{
			knowButton.setOnClickListener(new WybKnowDismissListener(this));
		}
		return this;
	}
	
	/**
	 * 设置点击取消按钮之后的监听事件
	 * @param listener 点击之后的事件监听器，如果为null，则默认关闭该dialog
	 * @return 当前对象
	 */
	public WybNotiDialog setCancelListener(View.OnClickListener listener)
	{
		if (listener != null)
		{
			cancelButton.setOnClickListener(new WybCancelListener(this, listener));
		} else
		{
			cancelButton.setOnClickListener(new WybCancelDismissListener(this));
		}
		return this;
	}
	
	
	/**
	 * 设置内容文字
	 * @param content 内容
	 */
	public void setContent(String content)
	{
		// Stored as well, so a later onViewCreated applies it again. contentText is null until the
		// view exists.
		this.content = content;
		contentText.setText((String)this.content);
	}

	/**
	 * 隐藏标题显示内容，内容超过10个字时左对齐。需要在视图创建后调用
	 * @param content 内容
	 */
	public void showContentAutoLeft(String content)
	{
		LogUtil.info("notice_dialog", "titleTextView=="+titleText);
		titleText.setVisibility(View.GONE);
		this.content = content;
		// Gravity only ever changes to LEFT here. A 12-character message goes left-aligned, while
		// an 8-character one keeps the layout's gravity. A null content throws here.
		if(content.length()>10)
		{
			contentText.setGravity(Gravity.LEFT);
		}
		contentText.setText((String)this.content);
	}

	public void showContentCentered(String content) {
		// Hides the title and forces centred gravity whatever the length.
		titleText.setVisibility(View.GONE);
		this.content = content;
		contentText.setGravity(Gravity.CENTER);
		contentText.setText((String) this.content);
	}

	public void showContentLeft(String content) {
		// Same as showContentCentered but left-aligned; setting the text before the gravity makes
		// no visible difference.
		titleText.setVisibility(View.GONE);
		this.content = content;
		contentText.setText((String) this.content);
		contentText.setGravity(Gravity.LEFT);
	}

	public void setTitle(String title) {
		// Stores and shows the title, but does not make the title view visible again after a
		// showContent method has hidden it.
		this.title = title;
		titleText.setText((String) this.title);
	}
	/**
	 * 设置icon
	 * @param resId res的id
	 */
	public void setIconResource(int resId)
	{
		// The drawable is set as the background, so it is stretched to the view's bounds rather
		// than scaled as an image source.
		iconImage.setVisibility(View.VISIBLE);
		iconImage.setBackgroundResource(resId);
	} 
	
	/**
	 * 显示两个按钮
	 */
	public void showTwoButtons(String okText)
	{
		// Only the confirm text is set here; the cancel text comes from setCancelText or from the
		// layout.
		buttonLayout.setVisibility(View.VISIBLE);
		singleButtonLayout.setVisibility(View.GONE);
		confirmButton.setText(okText);
	} 
	
	/**
	 * 设置取消按钮的文字
	 * @param cancelText 取消按钮文字
	 */
	public void setCancelText(String cancelText)
	{
		cancelButton.setText(cancelText);
	}
	
	/**
	 * 显示一个按钮
	 */
	public void showSingleButton(String knowText)
	{
		// The two layouts are switched as a pair, so exactly one of them shows after either call.
		buttonLayout.setVisibility(View.GONE);
		singleButtonLayout.setVisibility(View.VISIBLE);
		knowButton.setText(knowText);
	}
}
