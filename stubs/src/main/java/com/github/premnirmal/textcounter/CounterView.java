// Stand-in for TextCounter (com.github.premnirmal.textcounter.CounterView): a TextView that, on
// start(), shows the start value and then steps it by the increment every time interval (ms)
// until it reaches the end value, counting up or down.
package com.github.premnirmal.textcounter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class CounterView extends TextView {

	final Handler handler = new Handler(Looper.getMainLooper());
	private final CounterStep step = new CounterStep(this);
	private float startValue;
	private float endValue;
	private float increment = 1;
	private long timeInterval = 5;
	private float current;

	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}

	public void setEndValue(float endValue) {
		this.endValue = endValue;
	}

	public void setTimeInterval(long timeInterval) {
		this.timeInterval = timeInterval;
	}

	public void setIncrement(float increment) {
		this.increment = increment;
	}

	public void start() {
		handler.removeCallbacks(step);
		current = startValue;
		show();
	}

	/** One step toward the end value. */
	void advance() {
		float stepSize = Math.abs(increment);
		current = endValue > current ? Math.min(endValue, current + stepSize) : Math.max(endValue, current - stepSize);
		show();
	}

	/** Shows the current value and, until it is the end value, schedules the next step. */
	private void show() {
		setText(String.valueOf((int) current));
		if (current != endValue) {
			handler.postDelayed(step, timeInterval);
		}
	}
}
