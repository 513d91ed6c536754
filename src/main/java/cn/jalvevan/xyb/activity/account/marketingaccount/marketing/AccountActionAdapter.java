/*
 * Binds a list of account actions to rows of the item_cash_gift layout, showing each action's type
 * label, creation time and formatted amount. getView reuses recycled rows through a holder kept in
 * the row's tag, so the three TextViews are looked up only once per row. The type value given to
 * the constructor decides how each amount is colored and whether it gets a plus sign.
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
import cn.jalvevan.xyb.volley.entity.AccountActionList;

import java.util.List;

public class AccountActionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    private List<AccountActionList> actions;
    private Context context;
    /**
     * Display mode: 0 shows signed, two-colored amounts, and any other value shows every amount in
     * green with no added plus sign.
     */
    private int type;

    public AccountActionAdapter(Context context, List<AccountActionList> actions, int type){
        this.context = context;
        this.actions = actions;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }
    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids follow the list order rather than any record
        // key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountActionList accountAction = actions.get(position);
        ViewHolder2 holder;
        // A row is inflated and its views looked up only when no recycled row is handed in;
        // otherwise the cached holder is reused.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_cash_gift, null);
            holder = new ViewHolder2();
            holder.typeTxt = (TextView) convertView.findViewById(R.id.tv_type);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.tv_time);
            holder.moneyTxt = (TextView) convertView.findViewById(R.id.tv_cash_money);
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // A null entry skips all binding, so a recycled row keeps the texts and color it showed
        // before.
        if (accountAction != null) {
            if(type == 0){
                // Zero counts as a gain here, so an amount of 0 gets the orange color and a
                // leading plus.
                if(accountAction.amount >= 0){
                    holder.moneyTxt.setTextColor(context.getResources().getColor(R.color.orange_color));
                    holder.moneyTxt.setText("+" + AppUtils.formatMoney(accountAction.getAmount() + ""));
                }else{
                    holder.moneyTxt.setTextColor(context.getResources().getColor(R.color.light_green_color));
                    holder.moneyTxt.setText(AppUtils.formatMoney(accountAction.getAmount() + ""));
                }
            }else{
                holder.moneyTxt.setTextColor(context.getResources().getColor(R.color.light_green_color));
                holder.moneyTxt.setText(AppUtils.formatMoney(accountAction.getAmount() + ""));
            }
            holder.typeTxt.setText(accountAction.getIssueTypeStr());
            holder.timeTxt.setText(accountAction.createDate);
        }
        return convertView;
    }

    private class ViewHolder2 {
        TextView typeTxt;
        TextView timeTxt;
        TextView moneyTxt;
    }
}
