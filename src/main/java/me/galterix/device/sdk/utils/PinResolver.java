/*
 * A promise step that replaces the PIN value with a new Promise, whose body encrypts the PIN held
 * here. PinPad.submit chains it after Promise.of(pin).
 */
package me.galterix.device.sdk.utils;

import me.galterix.promise.core.Promise;
import me.galterix.promise.core.PromiseHandlerAdapter;

class PinResolver extends PromiseHandlerAdapter {

    final PinPad pinPad;
    final String pin;

    PinResolver(PinPad pinPad, String pin) {
        this.pinPad = pinPad;
        this.pin = pin;
    }

    public Promise createPinRequest(String pin) {
        return Promise.create(new PinRequestAction(this));
    }

    @Override
    public Object resolve(Object o) {
        return createPinRequest((String) o);
    }

}
