/*
 * Lists bid products in a pull-to-refresh list, fetched page by page from "invest/products?" with
 * 15 items per page. The fragment and the inner adapter share one products list; each successful
 * response either replaces it (page 0) or appends to it, then advances page. The adapter decides
 * each row's invest-button state from balance, product sort, login state and the newUser flag.
 * Tapping a row opens CreditBoxDetail. Tapping the button stores selectedProduct and opens either
 * LoginActivity with code 2 or InvestmentActivity with code 100. onActivityResult reloads from
 * page 0 after code 100 and resumes the investment after code 2.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.my.usermanage.login.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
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

/**
 * 信用 散单 标产品 
 *@Fields selectedProduct 选中的产品
 */
public class CopyOfCreditFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		IRequestResultCallback, 	PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnPullEventListener<ListView>{

	PullToRefreshListView listView;

	BaseActivity activity;

	/**
	 * The same host object as activity, cast to FinancProductActivity. Attaching to any other host
	 * type throws ClassCastException in onAttach.
	 */
	FinancProductActivity productActivity;
	
	/**
	 * The page to request next. It is reset to 0 by pull-down or a code-100 return, and advanced
	 * only in a successful response, so a failed load-more retries the same page.
	 */
	private int page=0;//页码
	private int pageSize=15;//每页显示的条数
	
	private RelativeLayout noDataLayout;
	/**
	 * Copied from each successful response and read by the adapter when deciding whether FRESH
	 * products can be invested in.
	 */
	private boolean newUser;//新手标标识
	
	private String keyword;
	
	/**
	 * Set by the adapter's button click and read again in onActivityResult when the login screen
	 * returns with code 2.
	 */
	private BidProduct selectedProduct;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		this.productActivity=(FinancProductActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invest, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run first because setupList uses listView, which initViews looks up.
		initViews();
		setupList();
	}
	
	@SuppressLint("NewApi")
	private void initViews() {
		noDataLayout = (RelativeLayout) this.getView().findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView) this.getView().findViewById(
				R.id.lv_invest_financing);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 绑定 listview 数据
	 */
	private void setupList() {
		// This list instance is handed to the adapter, and later setProducts calls pass the same
		// reference back, so fragment and adapter always see the same data.
		products = new ArrayList<BidProduct>();
		adapter = new ProductAdapter(getActivity(), products);
		listView.setAdapter(adapter);
		// Only the first load follows the host's showLoading flag; pull refreshes pass false and
		// code-100 reloads pass true.
		requestProducts(productActivity.showLoading);
	}
	
