/*
 * A promise body that starts a new PinEncryptThread on each run, so the promise settles from that
 * thread rather than from the caller's thread.
 */
package me.galterix.device.sdk.utils;

import me.galterix.promise.core.Promise;

class PinRequestAction implements Promise.PromiseBody {

    final PinResolver resolver;

    PinRequestAction(PinResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run(Promise.PromiseResolver promiseResolver) {
        new PinEncryptThread(this, promiseResolver).start();
    }
}
