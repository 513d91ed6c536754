/*
 * Worker for p1: prints a start line, sleeps five seconds, which is one second longer than
 * SecondWorker, resolves with 100 and prints an end line. An interrupt rejects with the
 * InterruptedException.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.Promise;

class FirstWorker extends Thread {
    final FirstTask task;
    final Promise.PromiseResolver callback;

    FirstWorker(FirstTask f, Promise.PromiseResolver callback) {
        task = f;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            System.out.println("p1 is running");
            Thread.sleep(5000);
        } catch (InterruptedException ie) {
            callback.reject(ie);
        }
        callback.resolve(100);
        System.out.println("p1 is over");
    }
}
