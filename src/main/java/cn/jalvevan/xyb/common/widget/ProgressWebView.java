/*
 * A WebView used from layouts; its constructor passes both arguments to WebView unchanged.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页控件（布局中使用）
 */
public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
