/*
 * Binds a list of ExchangeDetailInfo records to list-view rows, one row per element, and fills six
 * text fields in each row from the record's getters. The adapter keeps the caller's list
 * reference, not a copy, so the caller's later changes appear once the adapter is notified.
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
import cn.jalvevan.xyb.volley.entity.ExchangeDetailInfo;

import java.util.List;

public class ExchangeDetailAdapter extends BaseAdapter {

    private List<ExchangeDetailInfo> items;
    private Context context;

    public ExchangeDetailAdapter(Context context, List<ExchangeDetailInfo> items) {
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
        // The row id is simply the position, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view passes no recycled row; a reused row keeps its
        // old texts until every setText below overwrites them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_detail, null);
        }
        TextView nameText = ViewHolder.get(convertView, R.id.name_txt);
        TextView timeText = ViewHolder.get(convertView, R.id.time_txt);
        TextView countText = ViewHolder.get(convertView, R.id.count_txt);
        TextView scoreText = ViewHolder.get(convertView, R.id.score_txt);
        TextView statusText = ViewHolder.get(convertView, R.id.status_txt);
        TextView numberText = ViewHolder.get(convertView, R.id.number_txt);
        ExchangeDetailInfo info = items.get(position);
        nameText.setText(info.getName());
        timeText.setText(info.getCreatedDate());
        // Appending an empty string turns the count into text, because a bare int passed to
        // setText would be read as a string resource id.
        countText.setText(info.getCount() + "");
        scoreText.setText(info.getScore());
        statusText.setText(info.getStateDesc());
        numberText.setText(info.getNo());
        return convertView;
    }
}
