/*
 * Defines the entry points a host app calls to search for and connect a POS device, to start a
 * trade with an order number and code, and to switch debug mode. The three startTrade overloads
 * add, in turn, a zero-amount flag and a listener for a device whose KSN is not registered. That
 * listener receives a Callback through which the trade is resumed, quit or shown a dialog.
 */
package me.galterix.device.sdk.manager;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import me.galterix.framework.device.IBaseDeviceInfo;

/**
 * 提供给第三方使用的SDK接口实例.
 */
public interface ISdkManager {

    /**
     * 查找Ksn未绑定监听器
     */
    interface KsnNotBoundListener {

        /**
         * 当POS成功连接,但Ksn未在服务器上注册,则回调再次方法.在此只能结束交易,否则交易无法继续.
         *
         * @param callback 包含了部分resume和quit方法,由宿主实现.
         */
        void onKsnNotBound(IBaseDeviceInfo deviceInfo, Callback callback, Activity activity);
    }

    /**
     * The default listener in SdkManager only ever calls quit on this callback.
     */
    public interface Callback {

        /**
         * 恢复到打开Ksn提示框的UI页面
         */
        void resume();

        /**
         * 直接退出交易流程
         */
        void quit();

        void show(DialogFragment dialog);
    }

    /**
     * 开始搜索与连接
     */
    void searchAndConnect(Activity activity);

    /**
     * 开始执行交易
     *
     * @param orderNo   订单号
     * @param orderCode 随机码
     */
    void startTrade(Activity activity, String orderNo, String orderCode);

    /**
     * @param tradeZero 是否执行0元交易
     */
    void startTrade(Activity activity, String orderNo, String orderCode, boolean tradeZero);

    /**
     * @param ksnListener 未在服务器注册的监听
     */
    void startTrade(Activity activity, String orderNo, String orderCode, boolean tradeZero, KsnNotBoundListener ksnListener);

    /**
     * @param isDebug 是否是debug模式
     */
    void setDebug(boolean isDebug);
}
