/*
 * Shows one row per monthly recommendation, using the platform one-line layout.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.volley.entity.RecommendInfo;

import java.util.List;

/** 列表：按月的推荐投资，显示月份，一行一个。 */
class RecommendInvestAdapter extends ArrayAdapter<RecommendInfo> {

	RecommendInvestAdapter(Context context, List<RecommendInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// The month field replaces the toString() text the base call wrote; a null month leaves
		// the row empty.
		view.setText(getItem(position).month);
		return view;
	}
}
