/*
 * Avatar image callbacks where only a completed load acts, by setting the bitmap and then calling
 * onAvatarLoaded; start, failure and cancellation leave the view unchanged and never call
 * onAvatarLoaded.
 */
package com.prisaria.muzhi.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TaAvatarLoadListener implements ImageLoadingListener {

    private final Activity_Ta_Information activity;

    public TaAvatarLoadListener(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The bitmap is set before onAvatarLoaded, so that call already finds the image in
        // avatarView.
        activity.avatarView.setImageBitmap(bitmap);
        activity.onAvatarLoaded();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
