package me.galterix.promise.core;

/**
 * Carries an error out of a handler unchanged: the next promise is rejected with its cause.
 */
public class PromiseException extends RuntimeException {

	public PromiseException(Exception cause) {
		super(cause);
	}
}
