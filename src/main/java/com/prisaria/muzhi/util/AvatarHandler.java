/*
 * Applies a finished avatar download on the thread whose Looper the handler was created on. A
 * bitmap result is shown in the stored ImageView and then cached under the stored filename; any
 * other result shows the stored error text as a toast.
 */
package com.prisaria.muzhi.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;

final class AvatarHandler extends Handler {
    final ImageView iv;
    final String filename;
    final String error;
    AvatarHandler(ImageView iv, String filename, String error) {
        this.iv = iv;
        this.filename = filename;
        this.error = error;
    }

    @Override
    public void handleMessage(Message msg) {
        // what == 1 carries the downloaded bitmap; anything else is a failure
        if (msg.what == 1 && msg.obj != null) {
            Bitmap bm = (Bitmap) msg.obj;
            iv.setImageBitmap(bm);
            try {
                // Caching runs after the image is set, so a failed write is only logged and the
                // avatar stays visible.
                ImageCache.saveBitmap(iv.getContext(), filename, bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            UiUtil.showToast(iv.getContext(), error);
        }
    }
}
