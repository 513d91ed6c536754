/*
 * Wraps one Apache HttpClient request built from a method name, a URL and name/value parameters,
 * executes it through a named HttpManager and turns the UTF-8 response body into a typed result
 * with the overridable parse. Callers set parameters, headers, timeouts and optional JSON or
 * multipart bodies, then call request synchronously or asyncRequest, which runs request on a new
 * thread and posts the outcome to a ResponseListener through a Handler. Each request call rebuilds
 * the URI and entity from the shared params, multiparts and requestJson, stores the parsed result,
 * status code and error text in fields, and aborts the underlying request afterwards. abort sets
 * ignoreException, so a failure caused by stopping the request yields no error message and no
 * listener callback.
 */
package com.galterix.android.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lannevex.landisdk.http.JSONBody;
import com.lannevex.landisdk.http.Options;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

/**
 * T is the type produced by parse; the default parse only yields a correct T when T is String.
 */
public class Request<T> {
    
    public static final boolean GLOBAL_DBG = false;
    
    /**
     * Per-instance logging switch; init resets it to false, so only setDebug turns logging on.
     */
    private boolean DBG = GLOBAL_DBG;
    private HttpManager httpManager;
    private HttpRequestBase httpRequest;
    private List<BasicNameValuePair> params;
    /**
     * Set by abort, possibly from another thread; once true, request skips the network entirely
     * and failures yield no message, and nothing in this class clears it again.
     */
    private volatile boolean ignoreException;
    /**
     * True when the method carries no entity, so params go into the query string and setFile,
     * setJSONBody and setJSONEntity throw.
     */
    private boolean isNoBody;
    private String errorMsg = null;  
    /**
     * Status of the last response, or -1 when execution failed with an I/O error; asyncRequest's
     * error callback reads it.
     */
    int httpStatusCode;
    private JSONObject requestJson;
    /**
     * Created by the first setFile or setJSONBody; insertion order is kept, so parts are sent in
     * the order added, and a repeated name replaces the earlier part.
     */
    private Map<String, ContentBody> multiparts = null;
    private T resp;
    private String url;
    /**
     * False while a request is in flight; init starts it at true, and isOnFetching reads it from
     * other threads.
     */
    private volatile boolean requestDone;
    
    public Request(String managerName, String url, String method){
        HttpRequestBase requestBase = null;
        if(method.equalsIgnoreCase("GET")){
            requestBase = new HttpGet();
            
        }else if(method.equalsIgnoreCase("POST")){
            requestBase = new HttpPost();
            
        }else if(method.equalsIgnoreCase("PUT")){
            requestBase = new HttpPut();
            
        }else if(method.equalsIgnoreCase("DELETE")){
            requestBase = new HttpDelete();
            
        }else if(method.equalsIgnoreCase("HEAD")){
            requestBase = new HttpHead();
            
        }else if(method.equalsIgnoreCase("OPTIONS")){
            requestBase = new HttpOptions();
            
        }else{
            throw new IllegalArgumentException(method+"  Method is not supported yet");
        }
        // GET, DELETE, HEAD and OPTIONS have no entity, so their params go into the query string;
        // POST and PUT carry them in the body. Example: method "put" builds an HttpPut with
        // isNoBody false.
        isNoBody = !(requestBase instanceof HttpEntityEnclosingRequestBase);
        init(managerName, url, requestBase);
    }
    
    public Request(String managerName, String url, boolean isNoBody){
        this.isNoBody = isNoBody;
        init(managerName, url, isNoBody ? new HttpGet() : new HttpPost());
    }
    
    public Request(String url, boolean isNoBody){
        this("default", url, isNoBody);
    }
    
    /**
     * Hook that decides whether a non-200 body is still read and parsed; by default every non-200
     * status is treated as an error and its body is discarded.
     */
    protected boolean canProcess(int statusCode){
        return false;
    }
    
