package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import io.rong.imlib.RongIMClient;

/**
 * Media download result. Success loads the local file; an error falls back to the remote imgUrl.
 */
class PhotoDownloadCallback implements
        RongIMClient.DownloadMediaCallback {

    final Activity_Photo.PhotoDownloadOwner owner;
    /**
     * The caller supplies msg and b and this callback fills them. A Message can be sent only once,
     * so only one callback may fire.
     */
    final Message msg;
    final Bundle b;
    final String imgUrl;

    PhotoDownloadCallback(Activity_Photo.PhotoDownloadOwner owner, Message msg, Bundle b, String imgUrl) {
        this.owner = owner;
        this.msg = msg;
        this.b = b;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onProgress(int arg0) {
    }

    @Override
    public void onSuccess(String path) {
        // tempPath is set before sending so a later PhotoCopyTask can copy the file.
        owner.activity.tempPath = path;
        msg.what = owner.activity.MSG_DOWNLOAD_RONG;
        b.putString("msg", path);
        msg.setData(b);
        owner.activity.handler.sendMessage(msg);
        Logger.d(path);
    }

    @Override
    public void onError(RongIMClient.DownloadMediaCallback.ErrorCode arg0) {
        msg.what = owner.activity.MSG_DOWNLOAD_URL;
        b.putString("url", imgUrl);
        msg.setData(b);
        owner.activity.handler.sendMessage(msg);
    }

}
