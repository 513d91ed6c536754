package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jalvevan.xyb.R;

/**
 * A button with the app's styles: setDrawableRes picks the style (1 blue, 3 grey, ...), and the
 * callback gets the inner button (id my_button) while the view is clickable.
 */
public class MyButtonView extends FrameLayout {

	private static final int[] STYLES = {R.drawable.btn_blue_shape, R.drawable.btn_blue_shape, R.drawable.btn_orange_shape,
			R.drawable.btn_grey_shape, R.drawable.btn_orange_shape, R.drawable.btn_grey_shape, R.drawable.btn_blue_shape,
			R.drawable.btn_grey_shape, R.drawable.btn_orange_shape, R.drawable.btn_blue_shape};

	private final Button button;

	public interface ButtonClickCallback {
		void onButtonClick(View view);
	}

	public MyButtonView(Context context) {
		this(context, null);
	}

	public MyButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = new Button(context);
		button.setId(R.id.my_button);
		button.setTextColor(0xffffffff);
		button.setBackgroundResource(R.drawable.btn_blue_shape);
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setClickable(true);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	public void setDrawableRes(int style) {
		button.setBackgroundResource(STYLES[style % STYLES.length]);
	}

	public void setOnClickListener(final ButtonClickCallback callback) {
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClickable() && callback != null) {
					callback.onButtonClick(v);
				}
			}
		});
	}
}
