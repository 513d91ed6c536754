/*
 * Shows a list of SleepRewardAccountDetailList entries, one row each, with the issue type, the
 * creation time and the reward. The reward is formatted by AppUtils.formatMoney and followed by
 * "元". Row views are reused through a holder kept in each view's tag.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.entity.SleepRewardAccountDetailList;

import java.util.List;

public class RedExpiredAdapter extends BaseAdapter {

	private Context context;
	private List<SleepRewardAccountDetailList> details;
	private LayoutInflater inflater;

	public RedExpiredAdapter(Context context, List<SleepRewardAccountDetailList> details) {
		this.context = context;
		this.details = details;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The entry is fetched before any null check, so the position must be inside the list; a
		// null entry leaves a recycled row's old text in place.
		SleepRewardAccountDetailList detailList = details.get(position);
		ExpiredViewHolder holder;
		if (view == null) {
			// Inflating runs only for new rows, and each new row's holder is saved with setTag for
			// later reuse.
			view = inflater.inflate(R.layout.item_red_expired, null);
			holder = new ExpiredViewHolder();
			holder.type = (TextView) view.findViewById(R.id.tv_type);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.cashMoney = (TextView) view.findViewById(R.id.tv_cash_money);
			view.setTag(holder);
		} else {
			holder = (ExpiredViewHolder) view.getTag();
		}
		if (detailList != null) {
			holder.type.setText(detailList.getIssueTypeStr());
			holder.cashMoney.setText(AppUtils.formatMoney(detailList.reward) + "元");
			holder.time.setText(detailList.getCreateTime());
		}

		return view;
	}

	private class ExpiredViewHolder {
		TextView type;
		TextView time;
		TextView cashMoney;
	}
}
