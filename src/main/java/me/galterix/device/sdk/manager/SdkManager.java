/*
 * Keeps one process-wide instance that ties the device manager, resource lookup, utilities and the
 * default HTTP client to the application context, and launches MainActivity for searching or
 * trading. createInstance must run before getInstance or any instance method, and destroryInstance
 * reverses that setup. startTrade stores the order number and code in fields that the HTTP
 * callback reads on every request, so the trade headers always carry the most recent trade.
 */
package me.galterix.device.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lannevex.landisdk.http.Config;
import com.galterix.android.http.HttpManager;
import com.lannevex.landisdk.http.Options;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import me.galterix.device.sdk.activity.MainActivity;
import me.galterix.device.sdk.net.DeviceRequest;
import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.device.sdk.utils.Utils;
import me.galterix.framework.device.IBaseDeviceInfo;
import me.galterix.framework.device.manager.DeviceManager;
import me.galterix.framework.device.manager.Event;
import me.galterix.framework.device.manager.IManager;

/**
 * 第三方调用接口SDK入口类.
 *
 */
public class SdkManager implements ISdkManager {

    /**
     * Request codes passed to startActivityForResult, so the caller's onActivityResult can tell a
     * trade result (595) from a search result (596).
     */
    public static final int REQUEST_TRADE_CODE = 595;
    public static final int REQUEST_SEARCH_CODE = 596;

    private Context context;
    /**
     * 设备管理器
     */
    private IManager deviceManager;

    String orderNo;
    String orderCode;

    private SdkManager(Context context) {
        // Keeping the application context means an Activity passed in is not retained by the
        // long-lived singleton.
        this.context = context.getApplicationContext();
        deviceManager = DeviceManager.getInstance(this.context);
        // Registering on the bus is what lets it deliver Event.EvConnected to onEventMainThread.
        deviceManager.getEventBus().register(this);
        ResourceUtils.setContext(this.context);
        Utils.init(this.context);
        // httpCallback is already non-null here, because instance field initializers run before
        // the constructor body even though the field is declared further down.
        HttpManager.createDefaultHttpManager(null, httpCallback, this.context);
        DeviceRequest.setBaseUrl(Config.getString("http_url_host", this.context));
    }

    private static SdkManager instance;

    /**
     * SDK的初始化方法
     *
     * @param context 某个context, 建议Application context.
     */
    public static ISdkManager createInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument until
        // destroryInstance clears it.
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    /**
     * SDK destroy方法
     */
    public static void destroryInstance() {
        // Unregisters from the bus, drops the context held by ResourceUtils and Utils and tears
        // down the default HTTP manager; afterwards getInstance throws until createInstance runs
        // again.
        if (instance != null) {
            if (instance.deviceManager != null) {
                instance.deviceManager.getEventBus().unregister(instance);
            }
            ResourceUtils.setContext(null);
            Utils.init(null);
            HttpManager.destroyDefaultHttpManager();
            instance = null;
        }
    }

    /**
     * @return 可用的Manager实例对象
     */
    public static ISdkManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("请先执行createInstance方法创建Manager实例...");
        }
        return instance;
    }

    //POS连接时调用
    public void onEventMainThread(Event.EvConnected event) {
    }

    @Override
    public void searchAndConnect(Activity activity) {
        // The same MainActivity serves both flows, and the isTrade extra (false here, true in
        // startTrade) tells them apart.
        Intent mainIntent = new Intent(activity, MainActivity.class);
        mainIntent.putExtra("isTrade", false);
        activity.startActivityForResult(mainIntent, REQUEST_SEARCH_CODE);
    }

    @Override
    public void setDebug(boolean isDebug) {
        // The flag is static on DeviceRequest, so it covers every request, and it is also passed
        // to the device manager.
        DeviceRequest.debug = isDebug;
        deviceManager.setDbg(isDebug);
    }

    @Override
    public void startTrade(Activity activity, String orderNo, String orderCode) {
        startTrade(activity, orderNo, orderCode, false);
    }

    @Override
    public void startTrade(Activity activity, String orderNo, String orderCode, boolean isZero) {
        // The default listener quits whenever the KSN is not bound, in line with the interface
        // note that the trade cannot continue then.
        startTrade(activity, orderNo, orderCode, isZero, new KsnNotBoundListener() {
            @Override
            public void onKsnNotBound(IBaseDeviceInfo deviceInfo, Callback callback, Activity activity) {
                callback.quit();
            }
        });
    }

    @Override
    public void startTrade(Activity activity, String orderNo, String orderCode, boolean isZero, KsnNotBoundListener ksnListener) {
        // Stored before launching so that httpCallback can tag each HTTP request made during the
        // trade with these values.
        this.orderNo = orderNo;
        this.orderCode = orderCode;
        Intent mainIntent = new Intent(activity, MainActivity.class);
        mainIntent.putExtra("isTrade", true);
        mainIntent.putExtra("isTradeZero", isZero);
        Log.d("isTradeZero", "" + isZero);
        mainIntent.putExtra("token", orderCode);
        mainIntent.putExtra("orderNo", orderNo);
        activity.startActivityForResult(mainIntent, REQUEST_TRADE_CODE);
        activity.overridePendingTransition(ResourceUtils.getAnimId("slide_in_from_bottom"), 0);
        // The listener is held statically on MainActivity rather than in the Intent, so each
        // startTrade call replaces the previous listener.
        MainActivity.setKsnListener(ksnListener);
    }

    private final HttpManager.CustomHttpCallback httpCallback = new HttpManager.CustomHttpCallback() {
        @Override
        public void onRequest(HttpUriRequest request, Options options) {
            Log.i("http", "" + orderNo);
            // Until a trade has started, requests go out without order headers; after that, both
            // headers are added with the last stored values.
            if (orderNo != null) {
                request.addHeader("x-order-no", orderNo);
                request.addHeader("x-order-code", orderCode);
            }
        }

        @Override
        public void onResponse(HttpResponse response, Options options) {

        }
    };
}
