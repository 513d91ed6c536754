/*
 * Binds yesterday's per-level statistics into item_lm_listview rows: level, registrations,
 * invested total and expected income. A Holder stored in each row's tag means the four text views
 * are looked up only once per inflated row. setDetails swaps in a new list and refreshes.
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
import cn.jalvevan.xyb.volley.entity.YesterdayDetail;

import java.util.List;

public class YesterdayDetailAdapter extends BaseAdapter{
	private Context context;
	private List<YesterdayDetail> details;
	private LayoutInflater inflater;
	
	public YesterdayDetailAdapter(List<YesterdayDetail> details,Context context){
		this.context = context;
		this.details = details;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is shown as empty instead of failing.
		return details == null ? 0 : details.size();
	}
	

    /**
     * Replaces the list reference and redraws; passing null leaves an empty list.
     */
    public void setDetails(List<YesterdayDetail> details) {
        this.details = details;
        notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		YesterdayDetail detail = details.get(position);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_lm_listview, null);
			holder = new Holder();
			holder.levelText = (TextView) convertView.findViewById(R.id.tv_layer);
			holder.registerText = (TextView) convertView.findViewById(R.id.tv_register_num);
			holder.investText = (TextView) convertView.findViewById(R.id.tv_invest_count);
			holder.incomeText = (TextView) convertView.findViewById(R.id.tv_expect_income);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}

		// A null entry skips binding, so a recycled row keeps its previous text.
		if(detail != null){
			// Levels are zero-based in the data and shown one-based: relation level 0 appears as
			// "1级".
			holder.levelText.setText((detail.getRelationlevel()+1) + "级");
			holder.registerText.setText(detail.getRegisterNum()+"");
			// Amounts are printed to strings and then formatted with grouping.
			holder.investText.setText(AppUtils.formatMoneyGrouped(""+detail.getTotalAmount()));
			holder.incomeText.setText(AppUtils.formatMoneyGrouped(""+detail.getIncomeAmount()));
		}
		
		return convertView;
	}
	
	private class Holder {
		TextView levelText,registerText,investText,incomeText;
	}
}
