package cn.jalvevan.xyb.activity.account.alliance;

import android.view.View;

import java.io.IOException;

/**
 * Saves the QR code only when a bitmap exists. An IOException is only printed and the user gets no
 * feedback.
 */
class MakeIncomeClickListener implements View.OnClickListener {

    final MakeIncomeFragment fragment;
    
    MakeIncomeClickListener(MakeIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.qrBitmap != null) {
            try {
                fragment.saveQrCodeToGallery();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
