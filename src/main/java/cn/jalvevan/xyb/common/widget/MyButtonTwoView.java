/*
 * Adds two equal-width buttons to a horizontal LinearLayout: the left one has a grey background
 * and dark text, and the right one has a blue background and white text. Taps on both go to one
 * callback.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.jalvevan.xyb.R;

/**
 * Two buttons side by side (left grey, right blue); the callback gets the tapped button, the left
 * one with id 9999.
 */
public class MyButtonTwoView extends LinearLayout {

	private final Button leftButton, rightButton;

	public interface TwoButtonClickCallback {
		void onClick(View view);
	}

	public MyButtonTwoView(Context context) {
		this(context, null);
	}

	public MyButtonTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftButton = addButton(context, R.drawable.btn_grey_shape, 0xff333333);
		// The right button is given no id, so a callback can tell the two apart by checking for
		// 9999.
		leftButton.setId(9999);
		rightButton = addButton(context, R.drawable.btn_blue_shape, 0xffffffff);
	}

	private Button addButton(Context context, int background, int textColor) {
		Button button = new Button(context);
		button.setBackgroundResource(background);
		button.setTextColor(textColor);
		// Width 0 with weight 1 makes each button take half of the row.
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setButtonTexts(String left, String right) {
		leftButton.setText(left);
		rightButton.setText(right);
	}

	/**
	 * This overloads View.setOnClickListener rather than overriding it, and one listener instance
	 * serves both buttons.
	 */
	public void setOnClickListener(final TwoButtonClickCallback callback) {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(v);
			}
		};
		leftButton.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
	}
}
