/*
 * Handles a choice in the activity's filter popup: it closes the popup and moves the selection
 * flag to the chosen PopupInfo. Only when the chosen id differs from the current tabIndex does it
 * switch the list to that record type. A switch empties that type's list, pushes the empty list to
 * its adapter, drops the adapter, resets page to 0 and sends the matching request. All of this
 * state lives in TransactionDetailActivity fields, which the listener reads and writes directly.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.volley.entity.PopupInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final TransactionDetailActivity activity;

    PopupItemClickListener(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selImage.setBackgroundResource(R.drawable.ytxm_01);
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        // Clearing every flag first leaves exactly one PopupInfo selected after the next step.
        for (int i = 0; i < activity.popupInfos.size(); i++) {
            activity.popupInfos.get(i).setIsselect(false);
        }
        // The chosen entry is looked up by row id, not by position.
        PopupInfo info = activity.popupInfos.get((int) id);
        info.setIsselect(true);
        // Picking the tab that is already shown only sets the flags and closes the popup; no data
        // is reloaded and the popup adapter is not notified.
        if (activity.tabIndex != info.getId()) {
            activity.titleText.setText(info.getName());
            activity.tabIndex = info.getId();
            info.setIsselect(true);
            activity.popupAdapter.notifyDataSetChanged();
            activity.upImage.setVisibility(View.GONE);
            // Every tab switch restores pulling from both ends of the list.
            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
            // Ids 0 to 5 select income, recharge, cash, freeze, lucky-draw and exchange records;
            // any other id updates the title and flags but loads nothing.
            if (activity.tabIndex == 0) {
                // The old rows are cleared and shown through the current adapter before that
                // adapter is set to null and page is reset for the first request.
                activity.incomeList.clear();
                activity.updateIncomeAdapter();
                activity.incomeAdapter = null;
                activity.page = 0;
                activity.requestIncomeDetail();
            } else if (activity.tabIndex == 1) {
                activity.rechargeList.clear();
                activity.updateRechargeAdapter();
                activity.rechargeAdapter = null;
                activity.page = 0;
                activity.requestRechargeRecords();
            } else if (activity.tabIndex == 2) {
                activity.cashList.clear();
                activity.updateCashAdapter();
                activity.cashAdapter = null;
                activity.page = 0;
                activity.requestCashRecords();
            } else if (activity.tabIndex == 3) {
                activity.freezeList.clear();
                activity.updateFreezeAdapter();
                activity.freezeAdapter = null;
                activity.page = 0;
                activity.requestFreezeDetails();
            } else if (activity.tabIndex == 4) {
                activity.luckdrawList.clear();
                activity.updateLuckdrawAdapter();
                activity.luckdrawAdapter = null;
                activity.page = 0;
                activity.requestLuckdrawDetails();
            } else if (activity.tabIndex == 5) {
                activity.exchangeList.clear();
                activity.updateExchangeAdapter();
                activity.exchangeAdapter = null;
                activity.page = 0;
                activity.requestExchangeDetails();
            }
        }
    }
}
