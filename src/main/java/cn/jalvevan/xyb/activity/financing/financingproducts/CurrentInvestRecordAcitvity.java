/*
 * Shows the user's current-deposit transfer records page by page in a pull-to-refresh list.
 * onCreate binds the views, then initData sets the title, reads the "bid" extra and requests page
 * 0. onGsonRequestSuccess clears or appends to records and picks the pull mode from the size of
 * the page. refreshAdapter then creates the adapter on the first successful reply and only
 * notifies it afterwards. The adapter holds the same records list, so the rows it shows are
 * whatever that list holds after in-place changes.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CurrentInvestRecordInfo;
import cn.jalvevan.xyb.volley.response.InvestRecordResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 投资记录 */
public class CurrentInvestRecordAcitvity extends BaseActivity implements IRequestResultCallback,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

    // 列表
    private PullToRefreshListView listView;
    // 没有记录时显示的图片
    private RelativeLayout noDataLayout;

    /**
     * Created in refreshAdapter on the first reply with result code 1, so it is null until then.
     */
    private InvestRecordAdapter adapter;

    private String bid;

    /**
     * Shared with the adapter by reference. It is only cleared and appended, never reassigned.
     */
    private List<CurrentInvestRecordInfo> records = new ArrayList<CurrentInvestRecordInfo>();

    /**
     * Page to request next. At 0 the next reply replaces the list. It rises by one after every
     * non-empty page, whether full or short.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_manage_jecord_detail_cc);
        initViews();
        initData();
    }

    /** 初始化控件 */
    private void initViews() {
        noDataLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
    }

    /** 初始化数据 */
    private void initData() {
        setTopTitle("投资记录");

        bid = getIntent().getStringExtra("bid");

        // The first load starts at pageIndex 0, so its reply takes the replace branch.
        requestRecords(true);
    }

    private void requestRecords(boolean isShow) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        volleyManager.sendPostRequest(
                "invest/hqb/tradeRecords?",
                InvestRecordResponse.class, params, false,
                CurrentInvestRecordAcitvity.this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T t) {
        if (t instanceof InvestRecordResponse) {
            InvestRecordResponse response = (InvestRecordResponse) t;

            listView.onRefreshComplete();
            if (response.getResultCode() == 1) {
                // Any pageIndex above 0 appends. For example, after a first page of 20 rows
                // pageIndex is 1, and the next pull-up asks for page 1 and adds its rows to the
                // end.
                if (pageIndex > 0) {
                    // 加载更多
                    if (response.getTradeRecords() != null) {
                        if (response.getTradeRecords().size() > 0) {
                            pageIndex += 1;
                            records.addAll(response.getTradeRecords());
                        }
                    }
                } else {
                    // 刚进来的时候
                    records.clear();
                    if (response.getTradeRecords() != null) {
                        if (response.getTradeRecords().size() > 0) {
                            pageIndex += 1;
                            records.addAll(response.getTradeRecords());
                        }
                    }
                }

                if (response.getTradeRecords() != null) {

                    // Paging stays open only on an exact page. With pageSize 20, a page of 20 rows
                    // sets BOTH so pull-up can fetch more. Any other count, including 0, leaves
                    // pull-down only.
                    if (response.getTradeRecords().size() != pageSize) {

                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {

                    // A missing list is handled like a short page.
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // Called even when no rows were added, so the first reply with result code 1
                // always creates and attaches the adapter.
                refreshAdapter();

                // The empty view is attached only once the list holds no rows.
                if (records != null && records.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                }
            }


        }
    }

    /**
     * Creates the adapter once, bound to records, and attaches it to the list. Later calls only
     * notify it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new InvestRecordAdapter(CurrentInvestRecordAcitvity.this,
                    records);
            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGsonRequestError(Object obj) {
        listView.onRefreshComplete();
        // An error keeps the rows already in records and only attaches the empty view.
        listView.setEmptyView(noDataLayout);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset so the reply replaces the list in onGsonRequestSuccess.
        pageIndex = 0;

        requestRecords(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses pageIndex as it was left by the last non-empty page.
        requestRecords(false);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
        // The label is set only while the user is pulling, and it shows the current time in
        // year-month-day 24-hour form.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            // 刷新上/下拉label
            String formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最近更新 : " + formatDateTime);
        }
    }

    /**
     * Draws one record per row from the shared records list. Rows are recycled, and their child
     * views are fetched with ViewHolder.get on each call.
     */
    public class InvestRecordAdapter extends BaseAdapter {

        private Context context;
        private List<CurrentInvestRecordInfo> records;

        public InvestRecordAdapter(Context context,
                                   List<CurrentInvestRecordInfo> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_current_invest_record, null);
            }

            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView money = ViewHolder.get(convertView, R.id.money);
            TextView time = ViewHolder.get(convertView, R.id.time);
            ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
            TextView time_second = ViewHolder.get(convertView, R.id.time_second);

            // Rows are read by position straight from the shared list, so records must not change
            // between a notify and the redraw.
            CurrentInvestRecordInfo record = records.get(position);

            name.setText(record.getUsername());

            money.setText(AppUtils.formatMoneyGrouped(record.getAmount()));
            // tradeTime must be "<date> <time>" with a space. Non-empty text without one makes
            // indexOf return -1 and substring throw. The second part keeps the leading space.
            // Empty or null text clears the row's time.
            if (record.getTradeTime() != null && !record.getTradeTime().equals("")) {
                String date = record.getTradeTime().substring(0, record.getTradeTime().indexOf(" "));
                String second = record.getTradeTime().substring(record.getTradeTime().indexOf(" "), record.getTradeTime().length());
                time.setText(date);
                time_second.setText(second);

            } else {
                time.setText("");
                time_second.setText("");
            }

            // Type "r" shows the turn-out icon and "d" the turn-in icon. Any other type sets no
            // image, so a recycled row keeps the icon it had. A null trade type throws here
            // because equals is called on it.
            if (record.getTradeType().equals("r")) {
                iv_image.setImageResource(R.drawable.current_turn_out);
            } else if (record.getTradeType().equals("d")) {
                iv_image.setImageResource(R.drawable.current_change_into);
            }
            return convertView;
        }
    }
}
