/*
 * Wraps a JSON response body and copies the common envelope fields into public fields at
 * construction.
 */
package me.galterix.device.sdk.net;

import android.util.Log;

import com.lannevex.landisdk.http.JSONObjectExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeviceResponse {
	public JSONObjectExt json;
	public boolean success;
	public String respCode;
	public String respMsg;
	public int respNo;
	public Date respTime;

	public DeviceResponse(JSONObjectExt json) {
		this.json = json;
		Log.i("Response", this.json.toString(4));
		String respTimeText = this.json.getString("respTime");
		// An unparseable respTime is printed and leaves respTime null. The other fields are still
		// read afterwards.
		try {
			this.respTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(respTimeText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.success = this.json.getBoolean("isSuccess");
		this.respCode = this.json.getString("respCode");
		this.respMsg = this.json.getString("respMsg");
		this.respNo = this.json.getInt("respNo");
	}

	@Override
	public String toString() {
		// Falls back to the default toString only when json was set to null after construction.
		if (this.json != null) {
			return this.json.toString(4);
		}
		return super.toString();
	}
}
