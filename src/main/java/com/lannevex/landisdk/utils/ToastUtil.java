/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.lannevex.landisdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void shortShow(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
