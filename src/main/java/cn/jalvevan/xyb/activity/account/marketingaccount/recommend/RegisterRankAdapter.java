package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.RegisterRankInfo;

import java.util.List;

/** 列表：排行榜的用户，一行一个。 */
class RegisterRankAdapter extends ArrayAdapter<RegisterRankInfo> {

	RegisterRankAdapter(Context context, List<RegisterRankInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
