/*
 * Base FragmentActivity that mirrors the service base: it owns a delegate made in onCreate, hands
 * out that delegate's Handler through getHandler, returns itself as the Context, and leaves every
 * listener callback empty, with handleEvent and onCheck answering false for subclasses to
 * override.
 */
package com.jalvevan.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.jalvevan.framework.common.error.ErrorInfo;
import com.jalvevan.framework.core.ComponentDelegate;
import com.jalvevan.framework.core.ComponentListener;
import com.jalvevan.framework.event.Event;

/**
 * @功能描述 屏幕基类
 */
public abstract class DefaultActivity extends FragmentActivity implements ComponentListener {

	private ComponentDelegate delegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike in the service, the delegate is made after super.onCreate, so anything run inside
		// super.onCreate, or a subclass calling getHandler before super.onCreate, meets a null
		// delegate.
		if (delegate == null)
			delegate = new ComponentDelegate(this, this);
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

	@Override
	public void dispatchEvent(Event event) {

	}

	@Override
	public boolean handleEvent(Event event) {
		return false;
	}

}
