// Part of the Rong IM SDK stand-in (no Rong class): reloads a kit view when the user's IM data changes.
package io.rong.imkit.fragment;

import android.database.DataSetObserver;

class ChangeObserver extends DataSetObserver {
	final Runnable refresh;

	ChangeObserver(Runnable refresh) {
		this.refresh = refresh;
	}

	@Override
	public void onChanged() {
		refresh.run();
	}
}
