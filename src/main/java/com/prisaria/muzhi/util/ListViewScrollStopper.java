/*
 * Feeds a ListView a synthetic ACTION_DOWN at its top-left corner, which stops a fling that is
 * running. It is meant to be posted to the list's thread.
 */
package com.prisaria.muzhi.util;

import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Sends a synthetic touch-down at (0,0), which halts a scroll in progress.
 */
final class ListViewScrollStopper implements Runnable {
	final ListView listView;

	ListViewScrollStopper(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.onTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
		  MotionEvent.ACTION_DOWN, 0f, 0f, 0));
	}
}
