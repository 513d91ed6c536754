/*
 * Shows server notifications page by page in a pull-to-refresh list and opens a tapped item in
 * WebViewDataActivity. onActivityCreated wires the views and then posts the request for pageIndex,
 * and VolleyManager reports back through onGsonRequestSuccess or onGsonRequestError. Pulling down
 * resets pageIndex to 0, so the next success replaces the rows; pulling up asks for the next page,
 * and those rows are appended. The fragment and its adapter share one notifications list, so
 * filling that list and calling updateData redraws the rows.
 */
package cn.jalvevan.xyb.activity.my.aboutus.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.webview.WebViewDataActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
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

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener, IRequestResultCallback,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

	PullToRefreshListView listView;
	// 没有记录的View
	RelativeLayout emptyLayout;
	NotificationAdapter adapter;
	List<NotificationInfo> notifications;
	// 从0开始，0表示第一页
	int pageIndex = 0;
	/**
	 * pageIndex counts the pages already loaded and advances only after a successful response, so
	 * after a failure the next pull asks for the same page again. pageSize, 15 here, is sent with
	 * every request.
	 */
	int pageSize = 15;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must come first because it creates listView, adapter and notifications, which
		// the response callback uses. Both steps run here because getView() is only available
		// after onCreateView has returned.
		initViews();
		initData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}

	private void initViews() {
		emptyLayout = (RelativeLayout) getView().findViewById(R.id.no_date_layout);

		listView = (PullToRefreshListView) getView().findViewById(R.id.lv_message_list);
		// 设置上下拉刷新
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		// 条目点击事件
		listView.setOnItemClickListener(this);
		notifications = new ArrayList<NotificationInfo>();
		adapter = new NotificationAdapter(getActivity(), notifications);
		listView.setAdapter(adapter);
	}

	private void initData() {
		// Both values are sent as strings, e.g. the first load posts page=0 and pageSize=15, and
		// the reply is parsed as NotificationListResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + pageIndex);
		params.put("pageSize", "" + pageSize);
		VolleyManager.getInstance(getActivity()).sendPostRequest("notification?", NotificationListResponse.class, params, false, this);
	}

	/**
	 * description：通知公告或者活动的适配器
	 */
	private class NotificationAdapter extends BaseAdapter {

		Context context;
		List<NotificationInfo> notifications;
		LayoutInflater inflater;

		public NotificationAdapter(Context ctx, List<NotificationInfo> notifications) {
			this.context = ctx;
			this.notifications = notifications;
			inflater = LayoutInflater.from(ctx);
		}

		public void updateData(List<NotificationInfo> notifications) {
			this.notifications = notifications;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as 0 rows, and the list calls getItem and getView only for
			// positions below that count.
			return notifications == null ? 0 : notifications.size();
		}

		@Override
		public Object getItem(int position) {
			return notifications.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotificationInfo info = notifications.get(position);
			ViewHolder2 holder;
			// A row is inflated and its child views cached in a ViewHolder2 tag only when there is
			// no recycled view; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_mesage, null);
				holder = new ViewHolder2();
				holder.readFlag = convertView.findViewById(R.id.v_isread);
				holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_msg_type);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_msg_content);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_msg_date);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_msg_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			if (info != null) {
				// Type 0 gets the notice icon and type 1 the activity icon; other types set no
				// image on the row.
				if (info.getType() == 0) {
					holder.typeIcon.setImageResource(R.drawable.xyb_notice);
				} else if (info.getType() == 1) {
					holder.typeIcon.setImageResource(R.drawable.xyb_activity);
				}
				holder.titleView.setText(info.getTitle());
				holder.dateView.setText(info.getCreatedDate());
				holder.contentView.setText(info.getContent());
			}
			return convertView;
		}

		private class ViewHolder2 {
			View readFlag;
			TextView titleView, contentView, dateView;
			ImageView typeIcon;
		}

	}

	/**
	 * 请求成功的回调
	 */
	@Override
	public <T> void onGsonRequestSuccess(T result) {
		// Because the refresh is ended first, a response of any type or code stops the pull
		// indicator.
		listView.onRefreshComplete();

		if (result instanceof NotificationListResponse) {
			NotificationListResponse response = (NotificationListResponse) result;
			// Result code 1 is success. On page 0, which is a first load or a pull-down, the old
			// rows are cleared first so a refresh replaces them; later pages are appended. In both
			// cases pageIndex moves on, e.g. from 0 to 1, so the next pull-up posts page=1.
			if (response.getResultCode() == 1) {
				if (pageIndex == 0) {
					notifications.clear();
					notifications.addAll(response.getNotifications());
					pageIndex++;
				} else {
					notifications.addAll(response.getNotifications());
					pageIndex++;
				}
				adapter.updateData(notifications);
				// The empty view is attached once the list holds no rows, and the list shows it
				// only while the adapter is empty.
				if (notifications != null && notifications.size() == 0) {
					listView.setEmptyView(emptyLayout);
				}
			} else {
				ToastUtil.showErrorMessage(getActivity(), response.getMessage());
			}
		}
	}

	/**
	 * 请求失败的回调
	 */
	@Override
	public void onGsonRequestError(Object error) {
		listView.onRefreshComplete();
		// pageIndex is left as it was, and the empty view is attached so that a list with no rows
		// shows the no-records layout.
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * 下拉刷新的回调
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		initData();
	}

	/**
	 * 上拉刷新的回调
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No reset is needed here, because pageIndex already names the next page that has not been
		// loaded.
		initData();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode mode) {
		String label;
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			// The label is refreshed each time a pull begins. "HH" is a 24-hour hour, so 14:05:00
			// shows as 14:05:00.
			label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}

	/**
	 * 条目的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The item is read from the AdapterView that reported the click. Its web content, title
		// and creation date go to WebViewDataActivity as extras, with webType fixed at 1.
		NotificationInfo info = (NotificationInfo) arg0.getItemAtPosition(arg2);
		Intent intent = new Intent(getActivity(), WebViewDataActivity.class);
		intent.putExtra("url", info.getWebContent());
		intent.putExtra("title", info.getTitle());
		intent.putExtra("webType", 1);
		intent.putExtra("time", info.getCreatedDate());
		getActivity().startActivity(intent);
	}
}
