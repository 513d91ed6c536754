/*
 * Body of p1 in PromiseDemo; it starts a FirstWorker thread with the resolver.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.Promise;

final class FirstTask implements Promise.PromiseBody<Integer> {
    @Override
    public void run(Promise.PromiseResolver<Integer> pr) {
        new FirstWorker(this, pr).start();
    }
}
