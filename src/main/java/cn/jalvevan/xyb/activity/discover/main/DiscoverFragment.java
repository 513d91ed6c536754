/*
 * Builds the discover tab: a pull-to-refresh scroll page with an auto-scrolling banner pager, a
 * latest-news item and tiles that open the shake, lottery, mall, risk-test, invite and VIP
 * screens. Data comes from initData, which posts to banner/list?; onGsonRequestSuccess then fills
 * the banners, news, shake badge, score, VIP level and invite label. A load starts on resume, when
 * the page becomes visible and on each pull. initView must run once the view exists, because
 * onResume and the reply handler use the widgets it looks up. Tiles that need a login start
 * LoginActivity through the parent fragment when nobody is logged in.
 */
package cn.jalvevan.xyb.activity.discover.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.alliance.MyAllianceActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.recommend.MyEarnActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.discover.shake.ShakeActivity;
import cn.jalvevan.xyb.activity.discover.vip.MyVipActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.AutoScrollViewPager;
import cn.jalvevan.xyb.common.widget.CirclePageIndicator;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.NewsInfo;
import cn.jalvevan.xyb.volley.entity.financing.Banner;
import cn.jalvevan.xyb.volley.response.DiscoverBannerResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.a.g;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends Fragment implements OnClickListener, OnItemClickListener, IRequestResultCallback, OnRefreshListener<ScrollView>, OnPullEventListener<ScrollView>{
	/**
	 * Request codes passed when LoginActivity is launched from a tile; onActivityResult acts only
	 * on 3000, the shake tile's code.
	 */
	public static final int REQUEST_CODE_DISCOVER_100 =3000;
	public static final int REQUEST_CODE_DISCOVER_101 =3001;
	public static final int REQUEST_CODE_DISCOVER_102 =3002;
	public static final int REQUEST_CODE_DISCOVER_103 =3003;
	public static final int REQUEST_CODE_DISCOVER_104 =3004;
	public static final int REQUEST_CODE_DISCOVER_105 =3005;
	public static final int REQUEST_CODE_DISCOVER_106 =3006;
	DisplayMetrics metric =null;
	private boolean isload=false;
	/**
	 * Follows the user-visible hint: true after setUserVisibleHint(true), false otherwise.
	 */
	private boolean isVisible = false; // 当前页面是否可见
	/**
	 * Written by BannerOnPageChangeListener each time a banner page is selected.
	 */
	private int currentPosition = 0; // 当前viewpager的索引
	private RelativeLayout bannerRel;
	private AutoScrollViewPager autoViewPager;
    private CirclePageIndicator circleIndicator;
    private ViewPagerAdapter adapter; // 适配器
	/**
	 * Starts as an empty list and is replaced by the server's list on each successful reply, which
	 * is then handed to the adapter.
	 */
	private List<Banner> bannerList; // viewPager展示banner集合
	/**
	 * Host activity, set in onAttach; supplies the preference store, login state, user id and
	 * image loading used throughout.
	 */
	public BaseActivity baseActivity;
	
	PullToRefreshScrollView safeSc;
	private TextView newsContentTv,newsTimeTv,vipLevelTv,riskTestTv,jfTv,yqhy_txt;
	private ImageView newsIv;
	/**
	 * Latest news from the last successful reply; stays null until one arrives, so the news tile
	 * does nothing before then.
	 */
	private NewsInfo nInfo=null;
	/**
	 * Passed to autoViewPager.setInterval in initView as the delay between automatic banner turns.
	 */
	private long bannerTime =3000;
	/**
	 * Mirrors the "xyb_lianmen" preference; the value 2 picks the first invite label and sends the
	 * invite tile to MyAllianceActivity.
	 */
	private int bonusState;
	private View shakeView;
	/**
	 * Shake count from the last reply; any value above 0 shows the shakeView badge.
	 */
	private int shakeNum=0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, otherwise this cast throws ClassCastException; every
		// later use of baseActivity relies on it.
		baseActivity=(BaseActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView calls getView(), which only returns the layout once onCreateView has finished,
		// so it runs here and not earlier.
		initView();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible reloads the banner data, so switching to this tab refreshes it even
		// when onResume is not called again.
		if (getUserVisibleHint()) {
			isVisible = true;
			initData(false);
		} else {
			isVisible = false;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload and restart auto-scroll on every resume; onPause stops the scroll, so the pager
		// only turns while the page is in front.
		initData(false);
		autoViewPager.startAutoScroll();
		// Reads the value that onGsonRequestSuccess last stored, so the label shows the last
		// server answer before a new reply comes back; with no stored value the default 0 selects
		// the second label.
		bonusState =baseActivity.mPreHelper.get("xyb_lianmen", 0);
		if(bonusState ==2){
			yqhy_txt.setText("星河联盟");
		}else{
			yqhy_txt.setText("邀请好友");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		autoViewPager.stopAutoScroll();
	}


	@SuppressLint("NewApi")
	private void initView() {
		metric =new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		safeSc=(PullToRefreshScrollView) getView().findViewById(R.id.sc_safe);
		safeSc.setOnRefreshListener(this);
		safeSc.setOnPullEventListener(this);
		bannerRel=(RelativeLayout) getView().findViewById(R.id.rl_banner);
		vipLevelTv=(TextView) getView().findViewById(R.id.tv_vip_level);
		riskTestTv=(TextView) getView().findViewById(R.id.tv_risk_test);
		jfTv=(TextView) getView().findViewById(R.id.tv_jf);
		// Sizing needs bannerRel, so it must come after that lookup.
		setBannerRelWH();
		autoViewPager = (AutoScrollViewPager) getView().findViewById(R.id.vp_banner);
        circleIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
        float density = getResources().getDisplayMetrics().density;// 屏幕密度（0.75 / 1.0 / 1.5）
        // 设置宽度需乘以此密度
        circleIndicator.setStrokeWidth(20 * density);
        bannerList=new ArrayList<Banner>();
        // The adapter holds the same empty bannerList at first; real banners arrive later through
        // refreshAdapter.
        adapter = new ViewPagerAdapter(getActivity(), bannerList);
        autoViewPager.setAdapter(adapter);
        circleIndicator.setViewPager(autoViewPager);
        int pageCount = adapter.getCount(); // 复用条目的总数
        // With the empty list set just above, getCount returns 0 and this branch is skipped here.
        // For 5 pages and current item 0, it would move to (0 % 3) + 1 = 1.
        if (pageCount > 2) {
            int currentItem = autoViewPager.getCurrentItem();
            autoViewPager.setCurrentItem((currentItem % (pageCount - 2)) + 1, true);
        }
        autoViewPager.setOnPageChangeListener(new BannerOnPageChangeListener());
        autoViewPager.setInterval(bannerTime); // 设置间隔时间
        autoViewPager.setBorderAnimation(true);
        autoViewPager.setCycle(true);// 无限循环
		getView().findViewById(R.id.rel_shake).setOnClickListener(this);
		getView().findViewById(R.id.rel_jifen_luck).setOnClickListener(this);
		getView().findViewById(R.id.rel_friend).setOnClickListener(this);
		getView().findViewById(R.id.rel_jifen_shop).setOnClickListener(this);
		getView().findViewById(R.id.rel_level).setOnClickListener(this);
		getView().findViewById(R.id.linear_news_more).setOnClickListener(this);
		getView().findViewById(R.id.rel_news_click).setOnClickListener(this);	
		getView().findViewById(R.id.rel_risk).setOnClickListener(this);	
		newsIv=(ImageView) getView().findViewById(R.id.iv_news_pic);
		newsContentTv=(TextView) getView().findViewById(R.id.tv_news_content);	
		newsTimeTv=(TextView) getView().findViewById(R.id.tv_news_time);
		yqhy_txt=(TextView) getView().findViewById(R.id.yqhy_txt);
		shakeView=(View) getView().findViewById(R.id.v_shake_num);
		
		bonusState =baseActivity.mPreHelper.get("xyb_lianmen", 0);
		if(bonusState ==2){
			yqhy_txt.setText("星河联盟");
		}else{
			yqhy_txt.setText("邀请好友");
		}
		// Shows the stored VIP level, e.g. 3 becomes "V3", until a reply brings a fresh one.
		vipLevelTv.setText("V"+baseActivity.mPreHelper.get("vip_level", 0));
		// Marks the risk test as not taken at start; a later reply overwrites this label either
		// way.
		if(!baseActivity.isRiskEvalcuate()){
			riskTestTv.setText("未测评");
		}
	}
	
	private void initData(boolean isRefresh) {
		// Both branches post the same parameters: isuseType "3" and the logged-in user id. They
		// differ only in which sendPostRequest overload they call. The false branch passes
		// isRefresh, which is false there, as an extra argument. The reply always comes back to
		// this fragment's onGsonRequestSuccess or onGsonRequestError.
		if(isRefresh){
			Map<String, String> mapParam = new HashMap<String, String>();
			mapParam.put("isuseType", "3");
			mapParam.put("userId",baseActivity.getLoginUserId());
			VolleyManager.getInstance(getActivity()).sendPostRequest("banner/list?", DiscoverBannerResponse.class, mapParam, true, this);

		}else{
			Map<String, String> mapParam = new HashMap<String, String>();
			mapParam.put("isuseType", "3");
			mapParam.put("userId",baseActivity.getLoginUserId());
			VolleyManager.getInstance(getActivity()).sendPostRequest("banner/list?", DiscoverBannerResponse.class, mapParam, isRefresh, true, this);

		}
	}

	// 更新ViewPager中banner的宽高
	private void setBannerRelWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕宽度
		int w_screen = dm.widthPixels; // 屏幕宽度
		// Keeps a 1080:408 aspect ratio with integer division, e.g. a 720-pixel-wide screen gives
		// 720 * 408 / 1080 = 272 pixels of height.
		int height = (w_screen * 408) / 1080; // 按1080x408的比例计算高度
		// The cast requires bannerRel's parent in the layout to be a LinearLayout, or it throws
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerRel.getLayoutParams();
		params.height = height;
		params.width = w_screen;
		bannerRel.setLayoutParams(params);
	}
	
	/**
	 * banner列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Banner banner = (Banner) parent.getItemAtPosition(position);
		String url = banner.getLinkUrl();
		// Banners with a null or empty link do nothing when tapped; others open WebViewActivity
		// with the banner content as its title.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("title", banner.getContent()); // 传入一个标题title
			intent.putExtra("url", banner.getLinkUrl());
			getActivity().startActivity(intent);
		}
	}
	
	@Override
	public <T> void onGsonRequestSuccess(T result) {
		// Stopping the pull indicator comes first, so it ends for every reply, including replies
		// of another type or with a result code other than 1.
		safeSc.onRefreshComplete();
		if (result instanceof DiscoverBannerResponse) {
			DiscoverBannerResponse res = (DiscoverBannerResponse) result;
			// Only result code 1 updates the page; any other code leaves every widget as it was.
			if (res.getResultCode() == 1) {
				bannerList = res.getBanners();
				nInfo=res.getLatestNews();
				// The adapter gets the reply's list, and its POSITION_NONE answer makes the pager
				// rebuild every page from it.
				adapter.refreshAdapter(bannerList);//刷新banner图
				
				// A reply without news leaves the news item as it was.
				if (nInfo != null) {
					baseActivity.setCommonPhoto(newsIv, nInfo.getImgUrl(), R.drawable.bg_discover_selector);
					newsContentTv.setText(nInfo.getTitle());
					newsTimeTv.setText(nInfo.getCreatedDate());
				}
				shakeNum=res.getShakeNum();
				// A null or empty evaluation result shows the not-taken label; any other text is
				// shown as given.
				if(res.getEvaluatingResult()!=null&&!res.getEvaluatingResult().equals("")){
					riskTestTv.setText(res.getEvaluatingResult());
				}else{
					riskTestTv.setText("未评测");
				}
				if(shakeNum>0){
					shakeView.setVisibility(View.VISIBLE);
				}else{
					shakeView.setVisibility(View.GONE);
				}
				// Appends the points suffix to the score, e.g. 120 becomes "120分".
				jfTv.setText(res.getScore()+"分");
				vipLevelTv.setText("V"+res.getVipLevel());
				bonusState =res.getBonusState();
				// Stores the new state so onResume, initView and the invite tile read the server's
				// latest value.
				baseActivity.mPreHelper.put("xyb_lianmen", bonusState);
				if(bonusState ==2){
					yqhy_txt.setText("星河联盟");
				}else{
					yqhy_txt.setText("邀请好友");
				}
			} 
		}
	}
	@Override
	public void onGsonRequestError(Object error) {
		// Ends the pull indicator on failure; all displayed data stays as it was.
		safeSc.onRefreshComplete();
	}
	
	// Started through MainFragment, whose results come back and are handed on to this page.
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		getParentFragment().startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an intent that carries data is handled, and only request code 3000 is acted on. If
		// the user is still not logged in, login starts again; otherwise the shake screen opens.
		if (null != data) {
			switch (requestCode) {
			case REQUEST_CODE_DISCOVER_100:
				if (!baseActivity.isLogin()) {
					startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_DISCOVER_100);
				} else {
					getActivity().startActivity(new Intent(getActivity(), ShakeActivity.class));
				}
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_shake:
			if (!baseActivity.isLogin()) {
				// Without a login, this and the other tiles go to LoginActivity through the
				// overridden startActivityForResult, so the result returns via the parent
				// fragment.
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_DISCOVER_100);
			} else {
				g.b(getActivity(), "event_shake_game");
				startActivity(new Intent(getActivity(), ShakeActivity.class));
			}
			break;
		case R.id.linear_news_more:
			Intent newsUrlIntent =new Intent(getActivity(), DiscoverWebActivity.class);
			newsUrlIntent.putExtra("url", UrlConfig.campaignNewsUrl);
			newsUrlIntent.putExtra("isDiscover", true);
			startActivity(newsUrlIntent);
			
			break;
		case R.id.rel_news_click:
			// Ignored until a reply has filled nInfo.
			if(nInfo!=null){
				Intent newsUrlIntent0 =new Intent(getActivity(), DiscoverWebActivity.class);
				newsUrlIntent0.putExtra("url", nInfo.getArticleUrl());
				newsUrlIntent0.putExtra("isTitle", true);
				startActivity(newsUrlIntent0);
			}	
			break;
		case R.id.rel_risk:
			if (!baseActivity.isLogin()) {
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_DISCOVER_103);
			} else {
					// The signature covers only the userId entry, and it is appended to the page
					// URL as its sign parameter. The mall and lottery tiles below build their URLs
					// the same way.
					Map<String, String> mapParam = new HashMap<String, String>();
					mapParam.put("userId",baseActivity.getLoginUserId());
					Intent riskintent;
					riskintent=new Intent(getActivity(), ValcuateWebActivity.class);
					riskintent.putExtra("url", UrlConfig.riskEvaluatingUrl + "?sign=" + RequestSigner.signRequest(mapParam,getActivity(), true));
					startActivity(riskintent);
				
			}
		break;
		case R.id.rel_jifen_shop:
			if (!baseActivity.isLogin()) {
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_DISCOVER_103);
			} else {
					Map<String, String> mapParam = new HashMap<String, String>();
					mapParam.put("userId",baseActivity.getLoginUserId());
					Intent mallIntent =new Intent(getActivity(), DiscoverWebActivity.class);
					mallIntent.putExtra("url", UrlConfig.mallUrl + "?sign=" + RequestSigner.signRequest(mapParam,getActivity(), true));
					startActivity(mallIntent);
				
			}
			break;
		case R.id.rel_jifen_luck:
			if (!baseActivity.isLogin()) {
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_DISCOVER_101);
			} else {

					Map<String, String> mapParam = new HashMap<String, String>();
					mapParam.put("userId",baseActivity.getLoginUserId());
					Intent webIntent =new Intent(getActivity(), DiscoverWebActivity.class);
					// Only this tile passes type 3 to DiscoverWebActivity.
					webIntent.putExtra("type", 3);
					webIntent.putExtra("url", UrlConfig.lotteryUrl + "?sign=" + RequestSigner.signRequest(mapParam,getActivity(), true));
					startActivity(webIntent);
				
			}
			break;
		case R.id.rel_friend:

			if (!baseActivity.isLogin()) {
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_DISCOVER_102);
			} else {
			  	 // Reads the stored state afresh, so the destination matches the last value saved
			  	 // by a reply rather than the field.
			  	 bonusState =baseActivity.mPreHelper.get("xyb_lianmen", 0);

					// State 2 opens MyAllianceActivity; any other value, including the default 0,
					// opens MyEarnActivity.
					if (bonusState == 2) {
						g.b(getActivity(), "event_account_lianmen");
						ActivityTools.skipActivity(getActivity(), MyAllianceActivity.class);
					} else {
						g.b(getActivity(), "event_account_recommend");
						startActivity(new Intent(getActivity(), MyEarnActivity.class));
					}

				
			}
			break;
			
		case R.id.rel_level:
			if (!baseActivity.isLogin()) {
				startActivityForResult(new Intent(getActivity(),LoginActivity.class), REQUEST_CODE_DISCOVER_104);
			}else{
				ActivityTools.skipActivity(getActivity(),MyVipActivity.class);
			}
			break;
		}
	}
	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,final State state, Mode direction) {
	       // 初始化状态改变时更新ui
        if (state.equals(State.PULL_TO_REFRESH)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String label = df.format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + " : " + label);
        }
	}
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull reloads exactly as a resume does; the reply handler ends the refresh indicator.
		initData(false);
	}
	 /**
     * banner轮播的适配器
     * 
     */
	class ViewPagerAdapter extends PagerAdapter {
		 Context context;
		 private List<Banner> list;
	        private LayoutInflater mInflater;

	        public ViewPagerAdapter(Context context, List<Banner> list) {
	            this.list = list;
	            this.context = context;
	            mInflater = LayoutInflater.from(context);
	        }

	        /**
	         * Replaces the list reference instead of copying it, then asks the pager to rebuild
	         * its pages.
	         */
	        public void refreshAdapter(List<Banner> list) {
	            this.list = list;
	            this.notifyDataSetChanged();
	        }

	        @Override
	        public int getCount() {
	          // A null or empty list both give 0 pages.
	          int count = 0;
	          if (list != null && list.size() > 0) {
	              count = list.size();
	          }
	          return count;
	        }

	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            // instantiateItem returns the page view itself as its key, so a plain identity
	            // check is enough.
	            return view == object;
	        }

	        @Override
	        public void destroyItem(ViewGroup container, int position, Object object) {
	          ((ViewPager) container).removeView((View)object);
	        }

	        @Override
	        public Object instantiateItem(ViewGroup container, int position) {
	            BannerViewHolder holder = new BannerViewHolder();
	            View view = mInflater.inflate(R.layout.item_vp_first, null);
	            holder.iv = (ImageView) view.findViewById(R.id.iv_banner);
	            // The image loads from the banner's imgPath, with default_banner as the
	            // placeholder.
	            baseActivity.setCommonPhoto(holder.iv,  list.get(position).getImgPath(), R.drawable.default_banner);
	    		final Banner banner = list.get(position);
	    		
	            holder.iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Banners whose link is null or empty do nothing on tap.
						if (banner != null && banner.getLinkUrl() != null && !banner.getLinkUrl().equals("")) {
							g.b(context, "event_finance_ads_click");
							Map<String, String> mapParam = new HashMap<String, String>();
							Intent webIntent = new Intent(
									getActivity(),
									WebViewActivity.class);

							// A logged-in user id is signed as is; with no id, or an empty one,
							// the string "0" is signed, so anonymous users still get a sign
							// parameter.
							if (baseActivity
									.getLoginUserId() != null&&!baseActivity
											.getLoginUserId().equals("")) {
								mapParam.put("userId", baseActivity
										.getLoginUserId());
								baseActivity
										.getLoginUserId();
							} else {
								mapParam.put("userId", "0");
							}
							// The link gets "?sign=" and the signature added, and opens in
							// WebViewActivity titled with the banner's content.
							webIntent.putExtra("url",
									banner.getLinkUrl() + "?sign="
											+ RequestSigner.signRequest(mapParam, getActivity(),
													true));
							
							webIntent.putExtra("title",
									banner.getContent());
							getActivity().startActivity(webIntent);
						}
					}
				});
				((ViewPager) container).addView(view, 0);
				return view;
	        }

	        @Override
	        public int getItemPosition(Object object) {
	            // Answering POSITION_NONE makes notifyDataSetChanged destroy and re-create every
	            // page; without it, pages already built would keep showing the old banners.
	            return POSITION_NONE;
	        }

	        private class BannerViewHolder {
	            TextView nameTv;
	            ImageView iv;
	        }
	    }

	  public class BannerOnPageChangeListener implements OnPageChangeListener {
		  // scrollStateChanged()经过
		  // onPageScrolled()经过
		  // onPageSelected(position)：滑动到position时经过
		  // scrollStateChanged()经过
		    @Override
		    public void onPageScrollStateChanged(int state) {
		    }
		    @Override
		    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		    }

		    /**
		     * 经过这一步改变currentPosition
		     */
		    @Override
		    public void onPageSelected(int position) {
		        // Keeps the circle indicator on the same page as the pager after each swipe or
		        // automatic turn.
		        currentPosition = position;
		        circleIndicator.setCurrentItem(position);
		    }
	    }

}
