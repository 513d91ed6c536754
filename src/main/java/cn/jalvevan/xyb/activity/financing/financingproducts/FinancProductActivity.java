/*
 * Shows five financing product lists in a ViewPager under a row of tabs, where each tab is a label
 * plus an indicator view. onCreate runs initViews first, which styles tab 0 as selected. It then
 * runs setupViewPager, which builds the five fragments, attaches the adapter and page listener,
 * and jumps to the page named by the "currentItem" intent extra after swapping indices 1 and 2.
 * Tab taps only move the pager. MyPageChanageListener.onPageSelected is the one place that
 * recolors labels and toggles indicators, so taps and swipes end in the same tab state. The header
 * back button and the system back key both leave through exitProductPage.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.financing.main.FinancingFragment;
import cn.jalvevan.xyb.common.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 理财产品列表界面，包含5个TAB
 */
public class FinancProductActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCurrentBox;
    private TextView tvRegularBox;
    private TextView tvCreditBox;
    private TextView tvCreditRights;
    private TextView tvZqzr;

    private View vCurrentBox;
    private View vRegularBox;
    private View vCreditBox;
    private View vZqzr;
    private View vCreditRights;

    private ViewPager viewPager;
    /**
     * The list order fixes page indices: FragmentAdapter reads it by position, so entry i is page
     * i and is also the page that the tab with clickIndex i moves to.
     */
    List<Fragment> fragments;//ViewPager的fragment列表
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    boolean isDirty = false;

    //标记5个TAB是否选中
    public boolean currentBoxSelected = true;                  //第1个TAB是否选中
    /**
     * Within this class only setupViewPager writes these flags, once, from the swapped start
     * index; later page changes and tab taps leave them unchanged.
     */
    public boolean creditBoxSelected = false;                  //第3个TAB是否选中
    public boolean regularBoxSelected = false;                 //第2个TAB是否选中
    public boolean creditRightsSelected = false;               //第4个TAB是否选中
    public boolean zqzrSelected = false;                       //第5个TAB是否选中


    /**
     * Read from the intent in initViews (0 when the extra is absent), then remapped in
     * setupViewPager before it is used as a page index.
     */
    private int currentItem = 0;        //传入的初始TAB索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financ_product);
        // initViews must run first because it assigns viewPager, which setupViewPager
        // dereferences.
        initViews();
        setupViewPager();
    }

    private void initViews() {
        // A missing extra gives 0, which matches the tab-0 styling applied at the end of this
        // method.
        currentItem = getIntent().getIntExtra("currentItem", 0);

        viewPager = (ViewPager) findViewById(R.id.viewpager_product);

        // Each tab row gets its own stateless TabClickListener; the listener tells the tabs apart
        // only by the clicked view's id.
        findViewById(R.id.rl_current_box).setOnClickListener(new TabClickListener());
        findViewById(R.id.rl_regular_box).setOnClickListener(new TabClickListener());
        findViewById(R.id.rl_credit_box).setOnClickListener(new TabClickListener());
        findViewById(R.id.rl_credit_rights).setOnClickListener(new TabClickListener());
        findViewById(R.id.rl_zqzr).setOnClickListener(new TabClickListener());

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);

        tvCurrentBox = (TextView) findViewById(R.id.tv_current_box);
        tvRegularBox = (TextView) findViewById(R.id.tv_regular_box);
        tvCreditBox = (TextView) findViewById(R.id.tv_credit_box);
        tvCreditRights = (TextView) findViewById(R.id.tv_credit_rights);
        tvZqzr = (TextView) findViewById(R.id.tv_zqzr);

        vCurrentBox = findViewById(R.id.v_current_box);
        vRegularBox = findViewById(R.id.v_regular_box);
        vCreditBox = findViewById(R.id.v_credit_box);
        vCreditRights = findViewById(R.id.v_credit_rights);
        vZqzr = findViewById(R.id.v_zqzr);

        // The starting style always marks tab 0. When the start page is another index,
        // setCurrentItem in setupViewPager changes the page, and the already attached listener
        // restyles through onPageSelected. When the start page is 0 no page change happens, so
        // this styling is what stays on screen.
        tvCurrentBox.setTextColor(getResources().getColor(R.color.main_color));
        tvRegularBox.setTextColor(getResources().getColor(R.color.main_grey_color));
        tvCreditBox.setTextColor(getResources().getColor(R.color.main_grey_color));
        tvCreditRights.setTextColor(getResources().getColor(R.color.main_grey_color));
        tvZqzr.setTextColor(getResources().getColor(R.color.main_grey_color));

        vCurrentBox.setVisibility(View.VISIBLE);
        vRegularBox.setVisibility(View.GONE);
        vCreditBox.setVisibility(View.GONE);
        vCreditRights.setVisibility(View.GONE);
        vZqzr.setVisibility(View.GONE);
    }

    /**
     * 初始化ViewPager各页面
     */
    private void setupViewPager() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragments = new ArrayList<Fragment>();
        // Page order: 0 CurrentBoxFragment, 1 BBGFragment, 2 RegularListFragment, 3
        // CreditInvestFragment, 4 CreditorFragment.
        fragments.add(newCurrentBoxFragment());
        fragments.add(newBBGFragment());
        fragments.add(newRegularListFragment());
        fragments.add(newCreditInvestFragment());
        fragments.add(newCreditorFragment());

        // The adapter and listener are attached before setCurrentItem at the end of this method,
        // so the initial jump is styled by onPageSelected.
        viewPager.setAdapter(new FragmentAdapter(fragmentManager, fragments));
        viewPager.setOnPageChangeListener(new MyPageChanageListener());
        // Pages within 3 positions of the current one stay attached. From page 0 that keeps pages
        // 1–3, and page 4 is created once the pager reaches page 1 or later.
        viewPager.setOffscreenPageLimit(3);


        // 传入的索引1和2对调
        if (currentItem == 2) {
            currentItem = 1;
        } else if (currentItem == 1) {
            currentItem = 2;
        }

        // Each index from 0 to 4 sets exactly one flag true; any other value matches no case and
        // leaves the flags at their field defaults.
        switch (currentItem) {
            case 0:
                currentBoxSelected = true;
                creditBoxSelected = false;
                regularBoxSelected = false;
                creditRightsSelected = false;
                zqzrSelected = false;
                break;
            case 1:
                currentBoxSelected = false;
                creditBoxSelected = false;
                regularBoxSelected = true;
                creditRightsSelected = false;
                zqzrSelected = false;
                break;
            case 2:
                currentBoxSelected = false;
                creditBoxSelected = true;
                regularBoxSelected = false;
                creditRightsSelected = false;
                zqzrSelected = false;
                break;
            case 3:
                currentBoxSelected = false;
                creditBoxSelected = false;
                regularBoxSelected = false;
                creditRightsSelected = true;
                zqzrSelected = false;
                break;
            case 4:
                currentBoxSelected = false;
                creditBoxSelected = false;
                regularBoxSelected = false;
                creditRightsSelected = false;
                zqzrSelected = true;
                break;
        }

        // ViewPager clamps the index into 0–4; a change from the current page fires
        // onPageSelected, which applies the tab styling.
        viewPager.setCurrentItem(currentItem);
    }

    private RegularListFragment newRegularListFragment() {
        return new RegularListFragment();
    }

    private BBGFragment newBBGFragment() {
        return new BBGFragment();
    }

    private CreditInvestFragment newCreditInvestFragment() {
        return new CreditInvestFragment();
    }

    private CreditorFragment newCreditorFragment() {
        return new CreditorFragment();
    }

    private CurrentBoxFragment newCurrentBoxFragment() {
        return new CurrentBoxFragment();
    }

    @Override
    public void onClick(View v) {
        // Only the header buttons reach this handler; the tab rows use TabClickListener instead.
        switch (v.getId()) {
            case R.id.btn_back:
                exitProductPage();
                break;
            case R.id.btn_help:
                // The help button opens WebViewActivity with the product introduction URL and a
                // localized title passed as extras.
                Intent intent = new Intent(FinancProductActivity.this, WebViewActivity.class);
                intent.putExtra("url", UrlConfig.productIntroUrl);
                intent.putExtra("title", getString(R.string.product_introduce));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same exit path as the header back button,
        // so the refresh flag below is set either way.
        super.onBackPressed();
        exitProductPage();
    }

    private void exitProductPage() {
        // Exit steps: managerCommon.outManageStack, then the static
        // FinancingFragment.shouldRefresh flag is raised only for a logged-in user, then the
        // activity finishes.
        managerCommon.outManageStack();
        if (isLogin()) {
            FinancingFragment.shouldRefresh = true;
        }
        finish();
    }

    /**
     * 点击更新TAB状态
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Starts at 0, so a view id that matches no case moves the pager to the first page.
            int clickIndex = 0;
            switch (v.getId()) {
                case R.id.rl_current_box:
                    clickIndex = 0;
                    break;
                case R.id.rl_regular_box:
                    clickIndex = 1;
                    break;
                case R.id.rl_credit_box:
                    clickIndex = 2;
                    break;
                case R.id.rl_credit_rights:
                    clickIndex = 3;
                    break;
                case R.id.rl_zqzr:
                    clickIndex = 4;
                    break;
            }
            // A tap on the tab already shown does nothing; otherwise the pager scrolls with
            // animation, and onPageSelected then restyles the tabs.
            if (viewPager.getCurrentItem() != clickIndex) {
                viewPager.setCurrentItem(clickIndex, true);
            }
        }
    }

    /**
     * ViewPager
     * 滑动监听，用于更新TAB状态和显示效果
     */
    private class MyPageChanageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        /**
         * For page i, label i gets main_color and the other four get main_grey_color, and only
         * indicator i is visible. The indices map to tabs in the same order TabClickListener uses:
         * current box, regular box, credit box, credit rights, zqzr.
         */
        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    tvCurrentBox.setTextColor(getResources().getColor(R.color.main_color));
                    tvRegularBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditRights.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvZqzr.setTextColor(getResources().getColor(R.color.main_grey_color));

                    vZqzr.setVisibility(View.GONE);
                    vCurrentBox.setVisibility(View.VISIBLE);
                    vRegularBox.setVisibility(View.GONE);
                    vCreditBox.setVisibility(View.GONE);
                    vCreditRights.setVisibility(View.GONE);
                    break;
                case 1:
                    tvCurrentBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvRegularBox.setTextColor(getResources().getColor(R.color.main_color));
                    tvCreditBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditRights.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvZqzr.setTextColor(getResources().getColor(R.color.main_grey_color));

                    vZqzr.setVisibility(View.GONE);
                    vCurrentBox.setVisibility(View.GONE);
                    vRegularBox.setVisibility(View.VISIBLE);
                    vCreditBox.setVisibility(View.GONE);
                    vCreditRights.setVisibility(View.GONE);
                    break;
                case 2:
                    tvCurrentBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvRegularBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditBox.setTextColor(getResources().getColor(R.color.main_color));
                    tvCreditRights.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvZqzr.setTextColor(getResources().getColor(R.color.main_grey_color));
                    vZqzr.setVisibility(View.GONE);
                    vCurrentBox.setVisibility(View.GONE);
                    vRegularBox.setVisibility(View.GONE);
                    vCreditBox.setVisibility(View.VISIBLE);
                    vCreditRights.setVisibility(View.GONE);
                    break;
                case 3:
                    tvCurrentBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvRegularBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditRights.setTextColor(getResources().getColor(R.color.main_color));
                    tvZqzr.setTextColor(getResources().getColor(R.color.main_grey_color));
                    vZqzr.setVisibility(View.GONE);
                    vCurrentBox.setVisibility(View.GONE);
                    vRegularBox.setVisibility(View.GONE);
                    vCreditBox.setVisibility(View.GONE);
                    vCreditRights.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tvCurrentBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvRegularBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditBox.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvCreditRights.setTextColor(getResources().getColor(R.color.main_grey_color));
                    tvZqzr.setTextColor(getResources().getColor(R.color.main_color));
                    vZqzr.setVisibility(View.VISIBLE);
                    vCurrentBox.setVisibility(View.GONE);
                    vRegularBox.setVisibility(View.GONE);
                    vCreditBox.setVisibility(View.GONE);
                    vCreditRights.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    /**
     * ViewPager
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * This is the same list instance built in setupViewPager, so its order fixes the page
         * positions.
         */
        List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
         * that position, so the prebuilt list entry is used the first time a page is created.
         */
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        /**
         * Returns the list size, 5 for the list setupViewPager builds.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
