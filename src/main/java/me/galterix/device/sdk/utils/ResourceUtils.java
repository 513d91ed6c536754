/*
 * Looks up resource ids by name and type in the host app's package, through the context stored by
 * setContext. Any resource the SDK asks for must therefore exist in the host app under that name.
 */
package me.galterix.device.sdk.utils;

import android.content.Context;

/**
 * 按名称获取resource id值的工具类.
 */
public class ResourceUtils {
    private static Context appContext;

    /**
     * 获取layout目录下的layout文件的resource id值.
     *
     * @param layoutType 布局文件名
     * @return 布局文件id
     */
    public static int getLayoutId(String layoutType) {
        return getResourceId(layoutType, "layout");
    }

    /**
     * 按名称和类型获取resource id值, 未找到时抛出RuntimeException.
     *
     * @param sourceId 资源名称
     * @param resType  资源类型, 如layout、id、anim
     * @return 资源id
     */
    public static int getResourceId(String sourceId, String resType) {

        // setContext must have run first. SdkManager sets the context on creation and clears it on
        // destroy, after which this line throws a NullPointerException.
        int resId = appContext.getResources().getIdentifier(sourceId, resType,
                appContext.getPackageName());
        // getIdentifier returns 0 when nothing matches; that case is logged and turned into a
        // RuntimeException instead of returning an invalid id.
        if (resId == 0) {
            Logger.e(
                    "Resource",
                    "未找到资源文件" + sourceId + ",请检查是否已将此文件放入当前工程中...");
            throw new RuntimeException(
                    "未找到资源文件" + sourceId + ",请检查是否已将此文件放入当前工程中...");
        }
        return resId;
    }
    public static void setContext(Context context) {
        appContext = context;
    }

    public static int getIdId(String id) {
        return getResourceId(id, "id");
    }

    public static int getAnimId(String anim) {
        return getResourceId(anim, "anim");
    }
}
