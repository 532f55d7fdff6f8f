/*
 * Applies, on its looper thread, the results that PhotoLoadRunnable and UploadRunnable post. A
 * load success is cached and parsed. An upload success is parsed and its notification finished.
 * Failures fade out the loading view and show the message. Any other message that carries a
 * positive id stops that upload's progress loop and removes its notification.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 定制的handler对象，用于方便获取相册里的照片
 * 处理上传图片相关的各种消息
 */

 class PhotoHandler extends Handler {
    final MyPhotoFragment fragment;

    PhotoHandler(MyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        //上传图片成功的消息
        if (msg.what == fragment.MSG_UPLOAD_SUCCESS) {
            Bundle bundle = msg.getData();
            //取回json字符串
            String jsonArray = bundle.getString("json");
            //解析相关数据
            fragment.parsePhotos( jsonArray);
            //结束该通知的进度并显示上传成功
            int id = msg.getData().getInt("id");
            Logger.d("receive upload success id---" + id);
            // Clearing the flag ends UploadProgressRunnable's loop. The notification is reposted
            // with the success text and no progress bar, and UploadDoneRunnable removes it 500 ms
            // later.
            AppConfig.notificationFlags.set(id - 1, false);
            AppConfig.notificationBuilders.get(id - 1).setContentText("上传成功").setProgress(0, 0, false);
            AppConfig.notificationManager.notify(id, AppConfig.notificationBuilders.get(id - 1).build());
            fragment.handler.postDelayed(new UploadDoneRunnable(this, id), 500);
            MobclickAgent.onEvent(fragment.getActivity(), "my_photo_add_success");
        }
        //各种问题的处理
        else if (msg.what == fragment.MSG_LOAD_FAILURE || msg.what == fragment.MSG_UPLOAD_FAILURE) {
            AppUtils.fadeOut(fragment.loadingView);
            UiUtil.showToastMessageWithDuration(fragment.getActivity(), msg.getData().getString("msg"),fragment.scrollViewId);
        } else if (msg.what == fragment.MSG_LOAD_SUCCESS) {
            AppUtils.fadeOut(fragment.loadingView);
            Bundle bundle = msg.getData();
            String jsonArray = bundle.getString("json");
            // Saved synchronously under "photos" before parsing, so the next initViews can show
            // this list from the cache.
            fragment.prefs.edit().putString("photos",jsonArray).commit();
            fragment.parsePhotos( jsonArray);
        } else if (msg.what == 9999) {
            // 请求出错
            AppUtils.fadeOut(fragment.loadingView);
        }
        // A failed upload ends its progress notification.
        int id = msg.getData().getInt("id");
        // Load messages carry no id, so getInt returns 0 and they are skipped. Upload failures and
        // upload exceptions (9999) carry the 1-based id.
        if (msg.what != fragment.MSG_UPLOAD_SUCCESS && id > 0) {
            AppConfig.notificationFlags.set(id - 1, false);
            AppConfig.notificationManager.cancel(id);
        }
    }
}
