/*
 * Shows the current-box product card inside FinancProductActivity. Each resume and each pull-down
 * posts to "invest/hqb?", and a successful CurrentBoxResponse fills the rate, quota,
 * yesterday-income and progress-ring views. The loaded product is kept in a field so that clicks
 * and login results can route by its quota: a quota of zero or less opens CurrentDetailActivity,
 * and a positive quota opens CurrentChangeInfoActivity. Logged-out users go to LoginActivity
 * first, and request codes 10 and 11 tell onActivityResult which target to continue to.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NewCircleBar;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.RecommendProductInfo;
import cn.jalvevan.xyb.volley.response.CurrentBoxResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CurrentBoxFragment extends Fragment implements OnClickListener, IRequestResultCallback, OnRefreshListener2<ScrollView>, OnPullEventListener<ScrollView>{
	private TextView currentNameView;
	private TextView rateView;
	private TextView rateDetailView;
	private TextView surplusMoneyView;
	private TextView incomeDescView;
	private TextView surplusMoneyDescView;
	private NewCircleBar circleBar;
	private Button investButton;
	private PullToRefreshScrollView scrollView; 
	/**
	 * Holds the last product from a successful response. It stays null until then, and while it is
	 * null the invest button and the login result with code 10 do nothing.
	 */
	private RecommendProductInfo product = null;
	/**
	 * productActivity and baseActivity hold the same host, and onAttach sets both.
	 */
	FinancProductActivity productActivity;
	BaseActivity baseActivity;

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;
		productActivity = (FinancProductActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_current_box, container, false);
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    }

	private void initViews(){
		currentNameView=(TextView)getView().findViewById(R.id.tv_current_name);
		rateView=(TextView)getView().findViewById(R.id.tv_rate);
		rateDetailView=(TextView)getView().findViewById(R.id.tv_rate_detail);
		surplusMoneyView=(TextView)getView().findViewById(R.id.tv_surplus_money);
		incomeDescView=(TextView)getView().findViewById(R.id.tv_income_desc);
		surplusMoneyDescView=(TextView)getView().findViewById(R.id.tv_surplus_money_desc);
		circleBar=(NewCircleBar)getView().findViewById(R.id.circle);
		investButton=(Button)getView().findViewById(R.id.btn_my_income);
		investButton.setOnClickListener(this);
		scrollView=(PullToRefreshScrollView)getView().findViewById(R.id.sc_current);
		scrollView.setOnRefreshListener(this);
		scrollView.setOnPullEventListener(this);
		getView().findViewById(R.id.rel_current_box).setOnClickListener(this);
	}
	
	/**
	 * The host's currentBoxSelected flag is passed as the isDialog argument of requestCurrentBox.
	 */
	private void loadData(){
		requestCurrentBox(productActivity.currentBoxSelected);
	}
	/**
	 * Posts an empty parameter map with this fragment as callback, so the reply arrives in
	 * onGsonRequestSuccess or onGsonRequestError. Pull-down refresh always passes false.
	 */
	private void requestCurrentBox(boolean isDialog){
		HashMap<String, String> map = new HashMap<String, String>();
		if(isDialog){
			VolleyManager.getInstance(getActivity()).sendPostRequest("invest/hqb?", CurrentBoxResponse.class,map, true, false, this);
		}else{
			VolleyManager.getInstance(getActivity()).sendPostRequest("invest/hqb?", CurrentBoxResponse.class,map,isDialog,false, this);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
	
	/**
	 * A quota of zero or less styles the button grey, otherwise blue, and the same quota test
	 * later picks the target screen in onClick. getQuota() must hold parseable text, because
	 * Double.parseDouble throws on null or non-numeric input.
	 */
	private void updateViews(RecommendProductInfo product){
		if(Double.parseDouble(product.getQuota())<=0){
			investButton.setBackgroundResource(R.drawable.btn_white_light_gray_f3_selector);
			investButton.setTextColor(baseActivity.getResources().getColor(R.color.main_grey_color));
			investButton.setText("我的收益");
		}else{
			investButton.setTextColor(baseActivity.getResources().getColor(R.color.common_white_color));
			investButton.setBackgroundResource(R.drawable.blue_btn_selector);
			investButton.setText("立即投资");
		}
		
		// The rate times 100 is split into a whole part a and a remainder b. Rate 0.0725 gives
		// 7.25, so rateView shows 7 and rateDetailView shows .25%. Rate 0.07 gives b = 0, so
		// rateDetailView shows only %.
		double rate=product.getYesterRate();
		int a=(int)ArithUtils.mul(rate, 100);
		double b=ArithUtils.sub(ArithUtils.mul(rate, 100), a);
		rateView.setText(a+"");
		if(b>0){
			String str=b+"";
			// Taking the substring from the decimal point drops the leading zero of b, so 0.25
			// becomes .25.
			str=str.substring(str.indexOf("."));
			rateDetailView.setText(str+"%");
		}else{
			rateDetailView.setText("%");
		}
		
		surplusMoneyView.setText(AppUtils.formatMoney(product.getQuota()));
		
		String currentStatus = "";
		// A null or empty yesterday income shows 0 followed by the yuan unit string, without going
		// through formatMoney.
		if(product.getYesterIncome() != null&&!product.getYesterIncome().equals("")){
			currentStatus = AppUtils.formatMoney(product.getYesterIncome());
			surplusMoneyView.setText(currentStatus);
		}else{
			currentStatus = "0"+getActivity().getResources().getString(R.string.money_unit_yuan);
			surplusMoneyView.setText(currentStatus);
		}
		incomeDescView.setText(AppUtils.formatMoney(product.getQuota())+"元");
		
		// investProgress is treated as a fraction: 0.5 becomes 50, which gives 180 degrees below.
		// With no progress value the ring stays at 0 degrees, and Math.abs turns a negative
		// progress into a positive sweep.
		float business=0;
		if(product.getInvestProgress()!=null&&!product.getInvestProgress().equals("")){
			business=Float.parseFloat(product.getInvestProgress())*100;
		}
		// 进度百分比换算成角度
		Double angle = ArithUtils.mul((double)3.6,Math.abs((double)business));
		circleBar.setSweepAngle(angle);
		circleBar.refreshProgress();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public <T> void onGsonRequestSuccess(T response) {
		// The refresh indicator is cleared first, whatever the response type or result code.
		scrollView.onRefreshComplete();
		if(response instanceof CurrentBoxResponse){
			CurrentBoxResponse volleyResponse=(CurrentBoxResponse)response;
			// Only result code 1 stores and shows the product, and a null product leaves both the
			// views and the field unchanged. Any other code shows the server message as a toast.
			if(volleyResponse.getResultCode() == 1){
				product = volleyResponse.getProduct();
				if(product != null){
					updateViews(product);
				}
			}else{
				ToastUtil.showErrorMessage(getActivity(), volleyResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object response) {
		scrollView.onRefreshComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			if(requestCode == 10){//从登录界面返回
				if(product != null){
					if(Double.parseDouble(product.getQuota())<=0){
						// The next screens are started from the host activity, so their 1011
						// result goes to the activity's onActivityResult, not to this fragment's.
						getActivity().startActivityForResult(new Intent(getActivity(), CurrentDetailActivity.class), 1011);
					}else{
						getActivity().startActivityForResult(new Intent(getActivity(), CurrentChangeInfoActivity.class), 1011);
					}
				}
			}else if(requestCode == 11){//从登录界面返回
				getActivity().startActivityForResult(new Intent(getActivity(), CurrentDetailActivity.class), 1011);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_my_income) {
			if(!baseActivity.isLogin()){
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult with code 10.
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10);
			}else{
				if(!baseActivity.isRiskEvalcuate() && baseActivity.isShowEvalcuate())
				{
					final RiskTestDialog riskTestDialog = new RiskTestDialog(getActivity(), R.style.NotiDialog);
					riskTestDialog.setCanceledOnTouchOutside(true);
					riskTestDialog.setCancelListener(new CurrentBoxEvaluateListener(this,riskTestDialog));
					riskTestDialog.show();
					return;
					
				}
					if(product != null){
						if(Double.parseDouble(product.getQuota())<=0){
							getActivity().startActivityForResult(new Intent(getActivity(), CurrentDetailActivity.class), 1011);
						}else{
							getActivity().startActivityForResult(new Intent(getActivity(), CurrentChangeInfoActivity.class), 1011);
						}
					}
				
			}
		}else if (v.getId() == R.id.rel_current_box) {
			if(!baseActivity.isLogin()){
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), 11);
			}else{
				getActivity().startActivityForResult(new Intent(getActivity(), CurrentDetailActivity.class), 1011);
			}
		}
	}		
	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
			State state, Mode direction) {
		// The label is stamped with the time of the pull, not the time of the last successful
		// load.
		if(state.equals(State.PULL_TO_REFRESH)){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String label = format.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getActivity().getResources().getString(R.string.last_update)+ " : " +label);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		requestCurrentBox(false);
		
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	
}
