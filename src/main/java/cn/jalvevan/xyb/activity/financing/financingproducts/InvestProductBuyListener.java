/*
 * Decides what the buy button on InvestProductDetail does. A user who is not logged in goes to
 * LoginActivity. A product in state 0 or 2 gets a toast. A user who still needs a risk evaluation
 * gets a RiskTestDialog wired to InvestProductEvaluateListener. Anyone else opens
 * InvestmentActivity with the product's limits.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.financing.financinginvest.InvestmentActivity;
import cn.jalvevan.xyb.activity.my.usermanage.LoginActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.MyButtonView;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;

class InvestProductBuyListener implements MyButtonView.ButtonClickCallback {
	final InvestProductDetail detail;

	InvestProductBuyListener(InvestProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onButtonClick(View v) {
		if (!detail.isLogin()) {
			Intent intent = new Intent(detail, LoginActivity.class);
			// Request code 2 lets the detail activity tell a return from login apart from a return
			// from investing, which uses 101.
			detail.startActivityForResult(intent, 2);
		} else {
			// State 0 means not yet open and state 2 means sold out. Any other value, such as 1,
			// falls through to the checks below.
			int state = detail.product.getState();
			if (state == 0) {
				ToastUtil.showMessage(detail,
						detail.getString(R.string.product_not_open_to_buy));
			} else if (state == 2) {
				ToastUtil.showMessage(detail, detail.getString(R.string.product_sold_out));
			} else if (!detail.isRiskEvalcuate() && detail.isShowEvalcuate()) {
				RiskTestDialog dialog = new RiskTestDialog(detail, R.style.NotiDialog);
				dialog.setCanceledOnTouchOutside(true);
				// The dialog keeps this listener as owner, so InvestProductEvaluateListener can
				// reach detail.
				dialog.setCancelListener(new InvestProductEvaluateListener(this, dialog));
				dialog.show();
			} else {
				// Remaining amount available to buy. Example: amount 100000 with 35000 sold gives
				// a mayMoney of 65000.
				double mayMoney = detail.product.getAmount() - detail.product.getSoldAmount();
				double minBidAmount = detail.product.getMinBidAmount();
				Bundle bundle = new Bundle();
				bundle.putInt("product_type", 1);
				bundle.putString("pid", detail.product.getId());
				// Only the exact type "ZZY" adds isWeek. For other types the extra is absent.
				if (detail.product.getType().equals("ZZY")) {
					bundle.putBoolean("isWeek", true);
				}

				bundle.putString("typeStr", detail.product.getTypeStr());
				bundle.putDouble("mayMoney", mayMoney);
				bundle.putDouble("minBidAmount", minBidAmount);
				Intent intent = new Intent(detail, InvestmentActivity.class);
				intent.putExtras(bundle);
				// Request code 101 marks the return from InvestmentActivity.
				detail.startActivityForResult(intent, 101);
			}
		}
	}
}
