/*
 * Starts activities and returns from them with slide animations, mostly through overloads that
 * fill in defaults and delegate to one full next method. The default forward pair is
 * in_from_right/out_to_left and the default back pair is in_from_left/out_to_right. The value -1
 * marks "unset" for request code, intent flags and animation ids. The overloads without
 * isDestroyYourself pass false and keep the calling activity open, except the three-argument
 * Context variant, which always finishes it. goBack and goBackWithResult finish the caller, and
 * backActivityWithClearTop reopens a screen by clearing the activities above it.
 */
package com.lannevex.landisdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannevex.landisdk.R;

public class ActivityUtil {
	/*********************************** 简单跳转 *************************************/
	public static void next(Activity activity, Class<?> clazz, Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, clazz);
		context.startActivity(intent);
		activity.finish();
		// Called right after finish so the platform applies this transition to the close-and-open.
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Plain forward start with no extras, no request code, no flags and the default animations;
	 * the caller stays open.
	 */
	public static void next(Activity context, Class<?> clazz) {
		ActivityUtil.next(context, clazz, null, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	public static void next(Activity context, Class<?> clazz, int requestCode) {
		ActivityUtil.next(context, clazz, null, requestCode, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	public static void next(Activity context, Class<?> clazz,
                            int enterAnimResId, int exitAnimResId) {
		ActivityUtil.next(context, clazz, null, -1, -1, enterAnimResId,
				exitAnimResId, false);
	}

	public static void next(Activity context, Class<?> clazz, Bundle bundle,
                            int requestCode) {
		ActivityUtil.next(context, clazz, bundle, requestCode, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	public static void next(Activity context, Class<?> clazz, int intentFlags,
                            int enterAnimResId, int exitAnimResId) {
		ActivityUtil.next(context, clazz, null, -1, intentFlags, enterAnimResId,
				exitAnimResId, false);
	}

	public static void next(Activity context, Class<?> clazz, Bundle bundle,
                            int requestCode, int enterAnimResId, int exitAnimResId) {
		ActivityUtil.next(context, clazz, bundle, requestCode, -1,
				enterAnimResId, exitAnimResId, false);
	}

	public static void next(Activity context, Class<?> clazz, Bundle bundle,
                            int requestCode, int intentFlags, int enterAnimResId,
                            int exitAnimResId) {
		ActivityUtil.next(context, clazz, bundle, requestCode, intentFlags,
				enterAnimResId, exitAnimResId, false);
	}

	/*********************************** 简单跳转，选择是否销毁自己 *************************************/

	public static void next(Activity context, Class<?> clazz, boolean isDestroyYourself) {
		ActivityUtil.next(context, clazz, null, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, isDestroyYourself);
	}

	public static void next(Activity context, Class<?> clazz,
                            int enterAnimResId, int exitAnimResId, boolean isDestroyYourself) {
		ActivityUtil.next(context, clazz, null, -1, -1, enterAnimResId,
				exitAnimResId, isDestroyYourself);
	}

	public static void next(Activity context, Class<?> clazz, Bundle bundle,
                            int requestCode, boolean isDestroyYourself) {
		ActivityUtil.next(context, clazz, bundle, requestCode, -1,
				R.anim.in_from_right, R.anim.out_to_left, isDestroyYourself);
	}

	public static void next(Activity context, Class<?> clazz, int intentFlags,
                            int enterAnimResId, int exitAnimResId, boolean isDestroyYourself) {
		ActivityUtil.next(context, clazz, null, -1, intentFlags, enterAnimResId,
				exitAnimResId, isDestroyYourself);
	}

	public static void next(Activity context, Class<?> clazz, Bundle bundle,
                            int requestCode, int enterAnimResId, int exitAnimResId,
                            boolean isDestroyYourself) {
		ActivityUtil.next(context, clazz, bundle, requestCode, -1,
				enterAnimResId, exitAnimResId, isDestroyYourself);
	}

	/**
	 * Every other next overload except the Context variant ends up here.
	 */
	public static void next(Activity context, Class<?> clazz, Bundle bundle,
                            int requestCode, int intentFlags, int enterAnimResId,
                            int exitAnimResId, boolean isDestroyYourself) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// setFlags replaces the intent's flags rather than adding to them, so callers must pass
		// the full combined set; -1 keeps the defaults.
		if (intentFlags != -1) {
			intent.setFlags(intentFlags);
		}
		// Any negative request code, not just -1, uses startActivity, so no result comes back; 0
		// or above goes through startActivityForResult and the reply reaches the caller's
		// onActivityResult.
		if (requestCode < 0) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
		// Both ids must be set; if either is -1 the platform default transition is used. It has to
		// follow startActivity to apply to this launch.
		if (enterAnimResId != -1 && exitAnimResId != -1) {
			context.overridePendingTransition(enterAnimResId,
					exitAnimResId);
		}
		// When true the caller finishes after the new activity is started, so pressing back from
		// the new screen skips the caller.
		if (isDestroyYourself) {
			context.finish();
		}
	}

	/**
	 * Finishes and slides back with the reverse of the default forward pair.
	 */
	public static void goBack(Activity context) {
		ActivityUtil.goBack(context, R.anim.in_from_left,
				R.anim.out_to_right);
	}

	public static void goBack(Activity context, int enterAnimResId,
                              int exitAnimResId) {
		context.finish();
		context.overridePendingTransition(enterAnimResId,
				exitAnimResId);
	}

	public static void goBackWithResult(Activity context, int resultCode,
                                        Bundle bundle) {
		ActivityUtil.goBackWithResult(context, resultCode, bundle,
				R.anim.in_from_left, R.anim.out_to_right);
	}

	public static void goBackWithResult(Activity context, int resultCode,
                                        Bundle bundle, int enterAnimResId, int exitAnimResId) {
		// An intent is always passed, even with no bundle, so the receiver gets non-null data with
		// no extras.
		Intent i = new Intent();
		if (bundle != null) {
			i.putExtras(bundle);
		}
		// The result has to be set before finish for it to reach the caller.
		context.setResult(resultCode, i);
		context.finish();
		context.overridePendingTransition(enterAnimResId,
				exitAnimResId);
	}

	public static void backActivityWithClearTop(Activity activity,
                                                Class<?> clazz) {
		ActivityUtil.backActivityWithClearTop(activity, clazz, null,
				R.anim.in_from_left, R.anim.out_to_right);
	}

	public static void backActivityWithClearTop(Activity activity,
                                                Class<?> clazz, Bundle bundle) {
		ActivityUtil.backActivityWithClearTop(activity, clazz, bundle,
				R.anim.in_from_left, R.anim.out_to_right);
	}

	public static void backActivityWithClearTop(Activity activity,
                                                Class<?> clazz, Bundle bundle, int enterAnimResId,
                                                int exitAnimResId) {
		Intent intent = new Intent(activity, clazz);
		// If an instance of clazz is already in the task, the activities above it, the caller
		// included, are closed; otherwise a new instance starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The caller is not finished here; it only goes away if the clear-top flag removes it.
		activity.startActivity(intent);
		activity.overridePendingTransition(enterAnimResId,
				exitAnimResId);
	}
}
