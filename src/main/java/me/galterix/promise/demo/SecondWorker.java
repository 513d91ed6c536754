/*
 * Worker for p2: prints a start line, sleeps four seconds, which is one second less than
 * FirstWorker, resolves with 100 and prints an end line. An interrupt rejects with the
 * InterruptedException.
 */
package me.galterix.promise.demo;

import me.galterix.promise.core.Promise;

class SecondWorker extends Thread {
    final SecondTask task;
    final Promise.PromiseResolver callback;

    SecondWorker(SecondTask f, Promise.PromiseResolver callback) {
        task = f;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            System.out.println("p2 is running");
            Thread.sleep(4000);
        } catch (InterruptedException ie) {
            callback.reject(ie);
        }
        callback.resolve(100);
        System.out.println("p2 is over");
    }
}
