/*
 * Continuation of the PIN promise. A failure shows a toast and cancels the payment. On success the
 * encrypted PIN block string is stored on the card info, and the signature activity is started for
 * a result with the amount and the order number from the activity's launching intent. The result
 * comes back to PinInputFragment.onActivityResult under signRequestCode.
 */
package me.galterix.device.sdk.fragment;

import android.content.Intent;

import me.galterix.device.sdk.activity.SignatureActivity;
import me.galterix.framework.device.beans.CardInfo;
import me.galterix.promise.core.ChainHandler;

class PinBlockCallback implements ChainHandler {

    final PinInputFragment fragment;
    final CardInfo cardInfo;

    PinBlockCallback(PinInputFragment fragment, CardInfo cardInfo) {
        this.fragment = fragment;
        this.cardInfo = cardInfo;
    }

    public Void onEncryptFailed(Exception e1) {
        fragment.showToast("数据加密错误");
        fragment.cancelPayment();
        return null;
    }

    public Void onEncrypted(String encrypted) {
        cardInfo.setPinkBlock(encrypted);
        Intent signIntent = new Intent(fragment.mainActivity, SignatureActivity.class);
        // The amount is read from getStartTime, which the checkin reply set from its amount field.
        signIntent.putExtra("amount", "" + fragment.mainActivity.getStartTime());
        signIntent.putExtra("orderNo", fragment.mainActivity.getIntent().getStringExtra("orderNo"));
        fragment.startActivityForResult(signIntent, fragment.signRequestCode);
        return null;
    }

    @Override
    public Object reject(Exception e1) {
        return onEncryptFailed(e1);
    }

    @Override
    public Object resolve(Object o) {
        return onEncrypted((String) o);
    }
}
