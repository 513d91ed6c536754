/*
 * Binds the earnings ranking list: each RankInfo row shows its place, user name, registration
 * count and formatted income. Places one to three show medal images instead of the number text.
 * The list is held by reference; the owner refills it and rebuilds the adapter.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.RankInfo;

import java.util.List;

/**
 * 赚钱排行榜列表adapter
 */
public class RankAdapter extends BaseAdapter {
	private List<RankInfo> ranks;
	private Context context;
	private double totalAmount;

	public RankAdapter(Context context, List<RankInfo> ranks) {
		this.context = context;
		this.ranks = ranks;
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking, null);
		TextView rankText = (TextView) ViewHolder.get(convertView, R.id.rank_txt);
		TextView nameText = (TextView) ViewHolder.get(convertView, R.id.name_txt);
		TextView countText = (TextView) ViewHolder.get(convertView, R.id.count_txt);
		TextView moneyText = (TextView) ViewHolder.get(convertView, R.id.money_txt);
		ImageView rankImg = (ImageView) ViewHolder.get(convertView, R.id.rank_img);
		RankInfo info = ranks.get(position);
		// Every branch sets the visibility of both views because rows are recycled: a row that
		// showed a medal may come back at position 5 and must hide the image.
		if (position == 0) {
			rankText.setVisibility(View.GONE);
			rankImg.setVisibility(View.VISIBLE);
			rankImg.setImageResource(R.drawable.rank1);
		} else if (position == 1) {
			rankText.setVisibility(View.GONE);
			rankImg.setVisibility(View.VISIBLE);
			rankImg.setImageResource(R.drawable.rank2);
		} else if (position == 2) {
			rankText.setVisibility(View.GONE);
			rankImg.setVisibility(View.VISIBLE);
			rankImg.setImageResource(R.drawable.rank3);
		} else {
			rankText.setVisibility(View.VISIBLE);
			rankImg.setVisibility(View.GONE);
		}

		// Place is one-based, so position 0 shows "1". The text is set even where a medal hides
		// it.
		rankText.setText((position + 1) + "");
		nameText.setText(info.getUserName());
		countText.setText(info.getRegisterNum() + "人");
		// Income is turned into a string before formatting, so formatMoney receives whatever Java
		// prints for the value.
		moneyText.setText(AppUtils.formatMoney("" + info.getIncomeAmount()));
		return convertView;
	}

}
