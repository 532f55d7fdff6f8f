// Stand-in for ActionBar-PullToRefresh's callback
// (uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener).
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
	/** Called when the user has pulled view down far enough to refresh. */
	void onRefreshStarted(View view);
}
