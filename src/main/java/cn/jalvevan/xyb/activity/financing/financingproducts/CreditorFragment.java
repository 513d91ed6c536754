/*
 * Shows a pageable, pull-to-refresh list of creditor-right products fetched from "invest/ca/list?"
 * and sends taps on to detail, login, risk-test or purchase screens. Each load posts the shared
 * pageIndex and pageSize. The reply lands in onGsonRequestSuccess, which replaces the list for
 * page 0, appends for later pages, and advances pageIndex only after a full page. The inner
 * adapter draws every row from the same products list and from the newUser flag of the latest
 * reply. A row's button stores its product in selectedProduct, so onActivityResult can continue
 * the purchase once login returns with request code 2.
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
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.jalvevan.xyb.activity.financing.financinginvest.CreditRightInvestActivity;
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

public class CreditorFragment extends Fragment implements OnClickListener, OnItemClickListener, IRequestResultCallback,
        OnRefreshListener2<ListView>, OnPullEventListener<ListView> {
    /**
     * Both references point at the same host activity, set in onAttach; the refresh list is bound
     * in initViews.
     */
    BaseActivity baseActivity;
    FinancProductActivity productActivity;
    PullToRefreshListView refreshListView;

    /**
     * Registered as the list's empty view when a load ends with no rows or fails.
     */
    private RelativeLayout emptyLayout;

    /**
     * Zero-based page that the next request asks for. It is reset to 0 for a full reload and
     * advanced only when a reply fills a whole page.
     */
    private int pageIndex = 0;
    /**
     * Used both as the request size and as the test for more pages: a reply shorter than this is
     * taken as the last page.
     */
    private int pageSize = 20;

    /**
     * The fragment and the adapter share this list object, so clearing or appending here changes
     * what the adapter draws once notified.
     */
    List<BidProduct> products = null;
    BidProductAdapter adapter = null;

    /**
     * Copied from each successful reply and read by getView to decide whether a "FRESH" product's
     * button is enabled.
     */
    private boolean newUser;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be both a BaseActivity and a FinancProductActivity; any other host makes
        // these casts throw when the fragment attaches.
        baseActivity = (BaseActivity) activity;
        productActivity = (FinancProductActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // The parent is passed only for layout parameters; the fragment framework attaches the
        // view itself.
        View view = inflater.inflate(R.layout.fragment_invest, parent, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first because initAdapter sets the adapter on refreshListView. Both
        // run before onResume triggers the first load.
        initViews();
        initAdapter();
    }

    /**
     * Binds the list and empty layout, and makes this fragment the list's refresh, pull-event and
     * item-click listener.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        emptyLayout = (RelativeLayout) getView().findViewById(R.id.no_date_layout);
        refreshListView = (PullToRefreshListView) getView().findViewById(R.id.lv_invest_financing);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnPullEventListener(this);
        refreshListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page. The host's zqzrSelected (page 4)
        // decides whether the loading dialog is shown.
        pageIndex = 0;
        loadProducts(productActivity.zqzrSelected);
    }

    private void initAdapter() {

        // Starts empty; rows appear only after the first successful reply fills this list.
        products = new ArrayList<BidProduct>();
        adapter = new BidProductAdapter(getActivity(), products);
        refreshListView.setAdapter(adapter);

    }

    /**
     * The loadingDialog flag is passed to VolleyManager as its fourth argument. The result comes
     * back through onGsonRequestSuccess or onGsonRequestError on this fragment.
     */
    private void loadProducts(boolean loadingDialog) {
        Map<String, String> params = new HashMap<String, String>();
        // Sent as strings, e.g. "0" and "20" for the first page.
        params.put("page", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        VolleyManager.getInstance(getActivity()).sendPostRequest("invest/ca/list?",
                BidProductResponse.class, params, loadingDialog, false, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches run only when the finished screen returned an Intent.
        if (data != null) {
            // Request code 100 comes from the detail and purchase screens and reloads from the
            // first page with the loading dialog.
            if (requestCode == 100) {
                pageIndex = 0;
                loadProducts(true);

            } else if (requestCode == 2) {
                if (selectedProduct != null) {
                    // The balance is turned into a double through its string form, e.g. 1500.0
                    // becomes "1500.0" and then 1500.0.
                    double mayMoney = Double.parseDouble("" + selectedProduct.getBidRequestBal());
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
    }

    @Override
    public void onClick(View view) {

    }

    /*
     * 请求成功回调
     */
    @Override
    public <T> void onGsonRequestSuccess(T result) {

        // Stops the refresh spinner before any checks, so it ends even for a non-matching result
        // or a failed reply.
        refreshListView.onRefreshComplete();
        if (result instanceof BidProductResponse) {
            BidProductResponse bidProductResonpse = (BidProductResponse) result;
            // A result code of 1 means success; any other code only shows the server message and
            // leaves the list unchanged.
            if (bidProductResonpse.getResultCode() == 1) {
                newUser = bidProductResonpse.isNewUser();
                // Also saved in the activity's preference helper under "is_new_user".
                baseActivity.mPreHelper.put("is_new_user", newUser);
                // A page after the first is appended. A null product list in such a reply changes
                // nothing.
                if (pageIndex > 0) {
                    if (bidProductResonpse.getProducts() != null) {
                        // A short page is the last one, e.g. 7 rows against 20. The rows are
                        // appended, pull-up is turned off by PULL_FROM_START, and pageIndex stays
                        // put.
                        if (bidProductResonpse.getProducts().size() < pageSize) {

                            products.addAll(bidProductResonpse.getProducts());
                            refreshListView.setMode(Mode.PULL_FROM_START);
                        } else {
                            // A full page keeps pull-up on, and pageIndex moves on so the next
                            // pull-up asks for the following page.
                            refreshListView.setMode(Mode.BOTH);
                            products.addAll(bidProductResonpse.getProducts());
                            pageIndex++;
                        }
                    }
                } else {
                    // The first page replaces the list. A null or empty reply leaves it empty and
                    // keeps the current pull mode.
                    products.clear();
                    if (bidProductResonpse.getProducts() != null && bidProductResonpse.getProducts().size() > 0) {
                        if (bidProductResonpse.getProducts().size() < pageSize) {
                            refreshListView.setMode(Mode.PULL_FROM_START);
                        } else {
                            // With 20 rows on page 0, pageIndex becomes 1, so the next pull-up
                            // requests "page" = "1".
                            pageIndex++;
                            refreshListView.setMode(Mode.BOTH);
                        }

                        products.addAll(bidProductResonpse.getProducts());
                    }

                }
                // Passes the same list back to the adapter, which then redraws from it.
                adapter.updateData(products);

                // The list is never null here; the empty view is attached only when no rows
                // remain.
                if (products != null && products.size() == 0) {
                    refreshListView.setEmptyView(emptyLayout);
                }

            } else {
                ToastUtil.showErrorMessage(getActivity(), bidProductResonpse.getMessage());
            }
        }

    }

    /*
     * 请求失败回调
     */
    @Override
    public void onGsonRequestError(Object errorObject) {
        // A failed request also ends the spinner and registers the empty layout, leaving any
        // existing rows in place.
        refreshListView.onRefreshComplete();
        refreshListView.setEmptyView(emptyLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        BidProduct selectProduct = null;
        // Reading through the parent rather than the adapter keeps the position in step with any
        // header views the list adds.
        selectProduct = (BidProduct) parent.getItemAtPosition(position);

        if (selectProduct != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("pid", selectProduct.getId());
            bundle.putInt("number", 1);

            // Opens the product detail with type 1 and number 1. Request code 100 makes a returned
            // Intent trigger a fresh first-page load.
            Intent intent = new Intent(getActivity(), CreditBoxDetail.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Draws one row per product and handles row button taps. Taps go through the outer fragment's
     * login state, risk-test settings and selectedProduct field.
     */
    class BidProductAdapter extends BaseAdapter implements OnClickListener {
        CreditorFragment fragment = CreditorFragment.this;

        public BidProductAdapter(Context c, List<BidProduct> products) {

            this.context = c;
            this.products = products;
            inflater = LayoutInflater.from(c);
        }

        /**
         * Accepts the list to draw and asks the list view to redraw.
         */
        public void updateData(List<BidProduct> productsParam) {
            this.products = productsParam;

            notifyDataSetChanged();
        }

        private Context context;
        private List<BidProduct> products;

        private LayoutInflater inflater;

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
            // The row position doubles as its id, since products carry no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BidProduct bidProduct = products.get(position);

            ViewHolder2 holder;
            // A new row inflates its layout and caches its child views in a holder stored as the
            // tag. A recycled row reuses that holder, so every field below must be set again for
            // each position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_financial_bid_product, null);
                new ViewHolder2();
                holder = new ViewHolder2();

                holder.productTypeIcon = (ImageView) convertView.findViewById(R.id.iv_product_type);

                holder.yieldView = (TextView) convertView.findViewById(R.id.tv_yield);
                holder.yieldRateView = (TextView) convertView.findViewById(R.id.tv_yield_rate);

                holder.limitTimeView = (TextView) convertView.findViewById(R.id.tv_limit_time);
                holder.financingNameView = (TextView) convertView.findViewById(R.id.tv_financing_name);
                holder.investButton = (Button) convertView.findViewById(R.id.btn_quick_investment);

                holder.dqbNameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_dqb_name);
                holder.dqbItemLayout = (LinearLayout) convertView.findViewById(R.id.mdqbItem_Linear);
                holder.dividerView = convertView.findViewById(R.id.v_v);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_invest);

                holder.yieldMoneyView = (TextView) convertView.findViewById(R.id.tv_yt_money);
                holder.remainMoneyView = (TextView) convertView.findViewById(R.id.tv_sy_money);
                holder.repayTypeView = (TextView) convertView.findViewById(R.id.tv_hkfs);
                holder.creditLevelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_criditLevel);
                holder.creditLevelView = (TextView) convertView.findViewById(R.id.tv_criditLevel);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            if (bidProduct.getBidRequestBal() > 0) {
                if ("FRESH".equals(bidProduct.getBidRequestSort()) && baseActivity.isLogin()) {
                    if (newUser) {
                        holder.investButton.setVisibility(View.VISIBLE);
                        holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
                        holder.investButton.setClickable(true);
                        holder.investButton.setEnabled(true);
                    } else {
                        holder.investButton.setVisibility(View.VISIBLE);
                        holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
                        holder.investButton.setClickable(true);
                        holder.investButton.setEnabled(false);
                    }
                } else {
                    if (bidProduct.getBidRequestState() == 8) {
                        holder.investButton.setVisibility(View.VISIBLE);
                        holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
                        holder.investButton.setEnabled(false);
                        holder.investButton.setText("已售罄");

                    } else {
                        holder.investButton.setVisibility(View.VISIBLE);
                        holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
                        holder.investButton.setClickable(true);
                        holder.investButton.setEnabled(true);
                    }
                }
            } else {
                holder.investButton.setVisibility(View.VISIBLE);
                holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
                holder.investButton.setEnabled(false);
                holder.investButton.setText("已售罄");
            }

            // This second block settles the button for each product. A "FRESH" product is enabled
            // with a blue background only if it has balance and the user is new or not logged in;
            // otherwise it is grey and disabled. It always reads "新手专享".
            if ("FRESH".equals(bidProduct.getBidRequestSort())) {

                if (bidProduct.getBidRequestBal() > 0 && (newUser || !baseActivity.isLogin())) {
                    holder.investButton.setVisibility(View.VISIBLE);
                    holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
                    holder.investButton.setClickable(true);
                    holder.investButton.setEnabled(true);
                } else {
                    holder.investButton.setVisibility(View.VISIBLE);
                    holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
                    holder.investButton.setEnabled(false);
                }
                holder.investButton.setText("新手专享");
            } else {
                // Other products are enabled as "立即投资" when balance is above 0 and state is not 8;
                // otherwise they show grey "已售罄".
                if (bidProduct.getBidRequestBal() > 0) {
                    if (bidProduct.getBidRequestState() == 8) {
                        holder.investButton.setVisibility(View.VISIBLE);
                        holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
                        holder.investButton.setEnabled(false);
                        holder.investButton.setText("已售罄");
                    } else {
                        holder.investButton.setVisibility(View.VISIBLE);
                        holder.investButton.setBackgroundResource(R.drawable.blue_btn_selector);
                        holder.investButton.setClickable(true);
                        holder.investButton.setEnabled(true);
                        holder.investButton.setText("立即投资");
                    }
                } else {
                    holder.investButton.setVisibility(View.VISIBLE);
                    holder.investButton.setBackgroundResource(R.drawable.btn_hui_selector);
                    holder.investButton.setEnabled(false);
                    holder.investButton.setText("已售罄");
                }
            }

            // The button carries its product as a tag, so the single onClick below knows which row
            // was tapped.
            holder.investButton.setOnClickListener(this);
            holder.investButton.setTag(bidProduct);

            double baseRate = bidProduct.getBaseRate();
            // The percent value is split into integer and fraction. If ArithUtils.mul turns a rate
            // of 0.085 into 8.5, the integer part is 8 and the remainder 0.5.
            int intBaseRate = (int) ArithUtils.mul(baseRate, 100.0);

            double baseRateLeft = ArithUtils.sub(ArithUtils.mul(baseRate, 100.0), intBaseRate);

            holder.yieldView.setText("" + intBaseRate);

            if (baseRateLeft > 0) {
                String str = "" + baseRateLeft;
                // The fraction string "0.5" is cut from its dot to ".5", so the row reads "8"
                // followed by ".5%". A whole rate such as 0.08 shows "8" and "%".
                holder.yieldRateView.setText(str.substring(str.indexOf(".")) + "%");
            } else {
                holder.yieldRateView.setText("%");
            }
            holder.financingNameView.setText(bidProduct.getTitle());

            // A rate of 0.456 gives a progress of 45. A negative rate leaves the bar as the
            // recycled row had it.
            if (bidProduct.getBidProgressRate() >= 0) {
                int progress = (int) (bidProduct.getBidProgressRate() * 100);
                holder.progressBar.setProgress(progress);
            }
            holder.remainMoneyView.setText(AppUtils.formatMoney("" + bidProduct.getBidRequestBal()) + "元");
            holder.yieldMoneyView.setText(AppUtils.formatMoney("" + bidProduct.getCurrentSum()) + "元");

            holder.repayTypeView.setText(bidProduct.getReturnTypeString());
            int creditLevel = bidProduct.getCreditLevel();

            holder.creditLevelView.setText(creditLevel + "");
            // Levels 0–3 get red, 4–7 light red, 8–9 yellow, and above 9 green. A negative level
            // keeps the recycled row's background.
            if (creditLevel >= 0 && creditLevel < 4) {
                holder.creditLevelLayout.setBackgroundResource(R.drawable.red_cridit_bg_shape);
            } else if (creditLevel >= 4 && creditLevel <= 7) {
                holder.creditLevelLayout.setBackgroundResource(R.drawable.red_light_cridit_bg_shape);
            } else if (creditLevel >= 8 && creditLevel <= 9) {
                holder.creditLevelLayout.setBackgroundResource(R.drawable.yellow_cridit_bg_shape);
            } else if (creditLevel > 9) {
                holder.creditLevelLayout.setBackgroundResource(R.drawable.green_cridit_bg_shape);
            }

            holder.limitTimeView.setText(bidProduct.getMonthes2ReturnStr());

            holder.productTypeIcon.setImageResource(R.drawable.zhuan);

            // The divider shows only under the last row.
            if (products.size() - 1 == position) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }

            return convertView;
        }

        private int getAvailableWidth() {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            int padding = DensityUtils.dip2px(getActivity(), 25);

            int availableWidth = width - padding * 2;
            return availableWidth;
        }

        private int measureTextWidth(TextView tv) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));

            return tv.getMeasuredWidth();
        }

        @Override
        public void onClick(View view) {

            // Stored on the fragment so the request-code-2 path in onActivityResult can continue
            // with this product after login.
            selectedProduct = (BidProduct) view.getTag();
            if (!baseActivity.isLogin()) {
                // Users who are not logged in go to login first.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Request code 2 makes onActivityResult resume the purchase after login.
                startActivityForResult(intent, 2);
            } else {
                if (selectedProduct != null) {
                    // The risk test is offered only when the user has no risk evaluation and the
                    // activity says to show it. The dialog's cancel listener receives this adapter
                    // and the dialog.
                    if (!baseActivity.isRiskEvalcuate() && baseActivity.isShowEvalcuate()) {
                        RiskTestDialog dialog = new RiskTestDialog(getActivity(), R.style.NotiDialog);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelListener(new CreditorEvaluateListener(this, dialog));
                        dialog.show();
                    } else {
                        // Opens purchase with the balance as mayMoney, plus rate and term text.
                        // Request code 100 reloads the list when that screen returns an Intent.
                        double mayMoney = Double.parseDouble("" + selectedProduct.getBidRequestBal());
                        Bundle bundle = new Bundle();
                        bundle.putInt("product_type", 1);
                        bundle.putString("pid", selectedProduct.getId());
                        bundle.putDouble("mayMoney", mayMoney);
                        bundle.putDouble("rate", selectedProduct.getBaseRate());
                        bundle.putString("limitStr", selectedProduct.getMonthes2ReturnStr());
                        Intent intent = new Intent(getActivity(), CreditRightInvestActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        }

        /**
         * Holds one row's child views so findViewById runs only when a row is inflated.
         */
        private class ViewHolder2 {
            TextView yieldView;
            TextView yieldRateView;

            TextView limitTimeView;
            TextView financingNameView;
            Button investButton;

            RelativeLayout dqbNameLayout;
            LinearLayout dqbItemLayout;
            View dividerView;

            ProgressBar progressBar;

            TextView yieldMoneyView;
            TextView remainMoneyView;
            TextView repayTypeView;
            RelativeLayout creditLevelLayout;
            TextView creditLevelView;
            ImageView productTypeIcon;
        }
    }

    /**
     * Set by a row button tap and read after login returns; it stays null until the first tap.
     */
    private BidProduct selectedProduct;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down restarts at page 0 and sets BOTH, turning pull-up back on after a short page
        // had turned it off. No loading dialog is shown, since the pull indicator already shows
        // progress.
        pageIndex = 0;
        refreshListView.setMode(Mode.BOTH);
        loadProducts(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the current pageIndex, which the success handler already advanced after the
        // last full page.
        loadProducts(false);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // When a pull starts, the label is set to the current time, formatted like 2024-01-31
        // 09:05:00, after the "last update" text.
        if (state.equals(State.PULL_TO_REFRESH)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String str = format.format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getActivity().getString(R.string.last_update) + " : " + str);
        }
    }
}
