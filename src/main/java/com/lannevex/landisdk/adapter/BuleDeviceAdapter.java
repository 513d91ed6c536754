/*
 * A list adapter for Bluetooth devices found in a scan, with one row per DeviceInfo labelled by
 * its name. One chosen row is marked with an image. Every add, clear or choice calls
 * notifyDataSetChanged so the list redraws.
 */
package com.lannevex.landisdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landicorp.robert.comm.api.DeviceInfo;
import com.lannevex.landisdk.R;

import java.util.List;

public class BuleDeviceAdapter extends BaseAdapter {
private List<DeviceInfo> deviceInfos;
private Context context;
/**
 * This is the index of the row whose image is shown. The value -1 matches no row, so nothing is
 * marked until showChooseImage is called.
 */
private int choosePosition = -1;

public BuleDeviceAdapter(List<DeviceInfo> deviceInfos, Context context) {
	this.deviceInfos = deviceInfos;
	this.context = context;
}

/**
 * 清空列表
 */
public void clear() {
	// This empties the list object passed to the constructor, so the caller's reference is emptied
	// too.
	deviceInfos.clear();
	notifyDataSetChanged();
}

/**
 * 添加设备
 * 
 * @param deviceInfo
 */
public void addDevice(DeviceInfo deviceInfo) {
	deviceInfos.add(deviceInfo);
	notifyDataSetChanged();
}

/**
 * 显示选中状态，item position
 * 
 * @param itemPo
 */
public void showChooseImage(int itemPo) {
	choosePosition = itemPo;
	notifyDataSetChanged();
}

/**
 * 得到Deviceinfo
 * 
 * @param position
 * @return
 */
public DeviceInfo getDeviceInfo(int position) {
	return deviceInfos.get(position);
}

@Override
public int getCount() {
	return deviceInfos.size();
}

@Override
public Object getItem(int position) {
	// Returns null; rows are read through getDeviceInfo instead.
	return null;
}

@Override
public long getItemId(int position) {
	return 0;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	View view;
	LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// A fresh row is inflated on every call and convertView is ignored, so a row never carries the
	// image state of another position.
	view = inflater.inflate(R.layout.listview_dialog_item, null);
	ImageView imageView = (ImageView) view.findViewById(R.id.image);
	TextView textView = (TextView) view.findViewById(R.id.textName);
	if (position == choosePosition) {
		imageView.setVisibility(View.VISIBLE);
	}
	textView.setText("KSN:  " + deviceInfos.get(position).getName());
	return view;
}

}
