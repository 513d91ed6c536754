/*
 * Shows the user's score history as a paged pull-to-refresh list. The header total comes from the
 * launching intent, and a title-bar button opens the score rules in a web view. Each load posts
 * userId, page and pageSize to "user/score?". onGsonRequestSuccess merges the returned page into
 * scoreDetails, advances pageIndex and sets whether pull-up is allowed. Pull-down resets pageIndex
 * to 0 so the reply replaces the list, while pull-up appends the next page.
 */
package cn.jalvevan.xyb.activity.my.member.score;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.my.ScoreDetail;
import cn.jalvevan.xyb.volley.entity.my.ScoreDetailResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */
public class MyScoreActivity extends BaseActivity implements
		View.OnClickListener, IRequestResultCallback,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnPullEventListener<ListView> {

	// 全部的积分
	private TextView scoreText;
	// 我的积分的数据的listview
	private PullToRefreshListView scoreListView;
	/**
	 * Built on the first successful reply and then reused; it wraps scoreDetails itself, so later
	 * changes only need notifyDataSetChanged.
	 */
	private ScoreDetailAdapter adapter;
	// 新数据的page
	private int pageIndex = 0;
	// 数据的pagesize
	private int pageSize = 15;
	private List<ScoreDetail> scoreDetails = new ArrayList<ScoreDetail>();
	/**
	 * Total reported by the server; only its value at adapter creation reaches the adapter.
	 */
	private int totalScore;
	private RelativeLayout noDataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_my_score);
		initViews();
		initData();
	}

	private void initViews() {
		showRightTextButton();
		setRightTextButton("积分说明");
		scoreText = (TextView) findViewById(R.id.score_txt);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
		scoreListView = (PullToRefreshListView) findViewById(R.id.listview);
		scoreListView.setOnRefreshListener(this);
		scoreListView.setOnPullEventListener(this);
	}

	private void initData() {
		requestScoreDetails();
		setTopTitle("我的积分");
		// The header keeps the "score" extra (0 if absent); the server total does not overwrite it
		// here.
		scoreText.setText(getIntent().getIntExtra("score", 0) + "");
	}

	@Override
	protected void onRightTextButtonClick() {
		Bundle b = new Bundle();
		b.putString("url", ServerUrls.SCORE_EXPLAIN_URL);
		b.putString("title", "积分说明");
		ActivityTools.skipActivity(MyScoreActivity.this, WebViewActivity.class,
				b);
	}

	// 请求积分详情
	private void requestScoreDetails() {
		// pageIndex is the next page to fetch; the first request sends page=0 and pageSize=15.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("page", pageIndex + "");
		params.put("pageSize", pageSize + "");
		VolleyManager.getInstance(this).sendPostRequest(
				"user/score?", ScoreDetailResponse.class,
				params, false, this);
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof ScoreDetailResponse) {
			// Ends the pull indicator for any ScoreDetailResponse, including ones whose result
			// code is not 1.
			scoreListView.onRefreshComplete();
			ScoreDetailResponse scoreResp = (ScoreDetailResponse) response;
			if (scoreResp.getResultCode() == 1) {
				List<ScoreDetail> tempScoreDetails = scoreResp
						.getScoreDetail();
				totalScore = scoreResp.getTotalScore();
				// A zero or negative total leaves the cached "my_score" value unchanged.
				if (totalScore > 0) {
					mPreHelper.put("my_score",
							totalScore);
				}
				// pageIndex advances only when a page has items. Example: page 0 returns 15 items,
				// so pageIndex becomes 1 and the list holds 15. Pull-up fetches page 1, which
				// returns 7, so pageIndex becomes 2 and the list holds 22.
				if (pageIndex > 0) {
					if (tempScoreDetails != null
							&& tempScoreDetails.size() > 0) {
						pageIndex++;
						scoreDetails.addAll(tempScoreDetails);
					}
				} else {
					scoreDetails.clear();
					if (tempScoreDetails != null
							&& tempScoreDetails.size() > 0) {
						pageIndex++;
						scoreDetails.addAll(tempScoreDetails);
					}
				}
				// A full page (exactly 15) may have more behind it, so BOTH enables pull-up. A
				// short, empty or null page allows only pull-down.
				if (tempScoreDetails != null) {
					if (tempScoreDetails.size() != pageSize) {
						scoreListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						scoreListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					scoreListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				refreshAdapter();
				// The empty view is attached only after a reply leaves the list empty.
				if (scoreDetails != null && scoreDetails.size() == 0) {
					scoreListView.setEmptyView(noDataLayout);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// Failures just stop the spinner; list, page and mode stay as they were.
		scoreListView.onRefreshComplete();
	}

	// 刷新数据
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new ScoreDetailAdapter(this, scoreDetails, totalScore);
			scoreListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 0 makes the reply take the clear-and-replace branch.
		pageIndex = 0;
		requestScoreDetails();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sends the current pageIndex, which already points past the last page received.
		requestScoreDetails();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Stamps the label with the current time each time a pull reaches the pull-to-refresh
		// state.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最近更新 : " + label);
		}
	}

	/**
	 * 积分规则
	 */
	private void showRuleDialog() {
		ScoreRuleDialog dialog = new ScoreRuleDialog(this);
		dialog.show();
		dialog.setListener(null);
	}
}
