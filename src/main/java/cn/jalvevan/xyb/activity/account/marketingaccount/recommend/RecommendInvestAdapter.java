package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.RecommendInfo;

import java.util.List;

/** 列表：按月的推荐投资，一行一个。 */
class RecommendInvestAdapter extends ArrayAdapter<RecommendInfo> {

	RecommendInvestAdapter(Context context, List<RecommendInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
