// Stand-in for ActionBar-PullToRefresh's setup builder
// (uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh), in its documented form:
// ActionBarPullToRefresh.from(activity).allChildrenArePullable().listener(l).setup(layout).
// Every caller makes all children pullable, which is all the stand-in layout does.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

	/**
	 * The activity is ignored here; the library's builder uses it to put its header view over the
	 * action bar.
	 */
	public static SetupWizard from(Activity activity) {
		return new SetupWizard();
	}

	public static class SetupWizard {
		private OnRefreshListener listener;

		SetupWizard() {
		}

		public SetupWizard allChildrenArePullable() {
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			this.listener = listener;
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			layout.setup(listener);
		}
	}
}
