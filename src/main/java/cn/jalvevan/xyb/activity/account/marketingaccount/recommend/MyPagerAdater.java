/*
 * Supplies a ViewPager with a fixed list of prebuilt page views: each page is added to the
 * container when it is created and removed when it is destroyed, and the page count is the list
 * size.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager 页面适配器
 */
public class MyPagerAdater extends PagerAdapter {

	private List<View> pages;
	/**
	 * 构造方法
	 * @param pages
	 */
	public MyPagerAdater(List<View> pages) {
		super();
		this.pages = pages;
	}

	/**
	 * Returns the page view itself as the key, so isViewFromObject can match pages by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position)); 
	}
}
