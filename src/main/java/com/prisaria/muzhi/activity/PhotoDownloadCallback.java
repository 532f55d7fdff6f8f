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

    final Activity_Photo.PhotoPagerAdapter adapter;
    /**
     * The caller supplies msg and bundle and this callback fills them. A Message can be sent only
     * once, so only one callback may fire.
     */
    final Message msg;
    final Bundle bundle;
    final String imgUrl;

    PhotoDownloadCallback(Activity_Photo.PhotoPagerAdapter adapter, Message msg, Bundle bundle, String imgUrl) {
        this.adapter = adapter;
        this.msg = msg;
        this.bundle = bundle;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(String path) {
        // tempPath is set before sending so a later PhotoCopyTask can copy the file.
        adapter.activity.tempPath = path;
        msg.what = adapter.activity.MSG_DOWNLOAD_RONG;
        bundle.putString("msg", path);
        msg.setData(bundle);
        adapter.activity.handler.sendMessage(msg);
        Logger.d(path);
    }

    @Override
    public void onError(RongIMClient.DownloadMediaCallback.ErrorCode errorCode) {
        msg.what = adapter.activity.MSG_DOWNLOAD_URL;
        bundle.putString("url", imgUrl);
        msg.setData(bundle);
        adapter.activity.handler.sendMessage(msg);
    }

}
