/*
 * Builds HTTP requests on the Request base class and parses each response body as JSON into a
 * Response. autoComplete adds the current time and a fixed client label as parameters, and
 * getChecksumBlock passes the current parameters and 8 to MAC.process. BASE_URL is static and read
 * when makeHttp runs, so setHttpUrlConfig must come first for its prefix to be used.
 */
package com.lannevex.landisdk.http;

import com.lannevex.landisdk.utils.Logger;
import com.lannevex.landisdk.utils.MAC;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求，响应内容解析为 JSON
 *
 */
public class Http extends Request<Response> {
    public static final String TAG = "Http";
    public static String BASE_URL = "";
    private static final String model = "android.sdk";
    // 请求时间格式
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    public static boolean isDebug = false;
    private String lastReqTime;


    public static void setHttpUrlConfig(String b) {
        BASE_URL = b;
    }

    public static Http makeHttp(String b, String key) {
        // Joins BASE_URL and the path by plain concatenation, so b must supply any separator it
        // needs.
        return new Http(BASE_URL + b, key);
    }

    public Http(String url, boolean dbg) {
        super(url, dbg);
    }

    public Http(String url) {
        super(url, false);
    }

    private Http(String b, String key) {
        // Passes the literal "default", the same value HttpManager uses as its default manager
        // key.
        super("default", b, key);
    }

    public void autoComplete() {
        // The time is kept in lastReqTime before it is sent as reqTime, so getLastReqTime returns
        // exactly the value sent (14 digits, year through second). It stays null until
        // autoComplete runs.
        lastReqTime = format.format(new Date());
        setParam("reqTime", getLastReqTime());
        setParam("appVersion", model);
    }

    public void asyncRequest(ResponseListener<Response> listener) {
        // Calls the base three-argument form with flags 0 and a null third argument.
        asyncRequest(listener, 0, null);
    }

    public void asyncRequest(ResponseListener<Response> listener, int flags) {
        asyncRequest(listener, flags, null);
    }

    @Override
    protected Response parse(String content) throws ParseException {
        try {
            JSONObject json = new JSONObject(content);
            return new Response(JSONObjectExt.wrap(json));
        } catch (JSONException e) {
            // Logs the raw body and then wraps the error in ParseException, so a malformed reply
            // surfaces as a failure rather than an empty Response.
            Logger.e(TAG, "content:" + content);
            throw new ParseException(e);
        }
    }

    public byte[] getChecksumBlock() {
        return MAC.process(getParam(), 8);
    }

    public String getLastReqTime() {
        return lastReqTime;
    }
}