	/**
	 * 
	 * @Title: requestProducts 
	 */
	private void requestProducts(boolean showLoading) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("userId",activity.getLoginUserId());	
		// The current page is sent as is, so the first load sends page=0 and pageSize=15.
		params.put("page",""+page);
		params.put("pageSize", ""+pageSize);
		VolleyManager.getInstance(getActivity()).sendPostRequest(
				"invest/products?",BidProductResponse.class,params,showLoading, false, this);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			if(requestCode == 100){
				// Resetting to 0 makes the next success clear the list instead of appending to it.
				page=0;
				requestProducts(true);
			}else if(requestCode == 2){
				// Without a stored product there is nothing to resume after login, so nothing is
				// opened.
				if(selectedProduct==null){
					return ;
				}
				// The remaining balance becomes mayMoney for InvestmentActivity, converted to a
				// double via its string form.
				double mayMoney = Double.parseDouble(""+selectedProduct.getBidRequestBal());
				Bundle bundle = new Bundle();
				// Product type 0 is passed along, so this flow leads to the plain invest request
				// in PayPasswordActivity.
				bundle.putInt("product_type", 0);
				bundle.putString("pid", selectedProduct.getId());
				bundle.putDouble("mayMoney", mayMoney);
				Intent intent = new Intent(getActivity(), InvestmentActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		// The refresh indicator is stopped before the response is checked, so it also stops on
		// non-success result codes.
		listView.onRefreshComplete();
		if(result instanceof BidProductResponse){
			BidProductResponse response = (BidProductResponse) result;
			if(response.getResultCode()==1){
				newUser = response.isNewUser();
				// The flag is also saved to preferences under is_new_user, next to keeping it in
				// newUser.
				activity.mPreHelper.put("is_new_user",newUser);
				// page > 0 means a load-more, so items are appended; page 0 replaces them. For
				// example, a pull-down sets page 0, the response clears and fills the list and
				// page becomes 1, then a pull-up sends page=1, appends, and page becomes 2.
				if (page>0) {
					products.addAll(response.getProducts());
					page++;
				} else {
					products.clear();
					page++;
					products.addAll(response.getProducts());
				}
				// Passes the same list back, mainly so that notifyDataSetChanged redraws the rows.
				adapter.setProducts(products);
				
				// The empty view is attached only when a successful load leaves no products.
				if(products!=null && products.size()==0){
					listView.setEmptyView(noDataLayout);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object result) {
		listView.onRefreshComplete();
		// On failure the list contents are kept as they were and the empty view is attached.
		listView.setEmptyView(noDataLayout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item opens nothing. The detail screen is started with code 100, so returning with
		// data reloads the list from page 0.
		BidProduct product = (BidProduct) parent.getItemAtPosition(position);
		if(product != null){
			Bundle bundle = new Bundle();
			bundle.putString("pid", product.getId());
			Intent intent = new Intent(getActivity(),
					CreditBoxDetail.class);
			intent.putExtras(bundle);
			startActivityForResult(intent , 100);
		}
	}

	// 下拉响应事件
	@Override
	public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
		//获取列表数据
		page = 0;
		// A pull-down always restarts from the first page, while a pull-up reuses the page left by
		// the last success.
		requestProducts(false);
	}

	// 上拉响应事件
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//获取更多列表数据
		requestProducts(false);
	}
	
	// 改变下拉刷新时间
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State event,
			PullToRefreshBase.Mode direction) {
		// The timestamp is refreshed only in the PULL_TO_REFRESH state, so it shows the moment the
		// user began pulling.
		if (event.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String label = sdf.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : " + label);
		}
	}
	
	//adapter setting
	List<BidProduct> products = null;
	ProductAdapter adapter = null;
	/**
	 * Renders each BidProduct row and handles invest-button taps. A button tap reaches the
	 * fragment's selectedProduct and starts activities on the fragment, so results come back to
	 * its onActivityResult.
	 */
	private class ProductAdapter extends BaseAdapter implements View.OnClickListener{

		private Context context;
		private List<BidProduct> products;
		private LayoutInflater inflater;
		
		public ProductAdapter(Context context, List<BidProduct> products) {
			this.context = context;
			this.products = products;
			this.inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Replaces the list reference and triggers a redraw of all rows.
		 */
		public void setProducts(List<BidProduct> products) {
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

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			BidProduct product = products.get(position);
			
			ViewHolder holder = null;
			// Rows are inflated and their child views looked up only once; recycled rows reuse the
			// lookups cached in the holder tag.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_financial_bid_product, null);
				holder = new ViewHolder();
				
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_financing_name);
				holder.rateText = (TextView) convertView.findViewById(R.id.tv_rate);
				holder.addRateText = (TextView) convertView.findViewById(R.id.tv_rate1);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_invest);
				holder.progressText = (TextView) convertView.findViewById(R.id.tv_invest_progress);
				holder.soldRateText = (TextView) convertView.findViewById(R.id.tv_invest_rate);
				holder.creditLevelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_criditLevel);
				holder.creditLevelText = (TextView) convertView.findViewById(R.id.tv_criditLevel);
				holder.limitTimeText = (TextView) convertView.findViewById(R.id.tv_limit_time);
				holder.investButton = (Button) convertView.findViewById(R.id.btn_x_quick_investment);
				holder.newImage = (ImageView) convertView.findViewById(R.id.iv_new);
				holder.addRateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_rate);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}


			// With balance left, a logged-in user viewing a FRESH product is enabled when newUser
			// is true or the product state is 8, and greyed out otherwise. Non-FRESH products are
			// enabled.
			if (product.getBidRequestBal()>0) {
				//判断新手标的 投资按钮是否可点击
				if("FRESH".equals(product.getBidRequestSort()) && activity.isLogin()){
					if (newUser) {
						holder.investButton.setVisibility(View.VISIBLE);
						holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
						holder.investButton.setClickable(true);
						holder.investButton.setEnabled(true);
					} else {
						if (product.getBidRequestState() == 8) {
							holder.investButton.setVisibility(View.VISIBLE);
							holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
							holder.investButton.setClickable(true);
							holder.investButton.setEnabled(true);
						}else{
							holder.investButton.setVisibility(View.VISIBLE);
							holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
							holder.investButton.setClickable(true);
							holder.investButton.setEnabled(false);
						}
					}
				}else {
					holder.investButton.setVisibility(View.VISIBLE);
					holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
					holder.investButton.setClickable(true);
					holder.investButton.setEnabled(true);
				}
			}else {
				holder.investButton.setVisibility(View.VISIBLE);
				holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
				holder.investButton.setEnabled(false);
				holder.investButton.setText("已售罄");
			}
			
