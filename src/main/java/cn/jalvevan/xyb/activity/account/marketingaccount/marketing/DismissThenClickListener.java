/*
 * Closes the score dialog and then passes the same click on to a wrapped listener.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.View;
import android.view.View.OnClickListener;

class DismissThenClickListener implements OnClickListener {

    final NotiScoreDialog dialog;
    final OnClickListener listener;

    DismissThenClickListener(NotiScoreDialog dialog, OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so the wrapped listener runs after dismiss has been
        // requested.
        dialog.dismiss();
        listener.onClick(v);
    }
}
