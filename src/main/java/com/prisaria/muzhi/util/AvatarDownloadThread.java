/*
 * Downloads one bitmap off the caller's thread and hands the result to a Handler in exactly one
 * message: what 1 with the bitmap, or what -1 with the caught exception.
 */
package com.prisaria.muzhi.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

final class AvatarDownloadThread extends Thread {
    final Handler handler;
    final String url;

    AvatarDownloadThread(String u, Handler h) {
        this.handler = h;
        this.url = u;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            Bitmap bm = ApiClient.downloadBitmap(url);
            msg.what = 1;
            msg.obj = bm;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        handler.sendMessage(msg);
    }
}
