/*
 * Builds back end requests on the HTTP Request base. create prefixes the path with the static
 * baseUrl, so setBaseUrl must run first. prepare stamps reqTime and a fixed appVersion, so it must
 * run before sending and before getReqTime is read. send and sendWithRetries hand off to
 * asyncRequest. The parse hook turns each response body into a DeviceResponse. encodeParams builds
 * a byte block from the parameters through XorChecksum.
 */
package me.galterix.device.sdk.net;

import com.lannevex.landisdk.http.JSONObjectExt;
import com.galterix.android.http.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.galterix.device.sdk.utils.Logger;
import me.galterix.device.sdk.utils.XorChecksum;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends Request {
	public static String baseUrl = "";
	/**
	 * Produces a 14-digit local timestamp from year down to second, the same pattern
	 * DeviceResponse uses to read respTime.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static boolean debug = false;
	private String reqTime;

	private DeviceRequest(String str, String str2) {
		super("default", str, str2);
	}

	public static DeviceRequest create(String ext, String appId) {
		return new DeviceRequest(baseUrl + ext, appId);
	}

	public static void setBaseUrl(String baseUrl) {
		DeviceRequest.baseUrl = baseUrl;
	}

	public void prepare() {
		this.reqTime = timeFormat.format(new Date());
		setParam("reqTime", getReqTime());
		setParam("appVersion", "android.sdk");
	}

	public void send(Request.ResponseListener listener) {
		// Zero retries. Use sendWithRetries to allow more attempts.
		super.asyncRequest(listener, 0, null);
	}

	public void sendWithRetries(Request.ResponseListener listener, int retries) {
		super.asyncRequest(listener, retries, null);
	}

	protected DeviceResponse parseResponse(String bodyStr) throws ParseException {
		try {
			return new DeviceResponse(JSONObjectExt.wrap(new JSONObject(bodyStr)));
		} catch (JSONException e) {
			// A body that is not valid JSON is logged in full and surfaces as a ParseException.
			Logger.e("Http", "content:" + bodyStr);
			throw new ParseException(e);
		}
	}

	public byte[] encodeParams() {
		return XorChecksum.buildXorBlock(getParam(), 8);
	}

	public String getReqTime() {
		return this.reqTime;
	}

	@Override
	protected Object parse(String bodyStr) throws ParseException {
		return parseResponse(bodyStr);
	}
}
