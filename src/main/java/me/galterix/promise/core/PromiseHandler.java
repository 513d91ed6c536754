package me.galterix.promise.core;

import me.galterix.promise.core.Promise;

/**
 * promise callback on deferred resolved, need return a new promise<br>
 */
public interface PromiseHandler<D, D1> extends ResultHandler<D, Promise<D1>> {
	
}
