/*
 * A clickable span for BBGDetailActivity text that is drawn in the strong red colour with no
 * underline.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jalvevan.xyb.R;

class RedLinkSpan extends ClickableSpan {
	final BBGDetailActivity activity;

	RedLinkSpan(BBGDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}

	public void updateDrawState(TextPaint ds) {
		// super applies the default link colour and underline; the next two lines override both.
		super.updateDrawState(ds);
		ds.setColor(activity.getResources().getColor(R.color.strong_red_color));
		ds.setUnderlineText(false);
	}
}
