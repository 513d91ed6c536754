package com.galterix.android.http;

import android.content.Context;
import android.util.Log;

import com.lannevex.landisdk.http.Config;
import com.lannevex.landisdk.http.Options;

import java.io.IOException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP 管理者
 *
 * The audio SDK's own registry of managers, apart from the Bluetooth SDK's in
 * com.lannevex.landisdk.http: each SDK registers its default manager with its own order headers.
 */
public final class HttpManager {
    public static final String TAG = "HttpManager";
    public static final String KEY_DEFAULT_MANAGER = "default";
    public static final boolean DBG = false;

    public interface CustomHttpCallback {
        void onRequest(HttpUriRequest request, Options option);
        void onResponse(HttpResponse response, Options option);
    }

    private static Map<String, HttpManager> managers = new HashMap<String, HttpManager>();

    public static void createDefaultHttpManager(HttpContext context, CustomHttpCallback callback, Context act) {
        createHttpManager(KEY_DEFAULT_MANAGER, context, callback, act);
    }

    public static void createHttpManager(String key, HttpContext context, CustomHttpCallback callback, Context act) {
        // There is one manager per key. A second create with the same key keeps the existing
        // manager and only logs a warning.
        HttpManager manager = managers.get(key);
        if (manager == null) {
            // Each value is read from an integer resource by name; a missing resource throws from
            // Config.getInt. The timeouts are applied in milliseconds.
            int ConnManagerTimeoutMillis = Config.getInt("connection_manager_timeout", act);
            int ConnTimeoutMillis = Config.getInt("connection_timeout", act);
            int SocketTimeoutMillis = Config.getInt("socket_timeout", act);
            int HttpPort = Config.getInt("connection_http_port", act);
            int HttpsPort = Config.getInt("connection_https_port", act);

            final HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            ConnManagerParams.setTimeout(httpParams, ConnManagerTimeoutMillis);
            HttpConnectionParams.setConnectionTimeout(httpParams, ConnTimeoutMillis);
            HttpConnectionParams.setSoTimeout(httpParams, SocketTimeoutMillis);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // The configured ports become the default port for each scheme when a URL gives none.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HttpPort));
            SSLSocketFactory hsf = SSLSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("https", hsf, HttpsPort));

            // Connections are pooled and shared across threads. getConnectionsInPool relies on
            // this concrete type.
            ClientConnectionManager connMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            manager = new HttpManager(connMgr, httpParams, context, callback);
            managers.put(key, manager);
        } else {
            Log.w(TAG,"HttpManager " + key + " dose exist already");
        }
    }

    public static void destroyHttpManager(String key) {
        // The manager is removed before shutdown, so a later create with the same key builds a
        // fresh one.
        HttpManager m = managers.remove(key);
        if (m != null) {
            m.connMgr.shutdown();
        }
    }

    public static void destroyDefaultHttpManager() {
        destroyHttpManager(KEY_DEFAULT_MANAGER);
    }

    public static HttpManager getHttpManager(String key) {
        return managers.get(key);
    }

    public static HttpManager getDefaultHttpManager() {
        return managers.get(KEY_DEFAULT_MANAGER);
    }

    private ClientConnectionManager connMgr;
    private HttpClient httpClient;
    private HttpContext httpContext;
    private CustomHttpCallback callback;
    private boolean DEBUG;

    private HttpManager(ClientConnectionManager connMgr, HttpParams httpParams, HttpContext httpContext, CustomHttpCallback callback) {
        this.httpClient = new DefaultHttpClient(connMgr, httpParams);
        // With no context supplied, a new one gets its own cookie store, so cookies carry across
        // requests made through this manager. A supplied context is used as given.
        if (httpContext == null) {
            httpContext = new BasicHttpContext();
            httpContext.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
        }
        ((DefaultHttpClient) this.httpClient).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

        this.httpContext = httpContext;
        this.connMgr = connMgr;
        this.callback = callback;

        // DEBUG starts from DBG, which is false, and only setDebug changes it.
        this.DEBUG = DBG;
    }

    public void setCustomHttpCallback(CustomHttpCallback callback) {
        this.callback = callback;
    }

    public HttpResponse execute(HttpUriRequest request, Options option) throws ClientProtocolException, IOException {
        // Both callbacks run on the calling thread. onRequest runs before sending, and onResponse
        // runs before the caller sees the response. onResponse is skipped if execute throws.
        if (callback != null) {
            callback.onRequest(request, option);
        }

        HttpResponse response = this.httpClient.execute(request, this.httpContext);

        if (DEBUG) {
            Log.i(TAG,"Response Header = {");
            Header[] headers = response.getAllHeaders();
            for (Header h: headers) {
                Log.i(TAG,"    \"" + h.getName() + "\": \"" + h.getValue() + "\",");
            }
            Log.i(TAG,"}");
        }

        if (callback != null) {
            callback.onResponse(response, option);
        }

        return response;
    }

    HttpClient getHttpClient() {
        return this.httpClient;
    }

    void setDebug(boolean dbg) {
        this.DEBUG = dbg;
    }

    public void clean() {
        // Closes connections that have expired and those idle for more than 20 seconds.
        this.connMgr.closeExpiredConnections();
        this.connMgr.closeIdleConnections(20, TimeUnit.SECONDS);
    }

    public int getConnectionsInPool() {
        // The cast holds because the private constructor is only reached from createHttpManager,
        // which always passes a ThreadSafeClientConnManager.
        return ((ThreadSafeClientConnManager) this.connMgr).getConnectionsInPool();
    }

}
