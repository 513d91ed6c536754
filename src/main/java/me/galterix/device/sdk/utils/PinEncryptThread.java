/*
 * Encrypts the entered PIN on its own thread, using the public key and seed that PinPad holds
 * statically. It then resolves the promise with the encrypted text, or rejects it with the
 * encoding exception.
 */
package me.galterix.device.sdk.utils;

import java.io.UnsupportedEncodingException;

import me.galterix.promise.core.Promise;

class PinEncryptThread extends Thread {

    final PinRequestAction action;
    final Promise.PromiseResolver result;

    PinEncryptThread(PinRequestAction action, Promise.PromiseResolver result) {
        this.action = action;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Reads the PIN captured in PinResolver, not the value flowing through the promise;
            // setup already requires the key to be loaded.
            String encData = PinCrypto.create(
                    action.resolver.pin,
                    PinPad.pinPublicKey,
                    PinCrypto.KeyAlgorithm.of(PinPad.pinSeed));
            result.resolve(encData);
        } catch (UnsupportedEncodingException e1) {
            result.reject(e1);
        }
    }
}
