package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.volley.entity.PopupInfo;

/** A choice in the popup: closes it, shows the chosen name and reloads the list from its first page. */
class IncomePopupItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendationInfoDetailActivity activity;

	IncomePopupItemClickListener(RecommendationInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		PopupInfo info = activity.popupInfos.get(position);
		activity.dateType = info.getType();
		activity.timeText.setText(info.getName());
		activity.onPullDownToRefresh(null);
	}
}
