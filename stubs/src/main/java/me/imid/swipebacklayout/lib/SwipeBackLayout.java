// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.SwipeBackLayout): a plain FrameLayout
// that keeps the swipe listeners added to it; no swipe gesture is recognised, so screens close
// through their back buttons only.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	/** Test hook: the listeners added so far. */
	public List<SwipeListener> getSwipeListenersForTest() {
		return new ArrayList<SwipeListener>(listeners);
	}
}
