/*
 * Shows RechargeRecord entries in the item_rechargerecord row as state text, date and amount. Rows
 * with state 1 show the amount with a "+ " prefix in orange, and every other state shows the bare
 * formatted amount in light grey.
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
import cn.jalvevan.xyb.volley.entity.RechargeRecord;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

    private List<RechargeRecord> items;
    private Context context;

    public RechargeRecordAdapter(Context context, List<RechargeRecord> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rechargerecord, null);
        }
        RechargeRecord rechargeRecord = items.get(position);
        TextView rechargerecord_txt1 = ViewHolder.get(convertView, R.id.rechargerecord_txt1);
        TextView rechargerecord_txt2 = ViewHolder.get(convertView, R.id.rechargerecord_txt2);
        TextView rechargerecord_txt3 = ViewHolder.get(convertView, R.id.rechargerecord_txt3);
        // stateStr and dateStr are read as fields, while the numeric state that picks the branch
        // comes from getState.
        rechargerecord_txt1.setText(rechargeRecord.stateStr);
        rechargerecord_txt2.setText(rechargeRecord.dateStr);
        // Example: state 1 with amount 50 gives "+ " plus formatMoney("50") in orange; state 0 or
        // 2 gives formatMoney("50") alone in grey.
        if (rechargeRecord.getState() == 1) {
            // Both branches set a colour, so a recycled row never keeps the colour from the other
            // branch.
            rechargerecord_txt3.setTextColor(context.getResources().getColor(R.color.orange_color));
            String text = "+ " + AppUtils.formatMoney(rechargeRecord.amount + "");
            rechargerecord_txt3.setText(text);
        } else {
            rechargerecord_txt3.setTextColor(context.getResources().getColor(R.color.light_grey_color));
            String text = AppUtils.formatMoney(rechargeRecord.amount + "");
            rechargerecord_txt3.setText(text);
        }
        return convertView;
    }
}
