/*
 * A plain holder for one picker image; it is Serializable with a fixed serialVersionUID, so it can
 * be put in a Bundle or Intent as a Serializable extra.
 */
package com.prisaria.muzhi.bean;

import java.io.Serializable;

/**
 * One image of a local folder in the photo pickers: path is its file name inside the folder (or,
 * for a picked one, its full path), selected whether it is picked.
 */
public class LocalPhoto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;

	private boolean selected;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
