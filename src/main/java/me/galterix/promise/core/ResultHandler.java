package me.galterix.promise.core;

/**
 * Basic interface for Promise callbacks<br>
 * implementing class will directly defined how Promise resolve when Deferred resolved or rejected<br>
 * it's recommended using provided base callback instead<br>
 */
public interface ResultHandler<D, D1> {

	/**
	 * callback when deferred resolved with success result
	 * @param value deferred result value
	 */
	D1 resolve(D value);

	/**
	 * callback when deferred rejected with error, error will
	 * always a Exception or it's subclass
	 * @param error error
	 */
	D1 reject(Exception error);

}
