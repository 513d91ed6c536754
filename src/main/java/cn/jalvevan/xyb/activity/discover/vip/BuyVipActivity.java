/*
 * Runs the VIP purchase page. On start it posts the user id to vip/combo, and a successful reply
 * fills in the balance, the score and up to four plan rows. Tapping the pay-method row opens
 * PaymentMethodDialog, whose amount and score listeners set payMode and redraw the rows through
 * refreshComboViews. Tapping a plan checks the balance or the score, then opens a password dialog
 * whose TradePasswordListener stores tradePassword and calls buyVip. A successful buy marks the
 * trade password as set, returns RESULT_OK with an empty Intent and closes the page.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NotiDialog;
import cn.jalvevan.xyb.common.widget.PasswordInputDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.ComboInfo;
import cn.jalvevan.xyb.volley.entity.my.VipBuyResponse;
import cn.jalvevan.xyb.volley.entity.my.VipCombo;
import cn.jalvevan.xyb.volley.entity.my.VipComboResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyVipActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback {

    /**
     * Four fixed plan rows: row n shows combos[n-1], and rows past the list size keep the
     * INVISIBLE state set in initViews.
     */
    private RelativeLayout comboLayout1;
    private RelativeLayout comboLayout2;
    private RelativeLayout comboLayout3;
    private RelativeLayout comboLayout4;

    /**
     * Discount badges, one per row; refreshComboViews leaves one showing only in balance mode, and
     * only for a discount of exactly 0.70, 0.85 or 0.90.
     */
    private ImageView mimg1;
    private ImageView mimg2;
    private ImageView mimg3;
    private ImageView mimg4;
    /**
     * Package-private so that the four touch listeners can recolor the price and duration text
     * while a row is pressed.
     */
    TextView moneyText1;
    TextView moneyText2;
    TextView moneyText3;
    TextView moneyText4;
    TextView yearText1;
    TextView yearText2;
    TextView yearText3;
    TextView yearText4;
    /**
     * Shows the balance or the score, depending on which pay-method listener ran last; the combo
     * reply sets it to the balance first.
     */
    TextView balanceText;
    /**
     * Balance and score from the combo reply; onComboSelected checks plan prices against these
     * values.
     */
    double usableAmount;
    int score;
    /**
     * Set by TradePasswordListener just before it calls buyVip, which sends it with the request.
     */
    String tradePassword;

    /**
     * Null until the combo reply succeeds, and every reader checks for null first.
     */
    private List<ComboInfo> combos;
    PasswordInputDialog passwordDialog;
    private NotiDialog alertDialog;
    /**
     * Read by refreshComboViews and onComboSelected and sent as buyType; only the two mode
     * listeners change it.
     */
    int payMode = 0;//0余额，1积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_buy_vip);
        this.initViews();

        // initPage must follow initViews, because it attaches touch listeners to the combo rows
        // that initViews looks up.
        this.initPage();
    }

    private void initViews() {
        balanceText = (TextView) findViewById(R.id.buy_money_txt);
        findViewById(R.id.buy_fs_layout).setOnClickListener(this);
        findViewById(R.id.pact_txt).setOnClickListener(this);
        findViewById(R.id.pact_txt0).setOnClickListener(this);
        comboLayout1 = (RelativeLayout) findViewById(R.id.linar1);
        comboLayout2 = (RelativeLayout) findViewById(R.id.linar2);
        comboLayout3 = (RelativeLayout) findViewById(R.id.linar3);
        comboLayout4 = (RelativeLayout) findViewById(R.id.linar4);
        // Hidden until the plans arrive; INVISIBLE rather than GONE keeps their space in the
        // layout.
        comboLayout1.setVisibility(View.INVISIBLE);
        comboLayout2.setVisibility(View.INVISIBLE);
        comboLayout3.setVisibility(View.INVISIBLE);
        comboLayout4.setVisibility(View.INVISIBLE);
        comboLayout1.setOnClickListener(this);
        comboLayout2.setOnClickListener(this);
        comboLayout3.setOnClickListener(this);
        comboLayout4.setOnClickListener(this);
        mimg1 = (ImageView) findViewById(R.id.img_1);
        mimg2 = (ImageView) findViewById(R.id.img_2);
        mimg3 = (ImageView) findViewById(R.id.img_3);
        mimg4 = (ImageView) findViewById(R.id.img_4);
        moneyText1 = (TextView) findViewById(R.id.money_txt1);
        moneyText2 = (TextView) findViewById(R.id.money_txt2);
        moneyText3 = (TextView) findViewById(R.id.money_txt3);
        moneyText4 = (TextView) findViewById(R.id.money_txt4);
        yearText1 = (TextView) findViewById(R.id.year_txt1);
        yearText2 = (TextView) findViewById(R.id.year_txt2);
        yearText3 = (TextView) findViewById(R.id.year_txt3);
        yearText4 = (TextView) findViewById(R.id.year_txt4);
    }

    private void initPage() {
        setTopTitle("购买VIP");
        loadCombos();
        setupTouchListeners();
    }


    /**
     * The reply comes back as a VipComboResponse through onGsonRequestSuccess.
     */
    private void loadCombos(){
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", this.getLoginUserId());
        volleyManager.sendPostRequest("vip/combo?", VipComboResponse.class, requestParams, false, this);
    }

    /**
     * amount is the formatted price in balance mode or the plain score string in score mode, as
     * onComboSelected builds it, and payMode goes out as buyType. Call this only after
     * tradePassword is set.
     */
    final void buyVip(String amount, String year) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", getLoginUserId());
        requestParams.put("tradePassword", tradePassword);
        requestParams.put("amount", amount);
        requestParams.put("buyType", payMode + "");
        requestParams.put("year", year);
        volleyManager.sendPostRequest("vip/buy?", VipBuyResponse.class, requestParams, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T responseEntity) {
        // Both requests share this callback, so the reply type picks the branch; a combo reply
        // with a result code other than 1 leaves the page unchanged.
        if (responseEntity instanceof VipComboResponse) {
            VipComboResponse response = (VipComboResponse) responseEntity;
            if (response.getResultCode() == 1) {
                VipCombo vipCombo = response.getVipCombo();
                usableAmount = vipCombo.getUsableAmount();
                score = vipCombo.getScore();
                balanceText.setText("账户余额" + AppUtils.formatMoney(usableAmount + "") + "元");
                combos = vipCombo.getCombos();
                // Draws the rows in the current payMode, which is balance mode on first load.
                refreshComboViews();
            }
        } else if (responseEntity instanceof VipBuyResponse) {
            VipBuyResponse response = (VipBuyResponse) responseEntity;
            if (response.getResultCode() == 1) {
                // Records that a trade password now exists, so the next password dialog shows the
                // enter-password title instead of the set-password title.
                this.mPreHelper.put("is_trade_password", true);
                ToastUtil.showMessage(this, "购买成功");
                // MyVipActivity reloads only when the returned Intent is not null, so this empty
                // Intent is what makes it refresh.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                this.finish();
            } else {
                ToastUtil.showMessage(this, response.getMessage());
            }
        }
    }

    @Override
    public void onGsonRequestError(Object errorObj) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pact_txt:
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.protocolUrl);
                bundle.putString("title", "示例服务协议");
                bundle.putInt("type", 1);
                ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
                break;
            case R.id.buy_fs_layout:
                // The dialog shows the balance and the score as they are now, and preselects the
                // current payMode.
                showPayDialog(AppUtils.formatMoney(usableAmount + ""), score + "");
                break;
            case R.id.pact_txt0:
                Bundle bundle0 = new Bundle();
                bundle0.putString("url", UrlConfig.serviceUrl);
                bundle0.putString("title", getString(R.string.service_term));
                ActivityTools.skipActivity(this, WebViewActivity.class, bundle0);
                break;
            // The four rows map to list indexes 0 to 3.
            case R.id.linar1:
                onComboSelected(0);
                break;
            case R.id.linar2:
                onComboSelected(1);
                break;
            case R.id.linar3:
                onComboSelected(2);
                break;
            case R.id.linar4:
                onComboSelected(3);
                break;
        }
    }
    /**
     * show() must come before bindValues and the setters, because the dialog looks up its views in
     * onCreate, which Dialog runs during the first show.
     */
    private void showPayDialog(String amount, String score) {
        PaymentMethodDialog pd = new PaymentMethodDialog(this);
        pd.show();
        pd.bindValues(amount, score, payMode);
        pd.setAmountClickListener(new AmountModeClickListener(this)).setScoreClickListener(new ScoreModeClickListener(this));
    }

    /**
     * Example in balance mode: with 100 in the account, a plan costing 120 raises the low-balance
     * alert, and a plan costing 80 opens the password dialog with its formatted price. Score mode
     * compares the plan's score with the user's score in the same way, and equal values pass.
     */
    private void onComboSelected(int index) {
        if(payMode ==0 ) {
            // Before the combo reply arrives, taps on a plan do nothing.
            if(combos != null) {
                if(combos.get(index).getAmount() > usableAmount) {
                    alertDialog = new NotiDialog(this);
                    alertDialog.show();
                    alertDialog.showSingleButton("余额不足", "余额不足，请到账户-充值。", "确定");
                    alertDialog.setKnowListener(null);
                } else {
                    showPasswordDialog(AppUtils.formatMoney(combos.get(index).getAmount() + ""), combos.get(index).getYear());
                }
            }
        } else {
            if(combos != null) {
                if(combos.get(index).getScore() > score) {
                    alertDialog = new NotiDialog(this);
                    alertDialog.show();
                    alertDialog.showSingleButton("积分不足", "积分不足，请选择用账户余额购买。", "确定");
                    alertDialog.setKnowListener(null);
                } else {
                    // The score is passed unformatted, unlike the balance price.
                    showPasswordDialog(combos.get(index).getScore() + "", combos.get(index).getYear());
                }

            }
        }
    }

    private void showPasswordDialog(final String amount, final String year) {
        // The stored flag picks the title: the set-password text when it is false, the
        // enter-password text when it is true; a successful buy sets it.
        final boolean isTradePwdSet = mPreHelper.get("is_trade_password", false);
        passwordDialog = new PasswordInputDialog(this);
        // The listener keeps this plan's amount and year, so each tap builds a new dialog bound to
        // the chosen plan.
        passwordDialog.setClickListener(new TradePasswordListener(this, amount, year));
        passwordDialog.show();
        passwordDialog.setTitle("交易密码");
        if (!isTradePwdSet) {
            passwordDialog.showTitle(isTradePwdSet, getString(R.string.set_transaction_pwd));
        } else {
            passwordDialog.showTitle(isTradePwdSet, getString(R.string.transaction_pwd));
        }
    }

    /**
     * Called on the combo reply and after each mode change. It rewrites the text and badges in
     * place and never hides a row again.
     */
    final void refreshComboViews() {
        if (combos != null && combos.size() > 0) {

            // For n plans, rows 1 to n become visible, and n is capped at four; with more than
            // four plans, the loop below draws only indexes 0 to 3.
            if (combos.size() == 1) {
                comboLayout1.setVisibility(View.VISIBLE);
            } else if (combos.size() == 2) {
                comboLayout1.setVisibility(View.VISIBLE);
                comboLayout2.setVisibility(View.VISIBLE);
            } else if (combos.size() == 3) {
                comboLayout1.setVisibility(View.VISIBLE);
                comboLayout2.setVisibility(View.VISIBLE);
                comboLayout3.setVisibility(View.VISIBLE);
            } else {
                comboLayout1.setVisibility(View.VISIBLE);
                comboLayout2.setVisibility(View.VISIBLE);
                comboLayout3.setVisibility(View.VISIBLE);
                comboLayout4.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < combos.size(); i++) {
                ComboInfo combo = combos.get(i);
                // Both texts are built on each pass, and payMode picks which one the row shows.
                double discount = combo.getDiscount();
                String amount = AppUtils.formatMoney(combo.getAmount() + "") + "元";
                // The score goes through the same money formatting as the price.
                String scoreText = AppUtils.formatMoney(combo.getScore() + "") + "分";
                String yearStr = combo.getYearStr();
                if (i == 0) {
                    // In score mode the badge is hidden here, and the discount branch below only
                    // sets its background, so it stays hidden.
                    if(payMode == 0) {
                        this.moneyText1.setText(amount);
                        mimg1.setVisibility(View.VISIBLE);
                    } else {
                        this.moneyText1.setText(scoreText);
                        mimg1.setVisibility(View.GONE);
                    }

                    if (discount > 0) {
                        // Only these three exact values have a badge; any other positive discount,
                        // as well as zero or a negative value, hides it.
                        if (discount == 0.70d) {
                            mimg1.setBackgroundResource(R.drawable.vip_70);
                        } else if (discount == 0.85d) {
                            mimg1.setBackgroundResource(R.drawable.vip_85);
                        } else if (discount == 0.90d) {
                            mimg1.setBackgroundResource(R.drawable.vip90);
                        } else {
                            mimg1.setVisibility(View.GONE);
                        }
                    } else {
                        mimg1.setVisibility(View.GONE);
                    }
                    yearText1.setText(yearStr);
                } else if (i == 1) {
                    if(payMode == 0) {
                        mimg2.setVisibility(View.VISIBLE);
                        moneyText2.setText(amount);
                    } else {
                        moneyText2.setText(scoreText);
                        mimg2.setVisibility(View.GONE);
                    }

                    if (discount > 0) {
                        if (discount == 0.70d) {
                            mimg2.setBackgroundResource(R.drawable.vip_70);
                        } else if (discount == 0.85d) {
                            mimg2.setBackgroundResource(R.drawable.vip_85);
                        } else if (discount == 0.90d) {
                            mimg2.setBackgroundResource(R.drawable.vip90);
                        } else {
                            mimg2.setVisibility(View.GONE);
                        }
                    } else {
                        mimg2.setVisibility(View.GONE);
                    }
                    yearText2.setText(yearStr);
                } else if (i == 2) {
                    if(payMode == 0) {
                        mimg3.setVisibility(View.VISIBLE);
                        moneyText3.setText(amount);
                    } else {
                        moneyText3.setText(scoreText);
                        mimg3.setVisibility(View.GONE);
                    }

                    if (discount > 0) {
                        if (discount == 0.70d) {
                            mimg3.setBackgroundResource(R.drawable.vip_70);
                        } else if (discount == 0.85d) {
                            mimg3.setBackgroundResource(R.drawable.vip_85);
                        } else if (discount == 0.90d) {
                            mimg3.setBackgroundResource(R.drawable.vip90);
                        } else {
                            mimg3.setVisibility(View.GONE);
                        }
                    } else {
                        mimg3.setVisibility(View.GONE);
                    }
                    yearText3.setText(yearStr);
                } else if (i == 3) {
                    if(payMode == 0) {
                        mimg4.setVisibility(View.VISIBLE);
                        moneyText4.setText(amount);
                    } else {
                        moneyText4.setText(scoreText);
                        mimg4.setVisibility(View.GONE);
                    }

                    if (discount > 0) {
                        if (discount == 0.70d) {
                            mimg4.setBackgroundResource(R.drawable.vip_70);
                        } else if (discount == 0.85d) {
                            mimg4.setBackgroundResource(R.drawable.vip_85);
                        } else if (discount == 0.90d) {
                            mimg4.setBackgroundResource(R.drawable.vip90);
                        } else {
                            mimg4.setVisibility(View.GONE);
                        }
                    } else {
                        mimg4.setVisibility(View.GONE);
                    }
                    yearText4.setText(yearStr);
                }
            }
        }
    }

    /**
     * These listeners only recolor the row text and return false, so the click listeners set in
     * initViews still receive the tap.
     */
    private void setupTouchListeners() {
        comboLayout1.setOnTouchListener(new FirstComboTouchListener(this));
        comboLayout2.setOnTouchListener(new SecondComboTouchListener(this));
        comboLayout3.setOnTouchListener(new ThirdComboTouchListener(this));
        comboLayout4.setOnTouchListener(new FourthComboTouchListener(this));
    }
}
