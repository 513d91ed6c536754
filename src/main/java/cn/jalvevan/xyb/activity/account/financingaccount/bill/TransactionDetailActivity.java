/*
 * Shows the user's account history as a pull-to-refresh list holding one of six categories: income
 * and expense, recharge, withdrawal, freeze, lucky draw or exchange. Pull events pick a request by
 * tabIndex, and each request posts the user id with the shared page and pageSize.
 * onGsonRequestSuccess picks its branch by response type, merges the page into that category's
 * list, sets the pull mode and refreshes the adapter. Because page decides both the next request
 * and whether a reply replaces or extends the list, it is reset to 0 before every reload.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.financingquery.PopupAdapter;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.CashRecord;
import cn.jalvevan.xyb.volley.entity.ExchangeDetailInfo;
import cn.jalvevan.xyb.volley.entity.FreezeDetailInfo;
import cn.jalvevan.xyb.volley.entity.IncomeDetail;
import cn.jalvevan.xyb.volley.entity.LuckdrawDetailInfo;
import cn.jalvevan.xyb.volley.entity.PopupInfo;
import cn.jalvevan.xyb.volley.entity.RechargeRecord;
import cn.jalvevan.xyb.volley.response.CancelDrawMoneyResponse;
import cn.jalvevan.xyb.volley.response.CashRecordResponse;
import cn.jalvevan.xyb.volley.response.ExchangeDetailResponse;
import cn.jalvevan.xyb.volley.response.FreezeDetailResponse;
import cn.jalvevan.xyb.volley.response.IncomeDetailResponse;
import cn.jalvevan.xyb.volley.response.LuckdrawDetailResponse;
import cn.jalvevan.xyb.volley.response.RechargeRecordResponse;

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

/**
 * 交易明细
 */
