/*
 * Button callback that opens RansomActivity for the detail activity's current order and starts it
 * for a result with the activity's requestCode, so the detail activity receives a result when
 * RansomActivity finishes.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.common.widget.MyButtonView;

class RansomClickListener implements MyButtonView.ButtonClickCallback {
	
	final MeInvestmentProjectsDetailActivity activity;
	
	RansomClickListener(MeInvestmentProjectsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		Bundle bundle = new Bundle();

		bundle.putString("orderId", activity.orderId);

		Intent intent = new Intent(activity, RansomActivity.class);

		intent.putExtras(bundle);
		activity.startActivityForResult(intent, activity.requestCode);
	}

}
