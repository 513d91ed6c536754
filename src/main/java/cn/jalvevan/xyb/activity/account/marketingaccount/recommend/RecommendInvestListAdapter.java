package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.RecommendInvestInfo;

import java.util.List;

/** 列表：推荐的投资人，一行一个；level 为推荐层级（1 一级，2 二级）。 */
class RecommendInvestListAdapter extends ArrayAdapter<RecommendInvestInfo> {

	final int level;

	RecommendInvestListAdapter(Context context, List<RecommendInvestInfo> list, int level) {
		super(context, android.R.layout.simple_list_item_1, list);
		this.level = level;
	}
}
