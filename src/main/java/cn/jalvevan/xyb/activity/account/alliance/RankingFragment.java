/*
 * Shows the invite ranking in three tabs. onActivityCreated wires the tabs and cursor, then
 * fetches tab one's ranks; later tab clicks slide the cursor, show that tab's ListView and either
 * reuse its cached list or post a new request with rankType as "type". Each reply is routed by the
 * tab index captured when its request was sent, copied into that tab's cache, and shown through a
 * freshly built RankAdapter whose ListView is sized to fit every row. The user's own rank goes to
 * one text view shared by all tabs.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.RankInfo;
import cn.jalvevan.xyb.volley.response.MeRankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows three ranking tabs, each with its own cached list and ListView. The tab that sent a
 * request picks which cache its response fills, and rankType is what the server receives as
 * "type".
 */
public class RankingFragment extends Fragment implements IRequestResultCallback {
	public BaseActivity activity;

	private ListView firstListView, secondListView, thirdListView;
	private TextView rankingText;

	private LinearLayout layout;
	private RankAdapter firstAdapter, secondAdapter, thirdAdapter;
	private TextView firstTab, secondTab, thirdTab;

	/**
	 * Per-tab caches, index 0 to 2; an empty cache means the tab has not loaded yet, and a click
	 * on tab two or three then sends a request.
	 */
	private List<RankInfo> firstRanks = new ArrayList<RankInfo>();
	private List<RankInfo> secondRanks = new ArrayList<RankInfo>();
	private List<RankInfo> thirdRanks = new ArrayList<RankInfo>();
	/**
	 * One-based ranking type sent to the server, kept equal to the selected tab index plus one.
	 */
	private int rankType = 1;
	// Tab index of the request whose reply is being handled
	private int replyIndex;
	private ImageView cursor;
	/**
	 * Pixel x offset that centres the cursor under the first tab.
	 */
	private int cursorOffset = 0;
	private int currentIndex = 0;
	private int tabWidth;
	private TextView[] tabViews = new TextView[3];

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views must exist before loadData, because the reply writes into rankingText and the
		// list views, and initCursor resets rankType to 1, which the first request sends.
		initViews();

		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ranking, container, false/* attachToRoot */);
		return rootView;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}

	private void initViews() {
		layout = (LinearLayout) getView().findViewById(R.id.layout);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();

		firstListView = (ListView) getView().findViewById(R.id.listView1);
		secondListView = (ListView) getView().findViewById(R.id.listView2);
		thirdListView = (ListView) getView().findViewById(R.id.listView3);

		initTabs();

		initCursor();

		rankingText = (TextView) getView().findViewById(R.id.tv_ranking);
	}

	private void loadData() {
		requestRank();
	}

	/**
	 * 获取邀请排名请求
	 */
	private void requestRank() {
		Map<String, String> params = new HashMap<String, String>();

		String loginUserId = activity.getLoginUserId();
		params.put("userId", loginUserId);
		params.put("type", "" + rankType);

		// Captured now, not read at reply time, so a reply that arrives after the user switches
		// tabs still fills the tab that asked. Example: rankType 3 gives index 2 and the third
		// cache.
		final int index = rankType - 1;
		VolleyManager.getInstance(getActivity()).sendPostRequest("user/recommend/rank?", MeRankResponse.class, params, false, new IRequestResultCallback() {
			@Override
			public <T> void onGsonRequestSuccess(T response) {
				// replyIndex is set just before delegating, because onGsonRequestSuccess reads it
				// to choose the cache.
				replyIndex = index;
				RankingFragment.this.onGsonRequestSuccess(response);
			}

			@Override
			public void onGsonRequestError(Object error) {
				RankingFragment.this.onGsonRequestError(error);
			}
		});
	}

	/**
	 * The response is stored under the tab that sent the request, as recorded in replyIndex. A
	 * null or empty list leaves every cache and list unchanged.
	 */
	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof MeRankResponse) {
			MeRankResponse info = (MeRankResponse) response;
			if (info.getResultCode() == 1) {
				int myRank = info.getMyRank();
				// Any rank below 1 shows the no-ranking text instead of a number.
				if (myRank >= 1) {
					rankingText.setText("" + myRank);
				} else {
					rankingText.setText("暂无排名");
				}

				List<RankInfo> ranks = info.getRanks();
				if (ranks != null && ranks.size() > 0) {
					if (replyIndex == 0) {
						firstRanks.clear();
						firstRanks.addAll(ranks);

						showFirstList();
					} else if (replyIndex == 1) {
						secondRanks.clear();
						secondRanks.addAll(ranks);

						showSecondList();
					} else {
						thirdRanks.clear();
						thirdRanks.addAll(ranks);

						showThirdList();

					}
				}

			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
	}

	private void showFirstList() {
		// A new adapter is built on every show; setAdapter must come before setListHeight, because
		// setListHeight measures through listView.getAdapter().
		firstAdapter = new RankAdapter(getActivity(), firstRanks);
		firstListView.setAdapter(firstAdapter);
		setListHeight(firstListView);
		firstAdapter.notifyDataSetChanged();
	}

	private void showSecondList() {
		secondAdapter = new RankAdapter(getActivity(), secondRanks);
		secondListView.setAdapter(secondAdapter);
		setListHeight(secondListView);
		secondAdapter.notifyDataSetChanged();
	}

	private void showThirdList() {
		thirdAdapter = new RankAdapter(getActivity(), thirdRanks);
		thirdListView.setAdapter(thirdAdapter);
		setListHeight(thirdListView);
		thirdAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化动画
	 */
	private void initCursor() {
		cursorOffset = 0;
		currentIndex = 0;
		rankType = 1;
		cursor = (ImageView) getActivity().findViewById(R.id.cursor);
		// Example: WIDTH 1080 and dip2px(60) returning 180 give a tab width of (1080 - 180) / 3 =
		// 300.
		tabWidth = (XybApplication.getInstance().WIDTH - activity.dip2px(60)) / 3;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int tabSpaceW = screenWidth / 3;
		// Centres the cursor in the first third of the display: with a 1080 px display and a tab
		// width of 300, each third is 360 and the offset is (360 - 300) / 2 = 30.
		cursorOffset = (tabSpaceW - tabWidth) / 2; // 初始偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化tabs
	 */
	private void initTabs() {
		// The tabs and cursor are looked up in the activity's layout, not in this fragment's view.
		firstTab = (TextView) getActivity().findViewById(R.id.text1);
		secondTab = (TextView) getActivity().findViewById(R.id.text2);
		thirdTab = (TextView) getActivity().findViewById(R.id.text3);

		tabViews[0] = firstTab;
		tabViews[1] = secondTab;
		tabViews[2] = thirdTab;

		firstTab.setOnClickListener(new TabClickListener(0));
		secondTab.setOnClickListener(new TabClickListener(1));
		thirdTab.setOnClickListener(new TabClickListener(2));
	}

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			this.tabIndex = index;

		}

		@Override
		public void onClick(View v) {
			// Slides by whole tab widths from the old tab to the new one; with a width of 300,
			// moving from tab 0 to tab 2 goes from x 0 to x 600. fillAfter keeps the cursor at its
			// end position.
			Animation animation = new TranslateAnimation(tabWidth * currentIndex, tabWidth * tabIndex, 0, 0);

			animation.setDuration(300);
			animation.setFillAfter(true);
			cursor.startAnimation(animation);

			// The old tab is greyed before currentIndex is overwritten, because currentIndex is
			// what finds that tab.
			tabViews[currentIndex].setTextColor(getResources().getColor(R.color.main_grey_color));
			tabViews[tabIndex].setTextColor(getResources().getColor(R.color.main_color));

			currentIndex = tabIndex;

			LogUtil.info("zzx", "currIndex111==" + currentIndex);

			if (currentIndex == 1) {
				firstListView.setVisibility(View.GONE);
				secondListView.setVisibility(View.VISIBLE);
				thirdListView.setVisibility(View.GONE);

				rankType = 2;

				if (secondRanks.size() == 0) {
					requestRank();
				} else {
					showSecondList();
				}
			} else if (currentIndex == 2) {
				firstListView.setVisibility(View.GONE);
				secondListView.setVisibility(View.GONE);
				thirdListView.setVisibility(View.VISIBLE);

				rankType = 3;

				if (thirdRanks.size() == 0) {
					requestRank();
				} else {
					showThirdList();
				}
			} else {
				firstListView.setVisibility(View.VISIBLE);
				secondListView.setVisibility(View.GONE);
				thirdListView.setVisibility(View.GONE);

				rankType = 1;

				// Tab one sends no request when its cache is empty; its data comes only from the
				// request made in loadData.
				if (firstRanks.size() != 0) {
					showFirstList();
				}
			}
		}
	}

	/**
	 * 设置listview高度
	 */
	private void setListHeight(ListView listView) {
		try {
			ListAdapter adapter = listView.getAdapter();
			if (adapter != null) {
				int totalHeight = 0;
				// Each row is built and measured unconstrained (spec 0) to get its natural height.
				for (int i = 0, len = adapter.getCount(); i < len; i++) {
					View listItem = adapter.getView(i, null, listView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				// Adds one divider between each pair of rows: 5 rows of 100 px with a 2 px divider
				// give 500 + 4 * 2 = 508.
				params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
				listView.setLayoutParams(params);
			}
		} catch (Exception e) {
		}
	}
}
