/*
 * Decides what tapping the invest button on BBGDetailActivity does. A user who is not logged in
 * goes to LoginActivity. A logged-in user who still needs the risk evaluation gets a
 * RiskTestDialog whose listener opens the evaluation page. Anyone else goes to BBGInvestActivity.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.financing.financinginvest.BBGInvestActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;

/**
 * 点击投资后的监听
 */
class BBGInvestClickListener implements MyButtonView.ButtonClickCallback {

	/**
	 * 将DetailActivity传入
	 */
	final BBGDetailActivity activity;

	BBGInvestClickListener(BBGDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		if (!activity.isLogin()) {
			Intent intent = new Intent(activity, LoginActivity.class);
			// Request code 1 lets the detail activity tell the login result apart when it comes
			// back.
			activity.startActivityForResult(intent, 1);
		} else if (!activity.isRiskEvalcuate() && activity.isShowEvalcuate()) {
			RiskTestDialog dialog = new RiskTestDialog(activity, R.style.NotiDialog);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setCancelListener(new BBGRiskEvaluateListener(this, dialog));
			dialog.show();
		} else {
			Intent intent = new Intent(activity, BBGInvestActivity.class);
			// Without a loaded product the invest page still opens, just with no id or product
			// extras.
			if (activity.product != null) {
				intent.putExtra("id", activity.product.getProjectId());
				intent.putExtra("bbgProduct", activity.product);
			}

			activity.startActivity(intent);
		}
	}
}
