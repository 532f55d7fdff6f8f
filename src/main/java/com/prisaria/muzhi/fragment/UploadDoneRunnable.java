/*
 * Removes one upload's notification by its id. PhotoHandler posts it 500 ms after marking that
 * upload successful, so the success text stays visible briefly.
 */
package com.prisaria.muzhi.fragment;

import com.prisaria.muzhi.config.AppConfig;

class UploadDoneRunnable implements Runnable {
    final PhotoHandler handler;
    final int notificationId;

    UploadDoneRunnable(PhotoHandler handler, int notificationId) {
        this.handler = handler;
        this.notificationId = notificationId;

    }


    @Override
    public void run() {
        AppConfig.notificationManager.cancel(notificationId);
    }
}
