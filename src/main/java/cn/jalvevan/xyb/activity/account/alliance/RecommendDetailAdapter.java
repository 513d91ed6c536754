/*
 * Binds recommendation detail records into item_day_detail rows, showing phone number, formatted
 * total amount and creation date. The last row differs from the others in which of two views it
 * shows.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.RecommendDetailInfo;

import java.util.List;

public class RecommendDetailAdapter extends BaseAdapter {
	private List<RecommendDetailInfo> records;
	private Context context;

	/**
	 * The list is kept by reference; the caller's later changes appear after notifyDataSetChanged.
	 */
	public RecommendDetailAdapter(Context context, List<RecommendDetailInfo> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_day_detail, null);
		RecommendDetailInfo info = records.get(position);

		TextView phoneText = (TextView) ViewHolder.get(convertView, R.id.tv_phone);
		TextView amountText = (TextView) ViewHolder.get(convertView, R.id.tv_amount);
		TextView timeText = (TextView) ViewHolder.get(convertView, R.id.tv_time);

		View view1 = ViewHolder.get(convertView, R.id.view1);
		View view2 = ViewHolder.get(convertView, R.id.view2);
		// Only the last row shows view2 and hides view1, and all other rows do the reverse; with 3
		// records, position 2 gets view2. Both views are set each time because rows are recycled.
		if (records.size() - 1 == position) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		}

		phoneText.setText(info.getMobilePhone());
		// The amount is converted to a string before formatting, as in the ranking list.
		amountText.setText(AppUtils.formatMoney("" + info.getTotalAmount()));
		timeText.setText(info.getCreatedDate());

		return convertView;
	}

}
