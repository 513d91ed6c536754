package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.util.AttributeSet;

import cn.jalvevan.xyb.common.widget.XYBViewPager;

/** The recommendation screens' pager: setScanScroll(false) turns swiping off, pages then change only in code. */
public class MyViewPager extends XYBViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		setNoScroll(!scanScroll);
	}
}
