package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.EarningsRankInfo;

import java.util.List;

/** 列表：排行榜的用户，一行一个。 */
class EarningsRankAdapter extends ArrayAdapter<EarningsRankInfo> {

	EarningsRankAdapter(Context context, List<EarningsRankInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
