/*
 * Shows a list of AcceptRecordInfo entries, one row per record in list order, each with its
 * creation date and four money amounts. Rows reuse the recycled view when the list view supplies
 * one, and they look up their text views through ViewHolder.get.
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
import cn.jalvevan.xyb.volley.entity.AcceptRecordInfo;

import java.util.List;

public class ClaimsRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as passed in rather than copied; getCount and getView read it on each call.
     */
    private List<AcceptRecordInfo> records;

    public ClaimsRecordAdapter(Context context, List<AcceptRecordInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A row is inflated only when there is no recycled one; every field is set below, so a
        // reused row shows nothing stale.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_claims_record, null);
        }

        TextView timerTxt = ViewHolder.get(convertView, R.id.time_txt);
        TextView acceptAmountTxt = ViewHolder.get(convertView, R.id.acceptAmount_txt);
        TextView prepayInterestTxt = ViewHolder.get(convertView, R.id.prepayInterest_txt);
        TextView assignFeeTxt = ViewHolder.get(convertView, R.id.assignFee_txt);
        TextView disScoreFeeTxt = ViewHolder.get(convertView, R.id.disScoreFee_txt);

        AcceptRecordInfo acceptRecordInfo = records.get(i);

        timerTxt.setText(acceptRecordInfo.getCreatedDate());
        // Each amount goes through AppUtils.formatMoney as a string, while the date is shown as
        // received.
        acceptAmountTxt.setText(AppUtils.formatMoney(acceptRecordInfo.getAcceptAmount() + "") + "");
        prepayInterestTxt.setText(AppUtils.formatMoney(acceptRecordInfo.getPrepayInterest() + "") + "");
        assignFeeTxt.setText(AppUtils.formatMoney(acceptRecordInfo.getAssignFee() + "") + "");
        disScoreFeeTxt.setText(AppUtils.formatMoney(acceptRecordInfo.getDisScoreFee() + "") + "");

        return convertView;
    }
}
