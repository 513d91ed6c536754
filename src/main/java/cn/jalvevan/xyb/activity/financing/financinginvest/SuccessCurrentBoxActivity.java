/*
 * Shows the result after money moves into or out of the small-change box. The isTurnOut extra
 * picks the title, the amount text, the description and the time row. The amount comes from the
 * count extra and falls back to 0.00 when it is missing or empty. Transfers in show a button that
 * opens CurrentDetailActivity, and transfers out hide it.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.CurrentDetailActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.DateUtil;

import java.util.Date;

/**
 * <p>标题： 零钱盒转入/转出成功界面</p>
 */
public class SuccessCurrentBoxActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All four texts are filled once in initViews from the Intent and the current time.
     */
    TextView investCountText, timeText, timeInterestText, startInterestText;
    Button checkIncomeButton;
    LinearLayout checkLayout;
    /** 零钱盒转换为投资的金额 */
    private String count = null;
    /** 是否是从零钱盒转出，默认转入 */
    private boolean isTurnOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_current_box_success);
        // The screen is registered on the managed stack so the later outManageStack calls can act
        // on it.
        managerCommon.pushManageActivity(this);
        initViews();
    }

    private void initViews() {
        // Reaching this screen marks the payment password as set.
        mPreHelper.put("is_trade_password", true);
        hideLeftLayout();
        setLeftEnable(false);
        showRightButton();
        setRightTextButton("完成");
        count = getIntent().getStringExtra("count");
        isTurnOut = getIntent().getBooleanExtra("isTurnOut", false);
        investCountText = (TextView) findViewById(R.id.tv_invest_count);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeInterestText = (TextView) findViewById(R.id.tv_time_interest);
        checkIncomeButton = (Button) findViewById(R.id.btn_check_income);
        checkIncomeButton.setOnClickListener(this);
        startInterestText = (TextView) findViewById(R.id.tv_start_interest);
        checkLayout = (LinearLayout) findViewById(R.id.linear_check);
        // isTurnOut defaults to false, so a launch without the extra is treated as a transfer in.
        if (!isTurnOut) {
            checkLayout.setVisibility(View.VISIBLE);
            setTopTitle(R.string.current_box_success_change_into);
            // A null or empty count passes the number 0.00 to the format instead of a string, and
            // a value such as "100" is inserted as given.
            if (count != null && !count.equals("")) {
                investCountText.setText(String.format(
                        getString(R.string.current_box_success_count), count));
            } else {
                investCountText.setText(String.format(
                        getString(R.string.current_box_success_count), 0.00));
            }
            startInterestText.setText(getString(R.string.current_box_success_desc_01));
            // For a transfer in, the interest time row shows today's date.
            timeInterestText.setText(DateUtil.getCurrentDate());
        } else {
            checkLayout.setVisibility(View.GONE);
            setTopTitle(R.string.current_box_success_turn_out);
            // The transfer-out branch applies the same empty check to its own format string.
            if (count != null && !count.equals("")) {
                investCountText.setText(String.format(
                        getString(R.string.current_box_success_out_count), count));
            } else {
                investCountText.setText(String.format(
                        getString(R.string.current_box_success_out_count), 0.00));
            }
            // The time row below adds 5*60*1000 = 300000 ms to the current time.
            startInterestText.setText(getString(R.string.current_box_success_out_desc_01));
            // 当前时间加5分钟
            timeInterestText.setText(DateUtil.plusDate(5*60*1000, new Date()));
        }
        // 当前日期
        timeText.setText(DateUtil.getCurrentDate());
    }

    /**
     * The right image only hides the keyboard and finishes. Unlike the text button, it does not
     * call outManageStack.
     */
    @Override
    protected void onRightImageClick() {
        super.onRightImageClick();
        AppUtils.hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onRightTextButtonClick() {
        super.onRightImageClick();
        // The text button leaves the managed stack before closing.
        managerCommon.outManageStack();
        AppUtils.hideSoftKeyboard(this);
        finish();
    }

    /**
     * These lifecycle overrides only pass through to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 查看收益
            case R.id.btn_check_income:
                // Viewing income starts CurrentDetailActivity and then calls outManageStack, and
                // this screen is not finished directly here.
                Intent intent = new Intent(this,
                        CurrentDetailActivity.class);
                startActivity(intent);
                managerCommon.outManageStack();
                break;
            default:
                break;
        }
    }
}
