/*
 * Closes the given score dialog when the clicked view is tapped, and does nothing else.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {

    final NotiScoreDialog dialog;

    DismissClickListener(NotiScoreDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
    }
}
