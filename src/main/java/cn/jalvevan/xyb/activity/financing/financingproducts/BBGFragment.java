/*
 * A fragment that shows one product's remaining amount, its base and maximum rates and an image.
 * The data comes from a POST to "bbg/product?", sent on every resume and on each pull-down. The
 * success callback stores the result in product, fills the views and turns the invest button on or
 * off. A tap on the button sends the user to login, a risk test dialog or the invest screen, and a
 * tap on the image opens the detail screen. The host activity must be both a BaseActivity and a
 * FinancProductActivity.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.BBGInvestActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.BBGProduct;
import cn.jalvevan.xyb.volley.response.BBGProductInfoResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BBGFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, IRequestResultCallback,
		PullToRefreshBase.OnRefreshListener2<ScrollView>,
		PullToRefreshBase.OnPullEventListener<ScrollView> {

	/**
	 * Host activity, set in onAttach; it supplies the login and evaluation state and loads the
	 * product image.
	 */
	BaseActivity baseActivity;
	FinancProductActivity financProductActivity;
	TextView restAmountView;
	Button btnInvest;
	ImageView bbgImageView;

	PullToRefreshScrollView refreshScrollView;
	TextView minRateView;
	TextView maxRateView;

	/**
	 * Product from the last response with result code 1; it stays null until then, so both click
	 * branches check it before adding intent extras.
	 */
	BBGProduct product;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host activity is not of both types.
		baseActivity = (BaseActivity) activity;
		financProductActivity = (FinancProductActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_bby_product, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	private void initViews() {
		// getView() is non-null only after onCreateView has returned, which is why this runs from
		// onViewCreated.
		btnInvest = (Button) getView().findViewById(R.id.btn_invest);
		btnInvest.setOnClickListener(this);
		restAmountView = (TextView) getView().findViewById(R.id.tv_rest_amount);
		bbgImageView = (ImageView) getView().findViewById(R.id.iv_bbg);
		bbgImageView.setOnClickListener(this);
		refreshScrollView = (PullToRefreshScrollView) getView()
				.findViewById(R.id.sv_bbg);
		refreshScrollView.setOnRefreshListener(this);
		refreshScrollView.setOnPullEventListener(this);
		minRateView = (TextView) getView().findViewById(R.id.tv_min_rate);
		maxRateView = (TextView) getView().findViewById(R.id.tv_max_rate);
	}

	private void reloadData() {
		requestProductInfo();
	}

	private void requestProductInfo() {
		final HashMap<String, String> params = new HashMap<String, String>();
		// Sends an empty parameter map; the response comes back through this fragment's
		// onGsonRequestSuccess or onGsonRequestError.
		VolleyManager.getInstance(getActivity()).sendPostRequest(
				"bbg/product?", BBGProductInfoResponse.class, params,
				false, false, this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests fresh data each time the fragment comes back to the foreground, including after
		// the login, invest or detail screen it launched is closed.
		reloadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onGsonRequestSuccess(T result) {
		// Stops the refresh indicator before any checks, so it stops whatever the response type or
		// result code.
		refreshScrollView.onRefreshComplete();
		if (result instanceof BBGProductInfoResponse) {
			BBGProductInfoResponse response = (BBGProductInfoResponse) result;
			// Result code 1 means success; any other code shows the server's message and leaves
			// the views unchanged.
			if (response.getResultCode() == 1) {
				product = response.getProduct();
				restAmountView.setText(AppUtils.formatDecimal(product.getRestAmount()
						+ ""));
				// Rates arrive as fractions and are scaled to percent before formatting; for
				// example, a base rate of 0.125 becomes "12.5" before being passed to
				// AppUtils.formatDecimal.
				minRateView.setText(AppUtils.formatDecimal(product.getBaseRate() * 100.0
						+ "")
						+ "%起息，逐月");
				maxRateView.setText("最高年化"
						+ AppUtils.formatDecimal(product.getMaxRate() * 100.0 + "") + "%");
				baseActivity.setCommonPhoto(bbgImageView,
						product.getProductUrl(), R.drawable.bbg_rate);

				// A remaining amount above zero enables the blue button; zero or a negative amount
				// disables it with a grey background and the sold-out label.
				if (product.getRestAmount() > 0) {
					btnInvest.setEnabled(true);
					btnInvest.setBackgroundResource(R.drawable.blue_btn_selector);
					btnInvest.setText("立即投资");
				} else {
					btnInvest.setEnabled(false);
					btnInvest.setBackgroundResource(R.drawable.btn_hui_selector);
					btnInvest.setText("已售罄");
				}

			} else {
				ToastUtil.showErrorMessage(getActivity(),
						response.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object result) {
		// On failure only the indicator is stopped; the views keep whatever the last success put
		// there.
		refreshScrollView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_invest:
			if (!baseActivity.isLogin()) {
				// An anonymous user is sent to login with request code 1 instead of reaching the
				// evaluation check.
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 1);
				break;
			} else {
				// risk evaluation is required before investing
				if (baseActivity.isRiskEvalcuate()
						|| !baseActivity.isShowEvalcuate()) {
					// Reached when isRiskEvalcuate() is true or isShowEvalcuate() is false;
					// otherwise the risk test dialog is shown instead.
					intent = new Intent(getActivity(), BBGInvestActivity.class);
					// If no product has loaded yet, the invest screen starts without the "id" and
					// "bbgProduct" extras.
					if (product != null) {
						intent.putExtra("id", product.getProjectId());
						intent.putExtra("bbgProduct", product);
					}
					startActivity(intent);
				} else {
					if (!baseActivity.isLogin()) {
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
						break;
					}
					RiskTestDialog dialog1 = new RiskTestDialog(getActivity(),
							R.style.NotiDialog);
					dialog1.setCanceledOnTouchOutside(true);
					// The cancel listener is given both this fragment and the dialog it belongs
					// to.
					dialog1.setCancelListener(new BBGFragmentRiskEvaluateListener(this, dialog1));
					dialog1.show();
				}
			}
			break;
		case R.id.iv_bbg:
			intent = new Intent(getActivity(), BBGDetailActivity.class);
			if (product != null) {
				intent.putExtra("bbgProduct", product);
			}

			// Started through the host activity rather than the fragment, so no result comes back
			// here.
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		requestProductInfo();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			// The label shows the time at which the pull starts, not the time the data was last
			// fetched.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strTime = sf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getActivity().getString(R.string.last_update)
							+ " : "
							+ strTime);
		}
	}

}
