/*
 * A Volley request that prefixes the configured API base URL, sends its parameters and parses the
 * JSON reply into an instance of clazz with Gson. On GET, getUrl appends the encoded parameters
 * each time Volley asks for the URL. On POST, getBody sends them as a JSON object, and other
 * methods send neither. Parsed results reach the listener only when they are non-null, and parse
 * failures become ParseError responses, which Volley passes to the error listener. A JSONObject
 * tag can be attached and read back through getTag.
 */
package cn.jalvevan.xyb.volley;

import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.LogUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {

    private static final String TAG_KEY = "tag";

	private Gson mGson = new Gson();
	private Class<T> clazz;
	private Map<String, String> params;
	private Response.Listener<T> listener ;
	private JSONObject tag;

	public  GsonRequest(int method,String url,Class<T> clazz,Response.Listener<T> listener,Response.ErrorListener errorListener){
		// The relative url is prefixed with apiBaseUrl before it reaches Volley, so callers pass
		// only the path.
		super(method, getRequestUrl(url), errorListener);
		this.clazz = clazz;
		this.listener = listener;
		mGson=new Gson();
	}

	public  GsonRequest(int method,String url,Class<T> clazz,Map<String, String> params,Response.Listener<T> listener,Response.ErrorListener errorListener){
		super(method, getRequestUrl(url), errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
		mGson=new Gson();
	}

    @Override
    public JSONObject getTag() {
        return tag;
    }

    public void setTag(JSONObject tag) {
        this.tag = tag;
    }

    @Override
    public String getUrl() {
        String url = appendQuery(super.getUrl());
        LogUtil.info("framework", "url==" + url);
        return url;
    }

    private String appendQuery(String url) {
        // Only non-empty GET parameters go into the query; POST parameters travel in the body
        // instead.
        if (this.params == null || this.params.isEmpty() || super.getMethod() != Method.GET) {
            return url;
        }
        // A '?' already in the URL means a query exists, so new pairs join with '&'; e.g. "/a?x=1"
        // with {k: "v w"} becomes "/a?x=1&k=v+w".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> e : this.params.entrySet()) {
                // Keys and values are form-encoded as UTF-8, and a null value is sent empty, as in
                // "k=".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; it
            // only wraps the checked exception.
            throw new RuntimeException(e);
        }
        // Drops the trailing '&' left by the loop; the map is non-empty here, so at least one pair
        // precedes it.
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("content-type","application/json;charset=utf-8");
        headers.put("user-agent", RequestSigner.getUserAgent());
        return headers;
    }

    private static String getRequestUrl(String url){
    	return UrlConfig.getInstance().apiBaseUrl + url;
    }

    @Override
	protected Map<String, String> getParams() throws AuthFailureError {
    	return this.params != null && super.getMethod() == Method.GET ? this.params : null;
	}
    
    @Override
    public String getBodyContentType() {
        return "application/json;charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
    	// On POST the map becomes a flat JSON object of strings, e.g. {"a":"1"}, and other methods
    	// send no body.
    	return this.params != null && super.getMethod() == Method.POST ? new JSONObject(this.params).toString().getBytes() : null;
    }

    @Override
    protected void deliverResponse(T response) {
    	// A null result, as Gson gives for a body of literal null or an empty body, is dropped,
    	// and neither listener hears of it.
    	if(response!=null) {
    		listener.onResponse(response);
    	}
    }
    
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
    	Response<T> result = null;
        try {
        	// The body is decoded with the charset from the Content-Type header, and the cache
        	// headers are passed on so Volley can cache the parsed response.
        	String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        	result = jsonString != null ? Response.success(mGson.fromJson(jsonString, clazz), HttpHeaderParser.parseCacheHeaders(response)) : null;
        } catch (UnsupportedEncodingException e) {
        	result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
        	result = Response.error(new ParseError(e));
        }
		return result;
    }
}