    /**
     * Shared by the constructors; fails fast with IllegalStateException when no HttpManager is
     * registered under managerName.
     */
    private void init(String managerName, String url, HttpRequestBase httpRequest) {
        DBG = false;
        httpManager = HttpManager.getHttpManager(managerName);
        if(httpManager == null){
            throw new IllegalStateException("HttpManager("+managerName+") dose not exist");
        }
        this.httpRequest = httpRequest;
        this.url = url;
        this.ignoreException = false;
        params = new ArrayList<BasicNameValuePair>();
        requestDone = true;
    }
    
    public String getUrl(){
        return url;
    }
    
    public void setDebug(boolean on) {
        DBG = on;
    }
    
    public void setHeader(String header, String value){
        httpRequest.setHeader(header, value);
    }
    
    public void setManagerDebug(boolean on){
        if(httpManager == null){
            throw new IllegalStateException("HttpManager dose not exist");
        }
        httpManager.setDebug(on);
    }
    
    /**
     * Sets how long execution waits for a connection from the connection manager, creating the
     * params object if the request has none; a wait that times out ends in
     * ConnectionPoolTimeoutException.
     */
    public void setConnManagerTimeout(int millionseconds){
        HttpParams httpParams = httpRequest.getParams();
        if(httpParams == null){
            httpParams = new BasicHttpParams();
        }
        ConnManagerParams.setTimeout(httpParams, millionseconds);
        httpRequest.setParams(httpParams);
    }
    
    /**
     * Sets the socket read timeout in milliseconds; a read that exceeds it surfaces as
     * SocketTimeoutException, the first case in processIOExceptionCallback.
     */
    public void setSoTimeout(int millionseconds){
        HttpParams httpParams = httpRequest.getParams();
        if(httpParams == null){
            httpParams = new BasicHttpParams();
        }
        HttpConnectionParams.setSoTimeout(httpParams, millionseconds);
        httpRequest.setParams(httpParams);
    }
       
    public boolean isOnFetching(){
        return !requestDone;
    }
    
