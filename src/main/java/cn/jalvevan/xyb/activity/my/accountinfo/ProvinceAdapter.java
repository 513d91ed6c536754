/*
 * Adapts a list of ProvinceInfo entries into rows that show only each entry's name, reusing row
 * views through a holder kept in the view tag. setProvinces swaps the whole list and tells
 * attached views to redraw.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.volley.entity.ProvinceInfo;

import java.util.List;

/**
 * 省/市/区 适配器
 */
public class ProvinceAdapter extends BaseAdapter {

	private Context context;
	private List<ProvinceInfo> provinces;

	public ProvinceAdapter(Context context, List<ProvinceInfo> provinces) {
		this.context = context;
		this.provinces = provinces;
	}

	public void setProvinces(List<ProvinceInfo> provinces) {
		this.provinces = provinces;
		// Without this notification, views bound to the adapter keep drawing the old list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is held by reference, so a null list makes count and item lookups throw.
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder;
		ProvinceInfo provinceInfo = provinces.get(position);
		// A new row is inflated once and its text view cached in the holder; recycled rows get the
		// holder back from their tag and only their text is reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
			holder = new ProvinceViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.province_txt);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();
		}

		holder.nameText.setText(provinceInfo.getName());
		return convertView;
	}

	private class ProvinceViewHolder {
		/** 名称 */
		public TextView nameText;
	}
}
