/*
 * Handles the skip text shown on every page except the last; it leaves the intro the same way
 * IntroduceButtonListener does, opening MainDrawerActivity on first launch and going back
 * otherwise.
 */
package cn.jalvevan.xyb.activity.my.aboutus.welcome;

import android.view.View;

import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;

class SkipTextListener implements View.OnClickListener {

	final IntroduceActivity activity;

	SkipTextListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.isWelcome) {
			ActivityTools.skipActivityFinish(activity,
					MainDrawerActivity.class);
		} else {
			activity.onBackPressed();
			activity.finish();
		}
	}
}
