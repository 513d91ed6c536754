/*
 * Lists the selector choices in the platform's one-line TextView rows, in the order of the given
 * list.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.volley.entity.PopupInfo;

import java.util.List;

/** 选择器的选项，每行显示选项名称。 */
class PopupListAdapter extends ArrayAdapter<PopupInfo> {

	PopupListAdapter(Context context, List<PopupInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Replaces the toString() text that the base call wrote with the choice's name.
		view.setText(getItem(position).getName());
		return view;
	}
}
