/*
 * Base Android service whose listener callbacks here are all empty, with handleEvent and onCheck
 * returning false, so subclasses override only the ones they need. Its one piece of state is a
 * delegate created in onCreate, and getHandler forwards to it.
 */
package com.jalvevan.framework;

import android.app.Service;
import android.content.Context;
import android.os.Handler;

import com.jalvevan.framework.common.error.ErrorInfo;
import com.jalvevan.framework.core.ComponentDelegate;
import com.jalvevan.framework.core.ComponentListener;
import com.jalvevan.framework.event.Event;

/**
 * @功能描述 service对象基类
 */
public abstract class DefaultService extends Service implements ComponentListener {

	private ComponentDelegate delegate;

	@Override
	public void onCreate() {
		// The delegate is created before super.onCreate and only if absent, so repeated calls keep
		// the first one; until onCreate runs, getHandler would throw NullPointerException.
		if (delegate == null)
			delegate = new ComponentDelegate(this, this);
		super.onCreate();
	}

	@Override
	public void dispatchEvent(Event event) {

	}

	@Override
	public boolean handleEvent(Event event) {
		return false;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Handler getHandler() {
		return delegate.getHandler();
	}

	@Override
	public void onResult(Object resource) {

	}

	@Override
	public void onFailure(Object resource) {

	}

	@Override
	public void onResultCode(Object resource, int resultCode) {

	}

	@Override
	public void onError(ErrorInfo error) {

	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onReady() {

	}

	@Override
	public boolean onCheck(Object resource) {
		return false;
	}

	@Override
	public void onWarning(String message) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onStatus(int status, String message) {

	}

}
