// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.SwipeBackLayout): a plain FrameLayout;
// no swipe gesture is recognised, so the swipe listeners are never called and screens close
// through their back buttons only.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	public SwipeBackLayout(Context context) {
		super(context);
	}

	/**
	 * The listener is dropped here; the library's SwipeBackLayout keeps its listeners and calls
	 * them during edge drags.
	 */
	public void addSwipeListener(SwipeListener listener) {
	}
}
