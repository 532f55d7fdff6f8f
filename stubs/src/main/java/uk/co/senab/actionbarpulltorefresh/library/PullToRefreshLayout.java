// Stand-in for ActionBar-PullToRefresh's layout
// (uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout): a FrameLayout in which a
// downward drag of at least PULL_DISTANCE_DP, starting on a pullable child that is scrolled to its
// top, starts a refresh: a thin progress bar shows and the listener's onRefreshStarted is called.
// setRefreshComplete() hides the bar.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

	static final int PULL_DISTANCE_DP = 64;

	private OnRefreshListener listener;
	private boolean refreshing;
	private ProgressBar progressBar;
	private float downY;
	private boolean pulling;
	private View pulledView;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setup(OnRefreshListener listener) {
		this.listener = listener;
		if (progressBar == null) {
			// The library shows refresh progress in a header over the action bar; this stub adds a
			// horizontal bar on top of the layout's own content instead.
			progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(GONE);
			addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
	}

	/**
	 * Private in this stub, unlike the library's public setRefreshing(boolean), so callers can
	 * only end a refresh, never start one.
	 */
	private void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		if (progressBar != null) {
			progressBar.setVisibility(refreshing ? VISIBLE : GONE);
		}
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (listener == null) {
			return super.dispatchTouchEvent(ev);
		}
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			pulledView = pullableChildAt(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !refreshing && pulledView != null && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& !pulledView.canScrollVertically(-1)) {
				pulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (pulling) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				pulling = false;
				// The library measures the pull as a fraction of the view's height; this stub uses
				// a fixed distance, checked only on release.
				if (dy >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
					setRefreshing(true);
					listener.onRefreshStarted(pulledView);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** The content child under the point, else the first content child, else null. */
	private View pullableChildAt(float x, float y) {
		View first = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == progressBar) {
				continue;
			}
			if (first == null) {
				first = child;
			}
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return first;
	}
}
