/*
 * Process-wide singleton that sets up resources, utilities and the default HTTP manager from the
 * application context. It then launches ConnectDeviceActivity for either a trade or a search.
 * createInstance must run before getInstance, which throws otherwise, and destroryInstance clears
 * the shared setup. The order number and code stored by startTrade are attached as headers to
 * outgoing requests through the HTTP callback.
 */
package com.lannevex.landisdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.lannevex.landisdk.activity.ConnectDeviceActivity;
import com.lannevex.landisdk.http.Config;
import com.lannevex.landisdk.http.Http;
import com.lannevex.landisdk.http.HttpManager;
import com.lannevex.landisdk.http.Options;
import com.lannevex.landisdk.interf.EMVSwiperDriverInterface;
import com.lannevex.landisdk.utils.Resource;
import com.lannevex.landisdk.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class BTSdkManager implements BTISdkManager {
	/**
	 * Null before createInstance and again after destroryInstance.
	 */
	private static BTSdkManager manager;
	private EMVSwiperDriverInterface device;
	private Context context;
	String orderNo;
	String token;
	/**
	 * Request codes passed to startActivityForResult, so the caller's onActivityResult can tell a
	 * trade result from a search result; 602 is not used in this class.
	 */
	public static final int REQUEST_TRADE_CODE = 600;
	public static final int REQUEST_SEARCH_CODE = 601;
	public static final int REQUEST_INDEX_CODE = 602;

	private final HttpManager.CustomHttpCallback callback = new HttpManager.CustomHttpCallback() {

		public void onRequest(HttpUriRequest request, Options options) {
			Log.i("http", "" + orderNo);
			// Headers are added only after startTrade has set orderNo; requests made before that
			// carry neither header.
			if (orderNo != null) {
				request.addHeader("x-order-no", orderNo);
				request.addHeader("x-order-code", token);
			}
		}

		public void onResponse(HttpResponse response, Options options) {

		}

	};

	private BTSdkManager(Context context) {
		// Holding the application context instead of the passed one keeps the static singleton
		// from keeping an Activity alive.
		this.context = context.getApplicationContext();
		Resource.init(this.context);
		Utils.init(this.context);
		// The header callback is registered once here, so the values it reads must come from
		// fields and not from arguments.
		HttpManager.createDefaultHttpManager(null, callback, this.context);
		Http.setHttpUrlConfig(Config.getString("http_url_host", this.context));
	}

	public static BTSdkManager getInstance() {
		if (manager == null) {
			throw new RuntimeException("请先执行createInstance方法创建Manager实例...");
		}
		return manager;
	}

	public static BTSdkManager createInstance(Context context) {
		// Later calls return the existing instance and ignore the new context.
		if (manager == null) {
			manager = new BTSdkManager(context);
		}
		return manager;
	}

	public static void destroryInstance() {
		if (manager != null) {
			Resource.init(null);
			Utils.init(null);
			HttpManager.destroyDefaultHttpManager();
			manager = null;
		}
	}

	public void startTrade(Activity context, String orderNo, String orderCode, boolean isTradeZero) {
		// Default listener that quits whenever the KSN is not bound.
		startTrade(context, orderNo, orderCode, isTradeZero, new KsnNotBoundListener() {
			public void onKsnNotBound(MPosDeviceInfo device, Callback callback, Activity context) {
				callback.quit();
			}
		});
	}

	public void startTrade(Activity context, String orderNo, String orderCode, boolean isTradeZero, KsnNotBoundListener ksnNotBoundListener) {
		// Stored so the HTTP callback can add them as headers; orderCode is kept under the name
		// token.
		this.orderNo = orderNo;
		this.token = orderCode;
		Intent intent = new Intent(context, ConnectDeviceActivity.class);
		intent.putExtra("isTrade", true);
		intent.putExtra("isTradeZero", isTradeZero);

		Log.d("isTradeZero", "" + isTradeZero);
		intent.putExtra("token", orderCode);
		intent.putExtra("orderNo", orderNo);

		context.startActivityForResult(intent, REQUEST_TRADE_CODE);
		context.overridePendingTransition(Resource.getAnimByName("slide_in_from_bottom"), 0);
		// Setting this right after the launch call still comes before the activity runs, because
		// startActivityForResult only queues the start.
		ConnectDeviceActivity.setWeakRefForKsnNotBoundListener(ksnNotBoundListener);
	}

	public void searchAndConnect(Activity context) {
		Intent intent = new Intent(context, ConnectDeviceActivity.class);
		intent.putExtra("isTrade", false);
		context.startActivityForResult(intent, REQUEST_SEARCH_CODE);
	}

	public void setDebug(boolean isDebug) {
		// Static flag on Http, so it affects every request, not only this manager's.
		Http.isDebug = isDebug;
	}

}
