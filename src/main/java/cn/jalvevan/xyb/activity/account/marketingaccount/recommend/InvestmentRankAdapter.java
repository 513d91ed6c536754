package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.InvestmentRankInfo;

import java.util.List;

/** 列表：排行榜的用户，一行一个。 */
class InvestmentRankAdapter extends ArrayAdapter<InvestmentRankInfo> {

	InvestmentRankAdapter(Context context, List<InvestmentRankInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
