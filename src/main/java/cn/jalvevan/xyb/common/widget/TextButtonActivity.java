/*
 * A screen that lays out ten sample buttons, giving each one a label and, for the MyButtonView
 * ones, a numbered style. Only three of them get click listeners, each a separate class that takes
 * this activity. The three package-private show methods build NotiDialog instances in different
 * layouts: an icon with one button, two buttons, or a coloured title with one button.
 */
package cn.jalvevan.xyb.common.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

public class TextButtonActivity extends BaseActivity{

	EditTextDialog helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_text_button);
		helper = new EditTextDialog(this);
		
		importantButton = (MyButtonView) findViewById(R.id.mybutton1);
		importantButton.setButtonText("重要按钮 蓝色");
		// Each single button gets its own style number from 1 to 9, in the same order as the
		// layout ids.
		importantButton.setDrawableRes(1);
		importantButton.setOnClickListener(new TextButtonConfirmListener(this));
		
		normalButton = (MyButtonView) findViewById(R.id.mybutton2);
		normalButton.setButtonText("一般按钮 白色");
		normalButton.setDrawableRes(2);
		normalButton.setOnClickListener(new TextButtonLeftListener(this));
		
		// From here on no MyButtonView gets a click listener; only the first two and the two-sided
		// button do.
		disabledButton = (MyButtonView) findViewById(R.id.mybutton3);
		disabledButton.setButtonText("不可点击按钮");
		disabledButton.setDrawableRes(3);
		
		secondaryButton = (MyButtonView) findViewById(R.id.mybutton4);
		secondaryButton.setButtonText("次要按钮");
		secondaryButton.setDrawableRes(4);
		
		disabledButtonAlt = (MyButtonView) findViewById(R.id.mybutton5);
		disabledButtonAlt.setButtonText("不可点击按钮");
		disabledButtonAlt.setDrawableRes(5);
		
		topImportantButton = (MyButtonView) findViewById(R.id.mybutton6);
		topImportantButton.setButtonText("页面置顶按钮 蓝色");
		topImportantButton.setDrawableRes(6);
		
		topDisabledButton = (MyButtonView) findViewById(R.id.mybutton7);
		topDisabledButton.setButtonText("页面置顶按钮 不可以点击");
		topDisabledButton.setDrawableRes(7);
		
		topNormalButton = (MyButtonView) findViewById(R.id.mybutton8);
		topNormalButton.setButtonText("页面置顶按钮 白色");
		topNormalButton.setDrawableRes(8);
		
		topDisabledButtonAlt = (MyButtonView) findViewById(R.id.mybutton9);
		topDisabledButtonAlt.setButtonText("页面置顶按钮 不可以点击");
		topDisabledButtonAlt.setDrawableRes(9);
		
		// 两边的按钮
		twoSideButton = (MyButtonTwoView) findViewById(R.id.mybutton10);
		twoSideButton.setButtonTexts("左边按钮","右边按钮");
		twoSideButton.setOnClickListener(new TextButtonTwoListener(this));
		
	}
	
	/**
	 * show() runs before the content and listener are set, and all three dialog methods keep this
	 * order.
	 */
	final void showSuccessDialog()
	{
		NotiDialog successDialog = new NotiDialog(this);
		successDialog.show();
		successDialog.showIconSingleButton(R.drawable.chenggongicon, "标题", "内容", "确定");
		successDialog.setKnowListener(new ToastConfirmListener(this)); 
	}
	
	/**
	 * 展示两个button的dialog
	 */
	final void showConfirmDialog()
	{
		NotiDialog confirmDialog = new NotiDialog(this);
		confirmDialog.show();
		confirmDialog.showDoubleButton("标题","内容","取消", "确定");
		confirmDialog.setOkListener(new ToastConfirmSecondListener(this))
		.setCancelListener(null);
	}
	
	/**
	 * Assigned once in onCreate and read nowhere else in this class.
	 */
	private MyButtonView importantButton;
	private MyButtonView normalButton;
	private MyButtonView disabledButton;
	private MyButtonView secondaryButton;
	private MyButtonView disabledButtonAlt;
	private MyButtonView topImportantButton;
	private MyButtonView topDisabledButton;
	private MyButtonView topNormalButton;
	private MyButtonView topDisabledButtonAlt;
	private MyButtonTwoView twoSideButton;
	
	final void showSmsTipDialog()
	{
		final String tip = "注册短信，每天只能发送3次/天";
		SpannableStringBuilder builder = new SpannableStringBuilder(tip);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(255, 87, 202, 139));
		// The span runs from the first '3' to the end of the string, so "3次/天" is coloured green
		// (RGB 87, 202, 139). If the text is changed it must still contain a '3', or start becomes
		// -1.
		int start = tip.indexOf("3");
		builder.setSpan(span, start, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    
		NotiDialog notiDialog = new NotiDialog(this);
		notiDialog.show();
		notiDialog.showStyledTitleAndButton(builder, "确定");
		notiDialog.setKnowListener(new ToastConfirmThirdListener(this));
	}
	
	
}
