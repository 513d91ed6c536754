/*
 * Handles the no-winning dialog's buttons. btn_delete closes the dialog, and btn_invest closes it
 * and opens FinancProductActivity with web_flag set and currentItem 1.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.common.widget.NoWinningDialog;

class ShakeInvestDialogListener implements NoWinningDialog.OnDialogClickListener {

    final ShakeActivity activity;

    ShakeInvestDialogListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClicked(View paramView) {
        if (paramView.getId() == R.id.btn_delete) {
            activity.noWinningDialog.dismiss();
        }
        if (paramView.getId() == R.id.btn_invest) {
            //没中奖时的投资按钮
            activity.noWinningDialog.dismiss();
            com.umeng.a.g.b(activity, "event_shake_game_to_invest");
            Intent intent = new Intent(activity, FinancProductActivity.class);
            // Unlike the winning dialog's path to the same screen, this path also sets web_flag to
            // true.
            intent.putExtra("web_flag", true);
            intent.putExtra("currentItem", 1);
            activity.startActivity(intent);

        }

    }

}
