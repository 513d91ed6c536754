/*
 * Hosts a three-page home screen. Taps on three bottom tabs pick the page, and the page-change
 * listener recolors each tab's icon and label. The account tab needs a login: without one it opens
 * the login screen with request code 123, and onActivityResult then selects page 0 or 2. On each
 * resume it posts a version request unless a check already succeeded today and the
 * application-wide isUpdate flag is set; the success callback records the time, saves or clears
 * the stored update info, and shows either an update dialog or a new-user guide dialog. Activity
 * results are also passed down recursively to the first page and its child fragments.
 */
package cn.jalvevan.xyb.activity.common.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.main.AccountFragment;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.financing.main.FinancingFragment;
import cn.jalvevan.xyb.activity.my.aboutus.update.AppUpdateActivity;
import cn.jalvevan.xyb.activity.my.usermanage.login.LoginActivity;
import cn.jalvevan.xyb.activity.safe.main.SafeFragment;
import cn.jalvevan.xyb.common.biz.AppUpdateBiz;
import cn.jalvevan.xyb.common.config.ServerUrls;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.widget.NewHandDialog;
import cn.jalvevan.xyb.common.widget.UpdateDialog;
import cn.jalvevan.xyb.common.widget.XYBViewPager;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.AppInfo;
import cn.jalvevan.xyb.volley.response.UpdateAppResponse;

