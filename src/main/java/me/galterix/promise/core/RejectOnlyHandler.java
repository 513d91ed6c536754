package me.galterix.promise.core;

import me.galterix.promise.core.Promise;

/**
 * Handler that leaves only resolve to implement; a rejection is passed on.
 */
public abstract class RejectOnlyHandler<D, D1> implements ChainHandler<D, D1> {

	@Override
	public final D1 reject(Exception exception) {
        // Subclasses only implement resolve. Returns null only if rethrow returns.
        Promise.rethrow(exception);
		return null;
	}

}
