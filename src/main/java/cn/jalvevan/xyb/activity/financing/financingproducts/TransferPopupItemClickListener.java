/*
 * Handles a pick in the TransferListActivity popup list. It closes the popup, moves the selection
 * flag to the picked PopupInfo, and updates the label and type when the type differs. It then
 * empties turnOutRecords and reloads from page 0 of the tab named by the item's id. All the state
 * it touches lives in fields of the activity.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.volley.entity.PopupInfo;

class TransferPopupItemClickListener implements AdapterView.OnItemClickListener {
	final TransferListActivity activity;

	TransferPopupItemClickListener(TransferListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		for (int i = 0; i < activity.popupInfos.size(); i++) {
			activity.popupInfos.get(i).setIsselect(false);
		}
		// The row is found by the adapter item id cast to int, not by position, so ids must equal
		// list indexes.
		PopupInfo popupInfo = activity.popupInfos.get((int) id);
		popupInfo.setIsselect(true);
		// The label changes only for a new type. The records below reload either way.
		if (!activity.selectedType.equals(popupInfo.getType())) {
			activity.rechargeText.setText(popupInfo.getName());
			activity.selectedType = popupInfo.getType();
			popupInfo.setIsselect(true);
			activity.popupAdapter.notifyDataSetChanged();
		}
		activity.turnOutRecords.clear();
		// Ids 0, 1 and 2 load income, deposit and turn-out records. Any other id leaves
		// turnOutRecords cleared with nothing reloaded.
		if (popupInfo.getId() == 0) {
			activity.currentTab = 0;
			activity.incomePage = 0;
			activity.loadIncomeRecords();

		} else if (popupInfo.getId() == 1) {
			activity.currentTab = 1;
			activity.depositPage = 0;
			activity.loadDepositRecords();
		} else if (popupInfo.getId() == 2) {
			activity.currentTab = 2;
			activity.turnOutPage = 0;
			activity.loadTurnOutRecords();
		}
	}
}
