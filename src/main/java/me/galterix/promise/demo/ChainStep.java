/*
 * Middle step of p1's chain in PromiseDemo: it prints the string from ValueHandler and returns a
 * new Promise running ChainTask for the chain to continue with.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.Promise;
import me.galterix.promise.core.PromiseHandlerAdapter;

final class ChainStep extends PromiseHandlerAdapter {

    @Override
    public Object resolve(Object result) {
        return printAndChain((String) result);
    }

    public Promise<Integer> printAndChain(String result) {
        System.out.println(result);
        return Promise.create(new ChainTask(this));
    }
}
