/*
 * Adapts a list of JecordCcInfo records to rows of item_product_jecord. Each row shows the user
 * name, the amount grouped by AppUtils.formatMoneyGrouped, and the created date. Rows are inflated
 * only when no recycled view is given, and each field is looked up through ViewHolder.get.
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
import cn.jalvevan.xyb.volley.entity.JecordCcInfo;

import java.util.List;

public class JecordCcInfoAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list reference, not a copy. getCount and getItem read it directly, so it
	 * must be non-null.
	 */
	private List<JecordCcInfo> items;
	private Context context;

	public JecordCcInfoAdapter(Context context, List<JecordCcInfo> list) {
		this.context = context;
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the row's layout parameters come from the ListView,
			// not from the layout's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_jecord, null);
		}
		TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
		TextView money = (TextView) ViewHolder.get(convertView, R.id.money);
		TextView time = (TextView) ViewHolder.get(convertView, R.id.time);
		JecordCcInfo bean = items.get(index);
		name.setText(bean.username);
		// Uses the grouped money format on amount, whereas JecordInfoAdapter shows availableAmount
		// with plain formatMoney.
		money.setText(AppUtils.formatMoneyGrouped(bean.amount));
		time.setText(bean.createdDate);
		return convertView;
	}
}
