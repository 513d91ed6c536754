/*
 * Lists recommended investors in platform one-line rows, with ArrayAdapter writing each entry's
 * toString(); the constructor takes a level alongside the list.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.RecommendInvestInfo;

import java.util.List;

/** 列表：推荐的投资人，一行一个；level（1 一级，2 二级）对每一行都一样，不另外显示。 */
class RecommendInvestListAdapter extends ArrayAdapter<RecommendInvestInfo> {

	RecommendInvestListAdapter(Context context, List<RecommendInvestInfo> list, int level) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
