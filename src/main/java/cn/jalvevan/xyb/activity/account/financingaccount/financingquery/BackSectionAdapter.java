/*
 * Feeds a list of BackSectionInfo rows to a list view and groups them by the year and month of
 * each row's deadline, so that a month header appears only on the row that starts a new month. The
 * first time getView lays out a position, it compares that deadline's month with lastDate, the
 * deadline of the latest header row. It stores the outcome in expandedMap so that later redraws of
 * the position repeat it. selectedMap marks which positions have already been decided, and
 * resetRange clears both maps for a span of positions so they are decided again against whatever
 * lastDate holds at that point.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.BackSectionInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackSectionAdapter extends BaseAdapter {

    private Context context;
    private List<BackSectionInfo> sections;
    /**
     * Deadline of the latest row drawn with a month header; each row's first-time decision is made
     * against it, so the results depend on the order in which rows are first drawn.
     */
    private String lastDate = "";

    /**
     * Both maps are keyed by the position as a string, for example "3"; selectedMap records that a
     * position's header choice is made, and expandedMap records that the choice was to show the
     * header.
     */
    Map selectedMap = new HashMap();
    Map expandedMap = new HashMap();

    /**
     * monthFormat parses only the leading year and month of a deadline and ignores the day that
     * follows; dayFormat reads the full day form, and displayFormat turns the result into the
     * header label.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy年MM月");


    /**
     * Starts every current position as undecided and without a header.
     */
    public BackSectionAdapter(Context context, List<BackSectionInfo> sections) {
        this.context = context;
        this.sections = sections;

        for (int i = 0; i < sections.size(); i++) {
            selectedMap.put(i + "", false);
        }
        for (int i = 0; i < sections.size(); i++) {
            expandedMap.put(i + "", false);
        }
    }

    /**
     * Marks positions firstVisibleItem through firstVisibleItem + visibleItemCount - 1 as
     * undecided, so their next draw compares with lastDate again; for example, (10, 5) clears
     * positions 10 to 14.
     */
    public void resetRange(int firstVisibleItem, int visibleItemCount) {
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            selectedMap.put(i + "", false);
        }
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            expandedMap.put(i + "", false);
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int i) {
        return sections.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_back_section_plan, null);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_me_investment_complete_project, null);
        }


        LinearLayout timeLayout = ViewHolder.get(view, R.id.time_layout);
        TextView itemTime = ViewHolder.get(view, R.id.item_time);
        TextView nameView = ViewHolder.get(view, R.id.name_txt);
        TextView investmentMoneyView = ViewHolder.get(view, R.id.money_txt);
        TextView investmentTimeView = ViewHolder.get(view, R.id.time_txt);
        TextView profitView = ViewHolder.get(view, R.id.shouyi_txt);
        View view1 = ViewHolder.get(view, R.id.view1);
        View view2 = ViewHolder.get(view, R.id.view2);

        BackSectionInfo backSectionInfo = sections.get(i);

        nameView.setText(backSectionInfo.getBr_title());
        investmentTimeView.setText(backSectionInfo.getDeadline());
        investmentMoneyView.setText(AppUtils.formatMoney(backSectionInfo.getTotalAmount() + ""));
        profitView.setText(backSectionInfo.getPeriodsStr());

        // The divider view2 is hidden on the very first row only.
        if (i == 0) {
            view2.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.VISIBLE);
        }

        // Rows beyond those the adapter was built with (a later reply brought more) start unmarked.
        if (!Boolean.TRUE.equals(selectedMap.get(i + ""))) {
            selectedMap.put(i + "", true);

            // A row in the same month as the last header row hides its header and shows view1
            // instead; any other row becomes the new header row.
            if (isSameMonth(backSectionInfo.getDeadline(), lastDate)) {
                timeLayout.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
            } else {
                expandedMap.put(i + "", true);

                timeLayout.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                try {
                    itemTime.setText(displayFormat.format(dayFormat.parse(backSectionInfo.getDeadline())));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                // Later first-time rows compare against this deadline.
                lastDate = backSectionInfo.getDeadline();
            }
        } else {
            // Redrawing an already decided row reuses its stored choice, so scrolling back does
            // not depend on the current lastDate; a header row still moves lastDate to its own
            // deadline.
            if (Boolean.TRUE.equals(expandedMap.get(i + ""))) {
                timeLayout.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                try {
                    itemTime.setText(displayFormat.format(dayFormat.parse(backSectionInfo.getDeadline())));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                lastDate = backSectionInfo.getDeadline();
            } else {
                timeLayout.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Returns true when both strings parse to the same calendar year and month; a ParseException
     * on either string yields false, so the caller treats the row as starting a new month.
     */
    private boolean isSameMonth(String str1, String str2) {
        try {
            Date date1 = monthFormat.parse(str1);

            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);

            Date date2 = monthFormat.parse(str2);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);

            if ((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
                    && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

}
