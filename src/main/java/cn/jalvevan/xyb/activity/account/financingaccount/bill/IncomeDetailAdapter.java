/*
 * Renders IncomeDetail entries as rows that show the action type, date, signed amount and
 * remaining available balance. A single income flag chooses both the sign and the colour of the
 * amount: income rows get "+ " in orange, and all others get "- " in light green.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.IncomeDetail;

import java.util.List;

public class IncomeDetailAdapter extends BaseAdapter {

    private List<IncomeDetail> items;
    private Context context;

    public IncomeDetailAdapter(Context context, List<IncomeDetail> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_incomedetail, null);
        }
        IncomeDetail incomeDetail = items.get(position);
        TextView accountActionTypeStr = ViewHolder.get(convertView, R.id.incomedetail_txt1);
        TextView dateStr = ViewHolder.get(convertView, R.id.incomedetail_txt2);
        TextView amount = ViewHolder.get(convertView, R.id.incomedetail_txt3);
        TextView balance = ViewHolder.get(convertView, R.id.incomedetail_txt4);

        accountActionTypeStr.setText(incomeDetail.accountActionTypeString);
        dateStr.setText(incomeDetail.dateStr);
        // The defaults describe an outgoing entry and are replaced only when income is true; for
        // example, income true with amount 100 shows "+ " followed by formatMoney's output for
        // "100", in orange.
        String symbol = "- ";
        int color = context.getResources().getColor(R.color.light_green_color);
        if (incomeDetail.income) {
            symbol = "+ ";
            color = context.getResources().getColor(R.color.orange_color);
        }
        amount.setText(symbol + AppUtils.formatMoney(incomeDetail.amount + ""));
        // The colour is set on every bind because a recycled row may last have shown the opposite
        // kind of entry.
        amount.setTextColor(color);
        // The balance is prefixed with the label for "available" and two spaces, and goes through
        // the same string conversion and formatMoney call as the amount.
        balance.setText("可用  " + AppUtils.formatMoney(incomeDetail.balance + ""));
        return convertView;
    }
}
