/*
 * Stand-in for the handmark PullToRefresh library (not served by Maven Central): a vertical layout
 * holding a label row and the refreshable view. Dragging down while the view shows its top (or up
 * while it shows its end, in Mode.BOTH) shows the label and, once released, calls the refresh
 * listener; onRefreshComplete() hides the label again. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public enum State {
		PULL_TO_REFRESH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/** The texts the label row shows while pulling, ready to release and refreshing. */
	public class LoadingLabels {
		CharSequence pull = "下拉刷新", release = "松开刷新", refreshing = "正在刷新...", lastUpdated;

		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdated = label;
		}

		public void setPullLabel(CharSequence label) {
			pull = label;
		}

		public void setReleaseLabel(CharSequence label) {
			release = label;
		}

		public void setRefreshingLabel(CharSequence label) {
			refreshing = label;
		}
	}

	private final T refreshableView;
	private final TextView header, footer;
	private final LoadingLabels labels = new LoadingLabels();
	private final int slop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private OnPullEventListener<T> onPullEventListener;
	private float downY;
	private Mode pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = label(context);
		footer = label(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(android.view.Gravity.CENTER);
		t.setPadding(0, 20, 0, 20);
		t.setVisibility(GONE);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its end, so a pull up may load more. */
	protected boolean isAtEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	/** Children declared inside the layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		((android.view.ViewGroup) refreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	public LoadingLabels getLoadingLayoutProxy() {
		return labels;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refreshing state and hides the label row. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == null && !refreshing) {
			float dy = ev.getY() - downY;
			if (dy > slop && !refreshableView.canScrollVertically(-1)) {
				startPull(Mode.PULL_FROM_START, header);
			} else if (dy < -slop && mode == Mode.BOTH && isAtEnd()) {
				startPull(Mode.BOTH, footer);
			}
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return onInterceptTouchEvent(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		TextView label = pulling == Mode.BOTH ? footer : header;
		boolean far = Math.abs(ev.getY() - downY) > 3 * slop;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			label.setText(far ? labels.release : labels.pull);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			Mode direction = pulling;
			pulling = null;
			if (far && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				label.setText(labels.refreshing);
				if (onRefreshListener2 != null) {
					if (direction == Mode.BOTH) {
						onRefreshListener2.onPullUpToRefresh(this);
					} else {
						onRefreshListener2.onPullDownToRefresh(this);
					}
				} else if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				label.setVisibility(GONE);
			}
		}
		return true;
	}

	private void startPull(Mode direction, TextView label) {
		pulling = direction;
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, State.PULL_TO_REFRESH, direction);
		}
		label.setText(labels.lastUpdated == null ? labels.pull : labels.pull + "\n" + labels.lastUpdated);
		label.setVisibility(VISIBLE);
	}
}
