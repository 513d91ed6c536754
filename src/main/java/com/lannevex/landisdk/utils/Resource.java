/*
 * Looks up resource IDs by name and type at runtime through a context stored statically. init must
 * run before any lookup.
 */
package com.lannevex.landisdk.utils;

import android.content.Context;

public class Resource {
	private static final String TAG = "Resource";
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static int getLayoutByName(String name) {
        return getResource(name, "layout");
    }
    public static int getIdByName(String name){
    	return getResource(name,"id");
    }
    public static int getStyleByName(String name){
    	return getResource(name, "style");
    }
    public static int getDrawableByName(String name){
    	return getResource(name, "drawable");
    }
    public static int getAnimByName(String name){
    	return getResource(name, "anim");
    }
    
    public static int getRawByName(String name) {
    	return getResource(name, "raw");
    }
    
    public static int getResource(String name,String type)
    {
    	// getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
    	// rather than an exception. If init was never called, context is null and this line
    	// throws.
    	return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

}
