/*
 * Forwards a click on its view to the account info activity, which logs out and opens the main
 * activity.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

	final AccountInfoActivity activity;

	LogoutClickListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logoutAndLaunchMainActivity();
	}

}
