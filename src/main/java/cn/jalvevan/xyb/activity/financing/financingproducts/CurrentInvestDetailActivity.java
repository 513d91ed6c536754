/*
 * Shows a paged list of the assets the user's current-deposit money has been matched to, with a
 * line giving matched and unmatched amounts and the number of matched projects. initViews wires
 * the pull-to-refresh list to an adapter that shares the matchAssets list, reads the product
 * passed in the intent and sends the request for the first page. Each reply reaches
 * onGsonRequestSuccess, which replaces matchAssets on page 0 or appends to it on later pages, then
 * sets the list's pull mode to decide whether another page can be pulled. Errors, empty pages and
 * bad result codes go through showEmptyState, whose message depends on the product's deposit
 * amount.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CurrentDetailInfo;
import cn.jalvevan.xyb.volley.entity.MatchAssetList;
import cn.jalvevan.xyb.volley.response.InvestDetailListResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 匹配金额明细 */
public class CurrentInvestDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, IRequestResultCallback, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

    PullToRefreshListView listView;

    RelativeLayout noDataLayout, emptyLayout;

    InvestDetailAdapter adapter;

    /**
     * This is the same list object the adapter holds. It is cleared and appended in place, never
     * reassigned, so the adapter always sees the current rows.
     */
    List<MatchAssetList> matchAssets = null;
    TextView noDataText, matchingText;

    LinearLayout matchInfoLayout;

    /**
     * Page number sent to the server. Pull-down resets it to 0, and it advances only after a full
     * page arrives, so a pull-up asks for the page after the last full one.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    String description = "";

    /**
     * Product from the "product" intent extra. Only its deposit amount is read, in showEmptyState.
     */
    CurrentDetailInfo productInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_invest_detail);
        initViews();

    }

    private void initViews() {

        setTopTitle("项目投资明细");
        listView = (PullToRefreshListView) findViewById(R.id.lv_invest_detail);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.rel_nodata);

        noDataText = (TextView) findViewById(R.id.tv_no_data);
        matchInfoLayout = (LinearLayout) findViewById(R.id.zcpp_linear);
        matchingText = (TextView) findViewById(R.id.tv_matching);

        description = getResources().getString(R.string.current_invest_detail_desc);

        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        // 设置下拉刷新模式
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);

        matchAssets = new ArrayList<>();
        adapter = new InvestDetailAdapter(this, matchAssets);
        listView.setAdapter(adapter);

        // Read before the first request is sent, so showEmptyState has it when that reply comes
        // back.
        productInfo = (CurrentDetailInfo) getIntent().getSerializableExtra("product");
        requestDetail();
    }

    /**
     * Posts the user id, pageIndex and pageSize. The activity passes itself as the callback, so
     * the reply lands in onGsonRequestSuccess or onGsonRequestError.
     */
    private void requestDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("page", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        volleyManager.sendPostRequest("invest/hqb/matchDetail?", InvestDetailListResponse.class, params, false, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Only the PULL_TO_REFRESH state updates the label, so the header shows when the pull
        // began. The time is formatted as year-month-day with a 24-hour clock.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            //刷新上/下拉label
            String formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + formatDateTime);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Back to the first page, so the reply takes the replace branch of onGsonRequestSuccess.
        pageIndex = 0;
        requestDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is left as it is because it was already advanced when the last full page
        // arrived. Pull-up is only possible in BOTH mode, which is set in that same case.
        requestDetail();
    }

    @Override
    public <T> void onGsonRequestSuccess(T t) {
        // The spinner is stopped before the reply is checked, so it ends even for foreign or
        // failed replies.
        listView.onRefreshComplete();
        if (t instanceof InvestDetailListResponse) {
            InvestDetailListResponse response = (InvestDetailListResponse) t;
            if (response.getResultCode() == 1) {
                // A pageIndex above 0 means this reply is a later page and is appended. Page 0
                // replaces the list in the else branch.
                if (pageIndex > 0) {
                    if (response.getMatchAssetList() != null) {
                        if (response.getMatchAssetList().size() > 0) {

                            matchAssets.addAll(response.getMatchAssetList());
                            adapter.updateItems(matchAssets);

                            // A short page is the last one. With pageSize 20, a page of 7 rows
                            // leaves pageIndex as it is and allows pull-down only. A page of
                            // exactly 20 advances pageIndex and also enables pull-up.
                            if (response.getMatchAssetList().size() >= 0 && response.getMatchAssetList().size() < pageSize) {

                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pageIndex++;
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            // An empty later page keeps the rows already shown. Control still
                            // falls through to the summary line below.
                            showEmptyState();
                        }

                        // In the append branch the summary is refreshed for any non-null list,
                        // empty or not.
                        matchInfoLayout.setVisibility(View.VISIBLE);

                        matchingText.setText("已匹配" + AppUtils.formatMoney(response.getTranAmount()) + "元；" +
                                "未匹配" + AppUtils.formatMoney(response.getUnTranAmount()) + "元；" +
                                "匹配项目数" + response.getMatchedNumber());
                    } else {
                        showEmptyState();
                    }
                } else {
                    // Old rows are dropped before the new page is added, so a pull-down or first
                    // load never duplicates rows.
                    matchAssets.clear();
                    if (response.getMatchAssetList() != null && response.getMatchAssetList().size() > 0) {
                        // The page-size rule is the same as in the append branch. 20 rows move
                        // pageIndex to 1 and enable pull-up. Fewer rows keep pull-down only.
                        if (response.getMatchAssetList().size() >= 0 && response.getMatchAssetList().size() < pageSize) {

                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pageIndex++;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        matchAssets.addAll(response.getMatchAssetList());
                        adapter.updateItems(matchAssets);

                        matchInfoLayout.setVisibility(View.VISIBLE);
                        matchingText.setText("已匹配" + AppUtils.formatMoney(response.getTranAmount()) + "元；" +
                                "未匹配" + AppUtils.formatMoney(response.getUnTranAmount()) + "元；" +
                                "匹配项目数" + response.getMatchedNumber());
                    } else {
                        // Reached with matchAssets already cleared. The summary line is not
                        // rewritten here.
                        showEmptyState();
                    }


                }
            } else {
                // Any result code other than 1 is handled like an empty result.
                showEmptyState();
            }
        }
    }

    @Override
    public void onGsonRequestError(Object obj) {
        listView.onRefreshComplete();
        showEmptyState();
    }

    /**
     * Chooses between two empty views. A positive deposit amount means money exists but is not yet
     * matched, so the "matching, check later" text and the summary stay visible. Otherwise the
     * no-records view is used and the summary is hidden. Double.parseDouble throws if the deposit
     * amount is not numeric text.
     */
    private void showEmptyState() {
        if (Double.parseDouble(productInfo.getDepositAmount()) > 0) {
            listView.setEmptyView(noDataLayout);
            noDataText.setText("匹配中，请稍后查询");
            matchInfoLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setEmptyView(emptyLayout);
            noDataText.setText("暂无任何记录");
            matchInfoLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row is fetched through the list view rather than from matchAssets by index, so the
        // list view resolves the position.
        MatchAssetList investDetail = (MatchAssetList) parent.getItemAtPosition(position);

        // Rows of product type 4 open nothing. Every other type opens CreditBoxDetail for its
        // project id.
        if (investDetail != null && investDetail.getProductType() != 4) {

            Bundle bundle = new Bundle();
            // CreditBoxDetail receives these fixed extras, type 0 and financing 1, plus the
            // project id under "pid".
            bundle.putInt("type", 0);
            bundle.putInt("financing", 1);
            bundle.putString("pid", investDetail.getProjectId());

            Intent intent = new Intent(CurrentInvestDetailActivity.this, CreditBoxDetail.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    /**
     * Keeps a reference to the list it is given and draws each row through a holder cached on the
     * recycled view.
     */
    private class InvestDetailAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private List<MatchAssetList> items;

        public InvestDetailAdapter(Context context, List<MatchAssetList> items) {
            this.context = context;
            this.items = items;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * It is called with matchAssets itself, so the assignment keeps the same list. The notify
         * call is what redraws the rows.
         */
        public void updateItems(List<MatchAssetList> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatchAssetList item = items.get(position);

            ItemHolder holder;
            // A row is inflated only when no recycled view is passed in. Its child views are
            // looked up once and stored in the tag, so reuse skips findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_invest_detail, null);
                holder = new ItemHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            if (item != null) {

                holder.nameView.setText(item.getProjectName());
                holder.amountView.setText(AppUtils.formatMoney(item.getHoldAmount()));
                holder.timeView.setText(item.getHoldTime());
                // Type 4 gets its own icon, and it is also the type that onItemClick does not
                // open.
                if (item.getProductType() == 4) {
                    holder.iconView.setImageResource(R.drawable.nong_icon);
                } else {
                    holder.iconView.setImageResource(R.drawable.xin_icon);
                }

            }

            return convertView;
        }

        private class ItemHolder {
            private TextView nameView;
            private TextView amountView;
            private TextView timeView;
            private ImageView iconView;
        }

    }
}
