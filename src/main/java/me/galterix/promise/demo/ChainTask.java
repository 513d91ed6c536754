/*
 * Promise body that hands its resolver to a new ChainWorker thread, which settles the promise
 * later.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.Promise;

class ChainTask implements Promise.PromiseBody<Integer> {
    final ChainStep step;

    ChainTask(ChainStep step) {
        this.step = step;
    }

    @Override
    public void run(Promise.PromiseResolver<Integer> pr) {
        new ChainWorker(this, pr).start();
    }
}
