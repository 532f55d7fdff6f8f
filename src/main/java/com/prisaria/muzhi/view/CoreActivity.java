/*
 * Wraps each activity's content in a SwipeBackLayout. The layout is created in onCreate. In
 * onPostCreate, once the subclass has set its content, the decor view's first child is moved
 * inside it. Subclasses reach the swipe layout through getSwipeBackLayout.
 */
package com.prisaria.muzhi.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * AppCompat activity whose window content sits in a SwipeBackLayout, as in SwipeBackActivity:
 * subclasses listen to the swipe through getSwipeBackLayout().
 */
public class CoreActivity extends AppCompatActivity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	/**
	 * Moves the decor view's content into the swipe layout once the subclass has set its content.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		// The parent check keeps the content from being wrapped twice, and a decor with no
		// children is left alone.
		if (swipeBackLayout.getParent() == null && decor.getChildCount() > 0) {
			android.view.View decorChild = decor.getChildAt(0);
			// The child must leave the decor before it can be added to another parent.
			decor.removeView(decorChild);
			swipeBackLayout.addView(decorChild);
			decor.addView(swipeBackLayout);
		}
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
