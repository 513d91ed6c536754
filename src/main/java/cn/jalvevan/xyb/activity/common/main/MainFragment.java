/*
 * Hosts four main pages (financing, discover, safe, account) in a pager driven by a row of four
 * tab areas, and restyles the tab icons and labels when the page changes. On each resume it may
 * post a version check, and it may show a one-time guide dialog to a logged-in user. The account
 * tab needs a login: when logged out it opens the login screen with request code 123, and
 * onActivityResult picks the page from the login state on return. Every result is then passed down
 * to all pages and their children. The host activity, captured in onAttach, is handed to each page
 * and supplies the preference stores and login state used throughout.
 */
package cn.jalvevan.xyb.activity.common.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.main.AccountFragment;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.discover.main.DiscoverFragment;
import cn.jalvevan.xyb.activity.financing.main.FinancingFragment;
import cn.jalvevan.xyb.activity.my.aboutus.update.AppUpdateActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.activity.safe.main.SafeFragment;
import cn.jalvevan.xyb.common.biz.AppUpdateBiz;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.widget.NewUserNoticeDialog;
import cn.jalvevan.xyb.common.widget.NoticeDialog2;
import cn.jalvevan.xyb.common.widget.XYBViewPager;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.AppInfo;
import cn.jalvevan.xyb.volley.response.UpdateAppResponse;

import com.umeng.a.g;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: MainFragment
 * @Description:我的应用 主界面
 * 
 */
public class MainFragment extends Fragment implements IRequestResultCallback {

