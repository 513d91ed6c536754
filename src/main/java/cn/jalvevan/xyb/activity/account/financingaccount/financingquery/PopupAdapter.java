/*
 * Lists PopupInfo entries by name and shows a selection mark on each entry whose isIsselect flag
 * is true.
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
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.PopupInfo;

import java.util.List;

public class PopupAdapter extends BaseAdapter {
    private Context context;
    private List<PopupInfo> popups;

    public PopupAdapter(Context context, List<PopupInfo> popups) {
        this.context = context;
        this.popups = popups;
    }

    @Override
    public int getCount() {
        return popups.size();
    }

    @Override
    public Object getItem(int i) {
        return popups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // Recycled rows are reused, so each row sets the mark's visibility both ways below;
        // otherwise a reused row could keep the mark of the entry it showed before.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_center_popup, null);
        }

        PopupInfo popupInfo = popups.get(i);

        ImageView selImg = ViewHolder.get(view, R.id.sel_img);
        TextView nameView = ViewHolder.get(view, R.id.name_txt);
        nameView.setText(popupInfo.getName());

        if (popupInfo.isIsselect()) {
            selImg.setVisibility(View.VISIBLE);
        } else {
            selImg.setVisibility(View.GONE);
        }
        return view;
    }
}
