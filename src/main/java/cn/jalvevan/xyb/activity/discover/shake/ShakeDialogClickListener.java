/*
 * Handles the winning dialog's buttons. btn_delete just closes the dialog. btn_check closes it and
 * then opens either the financing product list or the prize record screen, depending on the
 * clicked view's tag.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.common.widget.WinningDialog;

class ShakeDialogClickListener implements WinningDialog.PrizeClickListener {

    final ShakeActivity activity;

    ShakeDialogClickListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View paramView) {
        if (paramView.getId() == R.id.btn_delete) {
            activity.winningDialog.dismiss();
        }
        if (paramView.getId() == R.id.btn_check) {
            activity.winningDialog.dismiss();
            // 查看奖品
            if(paramView.getTag() == null || paramView.getTag().toString().equals("")){
                // 跳到理财产品列表
                com.umeng.a.g.b(activity, "event_finance_dqb");
                Intent intent = new Intent(activity, FinancProductActivity.class);
                intent.putExtra("currentItem", 1);
                activity.startActivity(intent);
            }else{
                // 进入我的奖品
                if(Integer.parseInt(paramView.getTag().toString()) == 1){
                    // A non-empty tag is expected to parse as an integer. Only the value 1 opens
                    // the record screen; any other number does nothing after the dismiss.
                    ActivityTools.skipActivity(activity, ShakeWRecordActivity.class);
                }
            }


        }
    }

}
