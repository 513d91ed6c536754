/*
 * Feeds a list whose first row is a summary header (total bonus and number of referred friends),
 * followed by one row per EarnBonus entry. Every row inflates the same item layout, and getView
 * shows either the header section or the entry section depending on position, so list index i is
 * drawn at row i+1. The totals are passed in once at construction. The list is kept by reference,
 * so the owning screen edits that same list and then calls notifyDataSetChanged.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.account.EarnBonus;

import java.util.List;

public class EarnBonusAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; rows 1..n read entries 0..n-1 from it.
     */
    private List<EarnBonus> earnBonusList;

    private double totalBonus;
    private int recommendCount;

    public EarnBonusAdapter(Context context, List<EarnBonus> earnBonusList,double totalBonus,int recommendCount) {
        this.context = context;
        this.earnBonusList = earnBonusList;

        this.totalBonus = totalBonus;
        this.recommendCount = recommendCount;
    }

    @Override
    public int getCount() {
        // 有数据时多出一行头部
        if (earnBonusList.size() > 0) {
            // With 3 entries the view shows 4 rows: header at 0 and entries at 1–3. An empty list
            // yields 0 rows, with no header, so the list view's empty view can appear.
            return earnBonusList.size()+1;
        } else {
            return earnBonusList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header, which has no backing entry, so it maps to null; other
        // positions shift down by one.
        return position == 0 ? null : earnBonusList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view may have been either a header or an entry row, so both branches
            // below set every visibility flag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_earn, null);
        }

        RelativeLayout topLayout = ViewHolder.get(convertView, R.id.top_relative);
        RelativeLayout bottomLayout = ViewHolder.get(convertView, R.id.bottom_layout);

        TextView myScoreText = ViewHolder.get(convertView, R.id.my_score_txt);
        TextView titleText = ViewHolder.get(convertView, R.id.title_txt);
        TextView scoreText = ViewHolder.get(convertView, R.id.score_txt);
        TextView timeText = ViewHolder.get(convertView, R.id.time_txt);
        TextView recommendCountText = ViewHolder.get(convertView,R.id.recommendCount_txt);
        View lineView = ViewHolder.get(convertView, R.id.view_line);

        if (position == 0) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

            // Appending an empty string turns the double into text for formatMoney.
            myScoreText.setText(AppUtils.formatMoney(totalBonus + ""));
            recommendCountText.setText("已推荐" + recommendCount + "位好友");

        } else {
            EarnBonus bonus = earnBonusList.get(position - 1);

            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);


            titleText.setText(bonus.getUsername());

            // Invested friends show their real name in grey; others show a red "未投资" (not
            // invested) label.
            if (bonus.isInvest()) {
                timeText.setText(bonus.getRealName());
                timeText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
            } else {
                timeText.setText("未投资");
                timeText.setTextColor(context.getResources().getColor(R.color.strong_red_color));
            }


            double bonusNum = bonus.getAmount();


            scoreText.setText(AppUtils.formatMoney(bonusNum + "") + "元");
            // Positive amounts are red; zero or negative amounts are grey.
            if (bonusNum > 0) {
                scoreText.setTextColor(context.getResources().getColor(R.color.strong_red_color));
            } else {
                scoreText.setTextColor(context.getResources().getColor(R.color.light_grey_color));
            }

        }
        return convertView;
    }
}
