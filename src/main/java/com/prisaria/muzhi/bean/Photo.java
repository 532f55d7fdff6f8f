/*
 * A plain holder for one photo; the fixed serialVersionUID keeps Intent-passed instances readable
 * while the fields stay compatible.
 */
package com.prisaria.muzhi.bean;

import java.io.Serializable;

/**
 * One photo: its "pid", its owner's "uid" and its "url" (or a local "file:" uri).
 * Serializable, as the photo viewer gets lists of them through Intent extras.
 */
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * pid and uid are ints, so they read 0 until set.
	 */
	private int pid;

	private int uid;

	private String url;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
