/*
 * A clickable span for the safety-control text on InvestProductDetail. It draws in main_color
 * without an underline, and on click opens WebViewActivity on UrlConfig.safeUrl with the
 * safety_control title.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;

class SafetyControlSpan extends ClickableSpan {
	private final InvestProductDetail detail;

	SafetyControlSpan(InvestProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The default clickable style is applied first, and its colour and underline are then
		// replaced.
		super.updateDrawState(ds);
		ds.setColor(detail.getResources().getColor(R.color.main_color));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Both values of isWeek start WebViewActivity with the same url and title extras, so the
		// outcome is the same either way.
		if (detail.isWeek) {
			Intent intent = new Intent(detail, WebViewActivity.class);
			intent.putExtra("url", UrlConfig.safeUrl);
			intent.putExtra("title", detail.getString(R.string.safety_control));
			detail.startActivity(intent);
		} else {
			Intent intent = new Intent(detail, WebViewActivity.class);
			intent.putExtra("url", UrlConfig.safeUrl);
			intent.putExtra("title", detail.getString(R.string.safety_control));
			detail.startActivity(intent);
		}
	}
}
