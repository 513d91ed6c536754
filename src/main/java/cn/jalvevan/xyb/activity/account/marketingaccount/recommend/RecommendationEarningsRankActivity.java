/*
 * Shows where the user stands in the recommendation-income ranking. onCreate binds the views and
 * posts the login user id to user/cm/recommend/income/rank. onGsonRequestSuccess writes the user's
 * own rank message, appends the returned entries to rankList, which the list adapter is built
 * from, and copies the first three entries' phone and photo into three podium slots. A missing or
 * empty data list hides the list and shows the no-data layout instead.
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
import cn.jalvevan.xyb.volley.entity.EarningsRankInfo;
import cn.jalvevan.xyb.volley.response.EarningsRankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐收益排名
 *
 */
public class RecommendationEarningsRankActivity extends BaseActivity implements IRequestResultCallback {
    /**
     * Photo and phone slots 1 to 3 mirror the first three ranked entries; a slot stays at its
     * layout default when that entry's field is empty.
     */
    private ImageView photoImg1;
    private ImageView photoImg2;
    private ImageView photoImg3;
    private TextView phoneTxt1;
    private TextView phoneTxt2;
    private TextView phoneTxt3;
    private TextView rankTxt50;
    private LinearLayout noDataLayout;
    private EarningsRankAdapter rankAdapter;
    private ListView rankListView;
    /**
     * Passed to EarningsRankAdapter when refreshRankList first builds the adapter; responses
     * append to this list rather than replace it.
     */
    private List<EarningsRankInfo> rankList = new ArrayList<EarningsRankInfo>();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recommendation_earnings_rank);

        initViews();
        initData();
    }

    private void initViews() {

        photoImg1 = (ImageView) findViewById(R.id.photo_img1);
        photoImg2 = (ImageView) findViewById(R.id.photo_img2);
        photoImg3 = (ImageView) findViewById(R.id.photo_img3);
        phoneTxt1 = (TextView) findViewById(R.id.phone_txt1);
        phoneTxt2 = (TextView) findViewById(R.id.phone_txt2);
        phoneTxt3 = (TextView) findViewById(R.id.phone_txt3);
        rankTxt50 = (TextView) findViewById(R.id.rank_txt50);
        noDataLayout = (LinearLayout) findViewById(R.id.no_date_layout);
        rankListView = (ListView) findViewById(R.id.rank_listview);
    }

    private void initData() {
        setTopTitle("推荐收益排名");
        requestRank();
    }

    private void requestRank() {
        Map<String, String> params = new HashMap<String, String>();
        // 用户Id
        params.put("userId", getLoginUserId());
        VolleyManager.getInstance(this).sendPostRequest("user/cm/recommend/income/rank?", EarningsRankResponse.class,
                params, false, this);
    }

    private void refreshRankList() {
        // Creates and attaches the adapter on the first call only; later calls just notify the
        // existing adapter.
        if (rankAdapter == null) {
            rankAdapter = new EarningsRankAdapter(RecommendationEarningsRankActivity.this, rankList);
            rankListView.setAdapter(rankAdapter);
            rankAdapter.notifyDataSetChanged();
        } else {
            rankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof EarningsRankResponse) {
            EarningsRankResponse rep = (EarningsRankResponse) result;
            if (rep.getResultCode() == 1) {
                int rank = rep.myRank;
                // Ranks 1 to 50 inclusive show the position; for example, rank 7 renders "第7名"
                // with the number colored via Html.fromHtml. Zero, negative ranks and anything
                // above 50 show the not-yet-ranked message.
                if (rank > 0 && rank < 51) {
                    // 显示排名
                    rankTxt50.setText(Html.fromHtml("排名仅显示前<font color=\"#3ea3fe\">50</font>名，您的名次为：第<font color=\"#3ea3fe\">"
                            + rank + "</font>名"));
                } else {
                    // 显示未上榜
                    rankTxt50.setText(Html
                            .fromHtml("排名仅显示前<font color=\"#3ea3fe\">50</font>名，您暂未上榜，继续推荐冲排名吧！"));
                }
                if (rep.data != null && rep.data.size() > 0) {
                    rankListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    // Appends instead of replacing, so the list holds every entry received since
                    // the activity was created.
                    rankList.addAll(rep.data);
                    // 显示列表
                    refreshRankList();
                    // Only indexes 0, 1 and 2 fill the podium slots, and reaching index 3 returns
                    // from the method, since no work follows the loop. With two entries, only
                    // slots 1 and 2 are filled and slot 3 keeps its layout state.
                    for (int i = 0; i < rankList.size(); i++) {
                        if (i == 0) {
                            String phone = rankList.get(0).mobilePhone;
                            if (!TextUtils.isEmpty(phone)) {
                                phoneTxt1.setVisibility(View.VISIBLE);
                                phoneTxt1.setText(phone);
                            }
                            String urlString = rankList.get(0).url;
                            if (!TextUtils.isEmpty(urlString)) {
                                setUserPhoto(photoImg1, urlString, R.drawable.photo_rank_bg);
                            }

                        } else if (i == 1) {
                            String phone = rankList.get(1).mobilePhone;
                            if (!TextUtils.isEmpty(phone)) {
                                phoneTxt2.setVisibility(View.VISIBLE);
                                phoneTxt2.setText(phone);
                            }
                            String urlString = rankList.get(1).url;
                            if (!TextUtils.isEmpty(urlString)) {
                                setUserPhoto(photoImg2, urlString, R.drawable.photo_rank_bg);
                            }
                        } else if (i == 2) {
                            String phone = rankList.get(2).mobilePhone;
                            if (!TextUtils.isEmpty(phone)) {
                                phoneTxt3.setVisibility(View.VISIBLE);
                                phoneTxt3.setText(phone);
                            }
                            String urlString = rankList.get(2).url;
                            if (!TextUtils.isEmpty(urlString)) {
                                setUserPhoto(photoImg3, urlString, R.drawable.photo_rank_bg);
                            }
                        } else {
                            return;
                        }
                    }

                } else {
                    // Covers both a null data list and an empty one.
                    rankListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Failures are ignored; the rank text and the list stay as laid out.
     */
    @Override
    public void onGsonRequestError(Object result) {
    }
}
