// Stand-in for UMeng social's share image (com.umeng.socialize.media.UMImage): keeps its source
// (a URL or path, a Bitmap or a resource id); nothing is uploaded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	public final Object source;

	public UMImage(Context context, String url) {
		this.source = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.source = bitmap;
	}

	public UMImage(Context context, int resId) {
		this.source = resId;
	}
}
