/*
 * Shows a pull-to-refresh list of bid products loaded page by page from "invest/all?" and sends
 * taps to detail, login or invest screens. onAttach keeps the host activity, then onViewCreated
 * finds the list, attaches an adapter over the shared products list and requests the first page.
 * Responses return to onGsonRequestSuccess, which clears or appends rows, advances pageIndex and
 * switches the pull mode. The adapter draws each row and sets the invest button from balance,
 * state, sort, login and newUser. Screens started with code 100 reload page 0 when they return
 * with data, and code 2 (login) resumes the tap held in selectedProduct.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.CreditRightInvestActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.my.usermanage.login.LoginActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.financing.BidProduct;
import cn.jalvevan.xyb.volley.response.BidProductResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditRightsFragment extends Fragment implements OnClickListener, OnItemClickListener, IRequestResultCallback,
		OnPullEventListener<ListView>, OnRefreshListener2<ListView> {
	
	/**
	 * Product whose invest button was tapped last; kept so that a login started from that tap can
	 * continue to the invest screen in onActivityResult.
	 */
	private BidProduct selectedProduct;
	/**
	 * Zero-based page number the next request sends; after the first page loads it is 1, and it
	 * grows by one only when a later page comes back full.
	 */
	private int pageIndex = 0;
	/**
	 * Sent with each request and also the last-page threshold: a later page with fewer than 15
	 * items turns pull-up off.
	 */
	private int pageSize = 15;

	/**
	 * Same list instance handed to the adapter, so clearing or appending here changes what the
	 * adapter shows once it is notified.
	 */
	List<BidProduct> products = null;
	CreditRightsAdapter adapter = null;
    
	PullToRefreshListView listView;
	FinancProductActivity productActivity;
	BaseActivity baseActivity;
	
	private RelativeLayout noDataLayout;
	private String sortKey;
	/**
	 * Whether the server marked the user as new in the last successful response; getView reads it
	 * to enable or grey out FRESH rows.
	 */
	private boolean newUser;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be both a BaseActivity and a FinancProductActivity or these casts throw
		// ClassCastException; both references are used by the first load in onViewCreated.
		baseActivity = (BaseActivity) activity;
		productActivity = (FinancProductActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invest, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be found before initAdapter, which sets the adapter on listView and starts
		// the first request.
		initViews();
		initAdapter();
	}
	
	@SuppressLint("NewApi")
	private void initViews() {
		noDataLayout = (RelativeLayout) getView().findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView) getView().findViewById(R.id.lv_invest_financing);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initAdapter() {
		products = new ArrayList<BidProduct>();
		adapter = new CreditRightsAdapter(getActivity(), products);
		listView.setAdapter(adapter);
		// The first request takes the host's showLoading flag; later pulls pass false.
		loadProducts(productActivity.showLoading);
	}

	/**
	 * Posts userId, page and pageSize; the result arrives later in onGsonRequestSuccess or
	 * onGsonRequestError on this fragment, and pageIndex is not changed here.
	 */
	private void loadProducts(boolean requestFlag) {
    	Map<String, String> paras = new HashMap<String, String>();
    	paras.put("userId", baseActivity.getLoginUserId());
    	paras.put("page", ""+pageIndex);
    	paras.put("pageSize", ""+pageSize);
		
		VolleyManager volleyManager = VolleyManager.getInstance(getActivity());
		volleyManager.sendPostRequest("invest/all?",
				BidProductResponse.class, paras, requestFlag, false, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Code 100 comes back from the detail and invest screens; reloading from page 0
			// replaces the list rather than appending to it.
			if (requestCode == 100) { //刷新acitivity
				pageIndex = 0;
				loadProducts(true);
			} else if (requestCode == 2 && selectedProduct != null) {
				// Code 2 is the login screen started by an invest tap; the tap is resumed by
				// opening CreditRightInvestActivity with product_type 1 and the product's
				// remaining balance as mayMoney.
				double mayMoney = Double.parseDouble(selectedProduct.getBidRequestBal()+"");
				Bundle bundle = new Bundle();
				bundle.putInt("product_type", 1);
				bundle.putString("pid", selectedProduct.getId());
				bundle.putDouble("mayMoney", mayMoney);
				Intent intent = new Intent(getActivity(), CreditRightInvestActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

    @SuppressWarnings("unchecked")
	@Override
	public <T> void onGsonRequestSuccess(T response) {
    	// Stops the refresh spinner first, whatever the result code.
    	listView.onRefreshComplete();
    	
    	if (response instanceof BidProductResponse) {
			BidProductResponse bidProductResponse = (BidProductResponse) response;
    		
	    	if (bidProductResponse.getResultCode() == 1) {
				// Stored under is_new_user and kept for getView; rows pick it up when setProducts
				// below redraws them.
				newUser = bidProductResponse.isNewUser();
				baseActivity.mPreHelper.put("is_new_user", newUser);
				
				// A later page is appended. Example with pageSize 15: page 1 returns 15 items, so
				// they are appended and pageIndex becomes 2; page 2 returns 7, so they are
				// appended, pull-up is turned off and pageIndex stays 2. A null product list
				// leaves both the list and the mode unchanged.
				if (pageIndex > 0) {
					if (bidProductResponse.getProducts() != null) {
						if (bidProductResponse.getProducts().size() < pageSize) {
							// last page: only pull-down refresh remains
							products.addAll(bidProductResponse.getProducts());
							listView.setMode(Mode.PULL_FROM_START);
						} else {
							listView.setMode(Mode.BOTH);
							products.addAll(bidProductResponse.getProducts());
							pageIndex++;
						}
					}
				} else {
					// Page 0 replaces the list and moves pageIndex to 1 whatever the item count,
					// without changing the pull mode.
					products.clear();
					pageIndex++;
					if (bidProductResponse.getProducts() != null) {
						products.addAll(bidProductResponse.getProducts());
					}
				}
				
				// Passes the same list the adapter already holds; the call matters for its
				// notifyDataSetChanged.
				adapter.setProducts(products);
	        	// The list shows the empty view only while the adapter has no rows.
	        	if (products != null && products.size() == 0) {
	        		// no financial product
	                listView.setEmptyView(noDataLayout);
		        }
    		} else {
	    		ToastUtil.showErrorMessage(getActivity(), bidProductResponse.getMessage());
	    	}
		}
	}

	@Override
	public void onGsonRequestError(Object error) {
		// On failure pageIndex is kept, so the next pull-up asks for the same page again.
		listView.onRefreshComplete();
		listView.setEmptyView(noDataLayout);
	}

	
	/******************  adapter ***********************************/
    private class CreditRightsAdapter extends BaseAdapter implements OnClickListener {
    	/**
    	 * Starts as the fragment's products list and is replaced only through setProducts.
    	 */
    	private List<BidProduct> products;
		private LayoutInflater inflater;

    	public CreditRightsAdapter(Context context, List<BidProduct> products) {
    		this.context = context;
    		this.products = products;
    		inflater = LayoutInflater.from(context);
    	}
    	
    	public void setProducts(List<BidProduct> products) {
    		this.products = products;
    		notifyDataSetChanged();
    	}
    	
    	/**
    	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById
    	 * lookups.
    	 */
    	private class ViewHolder {
    		TextView titleView, rateView, addRateView, progressText, soldRateText, creditLevelView, timeView;
    		ProgressBar progressBar;
    		ImageView newIcon,typeIcon;
    		RelativeLayout creditLevelBg, rateLayout;
    		Button investButton;
    	}

		private Context context;

    	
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
			return position;
		}

		@SuppressLint("InlinedApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			BidProduct product = products.get(position);
			// A new row is inflated only when no recycled view is offered; otherwise its holder is
			// read back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_financial_bid_product, null);
				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_financing_name);
				viewHolder.rateView = (TextView) convertView.findViewById(R.id.tv_rate);
				viewHolder.addRateView = (TextView) convertView.findViewById(R.id.tv_rate1);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_invest);
				viewHolder.progressText = (TextView) convertView.findViewById(R.id.tv_invest_progress);
				viewHolder.soldRateText = (TextView) convertView.findViewById(R.id.tv_invest_rate);
				viewHolder.creditLevelBg = (RelativeLayout) convertView.findViewById(R.id.rl_criditLevel);
				viewHolder.creditLevelView = (TextView) convertView.findViewById(R.id.tv_criditLevel);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_limit_time);
				viewHolder.investButton = (Button) convertView.findViewById(R.id.btn_x_quick_investment); 
				viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.iv_new);
				viewHolder.rateLayout = (RelativeLayout) convertView.findViewById(R.id.rl_rate);
				viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_product_type);
				convertView.setTag(viewHolder); 
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			/******  button  ******/

			if (product.getBidRequestBal() > 0) {
				// First pass over the button: with a positive balance, a FRESH row for a logged-in
				// user is enabled only for new users, and state 8 marks a full bid.
				if ("FRESH".equals(product.getBidRequestSort()) && baseActivity.isLogin()) {
					if (newUser) {
						viewHolder.investButton.setVisibility(View.VISIBLE);
						viewHolder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
						viewHolder.investButton.setClickable(true);
						viewHolder.investButton.setEnabled(true); 
					} else {
						viewHolder.investButton.setVisibility(View.VISIBLE);
						viewHolder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
						viewHolder.investButton.setClickable(true);
						viewHolder.investButton.setEnabled(false); 
					}
				}else if(product.getBidRequestState() == 8 ){//表示满标  status=8
					viewHolder.investButton.setVisibility(View.VISIBLE);
					viewHolder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
					viewHolder.investButton.setEnabled(false); 
					viewHolder.investButton.setText("已售罄");
				}else{
					viewHolder.investButton.setVisibility(View.VISIBLE);
					viewHolder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
					viewHolder.investButton.setClickable(true);
					viewHolder.investButton.setEnabled(true); 
				}
			} else {
				viewHolder.investButton.setVisibility(View.VISIBLE);
				viewHolder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
				viewHolder.investButton.setEnabled(false);
				viewHolder.investButton.setText("已售罄");
			}
			
			// Second pass: every branch here sets visibility, background, enabled state and text,
			// so these are the values the row shows. A FRESH row is enabled when it has balance
			// and the user is new or not logged in, and always carries the newcomer-only label; a
			// logged-in user who is not new sees it greyed out.
			if("FRESH".equals(product.getBidRequestSort())){
				if (product.getBidRequestBal()  > 0 && (newUser || !baseActivity.isLogin())) {
					viewHolder.investButton.setVisibility(View.VISIBLE);
					viewHolder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
					viewHolder.investButton.setClickable(true);
					viewHolder.investButton.setEnabled(true); 
				}else{
					viewHolder.investButton.setVisibility(View.VISIBLE);
					viewHolder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
					viewHolder.investButton.setEnabled(false);
				}
				viewHolder.investButton.setText("新手专享");
			}else{
				// Other rows read as quick invest only with a positive balance and a state other
				// than 8; otherwise they read as sold out and are disabled.
				if (product.getBidRequestBal()  > 0) {
					if(product.getBidRequestState() == 8 ){//表示满标  status=8
						viewHolder.investButton.setVisibility(View.VISIBLE);
						viewHolder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
						viewHolder.investButton.setEnabled(false); 
						viewHolder.investButton.setText("已售罄");
					}else{
						viewHolder.investButton.setVisibility(View.VISIBLE);
						viewHolder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
						viewHolder.investButton.setClickable(true);
						viewHolder.investButton.setEnabled(true); 
						viewHolder.investButton.setText("快速投资");
					}
				}else{
					viewHolder.investButton.setVisibility(View.VISIBLE);
					viewHolder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
					viewHolder.investButton.setEnabled(false);
					viewHolder.investButton.setText("已售罄");
				}
			}
			   
			// The product travels in the button's tag so the adapter's single onClick knows which
			// row was tapped.
			viewHolder.investButton.setOnClickListener(this); 
			viewHolder.investButton.setTag(product); 
			
			viewHolder.titleView.setText(product.getTitle());
			// Rates arrive as fractions and are shown as percentages; for example 0.25 becomes
			// 25.0 before formatDecimal.
			viewHolder.rateView.setText(AppUtils.formatDecimal(1.0 * product.getBaseRate() * 100 + ""));
			viewHolder.addRateView.setText("+"+AppUtils.formatDecimal(product.getAddRate() * 100 + ""));
			// Progress is truncated to a whole percent: a rate of 0.255 gives 25.
			viewHolder.progressBar.setProgress((int) (product.getBidProgressRate()*100));
			// A sold-out product shows only the total; otherwise the remaining balance over the
			// total, both in yuan.
			if(product.getBidRequestBal() == 0){
				viewHolder.progressText.setText("总额"+AppUtils.formatMoney(""+product.getBidRequestAmount())+"元");
			}else{
				viewHolder.progressText.setText("剩"+AppUtils.formatMoney(""+product.getBidRequestBal())+"/"+AppUtils.formatMoney(""+product.getBidRequestAmount())+"元");
			}
			double soldRate = product.getBidProgressRate() * 100;
			viewHolder.soldRateText.setText("已售" + AppUtils.formatDecimal(soldRate+"")+"%");
			int creditLevel = product.getCreditLevel();
			viewHolder.creditLevelView.setText(""+creditLevel);
			// Credit level buckets: 0–3 red, 4–7 light red, 8–9 yellow, above 9 green; a negative
			// level sets no background, so a recycled row keeps its previous one.
			if (creditLevel >= 0 && creditLevel < 4) {
				viewHolder.creditLevelBg.setBackgroundResource(R.drawable.red_cridit_bg_shape);
			} else if (creditLevel >= 4 && creditLevel <= 7) {
				viewHolder.creditLevelBg.setBackgroundResource(R.drawable.red_light_cridit_bg_shape);
			} else if (creditLevel >= 8 && creditLevel <= 9) {
				viewHolder.creditLevelBg.setBackgroundResource(R.drawable.yellow_cridit_bg_shape);
			}else if(creditLevel > 9){
				viewHolder.creditLevelBg.setBackgroundResource(R.drawable.green_cridit_bg_shape);
			}
			viewHolder.timeView.setText(product.getMonthes2ReturnStr());
			// The add-rate block is hidden unless the add rate is positive.
			if (product.getAddRate() <= 0) {
				viewHolder.rateLayout.setVisibility(View.GONE);
			} else {
				viewHolder.rateLayout.setVisibility(View.VISIBLE); 
			}
			if ("FRESH".equals(product.getBidRequestSort())) {
				viewHolder.newIcon.setVisibility(View.VISIBLE);
				viewHolder.newIcon.setBackgroundResource(R.drawable.new_point);
			} else {
				viewHolder.newIcon.setVisibility(View.GONE);
			}
			
			// Only ptype 1 and 2 set the type icon; any other value leaves the recycled row's icon
			// in place.
			if(product.getPtype() == 1){
				viewHolder.typeIcon.setImageResource(R.drawable.xin);
			}else if(product.getPtype() == 2){
				viewHolder.typeIcon.setImageResource(R.drawable.zhuan);
			}
			
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag set in getView holds the product; storing it in the fragment field lets
			// onActivityResult continue after login.
			selectedProduct = (BidProduct) v.getTag();
			// A user who is not logged in goes to LoginActivity with request code 2 before any
			// invest screen.
			if (!baseActivity.isLogin()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 2);
			} else if (selectedProduct != null) {
				// ptype 2 opens CreditRightInvestActivity with product_type 1, and ptype 1 opens
				// InvestmentActivity with product_type 0; both pass the remaining balance as
				// mayMoney and use code 100, so returning with data reloads page 0. Other ptypes
				// do nothing.
				if (selectedProduct.getPtype() == 2) {
					double mayMoney = Double.parseDouble(selectedProduct.getBidRequestBal()+"");
					Bundle bundle = new Bundle();
					bundle.putInt("product_type", 1);
					bundle.putString("pid", selectedProduct.getId());
					bundle.putDouble("mayMoney", mayMoney);
					Intent intent = new Intent(getActivity(), CreditRightInvestActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				} else if (selectedProduct.getPtype() == 1) {
					double mayMoney = Double.parseDouble(selectedProduct.getBidRequestBal()+"");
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
	/**********************end of class of adapter **********************************/
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row taps open CreditBoxDetail with the product id; ptype 2 also passes number 1, and
		// other ptypes open nothing.
		BidProduct product = (BidProduct) parent.getItemAtPosition(position);
		if (product != null) {
			if(product.getPtype() == 1){
				Bundle bundle = new Bundle();
				bundle.putString("pid", product.getId());
				Intent intent = new Intent(getActivity(), CreditBoxDetail.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}else if(product.getPtype() == 2){
				Bundle bundle = new Bundle();
				bundle.putString("pid", product.getId());
				bundle.putInt("number",1);
				Intent intent = new Intent(getActivity(), CreditBoxDetail.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		}
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 0 and turns pull-up back on, which the last page may have
		// turned off; false replaces the showLoading flag the first load used.
		pageIndex = 0;
		listView.setMode(Mode.BOTH);
		loadProducts(false);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests pageIndex as it stands, which each full page has already advanced.
		loadProducts(false);
	}
	
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State currentState, Mode moveDirection) {
		// Only in the pull-to-refresh state is the last-updated label set to the current local
		// time, formatted as yyyy-MM-dd HH:mm:ss.
		if (currentState.equals(State.PULL_TO_REFRESH)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			String time = simpleDateFormat.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : "+time);
		}
	}
}
