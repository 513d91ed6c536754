/*
 * Callback pair for delivering a GsonRequest's parsed result or its error.
 */
package cn.jalvevan.xyb.volley;

/**
 * GsonRequest的回调接口
 */
public interface IRequestResultCallback {
	<T> void onGsonRequestSuccess(T result) ;
	void onGsonRequestError(Object error);
}
