package me.galterix.promise.core;

import me.galterix.promise.core.Promise;

/**
 * Calls onFinal with the outcome, then passes the result or the error on.
 */
public abstract class FinalHandler<D> implements ChainHandler<D, D> {

    @Override
    public final D resolve(D result) {
        // onFinal runs before the result is passed on, so it sees completion first.
        onFinal(true);
        return result;
    }

	@Override
	public final D reject(Exception e) {
        // Runs on both paths. The error is still passed on afterwards.
        onFinal(false);
        Promise.rethrow(e);
		return null;
	}

	public abstract void onFinal(boolean success);

}
