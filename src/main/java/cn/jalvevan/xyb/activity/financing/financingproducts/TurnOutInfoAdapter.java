/*
 * Shows current-box income and turn-out records as rows of item_income_record. The rows show the
 * title, the creation time and a signed, coloured amount. The list can be swapped with setRecords,
 * and getCount treats a null list as empty. Each row's three TextViews are found once when
 * inflated and kept in a TurnOutViewHolder tag for reuse.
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
import cn.jalvevan.xyb.volley.entity.TurnOutInfo;

import java.util.List;

public class TurnOutInfoAdapter extends BaseAdapter {
	/**
	 * May be null. getCount returns 0 in that case, so getView and getItem are not asked for rows.
	 */
	private List<TurnOutInfo> items;
	private LayoutInflater inflater;
	private Context context;

	public TurnOutInfoAdapter(Context context, List<TurnOutInfo> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference and then notifies the list, so the rows are redrawn from the new
	 * records.
	 */
	public void setRecords(List<TurnOutInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: null or an empty list gives 0 rows, and a list of 3 records gives 3.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TurnOutViewHolder holder = null;
		// Read before the view is set up, so position must be within the list.
		TurnOutInfo item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_income_record, null);
			holder = new TurnOutViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (TurnOutViewHolder) convertView.getTag();
		}
		// A null record leaves the row's previous texts as they were.
		if (item != null) {
			holder.titleView.setText(item.getTitle());
			holder.dateView.setText(item.getCreateTime());
			// Colour and sign depend on the title exactly matching a string resource. A title
			// matching none shows no amount.
			if (item.getTitle() != null && item.getTitle().equals(context.getString(R.string.income))) {
				holder.moneyView.setTextColor(context.getResources().getColor(R.color.orange_color));
				holder.moneyView.setText("+" + AppUtils.formatMoney(item.getAmount()));
			} else if (item.getTitle() != null && item.getTitle().equals(context.getString(R.string.turn_out))) {
				holder.moneyView.setTextColor(context.getResources().getColor(R.color.light_green_color));
				holder.moneyView.setText("-" + AppUtils.formatMoney(item.getAmount()));
			} else {
				holder.moneyView.setText("");
			}
			
			// This check runs after the chain above. When the title equals
			// current_box_change_into, its orange "+" amount replaces the empty text the else
			// branch set.
			if(item.getTitle() != null && item.getTitle().equals(context.getString(R.string.current_box_change_into))){
				holder.moneyView.setTextColor(context.getResources().getColor(R.color.orange_color));
				holder.moneyView.setText("+" + AppUtils.formatMoney(item.getAmount()));
			}
		}
		return convertView;
	}

	/**
	 * Caches the three TextViews of one inflated row, so refilling a recycled row needs no
	 * lookups.
	 */
	private class TurnOutViewHolder {
		TextView titleView;
		TextView dateView;
		TextView moneyView;
	}
}
