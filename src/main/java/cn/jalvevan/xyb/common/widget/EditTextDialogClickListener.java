/*
 * Forwards an EditTextDialog confirm-button click to the dialog's OnLinkClickListener, if any; the
 * dialog stays open.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class EditTextDialogClickListener implements MyButtonView.ButtonClickCallback {

    final EditTextDialog dialog;

    EditTextDialogClickListener(EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(View v) {
        if(null != dialog.clickListener){
            dialog.clickListener.onLinkClick(v);
        }
    }

}
