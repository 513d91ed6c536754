/*
 * Turns the outcome of the signature promise into the activity's result. On success the saved file
 * path goes back under "sign_bitmap" with RESULT_OK; on failure the exception message goes under
 * "msg" with RESULT_CANCELED. Both paths dismiss the progress dialog and finish the activity.
 */
package me.galterix.device.sdk.activity;

import android.app.Activity;
import android.content.Intent;

import me.galterix.promise.core.ChainHandler;

class SignResultCallback implements ChainHandler {

    final SignatureActivity activity;

    SignResultCallback(SignatureActivity activity) {
        this.activity = activity;
    }

    public Void onSignFailed(Exception e1) {
        Intent intent = new Intent();
        intent.putExtra("msg", e1.getMessage());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.progressDialog.dismiss();
        activity.finish();
        return null;
    }

    public Void onSignSucceeded(String bmpPath) {
        Intent intent = new Intent();
        intent.putExtra("sign_bitmap", bmpPath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.progressDialog.dismiss();
        activity.finish();
        return null;
    }

    @Override
    public Object reject(Exception e1) {
        return onSignFailed(e1);
    }

    @Override
    public Object resolve(Object o) {
        // SaveSignatureThread resolves with the file path string, so the cast holds for the values
        // it produces.
        return onSignSucceeded((String) o);
    }
}
