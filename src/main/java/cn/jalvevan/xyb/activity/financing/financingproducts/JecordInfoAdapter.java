/*
 * Adapts a list of JecordInfo bid records to item_product_jecord rows. Each row shows the user
 * name, the availableAmount formatted by AppUtils.formatMoney, and the bid date. A new row is
 * inflated only when convertView is null, and otherwise the recycled one is refilled through
 * ViewHolder.get.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.JecordInfo;

import java.util.List;

public class JecordInfoAdapter extends BaseAdapter {
	/**
	 * Stores the list passed in, not a copy, so later changes to it show after
	 * notifyDataSetChanged. It must not be null because getCount calls size on it.
	 */
	private List<JecordInfo> items;
	private Context context;

	public JecordInfoAdapter(Context context, List<JecordInfo> list) {
		this.context = context;
		items = list;
	}

	@Override
	public int getCount() {
		// With an empty list this returns 0 and getView is never asked for a row.
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent leaves the layout params to be assigned by the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_jecord, null);
		}
		TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
		TextView money = (TextView) ViewHolder.get(convertView, R.id.money);
		TextView time = (TextView) ViewHolder.get(convertView, R.id.time);
		JecordInfo bean = items.get(index);
		name.setText(bean.username);
		// Shows availableAmount rather than a total, with the plain, ungrouped money format.
		money.setText(AppUtils.formatMoney(bean.availableAmount));
		time.setText(bean.bidDate);
		return convertView;
	}
}
