package me.galterix.promise.core;

import me.galterix.promise.core.Promise;

/**
 * Resolve callback with a new Promise on success
 */
public abstract class PromiseHandlerAdapter<D, D1> implements
                                                   PromiseHandler<D, D1> {
    @Override
    public final Promise<D1> reject(Exception e) {
        // A rejection never reaches the subclass; only resolve has to produce a new Promise.
        Promise.rethrow(e);
        return null;
    }
}
