/*
 * Handles the invest button on CreditBoxDetail by checking, in order, login, a loaded product with
 * a remaining balance, and the risk evaluation. Only when all pass does it open an invest screen
 * for result code 100: CreditRightInvestActivity when numberType is 1, otherwise
 * InvestmentActivity. Failing the balance check returns with nothing shown to the user.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.financing.financinginvest.CreditRightInvestActivity;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;

class CreditBoxInvestListener implements MyButtonView.ButtonClickCallback {
	final CreditBoxDetail activity;

	CreditBoxInvestListener(CreditBoxDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		Intent intent = null;
		// Login is checked before the product, so a logged-out user reaches LoginActivity even
		// while the product has not loaded.
		if (!activity.isLogin()) {
			intent = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(intent, 1);
			return;
		}

		// Keeps a null or empty balance away from the parseDouble calls below; e.g. a balance of
		// "5000.00" later becomes mayMoney 5000.0.
		if (activity.product == null || activity.product.getBidRequestBal() == null || activity.product.getBidRequestBal().equals("")) {
			return;
		}

		if (!activity.isRiskEvalcuate() && activity.isShowEvalcuate()) {

			RiskTestDialog dialog = new RiskTestDialog(activity,
					R.style.NotiDialog);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setCancelListener(new CreditBoxRiskEvaluateListener(this, dialog));
			dialog.show();
		} else {
			if(activity.numberType == 1)//投资类型 是转让还是 投资  1 是转让 否则 不是转让
			{
				Bundle bd = new Bundle();
				bd.putInt("product_type", 1);
				bd.putString("pid", activity.productId);
				bd.putDouble("mayMoney", Double.parseDouble(activity.product.getBidRequestBal()));
				bd.putDouble("rate", Double.parseDouble(activity.product.getBaseRate()));
				bd.putString("limitStr",activity.product.getMonthes2ReturnStr());
				intent = new Intent(activity, CreditRightInvestActivity.class);
				intent.putExtras(bd);
				activity.startActivityForResult(intent, 100);

			}else
			{
				// Only the transfer branch above sends rate and limitStr; this plain investment
				// branch passes just product_type 0, pid and mayMoney.
				Bundle bd = new Bundle();
				bd.putInt("product_type", 0);
				bd.putString("pid", activity.productId);
				bd.putDouble("mayMoney", Double.parseDouble(activity.product.getBidRequestBal()));

				intent = new Intent(activity, InvestmentActivity.class);
				intent.putExtras(bd);
				activity.startActivityForResult(intent, 100);
			}
		}
	}
}
