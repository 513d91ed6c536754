package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.volley.entity.PopupInfo;

/**
 * Handles a choice in the filter popup. It closes the popup and marks the chosen entry, and when
 * the tab changes it reloads from page 0.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final MeInvestmentProjectsActivity activity;

	PopupItemClickListener(MeInvestmentProjectsActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.selImage.setBackgroundResource(R.drawable.ytxm_01);

		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}

		for (int i = 0; i < activity.popupInfos.size(); i++) {

			activity.popupInfos.get(i).setIsselect(false);
		}
		// The row id is used as the index into popupInfos.
		PopupInfo info = activity.popupInfos.get((int) id);
		info.setIsselect(true);

		// Choosing the current tab again only closes the popup, with no reload.
		if (!activity.tabState.equals(info.getType())) {
			activity.appName.setText(info.getName());
			activity.tabState = info.getType();
			info.setIsselect(true);
			activity.popupAdapter.notifyDataSetChanged();

			activity.projectType = info.getId();
			activity.page = 0;
			activity.loadData(activity.page);

		}

	}
}
