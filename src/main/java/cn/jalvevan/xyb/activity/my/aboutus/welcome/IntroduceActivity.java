/*
 * Shows the product introduction as a ViewPager of image pages with a row of indicator dots. The
 * user leaves the screen by tapping the button or the skip text, or by dragging past the last
 * page. onCreate builds the views and listeners, then inflates one page per entry of
 * introduceImages and binds the dots. currentPage is the shared state: updateDots moves the
 * selected dot and toggles the button, and onPageScrollStateChanged reads it to detect the drag
 * past the end. The isWelcome extra decides whether leaving opens MainDrawerActivity or just goes
 * back.
 */
package cn.jalvevan.xyb.activity.my.aboutus.welcome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;

import java.util.ArrayList;

/**
 * 产品介绍页面
 */
public class IntroduceActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The length of this array sets the page count, the dot count and the index of the last page
	 * used throughout.
	 */
	private static final int[] introduceImages = {
			R.drawable.introduce_one,
			R.drawable.introduce_two,
			R.drawable.introduce_three,
			R.drawable.introduce_four };
	/**
	 * 引导页，viewpager
	 */
	private ViewPager viewPager;

	/**
	 * The same list instance is given to the adapter in initViews and filled later in initPages.
	 */
	private ArrayList<View> pageViews;

	/**
	 * 引导页面适配器
	 */
	private ViewPagerAdapter pagerAdapter;

	/**
	 * 底部小点图片
	 */
	private ImageView[] dots;

	/**
	 * 当前页面
	 */
	private int currentPage;

	/**
	 * 包含小点的线性布局
	 */
	private LinearLayout dotsLayout;

	/**
	 * 立即体验 按钮
	 */
	private Button introduceButton;

	private TextView skipText;

	/**
	 * Read by both click listeners and by onPageScrollStateChanged to choose where leaving goes.
	 */
	Boolean isWelcome;

	/**
	 * Largest scroll state seen since the pager was last idle, used to tell a drag that moved no
	 * page from a real page change.
	 */
	int lastScrollState;
	private GestureDetector gestureDetector;

	// 手势速度
	int flingVelocity = 0;
	// 手势距离
	int flingDistance = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);

		// Defaults to false when the extra is missing, so leaving then means going back rather
		// than opening the main screen.
		isWelcome = getIntent().getBooleanExtra("isWelcome", false);

		initViews();
		initPages();

		gestureDetector = new GestureDetector(this,
				new IntroduceGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The detector's result is ignored and super decides the return, so fling detection never
		// consumes the event.
		gestureDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	private void initViews() {
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		dotsLayout = (LinearLayout) findViewById(R.id.ll);

		introduceButton = (Button) findViewById(R.id.introduce_btn);

		introduceButton.setOnClickListener(new IntroduceButtonListener(this));

		skipText = (TextView) findViewById(R.id.tg_txt);
		skipText.setOnClickListener(new SkipTextListener(this));
	}

	/**
	 * 加载引导页面
	 */
	private void initPages() {
		// Each page is a fresh inflated view with one image; the adapter sees these pages because
		// it holds the same list.
		for (int i = 0; i < introduceImages.length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.activity_introduce_it, null);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.introduce_img);
			imageView.setImageResource(introduceImages[i]);
			pageViews.add(view);
		}

		// The adapter is attached only after the list is full, so getCount already reports every
		// page.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		initDots();
	}

	private void initDots() {
		dotsLayout = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[introduceImages.length];

		for (int i = 0; i < introduceImages.length; i++) {
			// The dots are the first children of the layout; if it has fewer children than images,
			// getChildAt returns null and setEnabled throws.
			dots[i] = (ImageView) dotsLayout.getChildAt(i);
			dots[i].setEnabled(true); // 都设为灰色
			dots[i].setOnClickListener(this);

			// onClick reads this tag back as the page index.
			dots[i].setTag(Integer.valueOf(i));// 设置位置tag
		}

		currentPage = 0;
		dots[currentPage].setEnabled(false); // 设置为白色,即选中状态
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		// The state only rises until idle. A page change goes DRAGGING then SETTLING, so the
		// maximum ends at SETTLING; a drag that moves nothing ends at DRAGGING.
		if (state >= lastScrollState) {
			lastScrollState = state;
		}

		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// 在最后一页继续拖动时离开引导页
			if (currentPage == introduceImages.length - 1) {
				// Leaving needs both the last page and a drag with no settling phase, that is, the
				// user pulled further on the final page.
				if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					if (isWelcome) {
						ActivityTools.skipActivityFinish(IntroduceActivity.this,
								MainDrawerActivity.class);
					} else {
						onBackPressed();
						finish();
					}
				}
			}
			if (currentPage == 0) {
				if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING) {

				}
			}

			// Reset so the next gesture starts its maximum from idle.
			lastScrollState = ViewPager.SCROLL_STATE_IDLE;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateDots(position);
		// The skip text shows on every page but the last, where the button replaces it.
		if (position == introduceImages.length - 1) {
			introduceButton.setVisibility(View.VISIBLE);
			skipText.setVisibility(View.GONE);
		} else {
			introduceButton.setVisibility(View.GONE);
			skipText.setVisibility(View.VISIBLE);
		}
	}

	// 当点击底部小点时
	@Override
	public void onClick(View v) {
		// After scrollToPage the pager may already have called onPageSelected; in that case
		// updateDots finds currentPage equal to position and does nothing.
		int position = (Integer) v.getTag();
		scrollToPage(position);
		updateDots(position);
	}

	/**
	 * 滑动到指定界面
	 * 
	 * @param position
	 */
	private void scrollToPage(int position) {
		if (position >= 0 && position < introduceImages.length) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * 更新点
	 * 
	 * @param newPage
	 */
	private void updateDots(int newPage) {
		// Out of range or unchanged pages are ignored, which keeps exactly one dot in the selected
		// (disabled) state.
		if (newPage >= 0 && newPage <= introduceImages.length - 1
				&& currentPage != newPage) {
			dots[newPage].setEnabled(false); // 更新为白色，表示选中

			dots[currentPage].setEnabled(true); // 还原原来页为灰色

			currentPage = newPage;

			// On the last page the dot row hides so only the button is shown.
			if (currentPage == introduceImages.length - 1) {
				dotsLayout.setVisibility(View.GONE);
				introduceButton.setVisibility(View.VISIBLE);
			} else {
				dotsLayout.setVisibility(View.VISIBLE);
				introduceButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 引导页面ViewPager适配器
	 * 
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> pages;

		public ViewPagerAdapter(ArrayList<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of a NullPointerException.
			return pages != null ? pages.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);

			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

	}

	/** 返回页面监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the screen can be left only through the
		// button, the skip text or the drag past the last page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
