/*
 * Clickable span for NoticeImageDialog content that is drawn in the main_color resource without an
 * underline and forwards clicks to the dialog's LinkClickListener.
 */
package cn.jalvevan.xyb.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jalvevan.xyb.R;

class LinkSpan extends ClickableSpan {

	final NoticeImageDialog	dialog;

	LinkSpan(NoticeImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(dialog.context.getResources().getColor(R.color.main_color));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// The listener is read at click time, so a listener set after the span is created still
		// receives clicks.
		if (dialog.listener != null) {
			dialog.listener.onAction(widget);
		}
	}
}
