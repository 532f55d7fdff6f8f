// Stand-in for UMeng social's entity (com.umeng.socialize.bean.SocializeEntity), handed to the
// callbacks; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
