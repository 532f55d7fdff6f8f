package com.prisaria.muzhi.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.prisaria.muzhi.util.AppUtils;

/**
 * Every callback hides the loading view, so it goes away whichever one fires.
 */
class ScanPhotoImageListener implements com.e.a.b.f.a_2
{
    private final Activity_Scan_Local_Photo.PhotoHolder holder;

    public ScanPhotoImageListener(Activity_Scan_Local_Photo.PhotoHolder photoHolder) {
        this.holder = photoHolder;
    }

    @Override
    public void a(String s, View view) {
        AppUtils.fadeOut(holder.activity.loadingView);
    }

    @Override
    public void a(String s, View view, com.e.a.b.a.b_2 failReason) {
        AppUtils.fadeOut(holder.activity.loadingView);
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {

        AppUtils.fadeOut(holder.activity.loadingView);
    }

    @Override
    public void b(String s, View view) {
        AppUtils.fadeOut(holder.activity.loadingView);
    }
}
