/*
 * Lists LuckdrawDetailInfo records in the shared recharge-record row layout, showing the
 * description, the creation date and a send-status text. Unlike the money adapters, the third
 * column shows plain getSendStr text in grey, with no sign and no money formatting.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.LuckdrawDetailInfo;

import java.util.List;

public class LuckdrawDetailAdapter extends BaseAdapter {

    private List<LuckdrawDetailInfo> items;
    private Context context;

    public LuckdrawDetailAdapter(Context context, List<LuckdrawDetailInfo> items) {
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
            // rechargerecord_txt3 here carries getSendStr instead of an amount.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rechargerecord, null);
        }
        LuckdrawDetailInfo info = items.get(position);
        TextView description = ViewHolder.get(convertView, R.id.rechargerecord_txt1);
        TextView createdDate = ViewHolder.get(convertView, R.id.rechargerecord_txt2);
        TextView send = ViewHolder.get(convertView, R.id.rechargerecord_txt3);
        description.setText(info.getDescription());
        createdDate.setText(info.getCreatedDate());
        // The colour is written explicitly because other adapters using this layout colour the
        // same column orange, green or grey.
        int color = context.getResources().getColor(R.color.main_grey_color);
        send.setText(info.getSendStr());
        send.setTextColor(color);
        return convertView;
    }
}
