/*
 * Image-loading callbacks for the local photo pager that only manage the activity's loading
 * overlay, which they reach through the adapter's activity field.
 */
package com.prisaria.muzhi.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prisaria.muzhi.util.AppUtils;

class ScanPhotoImageListener implements ImageLoadingListener
{
    private final Activity_Scan_Local_Photo.PhotoPagerAdapter adapter;

    public ScanPhotoImageListener(Activity_Scan_Local_Photo.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // The overlay is faded out here too, as soon as loading begins, and each of the four
        // callbacks fades it out whatever the outcome.
        AppUtils.fadeOut(adapter.activity.loadingView);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        AppUtils.fadeOut(adapter.activity.loadingView);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        AppUtils.fadeOut(adapter.activity.loadingView);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        AppUtils.fadeOut(adapter.activity.loadingView);
    }
}
