/*
 * Closes AllianceAddActivity with RESULT_OK when the success dialog is confirmed.
 */
package cn.jalvevan.xyb.activity.my.alliance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SubmitResultClickListener implements OnClickListener {
	final AllianceAddActivity activity;

	SubmitResultClickListener(AllianceAddActivity activity){this.activity=activity;}

	@Override
	public void onClick(View view) {
		// Empty but non-null, because AllianceActivity.onActivityResult ignores a null Intent.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
