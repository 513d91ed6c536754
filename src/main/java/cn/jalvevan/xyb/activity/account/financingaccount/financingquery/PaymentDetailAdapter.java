/*
 * Adapter that shows one row per repayment record, with its title, due date, combined amount and
 * state text.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.PaymentDetail;

import java.util.List;

public class PaymentDetailAdapter extends BaseAdapter {

    private Context context;
	private List<PaymentDetail> details;

    public PaymentDetailAdapter(Context context,
                                List<PaymentDetail> details) {
        this.context = context;
        this.details = details;
	}

	@Override
	public int getCount() {
		return this.details.size();
	}

	@Override
	public Object getItem(int position) {
		return this.details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when there is none to recycle; the title, date, amount and state
		// fields are overwritten on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_me_investment_project_other, null);
		}

		TextView mTitletxt = ViewHolder.get(convertView, R.id.title_txt);
		TextView mRepaymentTimetxt = ViewHolder.get(convertView, R.id.time_txt);
		TextView mRepaymentMoneytxt = ViewHolder.get(convertView, R.id.money_txt);
		TextView mStatetxt = ViewHolder.get(convertView, R.id.ysds_txt);
		TextView mProjectTypetxt = ViewHolder.get(convertView, R.id.month_txt);

		PaymentDetail detail = details.get(position);

		mTitletxt.setText(detail.getTitle());
		mRepaymentTimetxt.setText(detail.getDeadline());
		// With numeric getters, the three values are added before + "" turns the total into a
		// string; for example, 1000, 50 and 5 become "1055", or "1055.0" for doubles, which is
		// then passed to formatMoney.
		mRepaymentMoneytxt.setText(AppUtils.formatMoney(detail.getPrincipal()
                + detail.getInterest()
                + detail.getAddInterest() + ""));
		mStatetxt.setText(detail.getStateStr());


		return convertView;
	}

}
