/*
 * Shows a list of SleepRewardAccountDetailList entries with the issue type, the creation time and
 * a signed, coloured reward amount. Each row's views are cached in a holder in the view's tag, so
 * recycled rows skip the lookups.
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

public class RedHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<SleepRewardAccountDetailList> details;
	private LayoutInflater inflater;

	public RedHistoryAdapter(Context context, List<SleepRewardAccountDetailList> details) {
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
		// The entry is read before the null check, so the position must be valid; a null entry
		// keeps the recycled row's previous text and colour.
		SleepRewardAccountDetailList detailList = details.get(position);
		HistoryViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_red_history, null);
			holder = new HistoryViewHolder();
			holder.state = (TextView) view.findViewById(R.id.tv_state);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.thawMoney = (TextView) view.findViewById(R.id.tv_thaw_money);
			view.setTag(holder);
		} else {
			holder = (HistoryViewHolder) view.getTag();
		}
		if(detailList!=null){
			holder.state.setText(detailList.getIssueTypeStr());
			holder.time.setText(detailList.getCreateTime());
			// A stream type of 0 shows the reward in orange with "+" in front; any other value
			// shows it in green with "-". For example, a reward formatted as "10.00" becomes
			// "+10.00" or "-10.00".
			if(detailList.getStreamTypeStr()==0){
				holder.thawMoney.setTextColor(context.getResources().getColor(R.color.orange_color));
				holder.thawMoney.setText("+" + AppUtils.formatMoney(detailList.reward));
			}else{
				holder.thawMoney.setTextColor(context.getResources().getColor(R.color.light_green_color));
				holder.thawMoney.setText("-" + AppUtils.formatMoney(detailList.reward) );
			}
		}
		return view;
	}

	private class HistoryViewHolder {
		TextView state;
		TextView time;
		TextView thawMoney;
	}
}
