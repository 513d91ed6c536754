/*
 * Shows the logged-in user's account screen: balances, reward totals, card count and score inside
 * a pull-to-refresh scroll view, plus a switch that hides or reveals the main amounts. Each load
 * posts userId and AppConfig.lastValue to "user/account?" through VolleyManager with this fragment
 * as callback. onGsonRequestSuccess sets the unread-message dot and hands the AccountInfo to
 * refreshAccountInfo, which fills the views, keeps amounts in fields that onClick reuses, and
 * saves user flags in baseActivity.mPreHelper. Loads start from onResume, from becoming visible,
 * from a pull, and from a recharge result. onAttach must run before almost any other method,
 * because they read baseActivity.
 */
package cn.jalvevan.xyb.activity.account.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.account.financingaccount.bill.TransactionDetailActivity;
import cn.jalvevan.xyb.activity.account.financingaccount.cash.GetCashActivity;
import cn.jalvevan.xyb.activity.account.financingaccount.financingquery.AccountAssetsActivity;
import cn.jalvevan.xyb.activity.account.financingaccount.financingquery.BackSectionPlanActivity;
import cn.jalvevan.xyb.activity.account.financingaccount.financingquery.MeInvestmentProjectsActivity;
import cn.jalvevan.xyb.activity.account.financingaccount.recharge.RechargeActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.marketing.CashGiftActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.marketing.CouponActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.marketing.MyScoreActivity;
import cn.jalvevan.xyb.activity.account.marketingaccount.marketing.RedActivity;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentDetailActivity;
import cn.jalvevan.xyb.activity.financing.main.FinancingFragment;
import cn.jalvevan.xyb.activity.my.message.MyMessageActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.DateUtil;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.account.AccountInfo;
import cn.jalvevan.xyb.volley.entity.account.AccountInfoResponse;
import cn.jalvevan.xyb.volley.entity.account.ActiveAccountInfo;
import cn.jalvevan.xyb.volley.entity.account.UserInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.a.g;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户
 */
