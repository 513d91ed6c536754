/*
 * A lazily created singleton that shows a list dialog of discovered device names. show must run
 * before addDevice or dismiss, because it creates the adapter and the dialog they use. Tapping a
 * name passes it to BluetoothManager.selectDevice. The cancel button sets stopRequested, which
 * BluetoothThread polls while it waits for a choice.
 */
package com.syberex.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceChooser {
    static DeviceChooser instance = null;
    List devices = new ArrayList();
    ArrayAdapter deviceAdapter;
    AlertDialog dialog;
    public boolean stopRequested = false;
    public int selectedIndex = 0;

    public static DeviceChooser getInstance() {
        if (instance == null) {
            instance = new DeviceChooser();
        }
        return instance;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show(final Context context) {

        // The adapter wraps the devices list itself, so later changes to the list appear once
        // notifyDataSetChanged runs.
        deviceAdapter = new ArrayAdapter(context
                .getApplicationContext(), android.R.layout.select_dialog_item,
                devices);
        devices.clear();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("配对密码为设备后4位数字\n点选设备名称连接");

        //在这里得到用户点击列表项时的操作
        builder.setAdapter(deviceAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which>= 0 && which < devices.size()){
                	 BluetoothManager.getInstance().selectDevice((String)devices.get(which));
                }
                // Stored even when which is out of range and no device was selected.
                selectedIndex =  which;
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              stopRequested = true;
            }
        });

        dialog = builder.create();
        dialog.show();
        // Reset after the dialog is shown, clearing a cancel left by an earlier dialog.
        stopRequested = false;
	}

    public void addDevice(String deviceName) {
    	if(deviceName!=null){
        devices.add(deviceName);
        deviceAdapter.notifyDataSetChanged();
    	}
    }
}
