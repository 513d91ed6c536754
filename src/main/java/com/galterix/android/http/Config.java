package com.galterix.android.http;

import android.content.Context;

/**
 * 按名称读取应用资源中的配置值
 */
public class Config {

    /**
     * Looks up the resource by name in the app package. An unknown name yields id 0, and the
     * lookup then throws Resources.NotFoundException. The same holds for getBool and getString.
     */
    public static int getInt(String key, Context context) {
        return context.getResources().getInteger(context.getResources().getIdentifier(key, "integer", context.getPackageName()));
    }

    public static boolean getBool(String key, Context context) {
        return context.getResources().getBoolean(context.getResources().getIdentifier(key, "bool", context.getPackageName()));
    }

    public static String getString(String key, Context context) {
        return context.getResources().getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
}
