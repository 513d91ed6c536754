/*
 * Shows a paged list of notifications fetched by POST from the "notification?" endpoint. Pulling
 * down reloads from the first page, and pulling up appends the next page. The page counter links
 * requests and responses: onPullDownToRefresh sets it to 0, requestNotifications sends it, and
 * each successful response moves it forward. The success handler turns pull-up on or off by
 * comparing the returned row count with pageSize. Tapping a row opens the message in
 * WebViewDataActivity. Leaving through the back key or the top-bar button sets FinancingFragment's
 * refresh flag first, but only when logged in.
 */
package cn.jalvevan.xyb.activity.my.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewDataActivity;
import cn.jalvevan.xyb.activity.financing.main.FinancingFragment;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.NotificationInfo;
import cn.jalvevan.xyb.volley.response.NotificationListResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页面
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IRequestResultCallback,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {
    PullToRefreshListView dataList;
    NotificationAdapter adapter;
    /**
     * Backing list whose reference the adapter holds; the response handler clears and fills it in
     * place.
     */
    List<NotificationInfo> notifications;
    /**
     * Zero-based index of the next page to request; the value 0 also tells the response handler to
     * replace the rows rather than append.
     */
    int page = 0;
    int pageSize = 20;//每页赋20，第一次加载20条数据
    RelativeLayout emptyLayout;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_mymessage);
        initViews();
        initTitle();
        // Loads page 0 straight away; the list stays empty until the response arrives.
        requestNotifications();
    }

    private void initTitle() {
        setTopTitle(getString(R.string.my_message));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                exitPage();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so super does not also handle it; exitPage does the
        // finishing after setting the refresh flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitPage() {
        // The static flag is set only for logged-in users, so a guest leaving this page does not
        // trigger a refresh.
        if (isLogin()) {
            FinancingFragment.shouldRefresh = true;
        }
        finish();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.top_bar_left_btn);
        backButton.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
        dataList = (PullToRefreshListView) findViewById(R.id.lv_message_list);
        dataList.setOnRefreshListener(this);
        dataList.setOnPullEventListener(this);
        dataList.setOnItemClickListener(this);

        // The list is created before the adapter so both share the same instance.
        notifications = new ArrayList<NotificationInfo>();
        adapter = new NotificationAdapter(this, notifications);
        dataList.setAdapter(adapter);
    }

    private void requestNotifications() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // userId is added only when logged in; otherwise the request goes out without it.
        if (this != null && isLogin()) {
            params.put("userId", getLoginUserId());
        }
        volleyManager.sendPostRequest("notification?", NotificationListResponse.class, params, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        // Runs before any check so the pull indicator stops even when the result is another type
        // or the code signals failure.
        dataList.onRefreshComplete();//上拉加载或者下拉刷新数据  刷新完成后的回调
        if (result instanceof NotificationListResponse) {
            NotificationListResponse response = (NotificationListResponse) result;
            if (response.getResultCode() == 1) {/**判断数据是否请求成功*/
                if (page == 0) {/**判断是否是刷新第一页数据的*/
                    // Clearing here rather than when the pull starts keeps the old rows visible
                    // while the reload is in flight.
                    notifications.clear();/**把集合中的数据先清空，在赋值*/
                    if (response.getNotifications() != null) {
                        notifications.addAll(response.getNotifications());
                    }
                    // Both branches advance the page; for example, after the first load page is 1,
                    // so the next pull-up requests page 1.
                    page++;
                } else {/**上拉加载数据*/
                    if (response.getNotifications() != null) {
                        notifications.addAll(response.getNotifications());
                    }
                    page++;
                }

                // Passes the same list the adapter already holds, so in effect this only calls
                // notifyDataSetChanged.
                adapter.updateData(notifications);
                if (notifications != null && notifications.size() == 0) {/**判断数据是否为空*/
                    dataList.setEmptyView(emptyLayout);
                }

                if (response.getNotifications() != null) {/**判断获取到的数据是否为空 是否继续做上拉加载操作的*/
                    // With pageSize 20, a reply of 20 rows keeps pull-up on, and a reply of 7
                    // turns it off. A last page of exactly 20 leaves pull-up on, and the next pull
                    // returns 0 rows and turns it off.
                    if (response.getNotifications().size() != pageSize) {
                        dataList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);/**刷新时只可以向下拉刷新*/
                    } else {
                        dataList.setMode(PullToRefreshBase.Mode.BOTH);/**刷新时可以向上或向下拉刷新*/
                    }
                } else {
                    dataList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);/**刷新时只可以向下拉刷新*/
                }
            } else {
                // The page is not advanced on failure, so the next pull asks for the same page
                // again.
                ToastUtil.showErrorMessage(this, response.getMessage());/**提示失败信息*/
            }
        }
    }

    @Override
    public void onGsonRequestError(Object error) {
        dataList.onRefreshComplete();//上拉加载或者下拉刷新数据  刷新完成后的回调
        // The page counter is left as it was, so the next pull repeats the failed request.
        dataList.setEmptyView(emptyLayout);/**添加缺省图*/
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at 0 makes the success handler replace the list instead of appending.
        page = 0;
        requestNotifications();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the counter as the last success left it.
        requestNotifications();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Stamps the label only in the PULL_TO_REFRESH state, using the current time in the
        // device's default time zone.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + " : " + label);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Asking the parent for the item rather than indexing the list accounts for any header
        // rows the pull-to-refresh list adds.
        NotificationInfo info = (NotificationInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, WebViewDataActivity.class);
        intent.putExtra("url", info.getWebContent());
        intent.putExtra("title", info.getTitle());
        intent.putExtra("webType", 1);
        intent.putExtra("time", info.getCreatedDate());
        startActivity(intent);
    }

    /**
     * Adapter over the activity's notification list; each row shows an icon chosen by type, plus
     * the title, date and content.
     */
    private class NotificationAdapter extends BaseAdapter {
        Context context;
        List<NotificationInfo> items;
        LayoutInflater inflater;

        public NotificationAdapter(Context context, List<NotificationInfo> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public void updateData(List<NotificationInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; no id from the data is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            NotificationInfo info = items.get(position);
            if (convertView == null) {
                // Inflating with a null parent means the item root's layout_ attributes are not
                // applied from a parent.
                convertView = inflater.inflate(R.layout.item_mesage, null);
                holder = new ViewHolder();
                holder.readMark = convertView.findViewById(R.id.v_isread);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_msg_type);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_msg_content);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_msg_date);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_msg_title);
                // The holder is stored in the tag so recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (info != null) {
                //设置 消息图标
                if (info.getType() == 0) {
                    holder.typeIcon.setImageResource(R.drawable.xyb_notice);
                } else if (info.getType() == 1) {
                    holder.typeIcon.setImageResource(R.drawable.xyb_activity);
                } else if (info.getType() == 2) {
                    holder.typeIcon.setImageResource(R.drawable.xyb_financing);
                } else if (info.getType() == 3) {
                    holder.typeIcon.setImageResource(R.drawable.xyb_xsd);
                }
                holder.titleView.setText(info.getTitle());
                holder.dateView.setText(info.getCreatedDate());
                holder.contentView.setText(info.getContent());

            }

            return convertView;
        }

        private class ViewHolder {
            View readMark;
            ImageView typeIcon;
            TextView contentView;
            TextView dateView;
            TextView titleView;
        }
    }


}
