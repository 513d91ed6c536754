/*
 * Lists fixed-term investment products in a pull-to-refresh list, and sends the user from a row
 * either to a product detail screen or, after login and risk-evaluation checks, to the investment
 * screen. The host activity must be both a BaseActivity and a FinancProductActivity, because it
 * supplies the login state and the creditBoxSelected flag for each load. loadProducts posts the
 * user id to invest/cc/products and hands the reply to RegularListResponseCallback. It runs on
 * every resume, on pull-down, and when a login or investment screen returns data. The
 * invest-button handler saves the chosen product's id, type, minimum bid and remaining amount in
 * fields, so onActivityResult can later rebuild the same investment request.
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
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.DensityUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.ProductCcInfo;
import cn.jalvevan.xyb.volley.entity.financing.CcProduct;
import cn.jalvevan.xyb.volley.entity.financing.ProductFormat;
import cn.jalvevan.xyb.volley.response.CcProductResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定期产品列表页
 */
@SuppressLint("NewApi") 
public class RegularListFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

	/** 列表控件 **/
	PullToRefreshListView listView;
	
	/** 产品列表 **/
	List<CcProduct> products;
	
	/** 列表适配器 **/
	ProductListAdapter adapter = null;
	
	/** 空数据提醒 **/
	RelativeLayout noDataLayout;
	
	/** 登录处理 **/
	BaseActivity baseActivity;
	
	/**
	 * The same host object as baseActivity, typed as FinancProductActivity so onResume can read
	 * its creditBoxSelected flag.
	 */
	FinancProductActivity financProductActivity;
	/**
	 * Id, remaining amount (amount minus sold), minimum bid and type of the product whose invest
	 * button was clicked last; onActivityResult reads them for request code 3.
	 */
	private String productId;
	private double mayMoney;
	private double minBidAmount;
	private String productType;
	
	/**
	 * Decides the invest button of a new-user product when the user is logged in: true keeps it
	 * active, false greys it out with the novice-exclusive label; starts as false.
	 */
	boolean noviceAllowed = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts apply to the same activity, so attaching to a host that is not a
		// FinancProductActivity throws ClassCastException here.
		baseActivity = (BaseActivity) activity;
		financProductActivity = (FinancProductActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_financ_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews looks its views up through getView(), so it can only run after onCreateView's
		// layout exists.
		initViews();
	}
	
	/**
	 * 初始化界面布局和数据
	 */
	private void initViews(){
		noDataLayout = (RelativeLayout) getView().findViewById(R.id.no_date_layout);
		listView = (PullToRefreshListView) getView()
				.findViewById(R.id.lv_financing_list);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		listView.setOnItemClickListener(this);
		// The fragment and the adapter start out holding this same list instance.
		products = new ArrayList<CcProduct>();
		adapter = new ProductListAdapter(getActivity(), products);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list whenever the user comes back from another
		// screen; the host's creditBoxSelected flag goes straight into the request.
		loadProducts(financProductActivity.creditBoxSelected);
	}

	private void loadProducts(boolean creditBoxSelected) {
		// The current login user id is the only request parameter.
		String loginUserId = baseActivity.getLoginUserId();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", loginUserId);
		
		// The reply is handled by RegularListResponseCallback, which is given this fragment.
		VolleyManager.getInstance(getActivity())
				.sendPostRequest("invest/cc/products?",
						CcProductResponse.class, map, creditBoxSelected, false,
						new RegularListResponseCallback(this));
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 重新加载产品列表
		if (data != null) {
			// Results without data are ignored. Code 2 (login) and code 101 (investment or detail
			// screen) reload with true as the request flag, while code 3 opens the investment
			// screen for the product saved by the last invest-button click.
			if (requestCode == 2){
				//从登陆
				loadProducts(true);
			} else if (requestCode == 101) {
				//从投资
				
				loadProducts(true);
			} else if (requestCode == 3){
				
				// Builds the same bundle keys that the invest button sends, from the saved fields,
				// except that no typeStr is added on this path.
				Bundle bundle = new Bundle();
				bundle.putInt("product_type",
						1);
				// Type ZZY adds isWeek=true; for any other type the key is left out.
				if(productType.equals("ZZY")){
					bundle.putBoolean("isWeek", true);
				}
				bundle.putString("pid", productId);
			
				bundle.putDouble("mayMoney", mayMoney);
				//最低投资额
				bundle.putDouble("minBidAmount", minBidAmount);
				
				Intent intent = new Intent(getActivity(),
						InvestmentActivity.class);
				intent.putExtras(bundle);
				
				// Code 101 makes a later result with data reload the list.
				startActivityForResult(intent, 101);
			}
		}

	}
	
	/**
	 * 定期产品列表适配器
	 */
	class ProductListAdapter extends BaseAdapter implements View.OnClickListener {
		RegularListFragment fragment = RegularListFragment.this;
		
		/** 产品列表数据 */
		private List<CcProduct> products = null;
		
		/** 所需的变量 */
		private Context context = null;
		private LayoutInflater inflater = null;
		
		/**
		 * 定期产品列表数据适配器
		 */
		public ProductListAdapter(Context context, List<CcProduct> products) {
			this.context = context;
			// The adapter keeps the caller's list reference, so changes to the fragment's products
			// list show after notifyDataSetChanged.
			this.products = products;
			this.inflater = LayoutInflater.from(this.context);
		}
		
		/**
		 * Replaces the adapter's list and redraws; the fragment's own products field is not
		 * changed by this.
		 */
		public void setProducts(List<CcProduct> products) {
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
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 当前产品
			CcProduct product = products.get(position);
			// 当前ViewHolder
			ViewHolder2 holder;

			// Rows are recycled. A new row inflates item_financing_dqb and caches its child views
			// in a ViewHolder2 tag, and a reused row takes that holder back, so every field below
			// must be set again for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_financing_dqb,
						null);
				holder = new ViewHolder2();
				// 获取子View
				holder.yieldText = (TextView) convertView
						.findViewById(R.id.tv_yield);
				holder.yieldRateText = (TextView) convertView
						.findViewById(R.id.tv_yield_rate);
				holder.limitTimeText = (TextView) convertView
						.findViewById(R.id.tv_limit_time);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_financing_name);

				// 立即投资按钮
				holder.investButton = (Button) convertView
						.findViewById(R.id.btn_quick_investment);
				
				holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_dqb_name);
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.mdqbItem_Linear);
				holder.dividerView = convertView.findViewById(R.id.v_v);
				
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_invest);
				holder.totalAmountText = (TextView) convertView.findViewById(R.id.tv_yt_money);
				holder.remainAmountText = (TextView) convertView.findViewById(R.id.tv_sy_money);
				holder.repayTypeText = (TextView) convertView.findViewById(R.id.tv_hkfs);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			//根据产品状态设置投资按钮
			if (product.getState() == 1&&product.getRestAmount()>0) {
				
					// An open product (state 1 with a positive rest amount) gets the
					// immediate-invest label. For a logged-in user, a new-user product follows
					// noviceAllowed and a ZZY product is greyed out when it has no invest count
					// left. Every other open product gets the blue, enabled button.
					holder.investButton.setText(getActivity().getString(R.string.immediate_investment));
					if(product.isNew()&&baseActivity.isLogin()){
						if (noviceAllowed) {
							holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
							holder.investButton.setClickable(true);
							holder.investButton.setEnabled(true);
							
							holder.investButton.setText(getActivity().getString(R.string.immediate_investment));
						} else {
							
							holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
							holder.investButton.setClickable(false);
							holder.investButton.setEnabled(false);	
							
							holder.investButton.setText(getActivity().getString(R.string.novice_exclusive));
						}
					}else if(product.getType().equals("ZZY")){
						// A zero remaining invest count disables the button but keeps the
						// immediate-invest text.
						if(product.getRestInvestCount() == 0){
							holder.investButton.setText(getActivity().getString(R.string.immediate_investment));
							holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
							holder.investButton.setClickable(false);
							holder.investButton.setEnabled(false);
						}else{
							holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
							holder.investButton.setClickable(true);
							holder.investButton.setEnabled(true);
							holder.investButton.setText(getActivity().getString(R.string.immediate_investment));
						}
					}else{
						holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
						holder.investButton.setClickable(true);
						holder.investButton.setEnabled(true);	
						holder.investButton.setText(getActivity().getString(R.string.immediate_investment));
					}
			} else{
				// Any other state, or a rest amount of zero or less, shows sold out on a grey,
				// disabled button.
				holder.investButton.setText(getActivity().getString(R.string.sold_out));
				holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
				holder.investButton.setClickable(false);
				holder.investButton.setEnabled(false);	
				holder.investButton.setText(getActivity().getString(R.string.sold_out));
			}
			
			
			// The adapter handles both clicks, and each view's product tag tells onClick which
			// product was hit.
			holder.investButton.setOnClickListener(this);
			holder.contentLayout.setOnClickListener(this);
			holder.contentLayout.setTag(product);
			if(product != null){
				holder.investButton.setTag(product);
				// A rate of 0.0875 times 100 is 8.75, so yieldText shows 8 and the remainder 0.75
				// is shown from its decimal point on as .75%. A whole result such as 8.0 leaves
				// just %.
				double leftYield = product.getRate();
				int yield = (int) ArithUtils.mul(leftYield, 100);
				double yieldRate = ArithUtils.sub(ArithUtils.mul(leftYield, 100), yield);
	
				// 设置数据
				holder.yieldText.setText(yield + "");
				if(yieldRate > 0){
					String yieldRateStr = yieldRate + "";
					holder.yieldRateText.setText(yieldRateStr.substring(yieldRateStr.indexOf(".")) + "%");
				}else{
					holder.yieldRateText.setText("%");
				}
				holder.limitTimeText.setText(product.getPeriodsStr());
				holder.nameText.setText(product.getTypeStr());
			}
			//进度条
			if(products.get(position).getInvestProgress() >= 0){
				// The progress value is a fraction turned into a percent, so 0.42 gives 42; a
				// negative value skips this update.
				int progress = (int) (products.get(position).getInvestProgress() * 100);
				holder.progressBar.setProgress(progress);
			}
			
			//剩余可投资金额
			holder.remainAmountText.setText(AppUtils.formatMoney(products.get(position).getRestAmount()+"")+"元");
			//已投资金额
			holder.totalAmountText.setText(AppUtils.formatMoney(products.get(position).getSoldAmount()+"")+"元");
			
			//还款方式
			holder.repayTypeText.setText(products.get(position).getRefundTypeString());
			
			//仅最后一条显示分隔线
			if(products.size()-1==position){
				// Both branches are needed because a recycled row may carry the visibility set for
				// another position.
				holder.dividerView.setVisibility(View.VISIBLE);
			}else{
				holder.dividerView.setVisibility(View.GONE);
			}

			return convertView;
		}
		
		/**
		 * 获取单个ItemView的宽度
		 */
		private int getItemWidth() {
			// Screen width in pixels, minus 25 dp (converted to pixels) on each side.
			return ((WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
					- DensityUtils.dip2px(getActivity(), 25) * 2;
		}

		/*
		 * 立即投资按钮与产品条目的点击处理
		 */
		@Override
		public void onClick(View v) {
			
			// The invest button first logs an analytics event with the user's phone number and id,
			// the product name and the current date. It then saves the product's details in the
			// fragment fields before checking login.
			if(v.getId()==R.id.btn_quick_investment){
				CcProduct produc = (CcProduct)v.getTag();
				//友盟统计
				HashMap<String, String> map = new HashMap<String,String>();
			  		map.put(getActivity().getString(R.string.username), baseActivity.getLoginMobilePhone());
			  		map.put(getActivity().getString(R.string.user_id), baseActivity.getLoginUserId());
			  		map.put(getActivity().getString(R.string.phone_number), baseActivity.getLoginMobilePhone());
			  		map.put(getActivity().getString(R.string.event_time), getActivity().getString(R.string.immediate_investment));
			  		map.put(getActivity().getString(R.string.product_name), produc.getTypeStr());
			  		map.put(getActivity().getString(R.string.occurrence_time),  DateUtil.getCurrentDate());
			  	
			  	com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_product_dqb_invest", map);

				// The remaining amount is the total amount minus the sold amount, for example
				// 100000 - 60000 = 40000; it becomes mayMoney and drives the sold-out check below.
				double remainAmount = produc.getAmount()-produc.getSoldAmount();
				String pid = produc.getId();
				productType = produc.getType();
				minBidAmount = produc.getMinBidAmount();
				
				mayMoney = produc.getAmount() - produc.getSoldAmount();
				productId = produc.getId();
				double minBidAmount2 = produc.getMinBidAmount();
				
				// A user who is not logged in goes to LoginActivity with code 2, and
				// onActivityResult reloads the list when that screen returns data.
				if(!baseActivity.isLogin()){
					Intent intent2 = new Intent(getActivity(),
							LoginActivity.class);
					startActivityForResult(intent2, 2);
				}else{
					
					int prd_state = produc.getState();
						final boolean isRiskEvalcuate = baseActivity.isRiskEvalcuate();
						//未做风险测评
						if (!isRiskEvalcuate && baseActivity.isShowEvalcuate()) { 
								// A user without a risk evaluation sees RiskTestDialog instead of
								// the investment screen, when the host says to show it; the
								// dialog's cancel listener is given this adapter and the dialog.
								final RiskTestDialog riskDialog = new RiskTestDialog(getActivity(), R.style.NotiDialog);
								riskDialog.setCanceledOnTouchOutside(true);
								riskDialog.setCancelListener(new SignedWebLinkClickListener(this,riskDialog));
								riskDialog.show();
						}else{
							// State 0 means not yet open and state 2 means sold out; even in other
							// states, the remaining amount must be positive before the investment
							// screen opens.
							if (prd_state == 0) {
								ToastUtil.showMessage(getActivity(), getActivity().getString(R.string.product_not_open_to_buy));
							} else if (prd_state == 2) {
								ToastUtil.showMessage(getActivity(), getActivity().getString(R.string.product_sold_out));
							} else if (remainAmount <= 0) {
								ToastUtil.showMessage(getActivity(), getActivity().getString(R.string.product_sold_out));
							} else {
								
								// Here mayMoney is the locally computed remaining amount, isWeek
								// is added only for ZZY, and typeStr carries the product name.
								Bundle bundle = new Bundle();
								bundle.putInt("product_type",
										1);
								bundle.putString("pid", pid);
								bundle.putDouble("mayMoney", remainAmount);
								
								bundle.putDouble("minBidAmount", minBidAmount);
								if(productType.equals("ZZY")){
									bundle.putBoolean("isWeek", true);
								}
								bundle.putString("typeStr", produc.getTypeStr());
								Intent intent = new Intent(getActivity(),
										InvestmentActivity.class);
								intent.putExtras(bundle);
								// Code 101 makes a returning result with data reload the list.
								startActivityForResult(intent, 101);
							
							}
						}
					
				}
				
			}
			// The row body opens InvestProductDetail with type 0, the product and its
			// ProductCcInfo form, also with code 101.
			if(v.getId() == R.id.mdqbItem_Linear){
				
				CcProduct product = (CcProduct)v.getTag();
				
				ProductCcInfo productcc = ProductFormat.getProductCcInfo(product);
				
				Bundle bundle = new Bundle();
				bundle.putInt("type",
						0);
				if(product.getType().equals("ZZY")){
					bundle.putBoolean("isWeek", true);
				}
				bundle.putSerializable("productcc", productcc);
				bundle.putSerializable("productInfo", product);
				Intent intent = new Intent(getActivity(),
						InvestProductDetail.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 101);
			
			}
			
		}

		
		/**
		 * 定期产品列表项ViewHolder类
		 */
		private class ViewHolder2 {
			
			/**收益率整数部分*/
			TextView yieldText;
			
			/**
			 * Shows the fractional part of the rate, from its decimal point on, followed by %.
			 */
			TextView yieldRateText;
			
			TextView limitTimeText;
			TextView nameText;
			TextView totalAmountText;
			TextView remainAmountText;
			TextView repayTypeText;
			
			Button investButton;
			
			RelativeLayout nameLayout;
			LinearLayout contentLayout;
			
			View dividerView;
			
			ProgressBar progressBar;
		}
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down passes false as the request flag, unlike onResume, which passes the host's
		// creditBoxSelected.
		loadProducts(false);
	}

	/**
	 * Pull-up does nothing, since loadProducts sends no page parameter.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Whenever the header enters the pull state, its label is set to the current time in
		// yyyy-MM-dd HH:mm:ss form.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat formater = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String nowTime = formater.format(new Date());
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getActivity().getString(R.string.last_update) + " : " + nowTime);
		}
	}
	
	/**
	 * Does nothing; row clicks reach the adapter's onClick through the listeners set in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
