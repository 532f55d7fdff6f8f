// Stand-in for UMeng social's per-target result of a follow request
// (com.umeng.socialize.bean.MultiStatus).
package com.umeng.socialize.bean;

public class MultiStatus {
	public final int stCode;

	public MultiStatus(int stCode) {
		this.stCode = stCode;
	}
}
