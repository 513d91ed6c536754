/*
 * Shows the safety-assurance page: a pull-to-refresh scroll view with two totals fetched from the
 * server, and a set of rows that each open a web page. onAttach stores the host as a BaseActivity,
 * and getReportImage sends its request only once that reference is set. A request goes out on
 * every visibility-hint change and on every pull. Both request callbacks end the refresh
 * animation, and only a success with result code 1 writes the totals. All row taps go through one
 * onClick switch, which picks the URL and the target activity.
 */
package cn.jalvevan.xyb.activity.safe.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.SmartImageView;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.SafeReportResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 安全保障首页
 *
 */
public class SafeFragment extends Fragment implements View.OnClickListener, IRequestResultCallback,
        PullToRefreshBase.OnRefreshListener<ScrollView>, PullToRefreshBase.OnPullEventListener<ScrollView> {
    private TextView totalAmountTv;
    public BaseActivity baseActivity;
    private TextView totalTradeTv;
    private RelativeLayout rl_top;
	private PullToRefreshScrollView refreshView;
	private SmartImageView tzy_img;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other activity throws
        // ClassCastException here. This reference is what later gates the network request.
        baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_safe, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Wiring happens here because initView finds everything through getView(), which is only
        // non-null after onCreateView has returned.
        initView();
	}

    /**
     * 显示在ViewPager中的时候会调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager calls this on every visibility change in both directions, so the totals are
        // requested both when the page is shown and when it is hidden.
        initData();
    }

    /**
	 *  初始化各控件
	 */
    private void initView() {
        rl_top = (RelativeLayout) getView().findViewById(R.id.rl_top);// 详情
        rl_top.setVisibility(View.VISIBLE);
        // Every row shares this fragment as its listener, and onClick tells them apart by view id.
        // A new row needs both a listener here and a case there.
        getView().findViewById(R.id.fico_relative).setOnClickListener(this);// FICO点击事件
        getView().findViewById(R.id.zmct_relative).setOnClickListener(this);// 直投明星项目点击事件
        getView().findViewById(R.id.zjcg_relative).setOnClickListener(this);// 直投银行存管点击事件
        getView().findViewById(R.id.fxkz_relative).setOnClickListener(this);// 风险控制点击事件
        getView().findViewById(R.id.sjaq_relative).setOnClickListener(this);// 手机安全点击事件
        getView().findViewById(R.id.csr_relative).setOnClickListener(this);// 投资人
        getView().findViewById(R.id.rel_month_report).setOnClickListener(this);// 安全月报
        getView().findViewById(R.id.htaq_relative).setOnClickListener(this);// 合同安全
        getView().findViewById(R.id.cfca_relative).setOnClickListener(this);//CFCA办理证书
        getView().findViewById(R.id.video_btn).setOnClickListener(this);//董事长开场白
        totalAmountTv = (TextView) getView().findViewById(R.id.tv_total_amount);
        totalTradeTv = (TextView) getView().findViewById(R.id.tv_total_trade);
        refreshView = (PullToRefreshScrollView) getView().findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnPullEventListener(this);
        tzy_img = (SmartImageView) getView().findViewById(R.id.tzy_img);
        tzy_img.setRatio(2.74f);
    }

    /**
     * Posts an empty parameter map to the statistics endpoint and expects a SafeReportResponse.
     * The result comes back through onGsonRequestSuccess or onGsonRequestError on this fragment.
     * Before onAttach has run, nothing is sent, so neither callback fires.
     */
    private void getReportImage() {
        if (baseActivity != null) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            VolleyManager.getInstance(baseActivity).sendPostRequest("safe/statis?", SafeReportResponse.class, paramsMap,
                    false, false, this);
        }
    }

	/**
	 *  初始化数据
	 */
    private void initData() {
        getReportImage();
	}
	
	/**
	 * Each case puts one "url" entry into a Bundle and opens the target: the video row goes to
	 * VideoWebActivity and every other row to WebViewActivity. Ids not listed fall through the
	 * switch and do nothing.
	 */
	@Override
	public void onClick(View view) {
		Bundle bundle ;
		switch(view.getId()) {
			case R.id.video_btn://董事长开场白
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.ceoVideoUrl);
				ActivityTools.skipActivity(getActivity(), VideoWebActivity.class, bundle);
				break;
            case R.id.rel_month_report://安全月报
                bundle = new Bundle();
                bundle.putString("url", UrlConfig.safeMonthlyUrl);
                ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
                break;
			case R.id.fico_relative://fico
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.personCreditUrl);
				ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
				break;
			case R.id.zmct_relative://直投明星
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.safeFicoUrl);
				ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
			break;
			case R.id.zjcg_relative://直投银行存管
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.perSmallUrl);
				ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
			break;
			case R.id.fxkz_relative://风险控制
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.vcNewsUrl);
				ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
				break;
			case R.id.sjaq_relative://手机安全
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.fundDepositUrl);
				ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
			break;
			case R.id.csr_relative://投资人
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.safeSpecialistAltUrl);
				ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);

			break;
			case R.id.htaq_relative://合同安全
				bundle = new Bundle();
				bundle.putString("url", UrlConfig.safeContractUrl);
				ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
				break;
            case R.id.cfca_relative://CFCA办理证书
                bundle = new Bundle();
                bundle.putString("url", UrlConfig.safeCfcaUrl);
                ActivityTools.skipActivity(getActivity(), WebViewActivity.class, bundle);
                break;
		}
	}

    @Override
    public <T> void onGsonRequestSuccess(T t) {
        // The refresh indicator stops before any type or result check, so it also ends for an
        // unexpected response type or a failing result code.
        refreshView.onRefreshComplete();
        if (t instanceof SafeReportResponse) {
            SafeReportResponse response = (SafeReportResponse) t;
            // Only result code 1 updates the labels; any other code leaves the previous text.
            // Amounts go through AppUtils.formatMoney, so "12.5" shows as "12.50亿元" and "3" as
            // "3万元".
            if (response.getResultCode() == 1) {
                totalAmountTv.setText(AppUtils.formatMoney(response.getTotalInvestAmount()) + "亿元");
                totalTradeTv.setText(AppUtils.formatMoney(response.getDepositAmount()) + "万元");
            }
        }
    }

    @Override
    public void onGsonRequestError(Object e) {
        // A failure only ends the refresh; the labels keep whatever they showed before.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull re-sends the same statistics request; the request callbacks then signal
        // completion.
        initData();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // The label records when the pull starts, not when data arrives, so it changes even if the
        // request then fails.
        if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String lastUpdateTime = df.format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + lastUpdateTime);
        }
    }
}
