/*
 * Builds one HTTP request, runs it through the HttpManager registered for a scheme, and turns the
 * response body into a T through parse. Callers set headers, timeouts, parameters, files or a JSON
 * body, then call request. It puts parameters into the query string for bodyless methods and into
 * an entity otherwise, executes, reads the UTF-8 body, and maps I/O failures to messages.
 * asyncRequest runs request on a new thread and posts the outcome to a ResponseListener through a
 * Handler. requestDone backs isOnFetching, and abort sets ignoreException, which makes later
 * request calls skip the network.
 */
package com.lannevex.landisdk.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Request<T> {
	public static final boolean GLOBAL_DBG = false;
	/**
	 * Starts from GLOBAL_DBG; setDebug changes it per instance, and it gates every log call in
	 * request and abort.
	 */
	private boolean DBG = GLOBAL_DBG;
	/**
	 * When set, it is sent as the whole body and takes precedence over multiparts and params.
	 */
	private JSONObject requestJson;
	private HttpRequestBase httpRequest;
	/**
	 * Volatile because abort may run on a different thread than request. It is set false only in
	 * init, so after abort the instance stays in aborted mode.
	 */
	private volatile boolean ignoreException;
	private HttpManager httpManager;
	private T resp;
	/**
	 * Not cleared when request starts, so it keeps the last message set by a rejected status, an
	 * I/O error or setErrorMessage.
	 */
	private String errorMsg = null;
	private String url;
	private List<BasicNameValuePair> params;
	private Map<String, ContentBody> multiparts = null;
	/**
	 * True when idle: init sets it true, request and asyncRequest set it false, and request sets
	 * it true again at its end, including when parse fails.
	 */
	private volatile boolean requestDone;
	/**
	 * True for methods whose request type carries no entity. In that case params go into the URL,
	 * and file, JSON part or JSON entity bodies are refused.
	 */
	private boolean isNoBody;

	/**
	 * Package-private; holds the last status code, is set to -1 after an I/O failure, and is left
	 * unchanged when request skips the network after abort.
	 */
	int httpStatusCode;

	/**
	 * Thrown by parse overrides when the body cannot become a T; request passes it on, and
	 * asyncRequest turns it into a generic message.
	 */
	public static final class ParseException extends Exception {
		private static final long serialVersionUID = 7268081628529616495L;

		public ParseException() {
			super();
		}

		public ParseException(String detailMessage) {
			super(detailMessage);
		}

		public ParseException(Throwable throwable) {
			super(throwable);
		}

		public ParseException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}

	/**
	 * Matches the method name case-insensitively, e.g. "put" gives HttpPut with a body and
	 * "Delete" gives HttpDelete without one; any other name throws IllegalArgumentException.
	 */
	public Request(String scheme, String strUrl, String methodStr) {
		HttpRequestBase httpRequest = null;
		if (methodStr.equalsIgnoreCase("GET")) {
			httpRequest = new HttpGet();
		} else if (methodStr.equalsIgnoreCase("POST")) {
			httpRequest = new HttpPost();
		} else if (methodStr.equalsIgnoreCase("PUT")) {
			httpRequest = new HttpPut();
		} else if (methodStr.equalsIgnoreCase("DELETE")) {
			httpRequest = new HttpDelete();
		} else if (methodStr.equalsIgnoreCase("HEAD")) {
			httpRequest = new HttpHead();
		} else if (methodStr.equalsIgnoreCase("OPTIONS")) {
			httpRequest = new HttpOptions();
		} else
			throw new IllegalArgumentException(methodStr
					+ "  Method is not supported yet");

		isNoBody = !(httpRequest instanceof HttpEntityEnclosingRequestBase);
		init(scheme,strUrl, httpRequest);
	}

	/**
	 * Only GET or POST are possible here; the flag both picks the type and sets isNoBody.
	 */
	public Request(String scheme, String strUrl, boolean isNoBody) {
		this.isNoBody = isNoBody;
		init(scheme, strUrl, (isNoBody ? new HttpGet(): new HttpPost()));
	}
	
	/**
	 * Uses the HttpManager registered under the scheme "default".
	 */
	public Request(String strUrl, boolean isNoBody){
		this("default",strUrl,isNoBody);
	}

	/**
	 * Hook for subclasses: returning true for a non-200 status makes request read and parse that
	 * body instead of storing getBadResponse; the default accepts only 200.
	 */
	protected boolean canProcess(int statusCode){
		return false;
	}
	private void init(String scheme, String strUrl,
			final HttpRequestBase httpRequest) {
		// Throws IllegalStateException when no manager is registered for the scheme, so a bad
		// scheme fails at construction rather than at request time.
		httpManager = HttpManager.getHttpManager(scheme);
		if (httpManager == null)
			throw new IllegalStateException("HttpManager(" + scheme
					+ ") dose not exist");

		this.httpRequest = httpRequest;
		this.url = strUrl;

		ignoreException = false;
		params = new ArrayList<BasicNameValuePair>();
		requestDone = true;
	}

	public String getUrl() {
		return url;
	}

	public void setDebug(boolean dbg) {
		this.DBG = dbg;
	}

	public void setHeader(String name, String value) {
		httpRequest.setHeader(name, value);
	}

	public void setManagerDebug(boolean isbebug) {
		if (httpManager == null)
			throw new IllegalStateException("HttpManager dose not exist");

		httpManager.setDebug(isbebug);
	}

	/**
	 * Reuses the request's existing params object when there is one, so this and setSoTimeout can
	 * both be applied without one discarding the other.
	 */
	public void setConnManagerTimeout(int timeout) {
		HttpParams params = httpRequest.getParams();
		if (params == null)
			params = new BasicHttpParams();

		ConnManagerParams.setTimeout(params, timeout);
		httpRequest.setParams(params);
	}

	public void setSoTimeout(int timeout) {
		HttpParams params = httpRequest.getParams();
		if (params == null)
			params = new BasicHttpParams();

		HttpConnectionParams.setSoTimeout(params, timeout);
		httpRequest.setParams(params);
	}

	public boolean isOnFetching() {
		return !requestDone;
	}

	/**
	 * Returns true only when a body was read and parse returned non-null. A rejected status, a
	 * missing entity, an I/O error and a call after abort all give false.
	 */
	public boolean request(Options options) throws ParseException {
		requestDone = false;
		// Clears the previous result, so a failed call cannot leave an earlier response visible
		// through getResponse.
		resp = null;
		String respJsonString = null;

		if (!ignoreException) {
			try {
				URI uri;
				// Example: params a=1 and b="x y" build "a=1&b=x+y&". The trailing "&" is cut, and
				// since url /p?k=2 already has "?", the URI becomes /p?k=2&a=1&b=x+y. With no
				// params the url is used as is.
				if (isNoBody) {
					StringBuilder sb = new StringBuilder();
					for (BasicNameValuePair v : params) {
						sb.append(v.getName());
						if (v.getValue() != null) {
							sb.append("=");
							sb.append(URLEncoder.encode(v.getValue(), "UTF-8"));
						}
						sb.append("&");
					}

					if (url.indexOf("?") >= 0)
						uri = sb.length() > 0? URI.create(this.url + "&"+ sb.substring(0, sb.length() - 1)): URI.create(this.url);
					else
						uri = sb.length() > 0? URI.create(this.url + "?" + sb.substring(0,sb.length() - 1)): URI.create(this.url);
				} else {
					uri = URI.create(this.url);
					HttpEntity entity;
					// Body precedence: the JSON entity first, then multipart (which also carries
					// params as text parts), then URL-encoded form params.
					if(requestJson!=null){
						entity = new StringEntity(requestJson.toString(), "UTF-8");
					} else if (multiparts != null) {
						entity = createMultipartEntity("UTF-8");
					} else {
						entity = new UrlEncodedFormEntity(this.params, "UTF-8");
					}

					((HttpEntityEnclosingRequestBase) this.httpRequest).setEntity(entity);
				}

				this.httpRequest.setURI(uri);

				if (DBG) {
					log(this.httpRequest.getURI().toString());

					log("Request Header = {");
					for (Header header : httpRequest.getAllHeaders()) {
						log("    \"" + header.getName() + "\": \""
								+ header.getValue() + "\",");
					}
					log("}");
					log("Request = " + this.httpRequest.getMethod()
							+ (requestJson==null? " {": ""));
					if (requestJson==null) {
						for (BasicNameValuePair p : params)
							log("    \"" + p.getName() + "\": \""
									+ p.getValue() + "\",");
						if (multiparts != null) {
							for (String key : multiparts.keySet()) {
								ContentBody body = multiparts.get(key);
								log("    \""
										+ key
										+ "\": \""
										+ (body instanceof FileBody ? ((FileBody) body)
												.getFilename()
												: body.getMimeType()) + "\",");
							}
						}

					}else{
						try {
							log(requestJson.toString(4));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (requestJson==null)
						log("}");
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			IOException e = null;
			try {
				if (DBG)
					log("-- Begin to request");
				HttpResponse httpResp = httpManager.execute(httpRequest,options);
				httpStatusCode = httpResp.getStatusLine().getStatusCode();
				HttpEntity entity = httpResp.getEntity();

				// A null entity leaves respJsonString null, so request returns false without
				// storing a new error message.
				if (entity != null) {
					if (httpStatusCode == HttpStatus.SC_OK)
						respJsonString = EntityUtils.toString(entity, "UTF-8");
					else if (!canProcess(httpStatusCode)) {
						errorMsg = getBadResponse(httpStatusCode);
						// A rejected body is released without being read.
						ConsumeEntity(entity);
					} else
						respJsonString = EntityUtils.toString(entity, "UTF-8");
				}
			} catch (ClientProtocolException ex) {
				e = ex;
			} catch (IOException ex) {
				e = ex;
				if (DBG)
					log("url=" + httpRequest.getURI() + ", pool size=" + httpManager.getConnectionsInPool());
			} catch (IllegalStateException ex) {
				IOException ioEx = new IOException();
				ioEx.initCause(ex);
				e = ioEx;
				ex.printStackTrace();
			} finally {
				// Runs in every case, success included, once the body has been read or released.
				if (!httpRequest.isAborted())
					httpRequest.abort();
			}

			if (e != null) {
				// The message is null when abort set ignoreException during the call.
				errorMsg = processIOExceptionCallback(ignoreException, e);
				httpStatusCode=-1;
			}
		}

		if (respJsonString != null) {
			try {
				resp = parse(respJsonString);
				if (DBG)
					log("Response = " + resp.toString());
			} catch (Throwable t) {
				if (DBG)
					log("request done");
				requestDone = true;
				throw t;
			}
		}
		
		if (DBG)
			log("request done");
		requestDone = true;
		return resp != null;
	}

	/**
	 * Adds every param as a UTF-8 text part before the file and JSON parts, which follow in
	 * LinkedHashMap insertion order.
	 */
	private HttpEntity createMultipartEntity(String encoding)
			throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		for (BasicNameValuePair p : params)
			entity.addPart(p.getName(), new StringBody(p.getValue(), Charset
					.forName(encoding)));

		if (multiparts != null) {
			for (String key : multiparts.keySet()) {
				ContentBody b = multiparts.get(key);
				entity.addPart(key, b);
			}
		}

		return entity;
	}

	public T getResponse() {
		return resp;
	}
	
	public int getHttpStatusCode(){
		return httpStatusCode;
	}
	
	@Deprecated
	public void cancel() {
		abort();
	}
	
	@Deprecated
	public void shutdown() {
		abort();
	}
	
	/**
	 * Sets ignoreException before aborting, so an in-flight request reports no message and later
	 * calls to request skip the network. Exceptions from abort are printed and ignored.
	 */
	public void abort(){
		if (httpRequest != null) {
			ignoreException = true;
			if (!httpRequest.isAborted()) {
				if (DBG)
					log("abort http request");
				try {
					httpRequest.abort();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
	}

	
	
	public String getErrorMessage() {
		return this.errorMsg;
	}

	public void setErrorMessage(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Returns the body text unchanged; the cast is unchecked, so without an override the result is
	 * usable only when T is String.
	 */
	protected T parse(String respJsonString) throws ParseException {
		return (T) respJsonString;
	}

	/**
	 * Ignores an empty key or a null value. A pair with the same name is replaced in place, so
	 * order follows the first setParam of each name.
	 */
	public final void setParam(String key, String value) {
		if (!TextUtils.isEmpty(key) && value != null) {
			BasicNameValuePair pair = new BasicNameValuePair(key, value);
			BasicNameValuePair dst = null;
			for (BasicNameValuePair prePair : params) {
				if (prePair.getName().equals(key)) {
					dst = prePair;
					break;
				}
			}

			if (dst != null)
				params.set(params.indexOf(dst), pair);
			else
				params.add(pair);
		}

	}

	/**
	 * A repeated key replaces the earlier part. The part goes unused when setJSONEntity was also
	 * called, because the JSON entity wins.
	 */
	public final void setFile(String key, File file) {
		if (isNoBody)
			throw new RuntimeException(httpRequest.getMethod()
					+ " Request cannot add file martipart entity");

		if (multiparts == null)
			multiparts = new LinkedHashMap<String, ContentBody>();

		multiparts.put(key, new FileBody(file));
	}
	
	/**
	 * Stores the JSON text as a UTF-8 part in the same map as files, with the same method
	 * restriction and replacement rule.
	 */
	public final void setJSONBody(String key, JSONObject json) {
		if (isNoBody)
			throw new RuntimeException(httpRequest.getMethod()
					+ " Request cannot add file martipart entity");

		if (multiparts == null)
			multiparts = new LinkedHashMap<String, ContentBody>();

		multiparts.put(key, new JSONBody(json.toString(), Charset.forName("UTF-8")));
	}
	
	public final void setJSONEntity(JSONObject requestJson) {
		if (isNoBody)
			throw new IllegalArgumentException(httpRequest.getMethod()
					+ " request should not contain a json object entity");
		
		// addHeader appends, so each call adds another Content-Type header.
		httpRequest.addHeader("Content-Type", "application/json");
		this.requestJson = requestJson;
	}
	
	protected void log(String msg) {
		// The tag is the runtime subclass name.
		Log.i(getClass().getSimpleName(), msg);
	}

	protected String getBadResponse(int statusCode) {
		return "服务器错误：" + statusCode;
	}

	/**
	 * Returns null when ignore is true; otherwise the message depends on the exception type.
	 * ConnectionPoolTimeoutException extends ConnectTimeoutException, so it must be tested first
	 * to reach its branch, which also calls httpManager.clean().
	 */
	protected String processIOExceptionCallback(boolean ignore, IOException e) {
		String errorMsg = null;
		if (ignore)
			;
		else if (e instanceof SocketTimeoutException)
			errorMsg = "连接超时，如果频繁出现，请检查网络";
		else if (e instanceof UnknownHostException)
			errorMsg = "无法连接到服务器，请检查网络";
		else if (e instanceof ProtocolException)
			errorMsg = "连接服务失败，请更新您的客户端";
		else if (e.getCause() instanceof IllegalStateException)
			errorMsg = "数据内容无法重复获取，可能需要重启手机";
		else if (e instanceof SSLPeerUnverifiedException)
			errorMsg = "无法验证服务器证书，请联系客服";
		else if (e instanceof SSLHandshakeException)
			errorMsg = "服务器证书验证失败，请联系客服";
		else if (e instanceof ConnectionPoolTimeoutException) {
			e.printStackTrace();
			httpManager.clean();
			errorMsg = "您的网络不给力啊";
		} else if (e instanceof ConnectTimeoutException)
			errorMsg = "无法建立连接，服务器可能已断线";
		else
			errorMsg = "您的网络不给力啊";

		return errorMsg;
	}

	/**
	 * Returns a separate map of the current parameters; later setParam calls do not change it.
	 */
	protected Map<String, Object> getParam() {
		Map<String, Object> param = new ConcurrentHashMap<String, Object>();
		for (BasicNameValuePair pair : params)
			param.put(pair.getName(), pair.getValue());

		return param;
	}

	public Thread asyncRequest(final ResponseListener<T> listener,
			final int requestId, final Options options , final Object... args) {
		// Created on the calling thread, which therefore needs a Looper; both callbacks run on
		// that thread.
		final Handler handler = new Handler();
		Thread thread = new Thread() {
			public void run() {
				T resp = null;
				String errorMessage = null;

				try {
					if (Request.this.request(options)) {
						resp = Request.this.getResponse();
					} else
						errorMessage = Request.this.getErrorMessage();
				} catch (ParseException e) {
					e.printStackTrace();
					// A ParseException reaches the listener as a generic message through onErr.
					errorMessage = "系统错误";
				}

				if (resp != null) {
					final T result = resp;
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (listener != null)
								listener.onResp(requestId, result, args);
						}
					});
				} else if (errorMessage != null) {
					final String message = errorMessage;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null)
								listener.onErr(requestId, message, httpStatusCode, args);
						}
					});
				}
			};
		};
		// Set before the thread starts, so isOnFetching is true at once rather than only when
		// request begins.
		requestDone = false;
		thread.start();
		return thread;
	}

	/**
	 * Callbacks receive the requestId and args given to asyncRequest, so one listener can serve
	 * several requests.
	 */
	public interface ResponseListener<T> {
		public void onResp(final int requestId, final T Resp, final Object... args);

		public void onErr( final int requestId,final String msg, final int statusCode, final Object... args );
	}
	
	/**
	 * Releases a streaming entity by closing its stream and any other entity through
	 * consumeContent; null does nothing.
	 */
	private static void ConsumeEntity(final HttpEntity entity) throws IllegalStateException, IOException {
	    if (entity == null)
	        return;

	    if (entity.isStreaming()) {
	        InputStream instream = entity.getContent();
	        if (instream != null)
	            instream.close();
	    } else {
				
			entity.consumeContent();
	    }
	}
}
