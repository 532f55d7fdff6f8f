/*
 * Base PopupWindow that keeps a list of items and its content view, and runs a fixed setup
 * sequence in its constructor for subclasses to fill in. Because the abstract hooks run inside the
 * constructor, subclass fields with initialisers are not yet set when the hooks run.
 */
package com.prisaria.muzhi.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup over a list of items: subclasses find their views in the content view and bind datas.
 * Touching outside closes it.
 */
public abstract class BasePopup<T> extends PopupWindow {

	public List<T> datas;

	protected View contentView;

	public BasePopup(View contentView, int width, int height, boolean focusable, List<T> datas, Object... params) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.datas = datas;
		// beforeInit runs only when extra params are passed, and always before initViews, so a
		// subclass can store them for later use.
		if (params != null && params.length > 0) {
			beforeInit(params);
		}
		// A background drawable is set so that outside touches dismiss the popup on older platform
		// versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(true);
		setOutsideTouchable(true);
		// The order is views first, then listeners on those views, then initial content.
		initViews();
		initEvents();
		init();
	}

	protected abstract void beforeInit(Object... params);

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}
}
