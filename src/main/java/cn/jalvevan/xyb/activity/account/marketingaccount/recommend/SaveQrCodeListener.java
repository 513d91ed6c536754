/*
 * Confirm-button handler for the save-QR dialog. It saves only when the activity holds a QR
 * bitmap, and any IOException is printed rather than shown to the user.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.view.View;

import java.io.IOException;

class SaveQrCodeListener implements View.OnClickListener {

    final FriendRecommendActivity activity;

    SaveQrCodeListener(FriendRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.qrBitmap != null) {
            try {
                activity.saveQrCodeToGallery();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