			// This block decides the button's final look. FRESH products always show the new-user
			// label and are enabled only while balance remains, for guests or new users. Others
			// show quick-invest or sold-out depending on the balance.
			if ("FRESH".equals(product.getBidRequestSort())) {
				// For example, a guest viewing a FRESH product with 500 left is enabled, a
				// logged-in user who is not new is greyed out, and any FRESH product with balance
				// 0 is greyed out.
				if(product.getBidRequestBal()>0&&(!activity.isLogin()||newUser)){
					holder.investButton.setVisibility(View.VISIBLE);
					holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
					holder.investButton.setClickable(true);
					holder.investButton.setEnabled(true);
				}else{
					holder.investButton.setVisibility(View.VISIBLE);
					holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
					holder.investButton.setEnabled(false);
				}
				
				// The new-user label is set for every FRESH product, whether enabled or not.
				holder.investButton.setText("新手专享");
				
				
			} else {
				if(product.getBidRequestBal()>0){
					holder.investButton.setVisibility(View.VISIBLE);
					holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
					holder.investButton.setClickable(true);
					holder.investButton.setEnabled(true);
					holder.investButton.setText("快速投资");
				}else{
					holder.investButton.setVisibility(View.VISIBLE);
					holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
					holder.investButton.setEnabled(false);
					holder.investButton.setText("已售罄");
				}
			}
			// The tag carries this row's product to the shared click handler. It is set on every
			// bind because recycled views would otherwise point to an earlier product.
			holder.investButton.setOnClickListener(this);
			holder.investButton.setTag(product);
			
			holder.titleText.setText(product.getTitle());
			// Rates are fractions scaled by 100 before formatting, so 0.085 becomes 8.5.
			holder.rateText.setText(AppUtils.formatDecimal(product.getBaseRate()*(100.0)+""));
			holder.addRateText.setText("+"+AppUtils.formatDecimal(product.getAddRate()*(100.0)+""));
			// The cast truncates: a rate of 0.456 becomes 45.6 and then progress 45.
			holder.progressBar.setProgress((int)(product.getBidProgressRate()*(100.0)));
			// A balance of exactly 0 shows only the total; otherwise the row shows
			// remaining/total.
			if(product.getBidRequestBal()==0){
				holder.progressText.setText("总额"+AppUtils.formatMoney(""+product.getBidRequestAmount())+"元");
			}else{
				holder.progressText.setText("剩"+AppUtils.formatMoney(""+product.getBidRequestBal())+"/"+AppUtils.formatMoney(""+product.getBidRequestAmount())+"元");
			}
			
			double d = (product.getBidProgressRate()*100.0);
			holder.soldRateText.setText("已售"+AppUtils.formatDecimal(d+"")+"%");
			
			int creditLevel = product.getCreditLevel();
			holder.creditLevelText.setText(creditLevel+"");
			// Levels 0–3 use red, 4–7 light red, 8–9 yellow and anything above 9 green; a negative
			// level leaves the background as it was.
			if(creditLevel>=0&&creditLevel<4){
				holder.creditLevelLayout.setBackgroundResource(R.drawable.red_cridit_bg_shape);
			}else if(creditLevel>=4&&creditLevel<=7){
				holder.creditLevelLayout.setBackgroundResource(R.drawable.red_light_cridit_bg_shape);
			}else if(creditLevel>=8&&creditLevel<=9){
				holder.creditLevelLayout.setBackgroundResource(R.drawable.yellow_cridit_bg_shape);
			}else if(creditLevel>9){
				holder.creditLevelLayout.setBackgroundResource(R.drawable.green_cridit_bg_shape);
			}
			
			holder.limitTimeText.setText(product.getMonthes2ReturnStr());
			// The add-rate badge is hidden when the extra rate is zero or negative.
			if (product.getAddRate()<=0) {
				holder.addRateLayout.setVisibility(View.GONE);
			}else{
				holder.addRateLayout.setVisibility(View.VISIBLE);
			}
			if (product.getBidRequestSort().equals("FRESH")) {
				holder.newImage.setVisibility(View.VISIBLE);
				holder.newImage.setBackgroundResource(R.drawable.new_point);
			}else{
				holder.newImage.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		private class ViewHolder{
			TextView titleText;//标题
			TextView rateText;//年利率
			TextView addRateText;//加息利率
			TextView progressText;//进度
			TextView soldRateText;//已售百分比
			TextView creditLevelText;//信用等级
			TextView limitTimeText;//有效期限
			Button investButton;//立即投资
			ProgressBar progressBar;//进度条
			ImageView newImage;
			RelativeLayout creditLevelLayout;
			RelativeLayout addRateLayout;
		}

		@Override
		public void onClick(View v) {
						
				//获取点击的产品
				selectedProduct = (BidProduct) v.getTag();
				
				// Login is started with code 2, so onActivityResult resumes the investment after login.
				if (!activity.isLogin()) {// 未登录
					Intent intent = new Intent(getActivity(),
							LoginActivity.class); // 跳转登录
					startActivityForResult(intent, 2);
				} else {
					
					// With a logged-in user, a button without a product tag does nothing.
					if(selectedProduct == null){
						return ;
					}
					// Builds the same bundle as the code-2 path in onActivityResult, so investing
					// straight away and investing after login open InvestmentActivity with the
					// same data.
					double mayMoney = Double.parseDouble(""+selectedProduct.getBidRequestBal());
					Bundle bundle = new Bundle();
					bundle.putInt("product_type", 0);
					bundle.putString("pid", selectedProduct.getId());
					bundle.putDouble("mayMoney", mayMoney);
					Intent intent = new Intent(getActivity(), InvestmentActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}
		}
	}
}
