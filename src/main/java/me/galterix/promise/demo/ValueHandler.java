/*
 * First step of p1's chain: prints the Integer that p1 resolved with and passes the string "p1
 * resolved" on to ChainStep. Errors are rethrown through Promise.rethrow rather than handled.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.Promise;
import me.galterix.promise.core.ChainHandler;

final class ValueHandler implements ChainHandler {
    @Override
    public Object reject(Exception error) {
        return handleError(error);
    }

    @Override
    public Object resolve(Object result) {
        return printValue((Integer) result);
    }

    public String printValue(Integer integer) {
        System.out.println(integer);
        return "p1 resolved";
    }

    public String handleError(Exception error) {
        Promise.rethrow(error);
        return null;
    }
}