public class TransactionDetailActivity extends BaseActivity implements OnClickListener ,
        CashRecordAdapter.RevokeListener ,IRequestResultCallback,OnRefreshListener2<ListView>,OnPullEventListener<ListView>{
    PopupAdapter popupAdapter;
    TextView titleText;
    PullToRefreshListView listView;
    List<PopupInfo> popupInfos;
    ImageView upImage,selImage;
    private ListView popupListView;
    private LinearLayout popupView;
    PopupWindow popupWindow;
    /**
     * Chooses which request the pull callbacks send: 0 income, 1 recharge, 2 withdrawal, 3 freeze,
     * 4 lucky draw, 5 exchange. It starts at 0, matching the first load.
     */
    int tabIndex = 0;
    private RelativeLayout topLayout;
    private RelativeLayout noDataLayout;

    // 收支明细 充值记录 提现记录 冻结记录
    public static final Object[][] typeItems = new Object[][] { { 0, "收支明细", true },
            { 1, "充值记录", false }, { 2, "提现记录", false }, { 3, "冻结记录", false } };


    /**
     * One adapter per category, each created on that category's first successful reply.
     */
    IncomeDetailAdapter incomeAdapter;
    RechargeRecordAdapter rechargeAdapter;
    CashRecordAdapter cashAdapter;
    FreezeDetailAdapter freezeAdapter;
    LuckdrawDetailAdapter luckdrawAdapter;
    ExchangeDetailAdapter exchangeAdapter;

    /**
     * These lists are handed to their adapters once and then changed in place. They must keep
     * being the same list objects, or the adapters would go on showing the old ones.
     */
    List<IncomeDetail> incomeList=new ArrayList<IncomeDetail>();
    List<RechargeRecord> rechargeList=new ArrayList<RechargeRecord>();
    List<CashRecord> cashList=new ArrayList<CashRecord>();
    List<FreezeDetailInfo> freezeList=new ArrayList<FreezeDetailInfo>();
    List<LuckdrawDetailInfo> luckdrawList=new ArrayList<LuckdrawDetailInfo>();
    List<ExchangeDetailInfo> exchangeList=new ArrayList<ExchangeDetailInfo>();
    /**
     * Zero-based index of the next page to request. It rises only when a non-empty page arrives,
     * and it goes back to 0 on pull-down or after a successful revoke.
     */
    int page = 0;
    /**
     * A reply with exactly this many rows is taken to mean more may follow, and it turns on
     * pull-up loading.
     */
    private int pageSize = 20;
    boolean loading=false;
    int selectedIndex = 0;//当前选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        // Views are found before the first request is sent, since the response handler works on
        // listView and noDataLayout.
        initViews();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findViewById(R.id.title_layout).setOnClickListener(this);
        topLayout = (RelativeLayout)findViewById(R.id.rl_top);
        titleText= (TextView) findViewById(R.id.tv_app_name);
        upImage= (ImageView) findViewById(R.id.up_img);
        upImage.setOnClickListener(this);
        selImage= (ImageView) findViewById(R.id.sel_img);
        noDataLayout = (RelativeLayout)findViewById(R.id.no_date_layout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnScrollListener(new OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The back-to-top button is enabled once the first visible index plus the visible
                // count reaches 2. For example, first 0 with 1 visible gives 1 and disables it,
                // while first 0 with 5 visible gives 5 and enables it.
                if (firstVisibleItem + visibleItemCount >= 2) {
                    upImage.setEnabled(true);
                } else {
                    upImage.setEnabled(false);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only the first category is loaded at start, which agrees with tabIndex starting at 0.
        requestIncomeDetail();
    }

    // 收支明细
    void requestIncomeDetail() {
        // Every list request sends these same three parameters, and only the endpoint and response
        // class differ. The class decides which branch of onGsonRequestSuccess handles the reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        volleyManager.sendPostRequest("user/transDetails?", IncomeDetailResponse.class, params, false, this);
    }

    // 充值记录
    void requestRechargeRecords() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        volleyManager.sendPostRequest("recharge/list?", RechargeRecordResponse.class, params, false, this);
    }

    // 提现记录
    void requestCashRecords() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        volleyManager.sendPostRequest("account/withdrawals?", CashRecordResponse.class, params, false, this);
    }

    // 冻结 明细
    void requestFreezeDetails() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        volleyManager.sendPostRequest("account/freezeDetail?", FreezeDetailResponse.class, params, false, this);
    }

    // 抽奖 明细
    void requestLuckdrawDetails() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        volleyManager.sendPostRequest("account/luckdrawDetail?", LuckdrawDetailResponse.class, params, false, this);
    }

    // 兑换 明细
    void requestExchangeDetails() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        volleyManager.sendPostRequest("account/exchangeDetail?", ExchangeDetailResponse.class, params, false, this);
    }

    void updateIncomeAdapter(){
        // The adapter is created and attached on the first reply only, and later replies just
        // notify it. This works because the adapter holds incomeList itself and so sees the
        // changes made in place.
        if(incomeAdapter == null) {
            incomeAdapter = new IncomeDetailAdapter(this, incomeList);
            listView.setAdapter(incomeAdapter);
            incomeAdapter.notifyDataSetChanged();
        } else {
            incomeAdapter.notifyDataSetChanged();
        }
    }

    void updateRechargeAdapter(){
        if(rechargeAdapter == null) {
            rechargeAdapter = new RechargeRecordAdapter(this, rechargeList);
            listView.setAdapter(rechargeAdapter);
            rechargeAdapter.notifyDataSetChanged();
        } else {
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    void updateCashAdapter(){
        if(cashAdapter == null) {
            cashAdapter = new CashRecordAdapter(this, cashList);
            listView.setAdapter(cashAdapter);
            cashAdapter.notifyDataSetChanged();
        } else {
            cashAdapter.notifyDataSetChanged();
        }
        // The revoke listener is set on every update, so revoke taps always reach this activity.
        cashAdapter.setRevokeListener(this);
    }

    void updateFreezeAdapter(){
        if(freezeAdapter == null) {
            freezeAdapter = new FreezeDetailAdapter(this, freezeList);
            listView.setAdapter(freezeAdapter);
            freezeAdapter.notifyDataSetChanged();
        } else {
            freezeAdapter.notifyDataSetChanged();
        }
    }

    void updateLuckdrawAdapter(){
        if(luckdrawAdapter == null) {
            luckdrawAdapter = new LuckdrawDetailAdapter(this, luckdrawList);
            listView.setAdapter(luckdrawAdapter);
            luckdrawAdapter.notifyDataSetChanged();
        } else {
            luckdrawAdapter.notifyDataSetChanged();
        }
    }

    void updateExchangeAdapter(){
        if(exchangeAdapter == null) {
            exchangeAdapter = new ExchangeDetailAdapter(this, exchangeList);
            listView.setAdapter(exchangeAdapter);
            exchangeAdapter.notifyDataSetChanged();
        } else {
            exchangeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 0 makes the response handler clear the category's list before adding
        // the first page, so a pull-down replaces the list instead of extending it.
        page = 0;
        if(tabIndex == 0)    {
            requestIncomeDetail();
        }   else if(tabIndex == 1)    {
            requestRechargeRecords();
        }   else if(tabIndex == 2)    {
            requestCashRecords();
        }   else if(tabIndex == 3)    {
            requestFreezeDetails();
        }   else if(tabIndex == 4)    {
            requestLuckdrawDetails();
        }   else if(tabIndex == 5)    {
            requestExchangeDetails();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is left as it is, so this asks for the page after the last non-empty one received,
        // and the handler appends the reply.
        if(tabIndex == 0)    {
            requestIncomeDetail();
        }   else if(tabIndex == 1)    {
            requestRechargeRecords();
        }   else if(tabIndex == 2)    {
            requestCashRecords();
        }   else if(tabIndex == 3)    {
            requestFreezeDetails();
        }   else if(tabIndex == 4)    {
            requestLuckdrawDetails();
        }   else if(tabIndex == 5)    {
            requestExchangeDetails();
        }
    }

    /**
     * Replies from every request sent by this activity arrive here, and the branch is chosen by
     * the response's class.
     */
    public <T> void onGsonRequestSuccess(T response) {
        if(response instanceof IncomeDetailResponse){// 收支明细
            IncomeDetailResponse incomeDetailResponse=(IncomeDetailResponse) response;
            // The refresh indicator is stopped before the result code is checked, so it also stops
            // when the server reports a failure.
            listView.onRefreshComplete();
            if (incomeDetailResponse.getResultCode()==1) {
                // When page is above 0, a non-empty reply is appended; when page is 0, the list is
                // cleared first. page advances only when rows arrive, so an empty later page
                // leaves it where it was.
                if(page > 0) {
                    if(incomeDetailResponse.transDetails != null && incomeDetailResponse.transDetails.size() > 0) {
                        page++;
                        incomeList.addAll(incomeDetailResponse.transDetails);
                    }
                } else {
                    incomeList.clear();
                    if(incomeDetailResponse.transDetails != null && incomeDetailResponse.transDetails.size() > 0) {
                        page++;
                        incomeList.addAll(incomeDetailResponse.transDetails);
                    }
                }
                if(incomeDetailResponse.transDetails != null) {
                    // A full page of pageSize rows allows pull-up as well as pull-down, while a
                    // shorter or missing page allows pull-down only. For example, page 0 returning
                    // 20 rows gives page 1 and BOTH; a pull-up that then returns 5 rows appends
                    // them, gives page 2 and switches to PULL_FROM_START.
                    if(incomeDetailResponse.transDetails.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                updateIncomeAdapter();
                // The no-data view is set as the list's empty view only when this category's list
                // ends up empty.
                if(incomeList != null && incomeList.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                }
            }else {
                ToastUtil.showMessage(this, incomeDetailResponse.getMessage());
            }
        }    else    if(response instanceof RechargeRecordResponse){// 充值记录
            // The recharge, withdrawal, freeze, lucky draw and exchange replies follow the same
            // steps as the income branch, each with its own list, response field and adapter.
            RechargeRecordResponse rechargeRecordResponse=(RechargeRecordResponse) response;
            listView.onRefreshComplete();
            if (rechargeRecordResponse.getResultCode()==1) {
                if(page > 0) {
                    if(rechargeRecordResponse.rechargeList != null && rechargeRecordResponse.rechargeList.size() > 0) {
                        page++;
                        rechargeList.addAll(rechargeRecordResponse.rechargeList);
                    }
                } else {
                    rechargeList.clear();
                    if(rechargeRecordResponse.rechargeList != null && rechargeRecordResponse.rechargeList.size() > 0) {
                        page++;
                        rechargeList.addAll(rechargeRecordResponse.rechargeList);
                    }
                }
                if(rechargeRecordResponse.rechargeList != null) {
                    if(rechargeRecordResponse.rechargeList.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                updateRechargeAdapter();
                if(rechargeList != null && rechargeList.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                }
            }else {
                ToastUtil.showMessage(this, rechargeRecordResponse.getMessage());
            }
        }else    if(response instanceof CashRecordResponse){// 提现记录
            CashRecordResponse cashRecordResponse=(CashRecordResponse) response;
            listView.onRefreshComplete();
            if (cashRecordResponse.getResultCode()==1) {
                if(page > 0) {
                    if(cashRecordResponse.withdrawals != null && cashRecordResponse.withdrawals.size() > 0) {
                        page++;
                        cashList.addAll(cashRecordResponse.withdrawals);
                    }
                } else {
                    cashList.clear();
                    if(cashRecordResponse.withdrawals != null && cashRecordResponse.withdrawals.size() > 0) {
                        page++;
                        cashList.addAll(cashRecordResponse.withdrawals);
                    }
                }
                if(cashRecordResponse.withdrawals != null) {
                    if(cashRecordResponse.withdrawals.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                updateCashAdapter();
                if(cashList != null && cashList.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                }
            }else {
                ToastUtil.showMessage(this, cashRecordResponse.getMessage());
            }
        }else    if(response instanceof FreezeDetailResponse){// 冻结明细
            FreezeDetailResponse freezeDetailResponse = (FreezeDetailResponse) response;
            listView.onRefreshComplete();
            if (freezeDetailResponse.getResultCode()==1) {
                // The freeze, lucky draw and exchange replies expose their rows through getters
                // instead of public fields; the merging steps stay the same.
                List<FreezeDetailInfo> freezeInfos = freezeDetailResponse.getFreezeList();
                if(page > 0) {
                    if(freezeInfos != null && freezeInfos.size() > 0) {
                        page++;
                        freezeList.addAll(freezeInfos);
                    }
                } else {
                    freezeList.clear();
                    if(freezeInfos != null && freezeInfos.size() > 0) {
                        page++;
                        freezeList.addAll(freezeInfos);
                    }
                }
                if(freezeInfos != null) {
                    if(freezeInfos.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                updateFreezeAdapter();
                if(freezeList != null && freezeList.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                }
            }else {
                ToastUtil.showMessage(this, freezeDetailResponse.getMessage());
            }
        }else    if(response instanceof LuckdrawDetailResponse){// 抽奖明细
            LuckdrawDetailResponse luckdrawDetailResponse = (LuckdrawDetailResponse) response;
            listView.onRefreshComplete();
            if (luckdrawDetailResponse.getResultCode()==1) {
                List<LuckdrawDetailInfo> luckdrawInfos = luckdrawDetailResponse.getLuckdrawList();
                if(page > 0) {
                    if(luckdrawInfos != null && luckdrawInfos.size() > 0) {
                        page++;
                        luckdrawList.addAll(luckdrawInfos);
                    }
                } else {
                    luckdrawList.clear();
                    if(luckdrawInfos != null && luckdrawInfos.size() > 0) {
                        page++;
                        luckdrawList.addAll(luckdrawInfos);
                    }
                }
                if(luckdrawInfos != null) {
                    if(luckdrawInfos.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                updateLuckdrawAdapter();
                if(luckdrawList != null && luckdrawList.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                }
            }else {
                ToastUtil.showMessage(this, luckdrawDetailResponse.getMessage());
            }
        }else    if(response instanceof ExchangeDetailResponse){// 兑换明细
            ExchangeDetailResponse exchangeDetailResponse = (ExchangeDetailResponse) response;
            listView.onRefreshComplete();
            if (exchangeDetailResponse.getResultCode()==1) {
                List<ExchangeDetailInfo> exchangeInfos = exchangeDetailResponse.getExchangeList();
                if(page > 0) {
                    if(exchangeInfos != null && exchangeInfos.size() > 0) {
                        page++;
                        exchangeList.addAll(exchangeInfos);
                    }
                } else {
                    exchangeList.clear();
                    if(exchangeInfos != null && exchangeInfos.size() > 0) {
                        page++;
                        exchangeList.addAll(exchangeInfos);
                    }
                }
                if(exchangeInfos != null) {
                    if(exchangeInfos.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                updateExchangeAdapter();
                if(exchangeList != null && exchangeList.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                }
            }else {
                ToastUtil.showMessage(this, exchangeDetailResponse.getMessage());
            }
        }else   if(response instanceof CancelDrawMoneyResponse){//撤销提现
            CancelDrawMoneyResponse cancelDrawMoneyResponse = (CancelDrawMoneyResponse) response;
            if(cancelDrawMoneyResponse.getResultCode() == 1) {
                // A successful cancel resets page to 0 and requests the withdrawal list again, so
                // the reply replaces the list and the revoked row shows its new state. This branch
                // leaves the refresh indicator alone, since no pull started the request.
                page = 0;
                requestCashRecords();
                ToastUtil.showMessage(this, "撤销提现成功");
            } else {
                ToastUtil.showMessage(this, cancelDrawMoneyResponse.getMessage());
            }
        }
    }


    @Override
    public void onGsonRequestError(Object errerResponse) {
        // On any failed request the refresh indicator stops and the no-data view becomes the
        // list's empty view, which the list shows only while its adapter has no rows.
        listView.onRefreshComplete();
        listView.setEmptyView(noDataLayout);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                            State state, Mode direction) {
        // The last-updated label is reset to the current time, formatted as year-month-day
        // hours:minutes:seconds, each time a pull enters PULL_TO_REFRESH.
        if (state.equals(State.PULL_TO_REFRESH)) {
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // 设置下拉刷新文本
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新 : "
                    + label);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout:
                showTypePopup();
                selImage.setBackgroundResource(R.drawable.ytxm_02);
                break;
            case R.id.up_img:
                scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToPosition(int position) {
        ListView lv = listView.getRefreshableView();
        // smoothScrollToPosition exists from API level 8, so older devices jump with setSelection
        // instead.
        if (Build.VERSION.SDK_INT >= 8) {
            lv.smoothScrollToPosition(position);
        } else {
            lv.setSelection(position);
        }
    }

    /**
     * 弹出菜单
     */
    @SuppressWarnings("deprecation")
    private void showTypePopup() {
        // The popup view, adapter and window are created anew on every opening. popupInfos is
        // built once and reused, so any change made to its items carries over to the next opening.
        popupView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.popup_center_list, null);
        popupListView = (ListView) popupView.findViewById(R.id.listView);
        if (popupInfos == null) {
            popupInfos = buildPopupItems();
        }
        popupAdapter = new PopupAdapter(this, popupInfos);
        popupListView.setOnItemClickListener(new PopupItemClickListener(this));
        popupListView.setAdapter(popupAdapter);
        popupAdapter.notifyDataSetChanged();

        popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        // On older Android versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background drawable, so an empty one is set here.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(topLayout, 0, 0);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupView.setOnClickListener(new PopupCloseClickListener(this));
    }

    /**
     * 构建弹出菜单内容
     */
    private List<PopupInfo> buildPopupItems() {
        List<PopupInfo> ret = new ArrayList<PopupInfo>();
        // Each row becomes one item. Column 0 gives both the numeric id and the type string,
        // column 1 gives the name and column 2 the selected flag. For example, the second row
        // yields id 1, type "1", its label and not selected.
        for (int i = 0; i < typeItems.length; i++) {
            PopupInfo item = new PopupInfo();
            item.setId(Integer.parseInt(typeItems[i][0].toString()));
            item.setType(typeItems[i][0].toString());
            item.setName(typeItems[i][1].toString());
            item.setIsselect(Boolean.parseBoolean(typeItems[i][2].toString()));
            ret.add(item);
        }
        return ret;
    }

    @Override
    public void onRevoke(View v, String id) {
        // A revoke tap from the withdrawal list only opens a confirmation; nothing is sent until
        // the user confirms.
        showConfirmDialog("确认撤销提现申请？", "确认", id);
    }

    /**
     * 显示确认框
     */
    private void showConfirmDialog(String content, String confirmStr,  final String id) {
        // The dialog is shown before its text and listeners are set. Confirming closes it and then
        // sends the cancel request for the captured id; the cancel button gets no extra listener.
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.show();
        noticeDialog.setLeftContent(content);
        noticeDialog.setConfirmText(confirmStr);
        noticeDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                cancelWithdrawal(id);
            }
        }).setCancelListener(null);

    }

    /**
     * Posts the user id and the withdrawal record id. The CancelDrawMoneyResponse branch of
     * onGsonRequestSuccess handles the reply and reloads the list.
     */
    void cancelWithdrawal(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",getLoginUserId());
        params.put("id",id);
        volleyManager.sendPostRequest("account/drawMoney/cancel?", CancelDrawMoneyResponse.class, params,
                false, this);
    }
}
