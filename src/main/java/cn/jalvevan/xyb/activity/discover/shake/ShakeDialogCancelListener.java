/*
 * Closes ShakeActivity's no-winning dialog when its btn_delete view is clicked; clicks on any
 * other view are ignored.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.NoWinningDialog;

class ShakeDialogCancelListener implements NoWinningDialog.OnDialogClickListener {

    final ShakeActivity activity;

    ShakeDialogCancelListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClicked(View paramView) {
        if (paramView.getId() == R.id.btn_delete) {
            activity.noWinningDialog.dismiss();
        }

    }

}