public class AccountFragment extends Fragment implements OnClickListener,
        IRequestResultCallback, OnRefreshListener<ScrollView>,
        OnPullEventListener<ScrollView> {

    /**
     * Both onGsonRequestSuccess and onGsonRequestError call onRefreshComplete on this view, so the
     * pull spinner stops whichever way a load ends.
     */
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Filled by refreshAccountInfo. The first four show "****" while displayMoney is false; the
     * last four always show real values with a unit suffix.
     */
    private TextView sumMoneyText, availableText, ytxmMoneyText, hqbMoneyText,
            ljText, hbText, sykText, jfText;
    /**
     * Its background switches between the xianshi and buxianshi drawables to match displayMoney.
     */
    private ImageView displayImage;
    private double rewardAmount;
    private double sleepRewardAmount;
    private int increaseCardCount;
    private int score;
    /**
     * Mirrors the "display_money" preference, which defaults to true. refreshDisplayIcon and
     * refreshAccountInfo read it again, and the display_linear tap flips it and saves it.
     */
    private boolean displayMoney;// 是否显示
    /**
     * Stays 0 until the first successful load. It is then passed under "totalLoanedAmount" to
     * MeInvestmentProjectsActivity.
     */
    private double totalLoanedAmount = 0;
    /**
     * The value ytxmMoneyText shows. The display toggle restores the text from here.
     */
    private double investedPrincipal = 0;
    /**
     * Set in onAttach by casting the host activity. RechargeClickListener also reads it, so the
     * host must be a BaseActivity.
     */
    public BaseActivity baseActivity;
    /**
     * Request code for every RechargeActivity launch, both here and in RechargeClickListener.
     * onActivityResult reloads only for this code, so GetCashActivity results under code 100
     * trigger no reload there.
     */
    int requestCode = 101;
    /**
     * Last amounts written by refreshAccountInfo. The display toggle rebuilds the hidden texts
     * from them without a request. usableAmount also picks which text the withdraw dialog shows.
     */
    private double totalAmount = 0, usableAmount = 0, depositAmount = 0,
            receivableAmount = 0, recommendIncome = 0;
    /**
     * 活期宝最新动态消息icon
     */
    private View messageView;
    /**
     * Shown when AppConfig.enabled is set or a message broadcast arrives, and hidden when the
     * message button is tapped.
     */
    View messageDotView;
    private Button myMessageButton;
    /**
     * 接收新消息广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        // Only live between onResume and onPause. It shows the dot but leaves AppConfig.enabled
        // alone, so the next onResume sets the dot from that flag again.
        @Override
        public void onReceive(Context context, Intent intent) {
            messageDotView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews reads views through getView(), which is non-null only once onCreateView has
        // returned, so it must run here. refreshDisplayIcon needs the displayImage that initViews
        // finds.
        initViews();

        refreshDisplayIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume and paired with the unregister in onPause, so the
        // receiver never stays registered while the fragment is paused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvevan.message.action");
        getActivity().registerReceiver(receiver, intentFilter);
        // AppConfig.enabled is a process-wide flag. onGsonRequestSuccess sets it from the unread
        // count and the message button clears it, so the dot outlives this fragment's views.
        if (AppConfig.enabled) {
            messageDotView.setVisibility(View.VISIBLE);
        } else {
            messageDotView.setVisibility(View.GONE);
        }
        g.a(FinancingFragment.class.getName());
        // loadAccountInfo sends getLoginUserId, so nothing is requested while logged out.
        if (baseActivity.isLogin()) {
            loadAccountInfo(0, false);
        }
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // The key is "is_today_hqb" plus DateUtil.getDay of the current date, so the flag only
        // applies to one day. refreshAccountInfo checks the same key before showing messageView.
        boolean is_today_hqb = baseActivity.mPreHelper.get("is_today_hqb"
                + DateUtil.getDay(date), false);
        if (is_today_hqb) {
            messageView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void initViews() {
        // Every id here must exist in fragment_account, or setClickListener throws
        // NullPointerException. All these views go to the same onClick switch.
        setClickListener(R.id.me_cash);// 提现
        setClickListener(R.id.me_charge_money);// 充值
        setClickListener(R.id.ytxm_linear);
        setClickListener(R.id.hqb_linear);
        setClickListener(R.id.jymx_relative);
        setClickListener(R.id.account_linear);
        setClickListener(R.id.dhk_linear);
        setClickListener(R.id.lj_linear);
        setClickListener(R.id.hb_linear);
        setClickListener(R.id.syk_linear);
        setClickListener(R.id.jf_linear);

        sumMoneyText = (TextView) getView().findViewById(R.id.sum_money_txt);
        availableText = (TextView) getView().findViewById(R.id.aavailable_txt);
        ytxmMoneyText = (TextView) getView().findViewById(R.id.ytxm_money);
        hqbMoneyText = (TextView) getView().findViewById(R.id.hqb_money);
        messageView = getView().findViewById(R.id.view_message);

        displayImage = (ImageView) getView().findViewById(R.id.display_img);
        // Bound directly rather than through setClickListener, but it reaches the same onClick
        // handler.
        getView().findViewById(R.id.display_linear).setOnClickListener(this);

        ljText = (TextView) getView().findViewById(R.id.lj_txt);
        hbText = (TextView) getView().findViewById(R.id.hb_txt);
        sykText = (TextView) getView().findViewById(R.id.syk_txt);
        jfText = (TextView) getView().findViewById(R.id.jf_txt);

        refreshScrollView = (PullToRefreshScrollView) getView().findViewById(
                R.id.refresh_view);
        // This fragment is the refresh listener, which reloads in onRefresh, and the pull
        // listener, which stamps the label in onPullEvent.
        refreshScrollView.setOnRefreshListener(this);
        refreshScrollView.setOnPullEventListener(this);

        messageDotView = getView().findViewById(R.id.v_message);
        myMessageButton = (Button) getView().findViewById(R.id.btn_mymessage);
        myMessageButton.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment can call this before onAttach, so baseActivity is checked for null first.
        // Turning visible while logged in reloads the account; both branches send an event name to
        // g.b.
        if (getUserVisibleHint()) {
            if (baseActivity != null && baseActivity.isLogin()) {
                loadAccountInfo(0, false);
            }
            g.b(getActivity(), "event_accout_in");
        } else {
            // umeng友盟
            g.b(getActivity(), "event_accout_out");
        }
    }

    private void refreshDisplayIcon() {
        // Defaults to true, so amounts show until the user hides them.
        displayMoney = baseActivity.mPreHelper.get("display_money", true);

        if (displayMoney) {
            displayImage.setBackgroundResource(R.drawable.xianshi);
        } else {
            displayImage.setBackgroundResource(R.drawable.buxianshi);
        }
    }

    /**
     * 加载账户信息
     */
    private void loadAccountInfo(int tag, boolean isCached) {
        // lastReadDate carries the timestamp that the message button last saved in
        // AppConfig.lastValue.
        Map<String, String> map = new HashMap<>();
        map.put("userId", baseActivity.getLoginUserId());
        map.put("lastReadDate", AppConfig.lastValue);
        // Every caller here passes false, so the six-argument sendPostRequest in the else branch
        // is the one that runs; tag is not read.
        if (isCached) {
            VolleyManager.getInstance(getActivity()).sendPostRequest(
                    "user/account?", AccountInfoResponse.class, map,
                    false, this);
        } else {
            VolleyManager.getInstance(getActivity()).sendPostRequest(
                    "user/account?", AccountInfoResponse.class, map,
                    isCached, false, this);
        }
    }

    private void setClickListener(int resId) {
        // Assumes the view already exists; call it only from initViews or later.
        getView().findViewById(resId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler for all bound views, chosen by view id.
        switch (v.getId()) {
            case R.id.me_charge_money:// 充值
                // The event map repeats the login phone under two keys. It goes to g.a before
                // RechargeActivity starts with requestCode 101, so a result that returns with data
                // reloads the account.
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("用户名称", baseActivity.getLoginMobilePhone());
                eventMap.put("用户ID", baseActivity.getLoginUserId());
                eventMap.put("手机号码", baseActivity.getLoginMobilePhone());
                eventMap.put("事件名称", "充值");
                eventMap.put("发生时间", DateUtil.getCurrentDate());

                g.a(getActivity(), "event_account_recharge",
                        eventMap);
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.me_cash:// 提现

                // umeng友盟
                HashMap<String, String> eventMap1 = new HashMap<>();
                eventMap1.put("用户名称", baseActivity.getLoginMobilePhone());
                eventMap1.put("用户ID", baseActivity.getLoginUserId());
                eventMap1.put("手机号码", baseActivity.getLoginMobilePhone());
                eventMap1.put("事件名称", "提现");
                eventMap1.put("发生时间", DateUtil.getCurrentDate());
                g.a(getActivity(), "event_account_getcash",
                        eventMap1);

                // The flag comes from the last load's user through refreshAccountInfo and defaults
                // to false, so before any load a dialog appears. Example: not verified with
                // usableAmount 0 gives the zero-amount text; with 20.0 it asks the user to
                // recharge for verification.
                boolean is_identity_auth = baseActivity.mPreHelper.get(
                        "is_identity_auth", false);
                if (!is_identity_auth) {
                    if (usableAmount > 0) {
                        showTipDialog("您还未进行实名认证,请先充值认证");
                    } else {
                        showTipDialog("您的可提现金额为0元");
                    }
                } else {
                    // Null means no load has yet returned account info. The reload goes to
                    // AccountInfoCallback rather than this fragment, so the spinner and message
                    // dot are not touched, and that callback opens GetCashActivity itself.
                    if (accountInfo == null) {
                        Map<String, String> cashParams = new HashMap<>();
                        cashParams.put("userId", baseActivity.getLoginUserId());
                        cashParams.put("lastReadDate", AppConfig.lastValue);

                        VolleyManager.getInstance(getActivity())
                                .sendPostRequest("user/account?",
                                        AccountInfoResponse.class, cashParams,
                                        false, new AccountInfoCallback(this));
                    } else {
                        Bundle bundle = new Bundle();
                        // The amount is passed as text by concatenation, for example 1234.5
                        // becomes "1234.5". Code 100 keeps onActivityResult from reloading.
                        bundle.putString("money", accountInfo.getUsableAmount()
                                + "");

                        intent = new Intent(getActivity(),
                                GetCashActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                    }
                }
                break;
            case R.id.ytxm_linear:// 已投项目
                Bundle bundle = new Bundle();
                // Sent as 0 if no load has succeeded yet.
                bundle.putDouble("totalLoanedAmount", totalLoanedAmount);
                ActivityTools.skipActivity(getActivity(), MeInvestmentProjectsActivity.class,
                        bundle);
                break;
            case R.id.hqb_linear:// 活期宝
                ActivityTools.skipActivity(getActivity(), CurrentDetailActivity.class);
                break;
            case R.id.btn_mymessage:
                // 保存本次操作消息的时间
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String datetime = sdf.format(new Date());
                AppConfig.lastValue = datetime;
                // 本次操作消息之后,不显示消息
                AppConfig.enabled = false;
                messageDotView.setVisibility(View.GONE);
                g.b(getActivity(), "event_message_icon");
                getActivity().startActivity(
                        new Intent(getActivity(), MyMessageActivity.class));

                break;
            case R.id.jymx_relative:// 交易明细
                g.b(getActivity(), "event_account_trade");
                ActivityTools.skipActivity(getActivity(), TransactionDetailActivity.class);
                break;
            case R.id.account_linear:// 理财信息
                ActivityTools.skipActivity(getActivity(), AccountAssetsActivity.class);
                break;
            case R.id.display_linear:
                // Flipping hides the four main amounts behind "****" or restores them from the
                // cached fields; the reward, card and score texts are untouched. Example: shown,
                // tap, becomes false and "display_money" is saved as false, so refreshAccountInfo
                // keeps them hidden.
                if (displayMoney) {
                    displayMoney = false;
                    sumMoneyText.setText("****");
                    availableText.setText("****");
                    ytxmMoneyText.setText("****");
                    hqbMoneyText.setText("****");
                    displayImage.setBackgroundResource(R.drawable.buxianshi);
                } else {
                    displayMoney = true;
                    sumMoneyText
                            .setText(AppUtils.formatMoney(totalAmount + ""));
                    availableText.setText(AppUtils
                            .formatMoney(usableAmount + ""));
                    ytxmMoneyText.setText(AppUtils
                            .formatMoney(investedPrincipal + ""));
                    hqbMoneyText.setText(AppUtils
                            .formatMoney(depositAmount + ""));
                    displayImage.setBackgroundResource(R.drawable.xianshi);
                }
                baseActivity.mPreHelper.put("display_money", displayMoney);
                break;
            case R.id.dhk_linear:// 待回款
                ActivityTools.skipActivity(getActivity(), BackSectionPlanActivity.class);
                break;
            case R.id.lj_linear:// 累计礼金
                ActivityTools.skipActivity(getActivity(), CashGiftActivity.class);
                break;
            case R.id.hb_linear:// 睡眠红包
                ActivityTools.skipActivity(getActivity(), RedActivity.class);
                break;
            case R.id.syk_linear:// 收益卡
                ActivityTools.skipActivity(getActivity(), CouponActivity.class);
                break;
            case R.id.jf_linear:// 积分
                // Passes the score from the last load, or 0 if no load has succeeded.
                Bundle scoreBundle = new Bundle();
                scoreBundle.putInt("score", score);
                ActivityTools.skipActivity(getActivity(), MyScoreActivity.class, scoreBundle);
                break;
            default:
                break;
        }
    }

    /**
     * 充值提示框
     */
    void showTipDialog(String text) {
        // Used by the withdraw branches here and in AccountInfoCallback. Confirm goes to
        // RechargeClickListener, which launches recharge with requestCode; no cancel listener is
        // set.
        NoticeDialog dialog = new NoticeDialog(getActivity());
        dialog.show();
        dialog.setLeftContent(text);
        dialog.setConfirmText("去充值");
        dialog.setConfirmListener(new RechargeClickListener(this))
                .setCancelListener(null);
    }

    /**
     * The last non-null AccountInfo from any successful load, written here and by
     * AccountInfoCallback. Nothing resets it, so once set, a withdraw tap skips the network and
     * uses these stored values.
     */
    AccountInfo accountInfo;
    /**
     * Replaced on each load with resultCode 1 and may become null.
     */
    ActiveAccountInfo activeAccount = null;

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        // Stops the spinner before any parsing, whatever the response holds.
        refreshScrollView.onRefreshComplete();
        if (response instanceof AccountInfoResponse) {
            AccountInfoResponse response2 = (AccountInfoResponse) response;
            LogUtil.info("zzx", "response2.getUnreadMsg()=="
                    + response2.getUnreadMsg());
            // A positive unread count turns the shared flag and the dot on; zero or less turns
            // both off.
            if (response2.getUnreadMsg() > 0) {
                AppConfig.enabled = true;
                messageDotView.setVisibility(View.VISIBLE);
            } else {
                AppConfig.enabled = false;
                messageDotView.setVisibility(View.GONE);
            }
            LogUtil.info("zzx", "ConfigConstant.MESSAGE_SHOW_TAG111=="
                    + AppConfig.enabled);

            if (AppConfig.enabled) {
                messageDotView.setVisibility(View.VISIBLE);
            } else {
                messageDotView.setVisibility(View.GONE);
            }

            // Only resultCode 1 counts as success; any other code shows the server message as a
            // toast and leaves fields and views unchanged.
            if (response2.getResultCode() == 1) {
                // Shadows the field. When the response has no account, the field keeps its
                // previous value and the views are not refreshed.
                AccountInfo accountInfo = response2.getAccountInfo();
                if (accountInfo != null) {
                    this.accountInfo = accountInfo;
                    // Also saves the account as Gson JSON under the "accountInfo" preference.
                    baseActivity.mPreHelper.put("accountInfo", new com.google.gson.Gson().toJson(accountInfo));
                }

                activeAccount = response2.getActiveAccount();

                if (accountInfo != null) {
                    refreshAccountInfo(accountInfo, response2.getUser(),
                            response2.getActiveAccount());
                }

            } else {
                ToastUtil.showMessage(getActivity(),
                        response2.getMessage());
            }

        }

    }

    /**
     * 刷新账户
     */

    final void refreshAccountInfo(AccountInfo accountInfo, UserInfo user,
                                  ActiveAccountInfo activeAccount) {
        // Read again here so a toggle made before this response is respected.
        displayMoney = baseActivity.mPreHelper
                .get("display_money", true);

        rewardAmount = accountInfo.getRewardAmount();
        sleepRewardAmount = accountInfo.getSleepRewordAmount();
        increaseCardCount = accountInfo.getIncreaseCardCount();
        score = accountInfo.getScore();
        // Money values are formatted from their string form, score included, with the suffixes 元,
        // 张 and 分.
        ljText.setText(AppUtils.formatMoney(rewardAmount + "") + "元");
        hbText.setText(AppUtils.formatMoney(sleepRewardAmount + "") + "元");
        sykText.setText(increaseCardCount + "张");
        jfText.setText(AppUtils.formatMoney(score + "") + "分");

        totalAmount = accountInfo.getTotalAmount();
        usableAmount = accountInfo.getUsableAmount();
        totalLoanedAmount = accountInfo.getTotalLoanedAmount();
        investedPrincipal = accountInfo.getInvestedPrincipal();
        // Example: 1000 principal to receive plus 35.5 interest gives 1035.5.
        receivableAmount = accountInfo.getToReceivePrincipal()
                + accountInfo.getTotalInterest2callback();
        // Without an active account, depositAmount keeps the value from an earlier load.
        if (activeAccount != null) {
            depositAmount = activeAccount.getDepositAmount();
        }
        if (displayMoney) {
            sumMoneyText.setText(AppUtils.formatMoney(totalAmount + ""));
            availableText.setText(AppUtils.formatMoney(usableAmount + ""));
            ytxmMoneyText.setText(AppUtils.formatMoney(investedPrincipal + ""));
            // depositAmount changes only when an active account came back.
            // Otherwise the earlier value stays, and the display toggle shows that one.
            if (activeAccount != null) {
                hqbMoneyText.setText(AppUtils.formatMoney(depositAmount + ""));
            }
        } else {
            // Hidden mode masks the same four views that the display toggle handles.
            sumMoneyText.setText("****");
            availableText.setText("****");
            ytxmMoneyText.setText("****");
            hqbMoneyText.setText("****");
        }
        // 累计理财收益
        accountInfo.getTotalEarnedAmount();
        recommendIncome = accountInfo.getRecommendIncome();
        // messageView shows only when yesterday's interest is positive and today's "is_today_hqb"
        // flag is unset. Example: 0.12 with the flag false shows it; 0 hides it. Without an active
        // account its visibility is left unchanged.
        if (activeAccount != null) {
            double yesterInterest = activeAccount.getYesterInterest();
            long time = System.currentTimeMillis();
            Date date = new Date(time);
            boolean is_today_hqb = baseActivity.mPreHelper.get("is_today_hqb" + DateUtil.getDay(date), false);
            if (yesterInterest > 0 && !is_today_hqb) {
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }


        }
        // These flags persist in preferences; "is_identity_auth" decides the withdraw path in
        // onClick.
        if (user != null) {
            // 保存用户是否设置了交易密码
            baseActivity.mPreHelper.put(
                    "is_trade_password",
                    user.isTradePassword());
            // 保存用户是否实名认证
            baseActivity.mPreHelper.put(
                    "is_identity_auth",
                    user.isIdentityAuth());
            // 保存用户是否绑定银行卡
            baseActivity.mPreHelper
                    .put("is_bank_saved",
                            user.isBankSaved());

            // 联账户统计
            baseActivity.mPreHelper.put("xyb_lianmen",
                    user.getBonusState());

            // 保存用户身份
            baseActivity.mPreHelper.put("role_name",
                    user.getRoleName());
            // 保存用户推荐码
            baseActivity.mPreHelper
                    .put("recommend_code",
                            user.getRecommendCode());
            baseActivity.mPreHelper.put("user_email",
                    user.getEmail());
            baseActivity.mPreHelper.put("is_email_auth",
                    user.isEmailAuth());
        }
    }

    @Override
    public void onGsonRequestError(Object error) {
        // Failures only stop the spinner, with no message; fields and views keep their previous
        // values.
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recharge that returns no data does not reload here; onResume still reloads while
        // logged in.
        if (data != null) {
            if (requestCode == this.requestCode) {
                loadAccountInfo(0, false);
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Updates the icon from the preference before the reload's response arrives.
        refreshDisplayIcon();
        loadAccountInfo(0, false);
    }

    @Override
    public void onPullEvent(PullToRefreshBase ptrBase, State state,
                            Mode direction) {
        // Stamps the label with the current time as the pull begins, not the time of the last
        // successful load.
        if (state.equals(State.PULL_TO_REFRESH)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String datetime = sdf.format(new Date());
            ptrBase.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最近更新 : " + datetime);
        }
    }
}
