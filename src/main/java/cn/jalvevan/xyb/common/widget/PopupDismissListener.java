/*
 * Dismisses the MposPopupWindow when its delete button is clicked.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final MposPopupWindow popup;

    PopupDismissListener(MposPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

}
