package me.galterix.promise.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that a body resolves or rejects later. Handlers added with then() run once it is settled,
 * on the looper it was made with (the making thread's, unless one is given; or else on the
 * settling thread); what a handler returns resolves the
 * next promise (a returned Promise is followed), and what it throws rejects it.
 */
public class Promise<D> {

	public interface PromiseBody<T> {
		void run(PromiseResolver<T> resolver);
	}

	public static class PromiseResolver<T> {
		final Promise<T> promise;

		PromiseResolver(Promise<T> promise) {
			this.promise = promise;
		}

		public void resolve(T value) {
			promise.settle(true, value, null);
		}

		public void resolve() {
			promise.settle(true, null, null);
		}

		public void resolveEmpty() {
			promise.settle(true, null, null);
		}

		public void reject(Exception error) {
			promise.settle(false, null, error);
		}
	}

	private final Handler handler;
	private boolean settled;
	private boolean success;
	private D value;
	private Exception error;
	private final List<Runnable> listeners = new ArrayList<Runnable>();

	Promise(Looper looper) {
		handler = looper == null ? null : new Handler(looper);
	}

	/** Runs the body now; handlers run on this thread's looper (or on the settling thread). */
	public static <T> Promise<T> create(PromiseBody<T> body) {
		Promise<T> promise = new Promise<T>(Looper.myLooper());
		promise.start(body);
		return promise;
	}

	public static <T> Promise<T> of(PromiseBody<T> body) {
		return create(body);
	}

	/** Runs the body on the looper; handlers run there too. */
	public static <T> Promise<T> of(final PromiseBody<T> body, Looper looper) {
		final Promise<T> promise = new Promise<T>(looper);
		promise.run(new Runnable() {
			@Override
			public void run() {
				promise.start(body);
			}
		});
		return promise;
	}

	private void start(PromiseBody<D> body) {
		PromiseResolver<D> resolver = new PromiseResolver<D>(this);
		try {
			body.run(resolver);
		} catch (Exception e) {
			resolver.reject(unwrap(e));
		}
	}

	public static <T> Promise<T> of(T value) {
		return of(value, Looper.myLooper());
	}

	public static <T> Promise<T> of(T value, Looper looper) {
		Promise<T> promise = new Promise<T>(looper);
		promise.settle(true, value, null);
		return promise;
	}

	/** Settles with whichever of the promises settles first. */
	public static Promise race(List<Promise> promises) {
		final Promise<Object> result = new Promise<Object>(null);
		for (final Promise p : promises) {
			p.follow(result);
		}
		return result;
	}

	/** Passes an error on from a handler: the next promise is rejected with it. */
	public static void rethrow(Exception e) {
		throw e instanceof PromiseException ? (PromiseException) e : new PromiseException(e);
	}

	public static void propagateError(Exception e) {
		rethrow(e);
	}

	public <D1> Promise<D1> then(final ResultHandler<D, D1> h) {
		final Promise<D1> next = new Promise<D1>(handler == null ? null : handler.getLooper());
		listen(new Runnable() {
			@Override
			public void run() {
				Object r;
				try {
					r = success ? h.resolve(value) : h.reject(error);
				} catch (Exception e) {
					next.settle(false, null, unwrap(e));
					return;
				}
				if (r instanceof Promise) {
					((Promise) r).follow(next);
				} else {
					next.settle(true, (D1) r, null);
				}
			}
		});
		return next;
	}

	public Promise<D> onFinally(FinalHandler<D> h) {
		return then(h);
	}

	public Promise<D> copy() {
		Promise<D> p = new Promise<D>(handler == null ? null : handler.getLooper());
		follow(p);
		return p;
	}

	private void follow(final Promise other) {
		listen(new Runnable() {
			@Override
			public void run() {
				other.settle(success, value, error);
			}
		});
	}

	private static Exception unwrap(Exception e) {
		while (e instanceof PromiseException && e.getCause() instanceof Exception) {
			e = (Exception) e.getCause();
		}
		return e;
	}

	void settle(boolean ok, D v, Exception e) {
		List<Runnable> todo;
		synchronized (this) {
			if (settled) {
				return;
			}
			settled = true;
			success = ok;
			value = v;
			error = e;
			todo = new ArrayList<Runnable>(listeners);
			listeners.clear();
		}
		for (Runnable r : todo) {
			run(r);
		}
	}

	private void listen(Runnable r) {
		synchronized (this) {
			if (!settled) {
				listeners.add(r);
				return;
			}
		}
		run(r);
	}

	private void run(Runnable r) {
		if (handler == null) {
			r.run();
		} else {
			handler.post(r);
		}
	}
}
