package cn.jalvevan.xyb.activity.account.alliance;

import android.view.View;

import cn.jalvevan.xyb.common.utils.ToastUtil;

import java.io.IOException;

/**
 * Saves the QR code only when a bitmap exists. An IOException is printed and the user is shown a
 * short message.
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
                ToastUtil.showErrorMessage(v.getContext(), "保存失败");
            }
        }
    }
}
