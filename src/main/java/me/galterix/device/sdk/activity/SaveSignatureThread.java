/*
 * Runs on its own thread for each signing request. It reads the bitmap from the signature view of
 * the launcher's activity, writes it as PNG into the app's private files under a fixed name, and
 * passes the file's absolute path to the promise resolver. Any exception is printed, and the
 * stream is flushed and closed in finally.
 */
package me.galterix.device.sdk.activity;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import me.galterix.promise.core.Promise.PromiseResolver;

class SaveSignatureThread extends Thread {

    final SignTaskLauncher launcher;
    final PromiseResolver callback;

    SaveSignatureThread(SignTaskLauncher launcher, PromiseResolver callback) {
        this.launcher = launcher;
        this.callback = callback;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            Bitmap cachebitmap = launcher.activity.signatureView.getSignatureBitmap();
            // MODE_PRIVATE without append replaces the file, so each signing overwrites the
            // previous signature.
            fos = launcher.activity.openFileOutput("signature.png", Context.MODE_PRIVATE);
            if (fos != null) {
                cachebitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                String filePath = launcher.activity.getFileStreamPath("signature.png").getAbsolutePath();
                callback.resolve(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Reached on every path, also after a successful resolve.
        callback.reject(new IllegalStateException("存储失败"));
    }
}
