// Stand-in for UMeng social's per-target result of a follow request
// (com.umeng.socialize.bean.MultiStatus); the app reads nothing from it.
package com.umeng.socialize.bean;

public class MultiStatus {
}
