/*
 * Last step of p1's chain: prints the Integer from ChainStep's promise. A rejection is passed on
 * by RejectOnlyHandler.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.RejectOnlyHandler;

final class ResultPrinter extends RejectOnlyHandler {
    @Override
    public Object resolve(Object result) {
        return printResult((Integer) result);
    }

    public Void printResult(Integer integer) {
        System.out.println("then resolve a new value=" + integer);
        return null;
    }
}
