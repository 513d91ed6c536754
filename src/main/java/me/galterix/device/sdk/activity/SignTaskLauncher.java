/*
 * Promise body that starts a new SaveSignatureThread when the promise runs it, so saving happens
 * off the calling thread; the thread reaches the activity through this launcher.
 */
package me.galterix.device.sdk.activity;

import me.galterix.promise.core.Promise.PromiseBody;
import me.galterix.promise.core.Promise.PromiseResolver;

class SignTaskLauncher implements PromiseBody {

    final SignatureActivity activity;

    SignTaskLauncher(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(PromiseResolver callback) {
        Thread th = new SaveSignatureThread(this, callback);
        th.start();
    }
}
