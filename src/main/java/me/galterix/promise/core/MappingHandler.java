package me.galterix.promise.core;

import me.galterix.promise.core.Promise;
import me.galterix.promise.core.PromiseException;

/**
 * Passes a resolved value through unchanged and lets map() turn an error into a value.
 */
public abstract class MappingHandler<D, E extends Throwable> implements
                                                             ChainHandler<D, D> {
    /**
     * A resolved value passes through unchanged, so this step only affects the rejected path.
     */
    @Override
    final public D resolve(D result) {
        return result;
    }

    @Override
    final public D reject(Exception e) {
        D rejectResult = null;

        try {
            // A mismatched error type fails inside the try and falls back to rethrowing e. A
            // PromiseException from map propagates as is; any other failure in map is dropped in
            // favour of the original error.
            rejectResult = map((E) e);
        } catch (PromiseException hpe) {
            throw hpe;
        } catch (Exception handlerException) {
            Promise.rethrow(e);
        }
        // Null here if map returned null. Also null if Promise.rethrow returned normally.
        return rejectResult;
    }

    /**
     * Returning a value turns the rejection into a resolution with that value.
     */
    public abstract D map(E error);
}
