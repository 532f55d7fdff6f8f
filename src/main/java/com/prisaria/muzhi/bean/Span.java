package com.prisaria.muzhi.bean;

import java.io.Serializable;

/**
 * One photo: start is its "pid", end its owner's "uid", text its "url" (or a local "file:" uri).
 * Serializable, as the photo viewer gets lists of them through Intent extras.
 */
public class Span implements Serializable {

	private static final long serialVersionUID = 1L;

	private int start;

	private int end;

	private String text;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
