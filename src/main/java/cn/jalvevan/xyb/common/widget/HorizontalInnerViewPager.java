/*
 * Adds no behaviour to ViewPager; the constructor passes both arguments straight to the
 * superclass.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 嵌在可滚动页面里的横向 ViewPager
 */
public class HorizontalInnerViewPager extends ViewPager {

	public HorizontalInnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
