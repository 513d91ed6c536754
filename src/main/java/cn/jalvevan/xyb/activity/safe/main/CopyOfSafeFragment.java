/*
 * Shows a pull-to-refresh list of full-width image banners; tapping a banner that has a link URL
 * opens it in WebViewActivity. The list first fills from banners cached by SafeBannerBiz, or from
 * four blank placeholders when that cache is empty. It then posts to safe/index, and a successful
 * non-empty reply is cached and swapped into the adapter. Requests go out when the view is
 * created, each time the fragment becomes visible after its view exists, and on each refresh pull.
 * Both response callbacks call safeLv.f(), and changes in visibility and the binding of the first
 * four rows call g.b with event name strings.
 */
package cn.jalvevan.xyb.activity.safe.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.biz.SafeBannerBiz;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.financing.SafeBanner;
import cn.jalvevan.xyb.volley.response.SafeBannerResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.a.g;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CopyOfSafeFragment extends Fragment implements AdapterView.OnItemClickListener, IRequestResultCallback, PullToRefreshBase.d<ListView>, PullToRefreshBase.e<ListView> {
	PullToRefreshListView safeLv;
	Button helpBtn;
	SafeAdapter safeAdapter;
	List<SafeBanner> sList;
	DisplayMetrics metric = null;
	/**
	 * Assigned in onAttach and used to build biz and to load each row's image, so the host
	 * activity must be a BaseActivity or the cast in onAttach throws.
	 */
	public BaseActivity baseActivity;
	private SafeBannerBiz biz;
	/**
	 * Set to true after a non-empty banner reply; initData's parameter of the same name shadows
	 * this field.
	 */
	private boolean isload = false;
	private boolean isVisible = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * fragment被绑定到activity时调用，保存所属的activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;

	}

	/**
	 * 系统调用这个生命周期回调方法来创建fragment的界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_safe, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// biz must exist before initView, because initView reads the cached banners from it.
		biz = new SafeBannerBiz(baseActivity);
		initView();
		initData(false);
	}

	/***
	 * 视图可见行为，每一次视图可见行为，都应该重新加载数据。
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;

			// This hint can arrive before the view exists. In that case getView() is null, and
			// onViewCreated makes the first request instead.
			if (getView() != null) {
				initData(false);
			}
			g.b(getActivity(), "event_safe_in");

		} else {
			isVisible = false;
			g.b(getActivity(), "event_safe_out");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void initView() {
		metric = new DisplayMetrics();
		// Filled once here and read by setImageViewWH every time a row is bound.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		safeLv = (PullToRefreshListView) getView().findViewById(R.id.lv_safe);
		safeLv.setOnRefreshListener(this);
		safeLv.setOnPullEventListener(this);
		safeLv.setOnItemClickListener(this);

		sList = biz.getSafeList();
		// With no cached banners, four empty SafeBanner objects give the list four rows to show
		// until a reply arrives.
		if (sList == null || sList.size() <= 0) {
			sList = new ArrayList<SafeBanner>();
			for (int i = 0; i < 4; i++) {
				SafeBanner safeBanner = new SafeBanner();
				sList.add(safeBanner);
			}
		}
		safeAdapter = new SafeAdapter(getActivity(), sList);
		safeLv.setAdapter(safeAdapter);
	}

	/**
	 * 加载banner数据
	 */
	private void initData(boolean isload) {
		// A true argument uses the five-argument overload. Every call shown passes false, which
		// takes the six-argument branch.
		if (isload) {
			HashMap<String, String> params = new HashMap<String, String>();
			VolleyManager.getInstance(getActivity()).sendPostRequest("safe/index?", SafeBannerResponse.class, params, true, this);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			VolleyManager.getInstance(getActivity()).sendPostRequest("safe/index?", SafeBannerResponse.class, params, isload, true, this);
		}
	}

	private class SafeAdapter extends BaseAdapter {
		private Context context;
		private List<SafeBanner> sList;
		private LayoutInflater mInflater;

		public SafeAdapter(Context context, List<SafeBanner> sList) {
			this.context = context;
			this.sList = sList;
			mInflater = LayoutInflater.from(context);
		}

		public void refreshAdapter(List<SafeBanner> sList) {
			this.sList = sList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sList.size();
		}

		@Override
		public Object getItem(int position) {
			return sList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Rows are recycled: the holder caches the image and divider views so that
				// findViewById runs only once per inflated row.
				convertView = mInflater.inflate(R.layout.item_vp_second, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.line_view = convertView.findViewById(R.id.line_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The size is set on every bind, because a recycled row may come from before the
			// metrics were read.
			setImageViewWH(holder.iv);
			baseActivity.setCommonPhoto(holder.iv, sList.get(position).getImgPath(), R.drawable.default_safe);
			// The divider is hidden under the last row only. For example, with four rows, position
			// 3 gets GONE and positions 0 to 2 get VISIBLE.
			if (position == sList.size() - 1) {
				holder.line_view.setVisibility(View.GONE);
			} else {
				holder.line_view.setVisibility(View.VISIBLE);
			}
			// Each of the first four positions calls g.b with its own name every time that row is
			// bound, including when it is rebound after scrolling.
			if (position == 0) {
				g.b(getActivity(), "event_safe_insurance");
			} else if (position == 1) {
				g.b(getActivity(), "event_safe_fico");
			} else if (position == 2) {
				g.b(getActivity(), "event_safe_tuzhiyun");
			} else if (position == 3) {
				g.b(getActivity(), "event_safe_xybsafe");
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView iv;
			View line_view;
		}
	}

	private void setImageViewWH(View view) {
		int screenWidth = metric.widthPixels;
		// The height keeps a 1080:610 ratio to the screen width. For example, 720 px wide gives
		// 720*610/1080 = 406 after integer division. Multiplying first keeps the fraction from
		// being lost early.
		int height = screenWidth * 610 / 1080;
		// The cast requires the image view's parent in item_vp_second to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		// 获取对应的 布局参数
		lp.height = height;
		lp.width = screenWidth;
		view.setLayoutParams(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SafeBanner safeBanner = (SafeBanner) parent.getItemAtPosition(position);
		// Rows whose banner has no link URL do nothing on tap.
		if (!TextUtils.isEmpty(safeBanner.getLinkUrl())) {
			Intent in = new Intent(getActivity(), WebViewActivity.class);
			in.putExtra("title", safeBanner.getContent());
			in.putExtra("url", safeBanner.getLinkUrl());
			getActivity().startActivity(in);
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// Called before the type check, so it runs for any response that reaches this callback.
		safeLv.f();
		if (response instanceof SafeBannerResponse) {
			SafeBannerResponse safeBanner = (SafeBannerResponse) response;
			if (safeBanner.getResultCode() == 1) {
				// An empty banner list keeps the current rows and the current cache.
				if (safeBanner.getBanners().size() > 0) {
					// The banners are cached before they are shown, so the next initView starts
					// from them instead of placeholders.
					biz.insertSafeBanner(safeBanner.getBanners());
					isload = true;
					safeAdapter.refreshAdapter(safeBanner.getBanners());
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object requestType) {
		safeLv.f();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Labels and the timestamp are set only in the PULL_TO_REFRESH state, so the time shown is
		// when the pull began, not when data last arrived.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_refresh));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
			// "HH" is a 24-hour clock, so 13:05 shows as 13:05.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + time); // 最后更新时间
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull sends the same request as becoming visible.
		initData(false);
	}
}
