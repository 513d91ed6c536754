/*
 * Hosts the alliance tabs. Each tab click builds a fresh fragment and replaces whatever fills
 * alliance_content, so a tab's state is lost when the user switches away and back, and tapping the
 * current tab reloads it.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;

/**
 * 星河联盟: four tabs, each showing one fragment in the content area (报表 FormFragment, 排名
 * RankingFragment, 工具 ToolFragment, 赚收益 MakeIncomeFragment). Opens on the report.
 */
public class MyAllianceActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_my_alliance);
		setTopTitle("星河联盟");
		findViewById(R.id.tab_form).setOnClickListener(this);
		findViewById(R.id.tab_ranking).setOnClickListener(this);
		findViewById(R.id.tab_tool).setOnClickListener(this);
		findViewById(R.id.tab_income).setOnClickListener(this);
		showTab(new FormFragment());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_form:
			showTab(new FormFragment());
			break;
		case R.id.tab_ranking:
			showTab(new RankingFragment());
			break;
		case R.id.tab_tool:
			showTab(new ToolFragment());
			break;
		case R.id.tab_income:
			showTab(new MakeIncomeFragment());
			break;
		}
	}

	private void showTab(Fragment fragment) {
		// replace removes the fragment currently in the container; commit schedules the change on
		// the main thread rather than running it before this returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.alliance_content, fragment).commit();
	}
}
