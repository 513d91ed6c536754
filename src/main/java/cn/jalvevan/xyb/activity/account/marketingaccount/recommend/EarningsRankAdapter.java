/*
 * Generic over the rank entity type, so the investment and register rank adapters inherit the same
 * row code; each row is one platform TextView.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.volley.entity.EarningsRankInfo;

import java.util.List;

/** 列表：排行榜的用户，显示手机号，一行一个。The investment and register rankings use it too. */
class EarningsRankAdapter<T extends EarningsRankInfo> extends ArrayAdapter<T> {

	EarningsRankAdapter(Context context, List<T> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// The base call fills the row with toString(); this line replaces that text with the
		// mobilePhone field.
		view.setText(getItem(position).mobilePhone);
		return view;
	}
}
