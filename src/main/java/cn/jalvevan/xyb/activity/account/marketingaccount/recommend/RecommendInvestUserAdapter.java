/*
 * Lists recommended investors in platform one-line rows, each showing the entry's toString()
 * because getView is not overridden.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.RecommendInvestInfo;

import java.util.List;

/** 列表：推荐的投资人，一行一个。 */
class RecommendInvestUserAdapter extends ArrayAdapter<RecommendInvestInfo> {

	RecommendInvestUserAdapter(Context context, List<RecommendInvestInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
