/*
 * Handles the start-now button: when isWelcome is set it opens MainDrawerActivity and finishes the
 * intro, otherwise it goes back and finishes, the same exit the skip text uses.
 */
package cn.jalvevan.xyb.activity.my.aboutus.welcome;

import android.view.View;

import cn.jalvevan.xyb.activity.my.main.MainDrawerActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;

class IntroduceButtonListener implements View.OnClickListener {

	final IntroduceActivity activity;

	IntroduceButtonListener(IntroduceActivity activity) {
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
