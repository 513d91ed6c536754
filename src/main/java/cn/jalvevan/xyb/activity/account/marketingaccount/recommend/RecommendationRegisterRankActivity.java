/*
 * Shows the logged-in user's place in the recommendation registration-count ranking, fills a list
 * of ranked entries, and fills three separate top-three phone/photo slots. onCreate binds the
 * views and then sends one POST request. Its reply arrives in onGsonRequestSuccess. That method
 * sets the hint from myRank and either fills the list and slots or switches to the no-data layout.
 * The adapter and the callback share rankList, so later changes need only a notify.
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
import cn.jalvevan.xyb.volley.entity.RegisterRankInfo;
import cn.jalvevan.xyb.volley.response.RegisterRankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendationRegisterRankActivity extends BaseActivity implements IRequestResultCallback {

	private ImageView rankPhotoImage1,rankPhotoImage2,rankPhotoImage3;
	private TextView rankPhoneText1,rankPhoneText2,rankPhoneText3,rankHintText;
	private ListView rankListView;
	private LinearLayout noDataLayout;
	
	/**
	 * Handed to the adapter by reference; each successful reply is appended here rather than
	 * replacing the list.
	 */
	private List<RegisterRankInfo> rankList = new ArrayList<RegisterRankInfo>();
	/**
	 * Created lazily the first time a non-empty reply arrives.
	 */
	private RegisterRankAdapter adapter;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_recommendation_register_rank);
		
		initViews();
		// Runs after initViews because its request's callback writes into the views bound there.
		initTitle();
		
	}
	
	private void initViews() {
		
		rankPhotoImage1 = (ImageView)findViewById(R.id.photo_img1);
		rankPhotoImage2 = (ImageView)findViewById(R.id.photo_img2);
		rankPhotoImage3 = (ImageView)findViewById(R.id.photo_img3);
		
		rankPhoneText1 = (TextView)findViewById(R.id.phone_txt1);
		rankPhoneText2 = (TextView)findViewById(R.id.phone_txt2);
		rankPhoneText3 = (TextView)findViewById(R.id.phone_txt3);
		
		rankHintText = (TextView)findViewById(R.id.rank_txt50);
		
		noDataLayout = (LinearLayout)findViewById(R.id.no_date_layout);
		rankListView = (ListView)findViewById(R.id.rank_listview);
		
	}
	
	private void initTitle() {
		setTopTitle("推荐注册数排名");
		requestRankData();
	}
	
	private void requestRankData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getLoginUserId());
		
		// The reply comes back to onGsonRequestSuccess on this activity and is matched there by
		// its RegisterRankResponse type.
		VolleyManager.getInstance(this).sendPostRequest("user/cm/recommend/register/rank?", RegisterRankResponse.class, map, false, this);
	}
	
	/**
	 * The first call builds the adapter on rankList and sets it on the list view; any later call
	 * just notifies, because the list instance is shared.
	 */
	private void refreshRankList() {
		if (adapter == null) {
			adapter = new RegisterRankAdapter(this, rankList);
			rankListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T entity) {
		if (entity instanceof RegisterRankResponse) {
			RegisterRankResponse response = (RegisterRankResponse) entity;
			// Any result code other than 1 leaves the screen as inflated.
			if (response.getResultCode() == 1) {
				
				int myRank = response.myRank;
				// A rank from 1 to 50 is printed, e.g. myRank 50 gives place 50; 51, 0 or a
				// negative rank shows the not-yet-ranked message.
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
					
					// Acts only on indexes 0, 1 and 2, so fewer entries fill fewer slots; an empty
					// phone or url leaves that slot's text view or image as it was.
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
	 * Failures do nothing, so the hint and list stay in their inflated state.
	 */
	@Override
	public void onGsonRequestError(Object entity) {

	}

}
