/*
 * Adapter for the investment project list, where each row shows the title, invest date, amount,
 * repayment months, a status line, the rate, any added rate, and an icon chosen by project type.
 * The status line depends on the type: type 4 shows days held, and types 2 and 3 show the transfer
 * state when the user is the assigner. All other types show the redeeming text or the days left.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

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
import cn.jalvevan.xyb.volley.entity.financing.ProductsInfo;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {
    private Context context;
	private List<ProductsInfo> products;

    public ProjectAdapter(Context context,
                          List<ProductsInfo> products,
                          int type) {
        this.context = context;
        this.products = products;
    }

	@Override
	public int getCount() {
        return this.products.size();
	}

	@Override
	public Object getItem(int position) {
		return this.products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_me_investment_project, null);
		}
		TextView mTitletxt = ViewHolder.get(convertView, R.id.title_txt);
		TextView mInvestTimetxt = ViewHolder.get(convertView, R.id.time_txt);
		TextView mInvestMoneytxt = ViewHolder.get(convertView, R.id.money_txt);
		TextView mMonth2RepaymentMonthtxt = ViewHolder.get(convertView,
				R.id.month_txt);
		TextView mRestDaytxt = ViewHolder.get(convertView, R.id.shengyu_txt);
		TextView mActualRatetxt = ViewHolder.get(convertView, R.id.lilv_txt);
		TextView mAddRatetxt = ViewHolder.get(convertView, R.id.lilv_jx_txt);
		
		ImageView mProjectTypeImageView = ViewHolder.get(convertView, R.id.image);

		ProductsInfo info = products.get(position);

		mTitletxt.setText(info.getTitle());
		mInvestTimetxt.setText(info.getInvestDate());
		mInvestMoneytxt.setText(AppUtils.formatMoney(info.getAmount() + ""));
		mMonth2RepaymentMonthtxt.setText(info.getMonthes2Return());

		// Type 4 shows days held; for example, restDay 12 shows 持有12天.
		if (info.getProjectType() == 4) {
			
			mRestDaytxt.setText("持有" + info.getRestDay() + "天");
		} else if (info.getProjectType() == 3 || info.getProjectType() == 2) {
			// Only an assigner sees the assignment state: 0 means under review, 1 means in
			// progress, and any other value falls back to days left.
			if (info.isAssigner()) {
                if (info.getAssignState() == 0) {
					mRestDaytxt.setText("转让审核中");

                } else if (info.getAssignState() == 1) {
					mRestDaytxt.setText("转让中");

                } else {
					mRestDaytxt.setText("剩余" + info.getRestDay() + "天");
				}

			} else {
				mRestDaytxt.setText("剩余" + info.getRestDay() + "天");
			}
		} else {
			
			// Any other type shows 赎回中 while the order state is 3, and shows days left otherwise.
			if(info.getOrderState() == 3)
			{
				mRestDaytxt.setText("赎回中");
			}
			else
			{
				mRestDaytxt.setText("剩余" + info.getRestDay() + "天");
			}
		}

		// Rates are fractions and are scaled by 100 for display; for example, 0.125 becomes 12.5
		// before formatDecimal, and a percent sign is appended.
		mActualRatetxt.setText((AppUtils.formatDecimal(info.getActualRate() * 100
				+ ""))
				+ "%");

		double addRate = info.getAddRate();
		// A zero or negative added rate hides the field; this also resets a field left visible by
		// a recycled row.
		if (addRate > 0) {
			mAddRatetxt.setVisibility(View.VISIBLE);
			mAddRatetxt.setText("+" + (AppUtils.formatDecimal(addRate * 100 + ""))
					+ "%(加息)");
		} else {
			mAddRatetxt.setVisibility(View.GONE);

		}

		// Only types 1 to 4 set a background here, so any other type leaves the icon as it was.
		if (info.getProjectType() == 1) {
			mProjectTypeImageView.setBackgroundResource(R.drawable.project_ding);
		} else if (info.getProjectType() == 2) {
			mProjectTypeImageView.setBackgroundResource(R.drawable.project__xing);
		} else if (info.getProjectType() == 3) {
			mProjectTypeImageView
					.setBackgroundResource(R.drawable.project_zhuan);// 转让
		} else if (info.getProjectType() == 4) {
			mProjectTypeImageView.setBackgroundResource(R.drawable.project__bbg);
		}

		return convertView;
	}
}
