/*
 * Runnable that puts the given position at the top of a ListView; smoothScrollTo posts it to run
 * after the scroll duration.
 */
package com.prisaria.muzhi.util;

import android.widget.ListView;

final class ListViewSelector implements Runnable {

	final ListView listView;
	final int position;

	ListViewSelector(ListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	public void run() {
		listView.setSelectionFromTop(position, 0);
	}

}
