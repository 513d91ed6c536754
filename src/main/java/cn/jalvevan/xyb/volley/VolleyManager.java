/*
 * Keeps one Volley queue for the whole app and puts Gson and multipart requests onto it. send
 * shows mDialog of the BaseActivity behind the callback when asked, then queues the request. Each
 * request's success and error listeners first close that dialog if it is showing, then pass the
 * result on to the callback.
 */
package cn.jalvevan.xyb.volley;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.Map;

import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.RequestSigner;

/**
 * Sends the app's requests. Paths are relative to UrlConfig's base and end in "?"; a POST gets the
 * request's sign appended. Replies go to the callback's onGsonRequestSuccess, failures to
 * onGsonRequestError with the VolleyError.
 */
public class VolleyManager {

	private static VolleyManager instance;
	private final Context context;
	private final RequestQueue queue;

	private VolleyManager(Context context) {
		// Only the application context is kept, and only the first call builds the instance, so
		// contexts passed in later calls are ignored.
		this.context = context.getApplicationContext();
		queue = Volley.newRequestQueue(this.context);
	}

	/**
	 * synchronized so that two threads cannot both see null and each build a queue.
	 */
	public static synchronized VolleyManager getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyManager(context);
		}
		return instance;
	}

	public <T> void sendPostRequest(String path, Class<T> clazz, Map<String, String> params,
			boolean showDialog, IRequestResultCallback callback) {
		// The path text is joined directly with sign=, so "user/info?" becomes "user/info?sign="
		// followed by the value RequestSigner returns for params.
		String url = path + "sign=" + RequestSigner.signRequest(params, context, true);
		send(new GsonRequest<T>(Request.Method.POST, url, clazz, params, listener(callback),
				errorListener(callback)), showDialog, callback);
	}

	public <T> void sendPostRequest(String path, Class<T> clazz, Map<String, String> params,
			boolean showDialog, boolean background, IRequestResultCallback callback) {
		// The background flag is not read; this sends the same request as the five-argument form.
		sendPostRequest(path, clazz, params, showDialog, callback);
	}

	public <T> void sendPostRequest(String path, Class<T> clazz, Map<String, String> params,
			boolean showDialog, boolean b2, boolean b3, boolean b4, boolean b5,
			IRequestResultCallback callback) {
		// None of the four extra flags is read; this delegates to the five-argument form.
		sendPostRequest(path, clazz, params, showDialog, callback);
	}

	/** Uploads files, each under its own key, with the user id as a text part. */
	public <T> void uploadFileRequest(String path, String userId, Class<T> clazz,
			Map<String, File> files, boolean showDialog, IRequestResultCallback callback) {
		// No sign is added to upload paths, unlike POST requests.
		send(new MultipartRequest<T>(path, clazz, errorListener(callback), listener(callback), files,
				userId), showDialog, callback);
	}

	/** Uploads files under "files" with text parts. */
	public <T> void uploadFileRequest(String path, Map<String, String> text, Class<T> clazz,
			Map<String, File> files, boolean showDialog, IRequestResultCallback callback) {
		send(new MultipartRequest<T>(path, clazz, errorListener(callback), listener(callback), files,
				text), showDialog, callback);
	}

	private <T> void send(Request<T> request, boolean showDialog, IRequestResultCallback callback) {
		if (showDialog) {
			// With no BaseActivity behind the callback, or one that is finishing, no dialog shows,
			// but the request is still queued.
			BaseActivity activity = activityOf(callback);
			if (activity != null && !activity.isFinishing()) {
				activity.mDialog.show();
			}
		}
		queue.add(request);
	}

	private static BaseActivity activityOf(IRequestResultCallback callback) {
		// A support Fragment gives its activity, which is null while the fragment is detached; any
		// other callback type that is not an Activity gives null.
		Activity activity = callback instanceof Fragment ? ((Fragment) callback).getActivity()
				: callback instanceof Activity ? (Activity) callback : null;
		return activity instanceof BaseActivity ? (BaseActivity) activity : null;
	}

	private static void dismiss(IRequestResultCallback callback) {
		BaseActivity activity = activityOf(callback);
		// The isShowing check makes a second dismiss, or one after the dialog has already closed,
		// do nothing.
		if (activity != null && activity.mDialog != null && activity.mDialog.isShowing()) {
			activity.mDialog.dismiss();
		}
	}

	private static <T> Response.Listener<T> listener(final IRequestResultCallback callback) {
		return new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				dismiss(callback);
				// Volley delivers responses on the main thread, so the callback may touch views
				// directly.
				callback.onGsonRequestSuccess(response);
			}
		};
	}

	private static Response.ErrorListener errorListener(final IRequestResultCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismiss(callback);
				callback.onGsonRequestError(error);
			}
		};
	}
}
