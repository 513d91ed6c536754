/*
 * Shows the logged-in user's place in the recommendation investment-amount ranking, fills a list
 * of ranked entries, and fills three separate top-three phone/photo slots. onCreate binds the
 * views and then starts one POST request. Its reply comes back through onGsonRequestSuccess. That
 * method sets the hint text from myRank and either fills the list and slots or shows the no-data
 * layout. rankList is shared between the callback and the adapter, so the adapter sees new entries
 * after a notify without being rebuilt.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.InvestmentRankInfo;
import cn.jalvevan.xyb.volley.response.InvestmentRankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendationInvestmentRankActivity extends BaseActivity implements IRequestResultCallback {

	private ImageView rankPhotoImage1,rankPhotoImage2,rankPhotoImage3;
	private TextView rankPhoneText1,rankPhoneText2,rankPhoneText3,rankHintText;
	private ListView rankListView;
	private LinearLayout noDataLayout;
	
	/**
	 * Passed to the adapter by reference; results are appended here rather than replacing the
	 * list.
	 */
	private List<InvestmentRankInfo> rankList = new ArrayList<InvestmentRankInfo>();
	/**
	 * Stays null until the first non-empty response reaches refreshRankList.
	 */
	private InvestmentRankAdapter adapter;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_recommendation_investment_rank);
		
		initViews();
		// Must follow initViews, because the request started here has a callback that writes into
		// the bound views.
		initTitle();
		
	}
	
	private void initViews() {
		
		rankPhotoImage1 = (ImageView)findViewById(R.id.photo_img1);
		rankPhotoImage2 = (ImageView)findViewById(R.id.photo_img2);
		rankPhotoImage3 = (ImageView)findViewById(R.id.photo_img3);
		
		rankPhoneText1 = (TextView)findViewById(R.id.phone_txt1);
		rankPhoneText2 = (TextView)findViewById(R.id.phone_txt2);
		rankPhoneText3 = (TextView)findViewById(R.id.phone_txt3);
		
		noDataLayout = (LinearLayout)findViewById(R.id.no_date_layout);
		rankListView = (ListView)findViewById(R.id.rank_listview);
		
		rankHintText = (TextView)findViewById(R.id.rank_txt50);
		
	}
	
	private void initTitle() {
		setTopTitle("推荐投资额排名");
		requestRankData();
	}
	
	private void requestRankData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		
		// Passing this as the callback routes the reply to onGsonRequestSuccess; the response
		// class tells that method which type to check for.
		VolleyManager.getInstance(this).sendPostRequest("user/cm/recommend/invest/rank?", InvestmentRankResponse.class, map, false, this);
	}
	
	/**
	 * The first call wraps rankList in a new adapter and attaches it; later calls only notify,
	 * because the adapter already holds the same list instance.
	 */
	private void refreshRankList() {
		if (adapter == null) {
			adapter = new InvestmentRankAdapter(this, rankList);
			rankListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T entity) {
		if (entity instanceof InvestmentRankResponse) {
			InvestmentRankResponse response = (InvestmentRankResponse) entity;
			// Only result code 1 updates the screen; any other code leaves the layout as inflated.
			if (response.getResultCode() == 1) {
				
				int myRank = response.myRank;
				// Ranks 1 to 50 print the user's place, e.g. myRank 7 gives the place 7 in blue;
				// 0, negatives or 51 and above show the not-ranked message instead.
				if (myRank > 0 && myRank < 51) {
					rankHintText.setText(Html.fromHtml("排名仅显示前<font color=\"#3ea3fe\">50</font>名，您的名次为：第<font color=\"#3ea3fe\">" + myRank + "</font>名"));
				} else {
					rankHintText.setText(Html.fromHtml("排名仅显示前<font color=\"#3ea3fe\">50</font>名，您暂未上榜，继续推荐冲排名吧！"));
				}
				
				// A null or empty data list hides the ranking list and shows the no-data layout.
				if (response.data != null && response.data.size() > 0) {
					rankListView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
					rankList.addAll(response.data);
					
					refreshRankList();
					
					// Only indexes 0 to 2 do anything, so a two-entry list fills just the first
					// two slots; an empty phone keeps that text view's layout visibility, and an
					// empty url leaves that image untouched.
					for (int i = 0; i < rankList.size(); i++) {
						if (i == 0) {
							String mobilePhone = rankList.get(0).mobilePhone;
							if (!TextUtils.isEmpty(mobilePhone)) {
								rankPhoneText1.setVisibility(View.VISIBLE);
								rankPhoneText1.setText(mobilePhone);
							}
							String url = rankList.get(0).url;
							if (!TextUtils.isEmpty(url)) {
								setUserPhoto(rankPhotoImage1, url, R.drawable.photo_rank_bg);
							}
						} else if (i == 1) {
							String mobilePhone = rankList.get(1).mobilePhone;
							if (!TextUtils.isEmpty(mobilePhone)) {
								rankPhoneText2.setVisibility(View.VISIBLE);
								rankPhoneText2.setText(mobilePhone);
							}
							String url = rankList.get(1).url;
							if (!TextUtils.isEmpty(url)) {
								setUserPhoto(rankPhotoImage2, url, R.drawable.photo_rank_bg);
							}
						} else if (i == 2) {
							String mobilePhone = rankList.get(2).mobilePhone;
							if (!TextUtils.isEmpty(mobilePhone)) {
								rankPhoneText3.setVisibility(View.VISIBLE);
								rankPhoneText3.setText(rankList.get(2).mobilePhone);
							}
							String url = rankList.get(2).url;
							if (!TextUtils.isEmpty(url)) {
								setUserPhoto(rankPhotoImage3, url, R.drawable.photo_rank_bg);
							}
							
						}
					}
				} else {
					rankListView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				
				
			}
		}
	}

	/**
	 * Failures are ignored, so the screen keeps its inflated state with no list and no hint.
	 */
	@Override
	public void onGsonRequestError(Object entity) {

	}

}