    /**
     * Runs on the calling thread and returns true only when a non-null parsed result was stored;
     * each call first clears the previous result.
     */
    public boolean request(Options options) throws ParseException{
        String res = null;
        requestDone = false;
        resp = null;
        // After abort has run, this whole step is skipped, res stays null and the call returns
        // false.
        if(!ignoreException){
            try {
                URI uri = null;
                if(isNoBody){
                    StringBuilder sb = new StringBuilder();
                    for(BasicNameValuePair param : params){
                        sb.append(param.getName());
                        if(param.getValue() != null){
                            sb.append("=");
                            sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        }
                        sb.append("&");
                    }
                    if(url.indexOf("?") >= 0){
                        if(sb.length() > 0){
                            uri = URI.create(url + "&" + sb.substring(0, sb.length() - 1));
                        }else{
                            uri = URI.create(url);
                        }
                    }else{
                        if(sb.length() > 0){
                            uri = URI.create(url + "?" + sb.substring(0, sb.length() - 1));
                        }else{
                            uri = URI.create(url);
                        }
                    }
                }else{
                    uri = URI.create(url);
                    HttpEntity entity = null;
                    // The body choice is exclusive and ordered: a JSON entity wins over multipart
                    // parts, which win over a form body; with a JSON entity the params are not
                    // sent at all, and with multiparts they go as text parts.
                    if(requestJson != null){
                        entity = new StringEntity(requestJson.toString(), "UTF-8");
                    }else if(multiparts != null){
                        entity = createMultipartEntity("UTF-8");
                    }else{
                        entity = new UrlEncodedFormEntity(params, "UTF-8");
                    }
                    // The cast holds because isNoBody is false only for HttpPost or HttpPut in
                    // either constructor.
                    HttpEntityEnclosingRequestBase entiityRequestBase = (HttpEntityEnclosingRequestBase)httpRequest;
                    entiityRequestBase.setEntity(entity);
                }
                httpRequest.setURI(uri);
                if(DBG){
                    log(httpRequest.getURI().toString());
                    log("Request Header = {");
                    for(Header header : httpRequest.getAllHeaders()){
                        log("    \""+header.getName()+"\": \""+header.getValue()+"\",");
                    }
                    log("}");
                    log("Request = "+httpRequest.getMethod() + (requestJson == null ? " {" : ""));
                    
                    if(requestJson != null){
                        try {
                            log(requestJson.toString(4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        for(BasicNameValuePair pair : params){
                            log("    \""+pair.getName()+"\": \""+pair.getValue()+"\",");
                        }
                        if(multiparts != null){
                            for(String name : multiparts.keySet()){
                                ContentBody body = multiparts.get(name);
                                log("    \""+name+"\": \""+((body instanceof FileBody) ? body.getFilename() : body.getMimeType()) + "\",");
                            }
                        }
                    }
                    if(requestJson == null){
                        log("}");
                    }
                }
            } catch (UnsupportedEncodingException e1) {
                // UTF-8 is a charset every Java platform must support, so this only turns the
                // checked exception into an unchecked one.
                throw new RuntimeException(e1);
            }

            HttpResponse httpResponse = null;
            
            IOException errorException = null;
            try {
                if(DBG){
                    log("-- Begin to request");
                }
                // Non-200 bodies are read only when canProcess accepts the status; otherwise the
                // message comes from getBadResponse and the body is discarded. A response without
                // an entity leaves res null, so the call returns false.
                httpResponse = httpManager.execute(httpRequest, options);
                httpStatusCode = httpResponse.getStatusLine().getStatusCode();
                HttpEntity httpEntity= httpResponse.getEntity();
                if(httpEntity != null){
					if(httpStatusCode == 200){
						res = EntityUtils.toString(httpEntity, "UTF-8");
					}else{
						if(canProcess(httpStatusCode)){
							res = EntityUtils.toString(httpEntity, "UTF-8");
						}else{
							errorMsg = getBadResponse(httpStatusCode);
							ConsumeEntity(httpEntity);
						}
					}
                }
            } catch (ClientProtocolException e) {
                errorException = e;
            } catch (IOException e) {
                if(DBG){
                    log("url="+httpRequest.getURI()+", pool size="+httpManager.getConnectionsInPool());
                }
                errorException = e;
            } catch (IllegalStateException e1) {
                // Keeping the original as the cause lets processIOExceptionCallback recognise this
                // case and pick its own message.
                errorException = new IOException();
                errorException.initCause(e1);
                e1.printStackTrace();
            } finally {
                // Aborting in every case frees the connection even when an error body or an
                // exception left the entity unread.
                if (!httpRequest.isAborted()) {
                    httpRequest.abort();
                }
            }
            // If abort ran meanwhile, ignoreException is now true and the message is null, which
            // asyncRequest treats as a silent cancel.
            if(errorException != null){
                errorMsg = processIOExceptionCallback(ignoreException, errorException);
                httpStatusCode = -1;
            }
        }
        
        if(res != null){
            // parse may throw ParseException or an unchecked exception; the catch marks the
            // request done before rethrowing, and rethrowing a Throwable compiles because the try
            // body can only throw those.
            try{
	            resp = parse(res);
	            if(DBG) log("Response = " + resp.toString());
            }
            catch(Throwable e){
            	if(DBG) log("request done");
            	requestDone = true;
            	throw e;
            }
        }
        
        if(DBG) log("request done");
        requestDone = true;
        // A parse that returns null counts as failure even with a 200 status.
        return resp != null;
    }
    
    /**
     * Plain params go first as UTF-8 text parts, then files and JSON parts in the order they were
     * added.
     */
    private HttpEntity createMultipartEntity(String encoding) throws UnsupportedEncodingException{
        MultipartEntity entity = new MultipartEntity();
        for(BasicNameValuePair param : params){
            entity.addPart(param.getName(), new StringBody(param.getValue(), Charset.forName(encoding)));
        }
        if(multiparts != null){
            for(String name : multiparts.keySet()){
                entity.addPart(name, multiparts.get(name));
            }
        }
        return entity;
    }
    
    public T getResponse(){
        return resp;
    }
    
    public int getHttpStatusCode(){
        return httpStatusCode;
    }
    
    @Deprecated
    public void cancel(){
        abort();
    }
    
    @Deprecated
    public void shutdown(){
        abort();
    }
    
    /**
     * 安全停止请求
     */
    public void abort(){
		if(httpRequest != null){
			// Set before aborting so the worker's resulting I/O failure yields a null message and
			// no onErr callback; it also makes every later request call return false without
			// touching the network.
			ignoreException = true;
			if(!httpRequest.isAborted()) {
				if(DBG){
					log("abort http request");
				}
				// abort may run on another thread while execute is in progress; exceptions here
				// are only printed, so stopping never throws to the caller.
				try {
					httpRequest.abort();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     * 获取错误信息
     */
    public String getErrorMessage(){
        return errorMsg;
    }
    
    /**
     * 设置错误信息
     */
    public void setErrorMessage(String errormsg){
        this.errorMsg = errormsg;
    }
    
    /**
     * Returns the raw body; the cast is unchecked and erased at runtime, so a subclass whose T is
     * not String must override this, or the wrong type surfaces only where the result is used as
     * T.
     */
    protected T parse(String response) throws ParseException{
        @SuppressWarnings("unchecked")
        T t = (T)response;
        return t;
    }
    
    public final void setParam(String name, String value) {
        // An empty name or null value is ignored. A repeated name replaces the old pair in its
        // slot, so order is kept: setting a=1, b=2, then a=3 yields a=3, b=2.
        if(!TextUtils.isEmpty(name) && value != null) {
            BasicNameValuePair param = new BasicNameValuePair(name, value);
            for(BasicNameValuePair pair : params) {
                if(pair.getName().equals(name)) {
                    int index = params.indexOf(pair);
                    params.set(index, param);
                    return;
                }
            }
            params.add(param);
        }
    }
    
    public final void setFile(String name, File f){
        // Files travel only in a multipart body, so methods without an entity reject them.
        if(isNoBody){
            throw new RuntimeException(httpRequest.getMethod() + " Request cannot add file martipart entity");
        }else{
            if(multiparts == null){
                multiparts = new LinkedHashMap<String, ContentBody>();
            }
            FileBody filebody = new FileBody(f);
            multiparts.put(name, filebody);
        }
    }
    
    /**
     * 作为一个部件添加进请求中
     */
    public final void setJSONBody(String name, JSONObject json){
        if(isNoBody){
            throw new RuntimeException(httpRequest.getMethod() + " Request cannot add file martipart entity");
        }else{
            if(multiparts == null){
                multiparts = new LinkedHashMap<String, ContentBody>();
            }
            // The JSON is serialized now, so later changes to json are not sent.
            JSONBody jsondBody = new JSONBody(json.toString(), Charset.forName("UTF-8"));
            multiparts.put(name, jsondBody);
        }
    }
    
    /**
     * 整个请求内容变为json对象
     */
    public final void setJSONEntity(JSONObject json){
        if(isNoBody){
            throw new IllegalArgumentException(httpRequest.getMethod() + " request should not contain a json object entity");
        }else{
            // addHeader appends a header on each call; the object itself is serialized only when
            // request runs, so later edits to json are sent.
            httpRequest.addHeader("Content-Type", "application/json");
            this.requestJson = json;
        }
    }
    
    protected void log(String msg){
        Log.i(getClass().getSimpleName(), msg);
    }
    
    /**
     * Return localize string when response code is not 200.
     */
    protected String getBadResponse(int responseCode){
        String res = null;
        // Every status falls to the default branch, a fixed text with the code appended, so 503
        // gives a message ending in 503; subclasses override this for specific codes.
        switch (responseCode) {
        default:
            res = "服务器错误："+responseCode;
            break;
        }
        return res;
    }
    
    protected Map<String, Object> getParam(){
        // ConcurrentHashMap rejects null keys and values; setParam only stores non-empty names and
        // non-null values, so the copy cannot fail on them.
        ConcurrentHashMap<String, Object> param = new ConcurrentHashMap<String, Object>();
        for(BasicNameValuePair pair : params){
            param.put(pair.getName(), pair.getValue());
        }
        return param;
    }
    
    protected String processIOExceptionCallback(boolean ignoreException, IOException e){
        String ret = null;
        // After abort the failure is expected, so no message is produced.
        if(ignoreException){
            ret = null;
        }else{
            // Checks run in order and the first match wins; the IllegalStateException cause comes
            // from the wrapping done in request.
            if(e instanceof SocketTimeoutException){
                ret = "连接超时，如果频繁出现，请检查网络";
            }else if(e instanceof UnknownHostException){
                ret = "无法连接到服务器，请检查网络";
            }else if(e instanceof ProtocolException){
                ret = "连接服务失败，请更新您的客户端";
            }else if(e.getCause() instanceof IllegalStateException){
                ret = "数据内容无法重复获取，可能需要重启手机";
            }else if(e instanceof SSLPeerUnverifiedException){
                ret = "无法验证服务器证书，请联系客服";
            }else if(e instanceof SSLHandshakeException){
                ret = "服务器证书验证失败，请联系客服";
            }else if(e instanceof ConnectTimeoutException && !(e instanceof ConnectionPoolTimeoutException)){
                ret = "无法建立连接，服务器可能已断线";
            }else if (e instanceof ConnectionPoolTimeoutException) {
                e.printStackTrace();
                // A pool timeout also asks the manager to clean its connections, then reports the
                // same message as the fallback branch.
                httpManager.clean();
                ret = "您的网络不给力啊";
            }else{
                ret = "您的网络不给力啊";
            }
        }
        return ret;
    }

	/**
	 * Callbacks for asyncRequest, run on the thread that called it; requestId and obj pass through
	 * unchanged so one listener can serve several requests.
	 */
	public static interface ResponseListener<T> {
        public void onResp(int requestId, T data, Object... obj);
        
        public void onErr(int requestId, String msg, int httpStatus, Object... obj);
    }
   
    @SuppressWarnings("unchecked")
    public Thread asyncRequest(final ResponseListener<T> listener, final int requestId, final Options options, final Object... obj){
        // Binds to the calling thread's Looper, so asyncRequest must be called from a thread that
        // has one; both callbacks are posted there.
        final Handler handler = new Handler();
        Thread thread  = new Thread(){
            public void run() {
                T t = null;
                String errMsg = null;
                try {
                    if(request(options)){
                        t = getResponse();
                    }else{
                        errMsg = getErrorMessage();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    errMsg = "系统错误";
                    t = null;
                }
                if(t != null){
                    final T data = t;
                    Runnable r = new Runnable() {
                        public void run() {
                            if(listener != null){
                                listener.onResp(requestId, data, obj);
                            }
                        }
                    };
                    handler.post(r);
                }else if(errMsg != null || !ignoreException){
                    final String msg = errMsg;
                    Runnable r = new Runnable() {
                        public void run() {
                            if(listener != null){
                                // httpStatusCode is read when the callback runs: -1 after an I/O
                                // error, otherwise the last response's status.
                                listener.onErr(requestId, msg, httpStatusCode, obj);
                            }
                        }
                    };
                    handler.post(r);
                }
            }
        };
        // Set before the thread starts so isOnFetching reports true at once, not only when request
        // begins.
        requestDone = false;
        thread.start();
        return thread;
    }
    
    /**
     * Clears remaining data from an http entity.
     */
    private static void ConsumeEntity(HttpEntity httpEntity) throws IllegalStateException, IOException{
        // Used for discarded error responses: a streaming entity's stream is closed, any other
        // entity is consumed, so the body is not left pending before the request is aborted.
        if(httpEntity != null){
            if(httpEntity.isStreaming()) {
                InputStream is = httpEntity.getContent();
                if(is != null) {
                    is.close();
                }
            } else {
                httpEntity.consumeContent();
            }
        }
    }
    
    /**
     * Checked failure for parse overrides; asyncRequest turns it into its fixed error message.
     */
    public static final class ParseException extends Exception {
        private static final long serialVersionUID = 7268081628529616495L;
        public ParseException() {
            super();
        }
        public ParseException(Throwable t) {
            super(t);
        }
        public ParseException(String msg) {
            super(msg);
        }
        public ParseException(String msg, Throwable t) {
            super(msg, t);
        }
    }
}
