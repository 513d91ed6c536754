package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.volley.entity.PopupInfo;

/** A choice in the popup: closes it, shows the chosen name and reloads the list from its first page. */
class InvestPopupItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendationInvestmentActivity activity;

	InvestPopupItemClickListener(RecommendationInvestmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		PopupInfo info = activity.popupInfos.get(position);
		activity.type = info.getType();
		activity.typeText.setText(info.getName());
		activity.onPullDownToRefresh(null);
	}
}
