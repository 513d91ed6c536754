/*
 * Adapts a list of FreezeDetailInfo records for a list view using the shared recharge-record row
 * layout. Each row shows the description, the creation date and the amount as a negative formatted
 * figure in light green.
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
import cn.jalvevan.xyb.volley.entity.FreezeDetailInfo;

import java.util.List;

public class FreezeDetailAdapter extends BaseAdapter {

    private List<FreezeDetailInfo> items;
    private Context context;

    public FreezeDetailAdapter(Context context, List<FreezeDetailInfo> items) {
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
            // This layout is shared with the recharge and lucky-draw adapters, so here
            // rechargerecord_txt1 to txt3 hold description, date and amount.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rechargerecord, null);
        }
        FreezeDetailInfo info = items.get(position);
        TextView description = ViewHolder.get(convertView, R.id.rechargerecord_txt1);
        TextView createdDate = ViewHolder.get(convertView, R.id.rechargerecord_txt2);
        TextView amount = ViewHolder.get(convertView, R.id.rechargerecord_txt3);
        description.setText(info.getDescription());
        createdDate.setText(info.getCreatedDate());
        amount.setTextColor(context.getResources().getColor(R.color.light_green_color));
        // The amount is converted to a string, formatted by AppUtils.formatMoney, then given a
        // leading minus, so every freeze row reads as money held back whatever the stored value
        // is.
        amount.setText("-" + AppUtils.formatMoney(info.getAmount() + ""));
        return convertView;
    }
}
