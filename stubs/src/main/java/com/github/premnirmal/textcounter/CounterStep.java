// Part of the TextCounter stand-in: one tick of CounterView's count.
package com.github.premnirmal.textcounter;

class CounterStep implements Runnable {
	final CounterView view;

	CounterStep(CounterView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.advance();
	}
}
