// Stand-in for UMeng social's entity (com.umeng.socialize.bean.SocializeEntity): names the service
// a callback comes from.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
