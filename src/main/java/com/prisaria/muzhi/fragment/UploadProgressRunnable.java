/*
 * Drives one upload's progress notification on its own thread, using the slot at notificationId -
 * 1 in AppConfig's shared lists. It sets the title, text, icon and ticker, then loops while the
 * slot's flag stays true, raising the stored progress by 5 and reposting the notification every 5
 * seconds. PhotoHandler clears the flag when the upload ends, and the loop stops at its next
 * check.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;

/**
 * 通知的线程
 */
class UploadProgressRunnable implements Runnable {
    final MyPhotoFragment fragment;
    //通知的ID
    final int notificationId;

    /**
     * notificationId is the 1-based id from uploadPhotos: lists are read at notificationId - 1 and
     * the notification is posted under notificationId.
     */
    UploadProgressRunnable(MyPhotoFragment fragment, int notificationId) {
        this.fragment = fragment;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        //handler消息
        Message smsg = fragment.handler.obtainMessage();
        smsg.what = fragment.MSG_UPLOAD_PROGRESS;
        //传递通知id
        Bundle bd = new Bundle();
        bd.putInt("id", notificationId);
        smsg.setData(bd);
        //修改通知的相关信息
        AppConfig.notificationBuilders.get(notificationId - 1).setContentTitle("正在上传照片...").setContentText("上传进度").setSmallIcon(R.drawable.muzhi_logo_actionbar)
                .setTicker("正在上传照片...");
        //开始
        int incr = AppConfig.notificationIds.get(notificationId - 1) + 5;
        AppConfig.notificationIds.set(notificationId - 1, incr);

        AppConfig.notificationBuilders.get(notificationId - 1).setProgress(100, incr, false);
        AppConfig.notificationManager.notify(notificationId, AppConfig.notificationBuilders.get(notificationId - 1).build());
        //上传未结束前一直循环
        while (AppConfig.notificationFlags.get(notificationId - 1)) {
            //更新通知id
            fragment.handler.obtainMessage().what = fragment.MSG_UPLOAD_TICK;
            new Bundle().putInt("id", notificationId);
            smsg.setData(bd);
            // Progress climbs 5, 10, … and stops at 95 after 18 loop ticks; it never reaches 100.
            // The loop keeps sleeping until the flag clears.
            if (incr < 95) {
                incr += 5;
                AppConfig.notificationIds.set(notificationId - 1, incr);
                AppConfig.notificationBuilders.get(notificationId - 1).setProgress(100, incr, false);
                AppConfig.notificationManager.notify(notificationId, AppConfig.notificationBuilders.get(notificationId - 1).build());
            }
            try {
                // An interrupt only cuts one sleep short; the loop still ends only when the flag
                // clears.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // 忽略中断
            }
        }
    }
}
