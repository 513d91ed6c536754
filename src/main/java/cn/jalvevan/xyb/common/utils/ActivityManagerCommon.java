package cn.jalvevan.xyb.common.utils;

import android.app.Activity;

import java.util.Stack;

/** The screens of a multi-step flow, so its last step can close them all. */
public class ActivityManagerCommon {

	private static final ActivityManagerCommon instance = new ActivityManagerCommon();
	private final Stack<Activity> stack = new Stack<Activity>();

	public static ActivityManagerCommon getScreenManager() {
		return instance;
	}

	public void pushManageActivity(Activity activity) {
		stack.push(activity);
	}

	/** Finishes and forgets every screen pushed so far. */
	public void outManageStack() {
		while (!stack.isEmpty()) {
			stack.pop().finish();
		}
	}

	public void clearStack() {
		outManageStack();
	}
}
