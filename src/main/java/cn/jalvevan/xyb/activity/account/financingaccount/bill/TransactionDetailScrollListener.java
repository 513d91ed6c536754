/*
 * Watches scrolling of the activity's pull-to-refresh list to show or hide upImage. While a finger
 * drags, onScroll compares the first visible item with the last one it stored to tell the
 * direction. When scrolling stops, reaching the end shows the image and being at the top hides it.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.bill;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.jalvevan.xyb.activity.common.base.XybApplication;

class TransactionDetailScrollListener implements AbsListView.OnScrollListener {

    final TransactionDetailActivity activity;

    TransactionDetailScrollListener(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE: //离开滑动  手机表屏幕时会出现多次
            // loading is true only during touch scrolling, and that flag gates the direction logic
            // in onScroll.
            activity.loading = false;
            ListView listView = activity.listView.getRefreshableView();
            // The inner ListView's count includes any header and footer views, so the last visible
            // position equals count minus one only at the very end.
            if (listView.getLastVisiblePosition() == listView.getCount() - 1) {// toLast
                activity.upImage.setVisibility(View.VISIBLE);
            }
            // This check runs after the end check, so a list short enough to show both its first
            // and last rows ends with the image hidden.
            if (listView.getFirstVisiblePosition() == 0) {// toFirst
                activity.upImage.setVisibility(View.GONE);
            }
            break;
        case SCROLL_STATE_TOUCH_SCROLL://正在滚动
            activity.loading = true;
            break;
        case SCROLL_STATE_FLING:
            activity.loading = false;
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.loading) {
            // Direction is tracked only once the list's bottom edge reaches XybApplication's
            // HEIGHT.
            if (activity.listView.getBottom() >= XybApplication.getInstance().HEIGHT) {
                // Example: with selectedIndex 3 and firstVisibleItem 5 the content has moved up,
                // so the image is shown and 5 is stored; equal values return without storing
                // anything.
                if (firstVisibleItem > activity.selectedIndex) {//上拉
                    activity.upImage.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem < activity.selectedIndex) {//下拉
                    activity.upImage.setVisibility(View.GONE);
                } else {
                    return;
                }
                activity.selectedIndex = firstVisibleItem;
            }
        }
    }
}
