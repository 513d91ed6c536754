/*
 * Shows each income record in a platform one-line row; with no getView override, ArrayAdapter
 * fills the row with the record's toString().
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.RecommendIncomeInfo;

import java.util.List;

/** 列表：推荐收益记录，一行一个。 */
class RecommendIncomeAdapter extends ArrayAdapter<RecommendIncomeInfo> {

	RecommendIncomeAdapter(Context context, List<RecommendIncomeInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
