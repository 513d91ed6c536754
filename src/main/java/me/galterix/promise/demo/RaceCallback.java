/*
 * Handler for the race in PromiseDemo: it prints the result with a "race complete" prefix. On
 * rejection it returns null instead of rethrowing.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.ChainHandler;

final class RaceCallback implements ChainHandler {
    @Override
    public Object reject(Exception error) {
        return ignoreError(error);
    }

    @Override
    public Object resolve(Object result) {
        return printRace(result);
    }

    public Void printRace(Object result) {
        System.out.println("race complete" + result);
        return null;
    }

    public Void ignoreError(Exception exception) {
        return null;
    }
}
