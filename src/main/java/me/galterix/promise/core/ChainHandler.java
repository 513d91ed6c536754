package me.galterix.promise.core;

/**
 * Handler for a promise step that maps the result to a plain value.
 */
public interface ChainHandler<D, D1> extends ResultHandler<D, D1> {

}
