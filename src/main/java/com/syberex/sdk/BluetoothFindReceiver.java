/*
 * Handles discovery broadcasts: each found device whose name contains BluetoothManager.NAME_FILTER
 * and is not yet in deviceMap is added to the DeviceChooser list and stored in the map under its
 * name. When discovery finishes, it cancels discovery and closes the chooser dialog.
 */
package com.syberex.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothFindReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(BluetoothDevice.ACTION_FOUND.equals(action)){
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if(device!=null){
				String name = device.getName();
				HXPos.log("find:"+name);
				if(name!=null && name.indexOf(BluetoothManager.NAME_FILTER)>=0 ){
					// Keying the map on the name stops repeated ACTION_FOUND broadcasts for one
					// device from adding it to the list twice.
					if(BluetoothManager.getInstance().deviceMap.get(name) == null ){
						DeviceChooser.getInstance().addDevice(name);
						BluetoothManager.getInstance().deviceMap.put(name,device);
						HXPos.log("add pos to list");
					}
				}
			}
		}
		
		else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
			HXPos.log("BlueTooth Find Finisned");
			BluetoothManager.getInstance().adapter.cancelDiscovery();
			DeviceChooser.getInstance().dismiss();
		}

	}
}