import com.umeng.a.g;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FinancingMain extends Fragment implements IRequestResultCallback{
	
	XYBViewPager viewPager;
	RelativeLayout financingRl, safeRl, accountRl;
	Button financingBtn, safeBtn, accountBtn;
	TextView financingTv, safeTv, accountTv;

	FragmentManager manager;
	List<Fragment> fragmentList = null;
	/**
	 * Set in onAttach and handed to each child page when it is built, so it must be assigned
	 * before initView runs; it also supplies the preference helpers and login state used
	 * throughout.
	 */
	public BaseActivity baseActivity;
	private AppUpdateBiz biz;
	/**
	 * Holds the latest new-hand dialog so its click listeners can dismiss it; each call to
	 * showNewHandDialog replaces it.
	 */
	NewHandDialog dialog = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to extend BaseActivity; any other host throws
		// ClassCastException here.
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_index, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created here, before onResume can start the version request whose success callback uses
		// it.
		biz = new AppUpdateBiz(getActivity());
		initView();
	}

	private void initView() {
		viewPager = (XYBViewPager) getView().findViewById(R.id.pager);
		financingBtn = (Button) getView().findViewById(R.id.btn_financing);
		safeBtn = (Button) getView().findViewById(R.id.btn_safe);
		accountBtn = (Button) getView().findViewById(R.id.btn_accout);

		financingTv = (TextView) getView().findViewById(R.id.tv_financing);
		safeTv = (TextView) getView().findViewById(R.id.tv_safe);
		accountTv = (TextView) getView().findViewById(R.id.tv_account);
		
		financingRl = (RelativeLayout) getView().findViewById(R.id.rl_financing);
		// Each tab layout gets its own listener instance; OnCheckedListener picks the page from
		// the clicked view's id.
		financingRl.setOnClickListener(new OnCheckedListener());
		safeRl = (RelativeLayout) getView().findViewById(R.id.rl_safe);
		safeRl.setOnClickListener(new OnCheckedListener());
		accountRl = (RelativeLayout) getView().findViewById(R.id.rl_accout);
		accountRl.setOnClickListener(new OnCheckedListener());

		// Insertion order fixes the page indices: 0 financing, 1 safe, 2 account. These are the
		// numbers used in OnCheckedListener, onPageSelected and onActivityResult.
		fragmentList = new ArrayList<Fragment>();

		fragmentList.add(getFinancingFragment());
		fragmentList.add(getSafeFragment());
		fragmentList.add(getAccountFragment());

		// Child manager, so the pages are nested under this fragment; handleResult walks these
		// child managers when forwarding results.
		manager = getChildFragmentManager();

		viewPager.setAdapter(new FragmentAdapter(manager, fragmentList));

		// The page-change listener is attached only afterwards, so this initial selection triggers
		// no recoloring.
		viewPager.setCurrentItem(0);
		// A limit of 2 with three pages keeps every page alive when any one is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setNoScroll(true);

		viewPager.setOnPageChangeListener(new MyPageChanageListener());
	}

	/**
	 * Returns the pre-built instances from the list; page positions map one-to-one onto list
	 * indices.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		List<Fragment> list;

		public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int index) {
			return list.get(index);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	private FinancingFragment getFinancingFragment() {
		FinancingFragment financingFragment = new FinancingFragment();
		financingFragment.baseActivity = baseActivity;
		return financingFragment;
	}
	
	private SafeFragment getSafeFragment() {
		SafeFragment safeFragment = new SafeFragment();
		safeFragment.baseActivity = baseActivity;
		return safeFragment;
	}
	private AccountFragment getAccountFragment() {
		AccountFragment accountFragment = new AccountFragment();
		accountFragment.baseActivity = baseActivity;
		return accountFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request is skipped only when both the stored time falls on today and isUpdate is
		// already true. For example, after a process restart isUpdate is false, so the check runs
		// again even if one succeeded earlier today.
		if (!isToday() || !XybApplication.getInstance().isUpdate) {
			getcheckVersion();
		}
	}
	
	private void getcheckVersion(){
		HashMap<String, String> mapParam = new HashMap<String, String>();
		// The parameter map is empty; this fragment is the callback for both success and error.
		VolleyManager.getInstance(getActivity()).sendPostRequest(
				"version/update?", UpdateAppResponse.class, 
				mapParam, false, false, this);
	}

	private boolean isToday(){
		long nowTime = System.currentTimeMillis();
		// A default of 0L means no time has been stored; it maps to a day far in the past, so
		// isToday returns false and the check runs.
		long loginTime = baseActivity.mPreHelper.get("flag_now_time", 0L);
		Date date1 = new Date(nowTime);
		Date date2 = new Date(loginTime);
		return DateUtil.getDay(date1).equals(DateUtil.getDay(date2));
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if(response instanceof UpdateAppResponse){
			UpdateAppResponse res = (UpdateAppResponse) response;
			// Stored before the result code is examined, so any successful response, including one
			// with a non-1 code, counts as today's check.
			baseActivity.mPreHelper.put("flag_now_time", System.currentTimeMillis()); // 修改最后一次记录时间
			XybApplication.getInstance().isUpdate = true; // 标记已请求过版本更新
			if (res.getResultCode() == 1) {
				if(res.version != null){
					final AppInfo version = res.version;
					// Saved through noClearPreHelper along with the version record, so the need
					// flag is kept separately from the ordinary preferences.
					baseActivity.noClearPreHelper.put("update_app_need", version.getNeed());
					biz.insertAppInfo(version);
					// 提示更新
					if("1".equals(version.getNeed())){
						showDialog(version, true);
					}else{
						showDialog(version, false);
					}
				}else{
					biz.deleteAppInfo();
				}
			} else {
				// On a non-1 result the stored version is removed, and the new-hand guide appears
				// unless is_only_login_flag is set.
				biz.deleteAppInfo();
				if(!baseActivity.noClearPreHelper.get(
						"is_only_login_flag", false)){
					showNewHandView();
				}
			}
		}
	}
	
	private void showDialog(final AppInfo info, boolean isForcedUpdate){
		// The dialog is shown first; its text and listeners are attached afterwards.
		final UpdateDialog dialog = new UpdateDialog(getActivity());
		dialog.show();
		
		if (isForcedUpdate) {
			// 强制更新 不可取消
			dialog.setForceUpdateInfo(info.getRemark(), info.getAppVersion());
			// A forced update cannot be dismissed with back or an outside touch, so the update
			// button remains the way out.
			dialog.setCancelable(false);
		} else {
			dialog.setUpdateInfo(info.getRemark(), info.getAppVersion());
		}
		
		dialog.setUpdateClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTools.skipActivity(getActivity(), AppUpdateActivity.class);
			}
		}).setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!baseActivity.noClearPreHelper.get(
						"is_only_login_flag", false)){
					//显示新手引导
					showNewHandView();
				}
			}
		});
		dialog.setForceUpdateClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTools.skipActivity(getActivity(), AppUpdateActivity.class);
			}
		});
	}
	
	/**
	 * Errors are ignored: isUpdate and the stored time stay as they were, so the next resume sends
	 * the request again.
	 */
	@Override
	public void onGsonRequestError(Object error) {
		
		
	}
	
	final void showNewHandView() {
		String title = "新手任务";
		String content = "活动仅针对2015年12月4日之后在安盈APP端注册的新用户，根据新手引导提示完成任务获得相应奖励。";
		String money = "奖品：红包、礼金、收益提升卡";
		showNewHandDialog(title, money, content);
	}
	
	private void showNewHandDialog(String title, String moneyInfo, String content) {
		dialog = new NewHandDialog(getActivity(), title, moneyInfo, content);
		dialog.show();
		dialog.setLeftButtonText("登录");
		dialog.setRightButtonText("新手引导");
		dialog.setIconResource(R.drawable.newhandguide);
		dialog.setOnDialogClickListener(new NewHandDialog.OnDialogClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ActivityTools.skipActivity(getActivity(),
						LoginActivity.class);
			}
		});
		dialog.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A logged-out user is sent as "0", which is appended directly to the guide URL.
				String userId = "0"; 
				if(baseActivity.isLogin()){
					userId = baseActivity.getLoginUserId();
				}
				g.b(getActivity(), "event_new_hand_guide");
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", ServerUrls.NEW_HAND_GUIDE_URL + userId);
				intent.putExtra("title", "新手指引");
				getActivity().startActivity(intent);
			}
		});
		
	}
	
	private class OnCheckedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Starts at 0, so an unmatched view id falls back to the first page.
			int num = 0;
			switch (v.getId()) {
			case R.id.rl_financing:
				g.b(getActivity(), "event_financing");
				num = 0;
				break;
			case R.id.rl_safe:
				g.b(getActivity(), "event_safe");
				num = 1;
				break;
			case R.id.rl_accout:
				// 登陆判断
				g.b(getActivity(), "event_accout");
				if (!baseActivity.isLogin()) {
					Bundle bundle = new Bundle();
					bundle.putInt("status", 1);
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtras(bundle);
					// Request code 123 is the value onActivityResult checks to pick the page after
					// login.
					startActivityForResult(intent, 123);
					// The first page stays selected while the login screen is open; the final page
					// is chosen when the result comes back.
					num = 0;
					break;
				}
				num = 2;
				break;
			default:
				break;
			}
			// Skips a redundant selection; false switches without animation, and a real change
			// fires onPageSelected.
			if (viewPager.getCurrentItem() != num)
				viewPager.setCurrentItem(num, false);
		}
	}

	private class MyPageChanageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each case sets the selected tab's icon and the maintheme color and resets the other
			// two to their normal icon and color; positions outside 0 to 2 change nothing.
			switch (position) {
			case 0:
				financingBtn.setBackgroundResource(R.drawable.financing);
				safeBtn.setBackgroundResource(R.drawable.safe_normal);
				accountBtn.setBackgroundResource(R.drawable.account_normal);

				financingTv.setTextColor(getResources().getColor(
						R.color.maintheme));
				safeTv.setTextColor(getResources().getColor(
						R.color.xyb_light_balck));
				accountTv.setTextColor(getResources().getColor(
						R.color.xyb_light_balck));

				break;

			case 1:
				financingBtn.setBackgroundResource(R.drawable.financing_normal);
				safeBtn.setBackgroundResource(R.drawable.safe);
				accountBtn.setBackgroundResource(R.drawable.account_normal);

				financingTv.setTextColor(getResources().getColor(
						R.color.xyb_light_balck));
				safeTv.setTextColor(getResources().getColor(R.color.maintheme));
				accountTv.setTextColor(getResources().getColor(
						R.color.xyb_light_balck));
				break;
			case 2:
				financingBtn.setBackgroundResource(R.drawable.financing_normal);
				safeBtn.setBackgroundResource(R.drawable.safe_normal);
				accountBtn.setBackgroundResource(R.drawable.account);

				financingTv.setTextColor(getResources().getColor(
						R.color.xyb_light_balck));
				safeTv.setTextColor(getResources().getColor(
						R.color.xyb_light_balck));
				accountTv.setTextColor(getResources().getColor(
						R.color.maintheme));
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 登录页返回后 未登录回到首页 已登录选中账户页
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is ignored here even when requestCode is 123, so the page stays
		// as it was. Otherwise the login state decides: still logged out returns to page 0, logged
		// in selects account page 2.
		if (null != data && requestCode == 123) {
			if (!baseActivity.isLogin()) {
				viewPager.setCurrentItem(0, false);
			} else {
				viewPager.setCurrentItem(2, false);
			}
		}
		// 将结果分发给第一个页面及其子 Fragment
		if (fragmentList != null && fragmentList.size() > 0) {
			// Only the first page and its nested fragments receive the result; the other two pages
			// do not.
			Fragment fragment = (fragmentList.get(0));
			handleResult(fragment, requestCode, resultCode, data);
		}
	}

	private void handleResult(Fragment fragment, int requestCode,
			int resultCode, Intent data) {
		// Delivers to the fragment itself, then recurses depth-first through every non-null
		// fragment in its child manager, skipping a null list or null entries.
		fragment.onActivityResult(requestCode, resultCode, data);
		List<Fragment> f2 = fragment.getChildFragmentManager().getFragments();
		if (f2 != null) {
			for (Fragment f : f2) {
				if (f != null) {
					handleResult(f, requestCode, resultCode, data);
				}
			}
		}
	}

}
