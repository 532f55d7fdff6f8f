// Stand-in for UMeng social's share image (com.umeng.socialize.media.UMImage): made from a URL or
// path, a Bitmap or a resource id; nothing is shared, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, int resId) {
	}
}
