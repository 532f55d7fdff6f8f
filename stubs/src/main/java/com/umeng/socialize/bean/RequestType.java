// Stand-in for UMeng social's service kind (com.umeng.socialize.bean.RequestType).
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