	XYBViewPager viewPager;
	Button financingBtn, discovertBtn, safeBtn, accountBtn;
	TextView financingTv, discoverTv, safeTv, accountTv;
	RelativeLayout financingRl, discoverRl, safeRl, accountRl;
	FragmentManager manager;
	/**
	 * Pages in tab order: 0 financing, 1 discover, 2 safe, 3 account. The click listener,
	 * onActivityResult and onPageSelected all rely on these indices.
	 */
	List<Fragment> fragmentList = null;
	/**
	 * Set in onAttach, where a host that is not a BaseActivity fails the cast. initView copies it
	 * into every page, so it must be set before the view is built.
	 */
	public BaseActivity baseActivity;
	private AppUpdateBiz biz;
	/**
	 * Kept as a field so the dialog's own click callbacks can dismiss it.
	 */
	NewUserNoticeDialog dialog = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detaching, nulls the support Fragment's private mChildFragmentManager field by
		// reflection. A missing field or denied access is rethrown unchecked and crashes here.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created before onResume can send a version request, because onGsonRequestSuccess uses
		// it.
		biz = new AppUpdateBiz(getActivity());
		initView();
	}

	private void initView() {
		viewPager = (XYBViewPager) this.getView().findViewById(R.id.pager);
		financingBtn = (Button) this.getView().findViewById(R.id.btn_financing);
		discovertBtn = (Button) this.getView().findViewById(R.id.btn_discover);
		safeBtn = (Button) this.getView().findViewById(R.id.btn_safe);
		accountBtn = (Button) this.getView().findViewById(R.id.btn_accout);

		financingTv = (TextView) this.getView().findViewById(R.id.tv_financing);
		discoverTv = (TextView) this.getView().findViewById(R.id.tv_discover);
		safeTv = (TextView) this.getView().findViewById(R.id.tv_safe);
		accountTv = (TextView) this.getView().findViewById(R.id.tv_account);

		financingRl = (RelativeLayout) this.getView().findViewById(
				R.id.rl_financing);
		financingRl.setOnClickListener(new OnCheckedListener());

		discoverRl = (RelativeLayout) this.getView().findViewById(
				R.id.rl_discover);
		discoverRl.setOnClickListener(new OnCheckedListener());

		safeRl = (RelativeLayout) this.getView().findViewById(R.id.rl_safe);
		safeRl.setOnClickListener(new OnCheckedListener());

		accountRl = (RelativeLayout) this.getView().findViewById(R.id.rl_accout);
		accountRl.setOnClickListener(new OnCheckedListener());

		// Insertion order fixes each page's index in the pager.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(getFinancingFragment());
		fragmentList.add(getDiscoverFragment());
		fragmentList.add(getSafeFragment());
		fragmentList.add(getAccountFragment());

		// The pages are children of this fragment, which is also how handleResult reaches them.
		manager = this.getChildFragmentManager();
		viewPager.setAdapter(new FragmentAdapter(manager, fragmentList));
		viewPager.setCurrentItem(0);
		// Keeps the other three pages loaded, so all four stay created while the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(3);// 预加载3个界面
		viewPager.setNoScroll(true);
		// The listener is set after setCurrentItem(0), so it does not style the tabs for the first
		// page at start.
		viewPager.setOnPageChangeListener(new MyPageChanageListener());
	}

	// 添加理财页面
	private FinancingFragment getFinancingFragment() {
		FinancingFragment fragment = new FinancingFragment();
		fragment.activity = baseActivity;
		return fragment;
	}

	// 添加安全界面页面
	private SafeFragment getSafeFragment() {
		SafeFragment fragment = new SafeFragment();
		fragment.baseActivity = baseActivity;
		return fragment;
	}

	// 添加账户页面
	private AccountFragment getAccountFragment() {
		AccountFragment fragment = new AccountFragment();
		fragment.baseActivity = baseActivity;
		return fragment;
	}

	// 添加发现页面
	private DiscoverFragment getDiscoverFragment() {
		DiscoverFragment fragment = new DiscoverFragment();
		fragment.baseActivity = baseActivity;
		return fragment;
	}

	@Override
	public void onResume() {
		// The check is skipped only when the last successful check was today and this run has
		// already checked. For example, a last check from yesterday always triggers a new one,
		// even if isUpdate is true.
		super.onResume();
		// 判断发起时间，是不是在同一天内
		if (isToday()) {
			// 判断本次运行是否已检查过更新
			if (!XybApplication.getInstance().isUpdate) {
				getcheckVersion();
			}
		} else {
			getcheckVersion();
		}
		// 是否显示新手指引
		if (!baseActivity.noClearPreHelper.get(
				"is_only_login_flag", false)) {
			// The flag is written only after the guide has been shown to a logged-in user. A
			// logged-out resume therefore leaves the guide for a later resume.
			if (baseActivity.isLogin()) {
				showNewHandView();
				baseActivity.noClearPreHelper.put(
						"is_only_login_flag", true);
			}
		}
	}

	private void getcheckVersion() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Posts with no parameters and this fragment as callback. The result arrives in
		// onGsonRequestSuccess or onGsonRequestError.
		VolleyManager.getInstance(getActivity()).sendPostRequest(
				"version/update?", UpdateAppResponse.class, hashMap, false,
				false, this);
	}

	private boolean isToday() {
		long currTime = System.currentTimeMillis();
		// Defaults to 0 when no successful check has been stored yet.
		long lastTime = baseActivity.mPreHelper.get(
				"flag_now_time", 0L);
		Date today = new java.util.Date(currTime);
		Date tsDate = new java.util.Date(lastTime);
		String currDay = DateUtil.getDay(today);
		String startDay = DateUtil.getDay(tsDate);
		// True when the DateUtil.getDay strings of now and the stored time match.
		return currDay.equals(startDay);
	}

	@Override
	public <T> void onGsonRequestSuccess(T t) {
		if (t instanceof UpdateAppResponse) {
			UpdateAppResponse respose = ((UpdateAppResponse) t);
			// Records the time and the run flag for any UpdateAppResponse, even when the result
			// code is not 1. Later resumes on the same day then skip the check.
			baseActivity.mPreHelper.put("flag_now_time",
					System.currentTimeMillis());
			XybApplication.getInstance().isUpdate = true;
			if (respose.getResultCode() == 1) {
				AppInfo info = respose.version;
				if (info != null) {
					// Saves the need value in the store that is not cleared, before the dialog
					// shows.
					baseActivity.noClearPreHelper.put("update_app_need",info.getNeed());
					biz.insertAppInfo(info);
					// A need value of "1" gives the forced form of the dialog; any other value,
					// including null, gives the optional form.
					if ("1".equals(info.getNeed())) {
						showDialog(info, true);
					} else {
						showDialog(info, false);
					}
				} else {
					// A success response without version info clears any stored app info.
					biz.deleteAppInfo();
				}
			} else {
				// Any result code other than 1 also clears the stored app info.
				biz.deleteAppInfo();
			}
		}
	}

	/**
	 * A failed request leaves both the stored time and the run flag unchanged, so the next
	 * onResume retries the check.
	 */
	@Override
	public void onGsonRequestError(Object error) {
	}

	/**
	 * When type is true, shows a one-button dialog that cannot be cancelled; otherwise shows the
	 * normal update dialog. Both forms carry the remark and the version text.
	 */
	private void showDialog(final AppInfo info, boolean type) {
		final NoticeDialog2 noticeDialog = new NoticeDialog2(getActivity());
		// The dialog is shown first and its content and listeners are filled in afterwards.
		noticeDialog.show();
		if (type) {
			noticeDialog.showUpdateOneButton(info.getRemark(),
					info.getAppVersion());
			noticeDialog.setCancelable(false);
		} else {
			noticeDialog.showUpdate(info.getRemark(), info.getAppVersion());
		}

		// Confirm and "know" both open AppUpdateActivity, while the cancel listener does nothing
		// itself.
		noticeDialog
				.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityTools.skipActivity(getActivity(),
								AppUpdateActivity.class);
					}
				})
				.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		noticeDialog.setKnowListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTools.skipActivity(getActivity(),
						AppUpdateActivity.class);
			}
		});
	}

	private void showNewHandView() {
		showNewHandDialog(getString(R.string.new_task),
				getString(R.string.new_tip), getString(R.string.new_content));
	}

	/**
	 * Shows the guide dialog, then widens its window to the screen width less a 14dp margin on
	 * each side.
	 */
	private void showNewHandDialog(String title, String tip, String content) {
		dialog = new NewUserNoticeDialog(getActivity(), title, tip, content);
		dialog.show();
		// 设置Dialog大小
		Display display = this.getActivity().getWindowManager()
				.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		// For example, on a 1080-pixel-wide display where dip2px turns 14 into 42 pixels, the
		// width is 1080 - 84 = 996.
		p.width = display.getWidth()
				- DensityUtils.dip2px(this.getActivity(), 14) * 2;
		dialog.getWindow().setAttributes(p);
		dialog.setConfirmText(getString(R.string.start));
		// The close callback and the confirm button both only dismiss the dialog.
		dialog.setClickCallback(new NewUserNoticeDialog.ClickCallback() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 is the code used when the account tab opens the login screen. On return the pager
		// goes to the account page if the user is now logged in, otherwise to the financing page.
		// A null data skips this switch, but the result is still forwarded below.
		if (data != null && requestCode == 123) {
			if (!baseActivity.isLogin()) {
				viewPager.setCurrentItem(0, false);
			} else {
				viewPager.setCurrentItem(3, false);
			}
		}
		// Forwards every result, whatever its code, to each page.
		if (fragmentList != null && fragmentList.size() > 0) {
			for (int i = 0; i < fragmentList.size(); i++) {
				handleResult(fragmentList.get(i), requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Delivers the result to the fragment first and then, depth-first, to each child in its child
	 * manager. Null entries in the child list are skipped.
	 */
	private void handleResult(Fragment fragment, int requestCode,
			int resultCode, Intent data) {
		fragment.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragmentList = fragment.getChildFragmentManager()
				.getFragments();
		if (fragmentList != null) {
			for (Fragment childFragment : fragmentList) {
				if (childFragment != null) {
					handleResult(childFragment, requestCode, resultCode, data);
				}
			}
		}
	}

	// 适配器，管理界面载入
	public class FragmentAdapter extends FragmentPagerAdapter {
		/**
		 * Initialised from the enclosing fragmentList when the adapter is constructed, so that
		 * list must already be filled; getItem and getCount read it.
		 */
		List<Fragment> list = fragmentList;

		public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	// 点击四个Tab事件
	private class OnCheckedListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// A click on any view not matched below keeps index 0.
			int targetIndex = 0;
			switch (view.getId()) {
			case R.id.rl_financing:
				targetIndex = 0;
				g.b(getActivity(), "event_financing");
				break;
			case R.id.rl_discover:
				targetIndex = 1;
				break;
			case R.id.rl_safe:
				targetIndex = 2;
				g.b(getActivity(), "event_safe");
				break;
			case R.id.rl_accout:
				g.b(getActivity(), "event_accout");
				// When logged out, opens the login screen with status 1 and moves to the financing
				// page. The account page is reached only through onActivityResult after a
				// successful login.
				if (!baseActivity.isLogin()) {
					Bundle bundle = new Bundle();
					bundle.putInt("status", 1);
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 123);
					targetIndex = 0;
				} else {
					targetIndex = 3;
				}
				break;
			}
			// Only switches when the target differs from the current page. Switches are immediate,
			// with no animation.
			if (viewPager.getCurrentItem() != targetIndex) {
				viewPager.setCurrentItem(targetIndex, false);
			}
		}
	}

	// 页面切换时更新Tab样式
	private class MyPageChanageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The selected index gets its active drawable and main_color, while the other three
			// get their normal drawables and the grey color. The indices match the order of
			// fragmentList.
			switch (index) {
			case 0:
				financingBtn.setBackgroundResource(R.drawable.financing);
				discovertBtn.setBackgroundResource(R.drawable.discover_normal);
				safeBtn.setBackgroundResource(R.drawable.safe_normal);
				accountBtn.setBackgroundResource(R.drawable.account_normal);

				financingTv.setTextColor(getResources().getColor(
						R.color.main_color));
				discoverTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				safeTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				accountTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				break;
			case 1:
				financingBtn
						.setBackgroundResource(R.drawable.financing_normal);
				discovertBtn.setBackgroundResource(R.drawable.discover);
				safeBtn.setBackgroundResource(R.drawable.safe_normal);
				accountBtn.setBackgroundResource(R.drawable.account_normal);

				financingTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				discoverTv.setTextColor(getResources().getColor(
						R.color.main_color));
				safeTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				accountTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				break;
			case 2:
				financingBtn
						.setBackgroundResource(R.drawable.financing_normal);
				discovertBtn.setBackgroundResource(R.drawable.discover_normal);
				safeBtn.setBackgroundResource(R.drawable.safe);
				accountBtn.setBackgroundResource(R.drawable.account_normal);

				financingTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				discoverTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				safeTv.setTextColor(getResources()
						.getColor(R.color.main_color));
				accountTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				break;
			case 3:
				financingBtn
						.setBackgroundResource(R.drawable.financing_normal);
				discovertBtn.setBackgroundResource(R.drawable.discover_normal);
				safeBtn.setBackgroundResource(R.drawable.safe_normal);
				accountBtn.setBackgroundResource(R.drawable.account);

				financingTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				discoverTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				safeTv.setTextColor(getResources().getColor(
						R.color.auxiliary_grey_color));
				accountTv.setTextColor(getResources().getColor(
						R.color.main_color));
				break;
			}
		}
	}
}
