/*
 * Runs one promise chain from start to end and records, in order, what each handler sees, to pin
 * down how values, returned promises, errors and finally-handlers travel through then and
 * onFinally. The chain starts at 2 and becomes a promise that another thread resolves with 20,
 * then throws. The error skips the handler typed for DriverException, reaches the finally-handler
 * as false, and is mapped back to a value by the handler typed for IllegalStateException.
 */
package cn.jalvevan.xyb.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galterix.framework.device.exception.DriverException;
import me.galterix.promise.core.FinalHandler;
import me.galterix.promise.core.MappingHandler;
import me.galterix.promise.core.Promise;
import me.galterix.promise.core.RejectOnlyHandler;

/** The promise rules the card-reader framework rests on. */
@RunWith(RobolectricTestRunner.class)
public class PromiseRulesTest {

	@Test
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void resultsChainReturnedPromisesFlattenAndErrorsReachOnlyTheirHandler() {
		List<Object> seen = new ArrayList<Object>();
		Promise start = Promise.create((Promise.PromiseResolver<Integer> r) -> r.resolve(2));
		start.then(new RejectOnlyHandler<Integer, Promise<Integer>>() {
					@Override
					public Promise<Integer> resolve(Integer v) {
						// The next handler is given 20, not this promise, so then flattens a
						// returned promise and waits for its other-thread resolution.
						return Promise.create((Promise.PromiseResolver<Integer> r) -> new Thread(() -> r.resolve(v * 10)).start());
					}
				}).then(new RejectOnlyHandler<Integer, Object>() {
					@Override
					public Object resolve(Integer v) {
						seen.add(v);
						throw new IllegalStateException("boom");
					}
				}).then(new MappingHandler<Object, DriverException>() {
					@Override
					public Object map(DriverException e) {
						seen.add("driver handler");
						return null;
					}
				}).onFinally(new FinalHandler<Object>() {
					@Override
					public void onFinal(boolean success) {
						seen.add(success);
					}
				}).then(new MappingHandler<Object, IllegalStateException>() {
					@Override
					public Object map(IllegalStateException e) {
						seen.add(e.getMessage());
						return "recovered";
					}
				}).then(new RejectOnlyHandler<Object, Void>() {
					@Override
					public Void resolve(Object v) {
						seen.add(v);
						return null;
					}
				});
		// Handlers do not run at once. Each pass idles the main looper to run what was posted
		// there, then sleeps 20 ms so the other thread can resolve. It stops once four entries are
		// in, or after about one second.
		for (int i = 0; i < 50 && seen.size() < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals(Arrays.asList(20, false, "boom", "recovered"), seen);
	}
}
