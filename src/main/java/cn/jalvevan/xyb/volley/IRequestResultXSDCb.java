/*
 * The same success and error callback shape, for XSD requests.
 */
package cn.jalvevan.xyb.volley;

/**
 * XSD请求的回调接口
 */
public interface IRequestResultXSDCb {
	<T> void onXSDRequestSuccess(T result) ;
	void onXSDRequestError(Object error);
}
