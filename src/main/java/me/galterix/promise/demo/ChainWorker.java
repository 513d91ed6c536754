/*
 * Sleeps five seconds, then resolves with 3000, the value ResultPrinter prints. An interrupt
 * rejects with the InterruptedException.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.Promise;

class ChainWorker extends Thread {
    final ChainTask task;
    final Promise.PromiseResolver callback;

    ChainWorker(ChainTask f, Promise.PromiseResolver callback) {
        task = f;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ie) {
            callback.reject(ie);
        }
        callback.resolve(3000);
    }
}
