package cn.jalvevan.xyb.financing;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.financing.financingproducts.BBGFragment;
import cn.jalvevan.xyb.activity.financing.financingproducts.CreditInvestFragment;
import cn.jalvevan.xyb.activity.financing.financingproducts.FinancProductActivity;

/** What the financing tests share: a finger pulling a pull-to-refresh view, the product screen's loan list and BBG page. */
class FinancingTests {

	/** Drags the view by dy pixels (positive: down) and lets go. */
	static void pull(PullToRefreshBase<?> view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 10, y = dy > 0 ? 10 : 400;
		send(view, MotionEvent.ACTION_DOWN, t, x, y);
		for (int i = 1; i <= 10; i++) {
			send(view, MotionEvent.ACTION_MOVE, t + i * 10, x, y + dy * i / 10);
		}
		send(view, MotionEvent.ACTION_UP, t + 120, x, y + dy);
	}

	/** The product screen's loan list (its CreditInvestFragment page), once the page is made. */
	static PullToRefreshListView loanList(FinancProductActivity products) throws Exception {
		PullToRefreshListView[] list = new PullToRefreshListView[1];
		TestSupport.waitFor(() -> {
			for (Fragment f : products.getSupportFragmentManager().getFragments()) {
				if (f instanceof CreditInvestFragment && f.getView() != null) {
					list[0] = (PullToRefreshListView) f.getView().findViewById(R.id.lv_invest_financing);
				}
			}
			return list[0] != null;
		});
		return list[0];
	}

	/** The product screen's BBG page, once the product's reply is read: its rest amount shows then. */
	static View bbgPage(FinancProductActivity products) throws Exception {
		View[] page = new View[1];
		TestSupport.waitFor(() -> {
			for (Fragment f : products.getSupportFragmentManager().getFragments()) {
				if (f instanceof BBGFragment && f.getView() != null) {
					page[0] = f.getView();
				}
			}
			return page[0] != null && ((TextView) page[0].findViewById(R.id.tv_rest_amount)).getText().length() > 0;
		});
		return page[0];
	}

	/** The text field inside a view (an EditTextLayout holds one). */
	static EditText editTextIn(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText e = editTextIn(((ViewGroup) view).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	private static void send(View view, int action, long time, float x, float y) {
		MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
