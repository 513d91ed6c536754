/*
 * Shows the user's score and a paged, pull-to-refresh list of score details. The header number
 * comes from the launching intent's "score" extra. Each response to requestScoreDetails replaces
 * (page 0) or appends to scoreDetails and passes the response's total score to the adapter.
 * Pull-down resets page to 0; pull-up requests the current page, which is enabled only after a
 * full page of 20.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.ScoreDetail;
import cn.jalvevan.xyb.volley.entity.my.ScoreDetailResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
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
public class MyScoreActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback, OnRefreshListener2<ListView>,OnPullEventListener<ListView> {

	private TextView scoreText;
	private PullToRefreshListView listView;
	private RelativeLayout noDataLayout;
	private ScoreDetailAdapter adapter;
	/**
	 * page counts responses that brought details, and it is also the next page to request.
	 * totalScore holds the last successful response's total.
	 */
	private int page = 0, pageSize = 20,totalScore;
	private List<ScoreDetail> scoreDetails = new ArrayList<ScoreDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_my_score);
		initViews();
		loadScoreInfo();
	}

	private void initViews() {
		showRightTextButton();
		setRightTextButton("使用规则");
		scoreText=(TextView)findViewById(R.id.score_txt);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
	}

	private void loadScoreInfo() {
		requestScoreDetails();
		setTopTitle("我的积分");
		// Defaults to 0 when the extra is absent. Responses do not update this text.
		scoreText.setText(getIntent().getIntExtra("score", 0)+"");
	}

	@Override
	protected void onRightTextButtonClick() {
		Bundle bundle = new Bundle();
		bundle.putString("url", UrlConfig.scoreIntroUrl);
		bundle.putString("title",getString(R.string.jf_rule));
		ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
	}

	/**
	 * Sends the current page. onPullDownToRefresh zeroes page first; pull-up does not.
	 */
	private void requestScoreDetails() {
		Map<String, String> map = new HashMap<>();
		map.put("userId", getLoginUserId());
		map.put("page",page+"");
		map.put("pageSize", pageSize+"");
		volleyManager.sendPostRequest("user/score?",ScoreDetailResponse.class, map, false, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onGsonRequestSuccess(T entity) {
		if (entity instanceof ScoreDetailResponse) {
			// Stops the refresh indicator before the result code is checked, so a failing code
			// leaves the list untouched but not spinning.
			listView.onRefreshComplete();
			ScoreDetailResponse scoreResponse = (ScoreDetailResponse) entity;
			if (scoreResponse.getResultCode() == 1) {
				List<ScoreDetail>  scoreDetail=scoreResponse.getScoreDetail();
				totalScore=scoreResponse.getTotalScore();
				// Only a positive total is saved under "my_score", so a zero total keeps any
				// earlier stored value.
				if(totalScore>0){
					mPreHelper.put("my_score", totalScore);
				}
				// page above 0 appends. Page 0 clears the list first, even when the response is
				// empty.
				if(page>0){
					if(scoreDetail!=null&&scoreDetail.size()>0){
						page++;
						scoreDetails.addAll(scoreDetail);
					}
				}else{
					scoreDetails.clear();
					if(scoreDetail!=null&&scoreDetail.size()>0){
						page++;
						scoreDetails.addAll(scoreDetail);
					}
				}
				// Exactly 20 details keep pull-up available. For example, 20 set BOTH and page 1;
				// then 12 more are appended, page becomes 2, and only pull-down remains.
				if(scoreDetail!=null){
					if(scoreDetail.size()!=pageSize){
						listView.setMode(Mode.PULL_FROM_START);
					}else{
						listView.setMode(Mode.BOTH);
					}
				}else{
					listView.setMode(Mode.PULL_FROM_START);
				}
				updateAdapter(totalScore);
				// The empty view is attached only when the list is empty after a successful
				// response.
				if (scoreDetails != null && scoreDetails.size() == 0) {
					listView.setEmptyView(noDataLayout);
		
				} 
			}
		}
	}

	@Override
	public void onGsonRequestError(Object response) {
		// Only stops the indicator; the list and page are left unchanged.
		listView.onRefreshComplete();
	}

	private void updateAdapter(int myScore) {
		if (adapter == null) {
			adapter = new ScoreDetailAdapter(this, scoreDetails, myScore);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else {
			adapter.notifyDataSetChanged();
		}
		// Runs on every response, including the first, where the constructor has just received the
		// same value.
		adapter.setMyScore(myScore);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page makes the next success replace the list.
		page=0;
		requestScoreDetails();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Relies on page already holding the next page number, advanced by the previous non-empty
		// response.
		requestScoreDetails();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + date);
		}
	}
	private void showRuleDialog() {
		final NotiScoreDialog dialog = new NotiScoreDialog(this);
		dialog.show();
		dialog.setKnowClickListener(null);
	}
}
