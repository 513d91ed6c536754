/*
 * A fragment that lists investable products page by page in a pull-to-refresh list and sends the
 * user on to a detail page or an investment page. Each resume and each pull-down asks the server
 * for page 0 and replaces the list, while a pull-up asks for the page held in pageIndex and
 * appends to it. onGsonRequestSuccess advances pageIndex only when a full page comes back, and it
 * switches the list's pull mode to match. The adapter and the fragment share one product list and
 * the selectedProduct field. A tap on a row's quick-invest button either sends a guest to login
 * first or leads straight to the investment page, sometimes through a risk-test dialog.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.financing.BidProduct;
import cn.jalvevan.xyb.volley.response.BidProductResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditInvestFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, IRequestResultCallback,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnPullEventListener<ListView> {
	private RelativeLayout noDataLayout;
	private String title;
	BaseActivity activity;
	FinancProductActivity productActivity;
	/**
	 * Index of the next page to request. Reset to 0 before each full reload, and advanced after
	 * any response that fills a whole page.
	 */
	private int pageIndex=0;
	/**
	 * Page length sent to the server, and also the threshold for telling whether more pages may
	 * follow. A response shorter than this ends paging.
	 */
	private int pageSize=20;
	/**
	 * Copied from each successful response; getView reads it to decide whether FRESH products are
	 * enabled for a logged-in user.
	 */
	private boolean newUser;
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * The host must be both a BaseActivity and a FinancProductActivity. Either cast fails with a
	 * ClassCastException otherwise, so the fragment only works inside that activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(BaseActivity) activity;
		productActivity=(FinancProductActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_invest, container, false);
		return v;
	}
	
	
	/**
	 * initViews must run before initAdapter, because initAdapter sets the adapter on the list that
	 * initViews looks up.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initAdapter();
	}
	@SuppressLint("NewApi")
	private void initViews(){
		noDataLayout = (RelativeLayout) getView().findViewById(R.id.no_date_layout);
		pullToRefreshList = (PullToRefreshListView) getView().findViewById(
				R.id.lv_invest_financing);
		pullToRefreshList.setOnRefreshListener(this);
		pullToRefreshList.setOnPullEventListener(this);
		pullToRefreshList.setOnItemClickListener(this);
	}
	
	/**
	 * Every resume, including a return from the detail or investment pages, reloads from the first
	 * page. The activity's creditRightsSelected flag is passed as the progress-indicator flag of
	 * the request.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageIndex=0;
		loadProducts(productActivity.creditRightsSelected);
	}
	/**
	 * Product whose quick-invest button was tapped last. It is kept on the fragment so the login
	 * result (request code 2) can still reach it.
	 */
	private BidProduct selectedProduct;
	/**
	 * The fragment's products list and the adapter's list are the same object, so the clear and
	 * addAll calls in onGsonRequestSuccess change what the adapter shows before updateProducts is
	 * called.
	 */
	private void initAdapter(){
		products = new ArrayList<BidProduct>();
		adapter = new CreditProductAdapter(getActivity(),
				products);
		pullToRefreshList.setAdapter(adapter);
	}
	
	/**
	 * Posts the logged-in user id, pageIndex and pageSize as strings. The response is delivered to
	 * this fragment through onGsonRequestSuccess or onGsonRequestError.
	 */
	private void loadProducts(boolean isProgress){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.getLoginUserId());
		params.put("page", ""+pageIndex);
		params.put("pageSize", ""+pageSize);
		VolleyManager.getInstance(getActivity()).sendPostRequest("invest/products?",
				BidProductResponse.class, params,isProgress, false, this);
	}

	/**
	 * Results that come back with a null Intent are ignored entirely. Request code 100 (from the
	 * detail and investment pages) reloads page 0, and request code 2 (from login) resumes the
	 * tapped product's purchase.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if(requestCode==100){
				pageIndex=0;
				loadProducts(true);
			}
			else if (requestCode == 2) {
				// back from login: continue to the investment page
				if(selectedProduct==null){
					return;
				}
				// The balance is turned into a string and parsed back into a double for the
				// mayMoney extra. The same conversion is repeated on the adapter's click paths.
				double may = Double.parseDouble(selectedProduct.getBidRequestBal()
						+ "");
				Bundle bundles = new Bundle();
				bundles.putInt("product_type", 0);
				bundles.putString("pid", selectedProduct.getId());
				bundles.putDouble("mayMoney", may);
				Intent it = new Intent(getActivity(),
						InvestmentActivity.class);
				it.putExtras(bundles);
				startActivityForResult(it, 100);
			}
		}
	}

	@Override
	public void onClick(View view) {
	}

	PullToRefreshListView pullToRefreshList;
	List<BidProduct> products = null;
	CreditProductAdapter adapter = null;
	
	/**
	 * The refresh indicator is stopped before anything else, so it stops even for an unexpected
	 * response type or a result code other than 1.
	 */
	@Override
	public <T> void onGsonRequestSuccess(T t) {
		pullToRefreshList.onRefreshComplete();
		if (t instanceof BidProductResponse) {
			BidProductResponse result = (BidProductResponse) t;
			if (result.getResultCode() == 1) {

				// Stored both in the field, for row rendering, and in preferences under
				// "is_new_user".
				newUser=result.isNewUser();
				activity.mPreHelper.put("is_new_user", newUser);
				// Appending a later page. A short page (for example 7 items with pageSize 20) is
				// appended and leaves only pull-down enabled, with pageIndex unchanged. A full
				// page is appended, keeps pull-up enabled and moves pageIndex on. A null product
				// list changes nothing.
				if(pageIndex>0){
					if(result.getProducts()!=null){
						if(result.getProducts().size() < pageSize){
							products.addAll(result.getProducts());
							pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
							products.addAll(result.getProducts());
							pageIndex++;
						}
					}
				}
				else {
					products.clear();
					if (result.getProducts() != null
							&& result.getProducts().size() > 0) {
						if (result.getProducts().size() >= pageSize) {
							pageIndex++;
							pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
						} else {
							pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
							
						}
						products.addAll(result.getProducts());
					}
				}
				adapter.updateProducts(products);
				// The empty view is attached only when the list ended up with no items, such as
				// after an empty first page.
				if (products != null && products.size() == 0) {
					pullToRefreshList.setEmptyView(noDataLayout);
				}
			} else {
				ToastUtil.showErrorMessage(getActivity(), result.getMessage());
			}
		}

	}

	/**
	 * Any request failure stops the refresh indicator and attaches the no-data layout as the empty
	 * view. The current rows are kept.
	 */
	@Override
	public void onGsonRequestError(Object t) {
		pullToRefreshList.onRefreshComplete();
		
		pullToRefreshList.setEmptyView(noDataLayout);
	}
	
	
	
	/**
	 * Opens CreditBoxDetail for the row's product with type 0 and its id. Request code 100 makes
	 * the list reload when that page returns data.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BidProduct item = (BidProduct) parent.getItemAtPosition(position);
		if (item != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putString("pid", item.getId());
			Intent intent = new Intent(getActivity(),
					CreditBoxDetail.class);
			intent.putExtras(bundle);

			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Pull-down starts over from page 0 and re-enables pull-up, since a fresh first page may again
	 * be full. No progress indicator is shown, because the list shows its own.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex=0;
		pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		loadProducts(false);
	}

	/**
	 * Pull-up requests the current pageIndex, which already points past the last full page
	 * received.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadProducts(false);
	}
	
	/**
	 * While the user is pulling, the header's last-updated label is replaced with the current
	 * local time.
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getActivity().getString(R.string.last_update) + " : "
							+ label);
		}
	}
	
	

	/**
	 * Adapter that renders product rows and handles taps on each row's quick-invest button. The
	 * same adapter instance is the click listener for every button, and the product is taken from
	 * the button's tag.
	 */
	class CreditProductAdapter extends BaseAdapter implements
			View.OnClickListener {
		CreditInvestFragment fragment = CreditInvestFragment.this;
		/**
		 * Guests are sent to LoginActivity under request code 2, and onActivityResult continues
		 * with selectedProduct. Logged-in users go to InvestmentActivity under request code 100,
		 * after the risk dialog when that applies.
		 */
		@Override
		public void onClick(View view) {
			selectedProduct = (BidProduct) view.getTag();
			if (!activity.isLogin()) {

				Intent it = new Intent(getActivity(),
						LoginActivity.class);
				startActivityForResult(it, 2);

			} else {
				if(selectedProduct==null){
					return;
				}
				// The dialog is shown only when the user has not completed the risk evaluation and
				// the activity reports that the prompt should be shown. Otherwise the user goes
				// straight to the investment page.
				if (!activity.isRiskEvalcuate()&&activity.isShowEvalcuate()) {
					RiskTestDialog dialog = new RiskTestDialog(getActivity(),
							R.style.NotiDialog);
					dialog.setCanceledOnTouchOutside(true);
					// The evaluate button opens the evaluation page through this listener.
					dialog.setCancelListener(new CreditInvestEvaluateListener(this, dialog));
					dialog.setCancelListener(new RiskTestDialog.CancelDialogListener() {

						// Choosing later dismisses the dialog and opens the investment page with
						// the same extras as the direct path.
						@Override
						public void onLaterListener(RiskTestDialog dialog) {
							dialog.dismiss();
							double may = Double.parseDouble(selectedProduct.getBidRequestBal()
									+ "");
							Bundle bundles = new Bundle();
							bundles.putInt("product_type", 0);
							bundles.putString("pid", selectedProduct.getId());
							bundles.putDouble("mayMoney", may);
							Intent it = new Intent(getActivity(),
									InvestmentActivity.class);
							it.putExtras(bundles);
							startActivityForResult(it, 100);
						}

						@Override
						public void onEvaluationtelisteen(RiskTestDialog dialog) {
							// Not called: RiskTestDialog gives the evaluate button to the
							// listener set above.
						}
					});
					dialog.show();
				} else {

					double may = Double.parseDouble(selectedProduct.getBidRequestBal()
							+ "");
					Bundle bundles = new Bundle();
					bundles.putInt("product_type", 0);
					bundles.putString("pid", selectedProduct.getId());
					bundles.putDouble("mayMoney", may);
					Intent it = new Intent(getActivity(),
							InvestmentActivity.class);
					it.putExtras(bundles);
					startActivityForResult(it, 100);
				}

			}
		}

		private Context context;
		private LayoutInflater inflater;
		private List<BidProduct> products;

		/**
		 * The list passed in is kept by reference, not copied.
		 */
		public CreditProductAdapter(Context mContext,
				List<BidProduct> products) {
			this.context = mContext;
			this.products = products;
			inflater = LayoutInflater.from(this.context);
		}

		/**
		 * Replaces the list reference and asks the ListView to redraw. When the fragment passes
		 * its own list back in, this only triggers the redraw.
		 */
		public void updateProducts(List<BidProduct> products) {
			this.products = products;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		/**
		 * Row ids are just positions, so they change when rows are inserted or removed.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a new row is inflated and its child views are cached in a
		 * tag, and a recycled row reuses that tag. Every bound property must therefore be set on
		 * each call, or values from a previous product stay visible.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BidProduct product = products.get(position);
			ProductViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_credit_invest_product,
						null);
				viewHolder = new ProductViewHolder();
				viewHolder.productTypeIcon = (ImageView) convertView.findViewById(R.id.iv_product_type);
				viewHolder.tvYield = (TextView) convertView
						.findViewById(R.id.tv_yield);
				viewHolder.tvYieldRate = (TextView) convertView
						.findViewById(R.id.tv_yield_rate);
				viewHolder.tvLimitTime = (TextView) convertView
						.findViewById(R.id.tv_limit_time);
				viewHolder.tvFinancingName = (TextView) convertView
						.findViewById(R.id.tv_financing_name);
				viewHolder.quickInvestButton = (Button) convertView
						.findViewById(R.id.btn_quick_investment);
				viewHolder.rlDqbName = (RelativeLayout) convertView
						.findViewById(R.id.rl_dqb_name);
				viewHolder.mdqbItemLinear = (LinearLayout) convertView
						.findViewById(R.id.mdqbItem_Linear);
				viewHolder.divider = convertView.findViewById(R.id.v_v);

				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.pb_invest);
				viewHolder.tvYtMoney = (TextView) convertView.findViewById(R.id.tv_yt_money);
				viewHolder.tvSyMoney = (TextView) convertView.findViewById(R.id.tv_sy_money);
				viewHolder.tvRepayType=(TextView) convertView.findViewById(R.id.tv_hkfs);
				viewHolder.rlCreditLevel=(RelativeLayout) convertView.findViewById(R.id.rl_criditLevel);
				viewHolder.tvCreditLevel=(TextView) convertView.findViewById(R.id.tv_criditLevel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ProductViewHolder) convertView.getTag();
			}
			
			// A balance of 0 or less, and state 8, both give a greyed, disabled button with the
			// same label.
			if(product.getBidRequestBal()>0){
				// newcomer products are only enabled for logged-in new users
				if("FRESH".equals(product.getBidRequestSort())){
					if(activity.isLogin()){
						if(newUser){
							viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
							viewHolder.quickInvestButton.setBackgroundResource(R.drawable.blue_btn_selector);
							viewHolder.quickInvestButton.setClickable(true);
							viewHolder.quickInvestButton.setEnabled(true);
						}
						else{
							viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
							viewHolder.quickInvestButton.setBackgroundResource(R.drawable.btn_hui_selector);
							viewHolder.quickInvestButton.setClickable(true);
							viewHolder.quickInvestButton.setEnabled(false);
						}
					}
					else{
						if(product.getBidRequestState()==8){
							viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
							viewHolder.quickInvestButton.setBackgroundResource(R.drawable.btn_hui_selector);
							viewHolder.quickInvestButton.setEnabled(false);
							viewHolder.quickInvestButton.setText("\u5df2\u552e\u7f44");
						}
						else{
							viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
							viewHolder.quickInvestButton.setBackgroundResource(R.drawable.blue_btn_selector);
							viewHolder.quickInvestButton.setClickable(true);
							viewHolder.quickInvestButton.setEnabled(true);
						}
					}
					
				}
				else{
					if(product.getBidRequestState()==8){
						viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
						viewHolder.quickInvestButton.setBackgroundResource(R.drawable.btn_hui_selector);
						viewHolder.quickInvestButton.setEnabled(false);
						viewHolder.quickInvestButton.setText("\u5df2\u552e\u7f44");
					}
					else{
						viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
						viewHolder.quickInvestButton.setBackgroundResource(R.drawable.blue_btn_selector);
						viewHolder.quickInvestButton.setClickable(true);
						viewHolder.quickInvestButton.setEnabled(true);
					}
				}
			}
			else{
				viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
				viewHolder.quickInvestButton.setBackgroundResource(R.drawable.btn_hui_selector);
				viewHolder.quickInvestButton.setEnabled(false);
				viewHolder.quickInvestButton.setText("\u5df2\u552e\u7f44");
			}
			
			// This block runs after the one above and sets visibility, background and enabled
			// state again for every product. The button's final look therefore always comes from
			// here, and FRESH products are enabled only for guests or logged-in new users.
			if("FRESH".equals(product.getBidRequestSort())){
				if(product.getBidRequestBal()>0&&(!activity.isLogin()||newUser)){
					viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
					viewHolder.quickInvestButton.setBackgroundResource(R.drawable.blue_btn_selector);
					viewHolder.quickInvestButton.setClickable(true);
					viewHolder.quickInvestButton.setEnabled(true);
				}
				else{
					viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
					viewHolder.quickInvestButton.setBackgroundResource(R.drawable.btn_hui_selector);
					viewHolder.quickInvestButton.setEnabled(false);
				}
				viewHolder.quickInvestButton.setText("\u65b0\u624b\u4e13\u4eab");
			}
			else {
				if(product.getBidRequestBal()>0){
					if(product.getBidRequestState()==8){
						viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
						viewHolder.quickInvestButton.setBackgroundResource(R.drawable.btn_hui_selector);
						viewHolder.quickInvestButton.setEnabled(false);
						viewHolder.quickInvestButton.setText("\u5df2\u552e\u7f44");
					}
					else{
						viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
						viewHolder.quickInvestButton.setBackgroundResource(R.drawable.blue_btn_selector);
						viewHolder.quickInvestButton.setClickable(true);
						viewHolder.quickInvestButton.setEnabled(true);
						viewHolder.quickInvestButton.setText("\u7acb\u5373\u6295\u8d44");
					}
				}
				else{
					viewHolder.quickInvestButton.setVisibility(View.VISIBLE);
					viewHolder.quickInvestButton.setBackgroundResource(R.drawable.btn_hui_selector);
					viewHolder.quickInvestButton.setEnabled(false);
					viewHolder.quickInvestButton.setText("\u5df2\u552e\u7f44");
				}
			}
			
			
			// The tag is rewritten on every bind, so a recycled button always refers to the
			// product now in its row when onClick reads it.
			viewHolder.quickInvestButton.setOnClickListener(this);
			viewHolder.quickInvestButton.setTag(product);

			
			// Splits the base rate into a whole percentage and a fraction. For a rate of 0.085
			// that multiplies to 8.5, rateInt is 8 and rateSmall is 0.5. The whole part shows "8"
			// and the rate label shows ".5%", taken from the "." onward in the fraction's string
			// form.
			double rate=product.getBaseRate();
			int rateInt=(int) ArithUtils.mul(rate, 100);
			// fractional part of the percentage
			double rateSmall=ArithUtils.sub(ArithUtils.mul(rate, 100), rateInt);
			viewHolder.tvYield.setText(rateInt+"");
			if(rateSmall>0){
				String tempRate=""+rateSmall;
				String tempStr=tempRate.substring(tempRate.indexOf("."));
				viewHolder.tvYieldRate.setText(""+tempStr+"%");
			}
			else {
				viewHolder.tvYieldRate.setText("%");
			}

			viewHolder.tvFinancingName.setText(product.getTitle());
			
			// The progress rate is scaled to a whole percentage, for example 0.4 becomes 40.
			// Negative values leave the bar untouched.
			if (product.getBidProgressRate() >= 0) {
				int percent = (int) (product.getBidProgressRate() * 100);
				viewHolder.progressBar.setProgress(percent);
			}
			// Remaining balance and current sum are both formatted by AppUtils.formatMoney and end
			// with the same unit character.
			viewHolder.tvSyMoney.setText(""+AppUtils.formatMoney(product.getBidRequestBal()+"")+"\u5143");
			viewHolder.tvYtMoney.setText(""+AppUtils.formatMoney(product.getCurrentSum()+"")+"\u5143");
			viewHolder.tvRepayType.setText(product.getReturnTypeString());
			// Background bands by level: 0 to 3, 4 to 7, 8 to 9, and above 9. A negative level
			// matches no band and keeps whatever background the row already had.
			int level=product.getCreditLevel();
			viewHolder.tvCreditLevel.setText(""+level);
			if(level>=0&&level<4){
				viewHolder.rlCreditLevel.setBackgroundResource(R.drawable.red_cridit_bg_shape);
			}
			else if(level>=4&&level<=7){
				viewHolder.rlCreditLevel.setBackgroundResource(R.drawable.red_light_cridit_bg_shape);
			}
			else if(level>=8&&level<=9){
				viewHolder.rlCreditLevel.setBackgroundResource(R.drawable.yellow_cridit_bg_shape);
			}
			else if(level>9){
				viewHolder.rlCreditLevel.setBackgroundResource(R.drawable.green_cridit_bg_shape);
			}
			
			viewHolder.tvLimitTime.setText(product.getMonthes2ReturnStr());
			// Only the last row shows its divider.
			if (products.size() - 1 == position) {
				viewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				viewHolder.divider.setVisibility(View.GONE);
			}
			return convertView;
		}

		
		/**
		 * Screen width minus 25 dp of margin on each side, converted to pixels with DensityUtils.
		 */
		private int getContentWidth(){
			WindowManager manager=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			int width=manager.getDefaultDisplay().getWidth()-DensityUtils.dip2px(getActivity(), 25)*2;
			return width;
		}
		
		/**
		 * Measures the TextView with no size limit, so the result is the width its current text
		 * would take unwrapped.
		 */
		private int measureTextWidth(TextView textView){
			int w = View.MeasureSpec.makeMeasureSpec(0,
	                View.MeasureSpec.UNSPECIFIED);
	        int h = View.MeasureSpec.makeMeasureSpec(0,
	                View.MeasureSpec.UNSPECIFIED);
	        textView.measure(w, h);
	        
	        return textView.getMeasuredWidth();
		}

		/**
		 * Cached child views of one inflated row, stored as the row view's tag.
		 */
		private class ProductViewHolder {
			ImageView productTypeIcon;
			TextView tvYield;
			TextView tvYieldRate;
			TextView tvLimitTime;
			TextView tvFinancingName;
			Button quickInvestButton;
			RelativeLayout rlDqbName;
			LinearLayout mdqbItemLinear;
			View divider;
			ProgressBar progressBar;
			TextView tvYtMoney;
			TextView tvSyMoney;
			TextView tvRepayType;
			RelativeLayout rlCreditLevel;
			TextView tvCreditLevel;
		}
	}

}
