/*
 * Sends messages to the platform log under one fixed tag, only while PubString.LOG_DEBUG is true;
 * d and dking behave the same.
 */
package com.lannevex.landisdk.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String msg) {
        if (PubString.LOG_DEBUG) {
            Log.d("king", msg);
        }
    }

    public static void dking(String msg) {
        if (PubString.LOG_DEBUG) {
            Log.d("king", msg);
        }
    }


    public static void iking(String msg){
        if (PubString.LOG_DEBUG){
            Log.i("king",msg);
        }
    }

    public static void eking(String msg){
        if (PubString.LOG_DEBUG){
            Log.e("king",msg);
        }
    }


}
