/*
 * Runs on the UI thread and applies the results of the photo tasks and download callbacks to
 * `Activity_Photo`. Deletion results update the photo list, the page counter and toasts. Download
 * results load the image into the current photo view from a local file or from the original URL.
 * Save results show a toast, and two codes only toggle the loading view or do nothing.
 */
package com.prisaria.muzhi.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

class PhotoHandler extends Handler {

    final Activity_Photo activity;

    PhotoHandler(Activity_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.MSG_DELETE_SUCCESS) {
            AppUtils.fadeOut(activity.loadingView);
            // remove(int) drops the element at the deleted index (arg1). The same index goes into the
            // static deletedPositions, which is shared by every instance.
            activity.photos.remove(msg.arg1);
            Activity_Photo.deletedPositions.add(msg.arg1);
            activity.adapter.notifyDataSetChanged();
            // The counter is one-based and uses the size after removal: with position 2 of 5
            // photos, it reads "3 / 4" after a delete.
            activity.photoNumText.setText(activity.position + 1 + " / "
                    + activity.photos.size());
            UiUtil.showToastTipInView(activity, "删除成功",
                    activity.toastContainer);
            MobclickAgent.onEvent(activity, "Photo_Delete");
        } else if (msg.what == activity.MSG_DELETE_FAIL) {
            AppUtils.fadeOut(activity.loadingView);
            UiUtil.showToastMessageInView(activity, msg
                    .getData().getString("msg"),
                    activity.toastContainer);
        } else if (msg.what == 9999) {
            // A task exception only hides the loading view, with no message to the user.
            AppUtils.fadeOut(activity.loadingView);
        } else if (msg.what == activity.MSG_DOWNLOAD_RONG) {
            Log.d(AppConfig.LOG_TAG,
                    "load after rongyundownload"
                            + msg.getData().getString("msg"));
            ImageLoader.getInstance().displayImage("file://"
                            + msg.getData().getString("msg"),
                    activity.currentPhotoView,
                    AppConfig.createImageOptions(0), activity.new ImageLoadCallback());
        } else if (msg.what == activity.MSG_DOWNLOAD_URL) {
            // When the Rong download fails, the original image URL is loaded directly instead.
            ImageLoader.getInstance().displayImage(msg.getData()
                            .getString("url"), activity.currentPhotoView,
                    AppConfig.createImageOptions(0), activity.new ImageLoadCallback());
        } else if (msg.what == activity.MSG_SAVE_SUCCESS) {
            // The success text is formatted with savedPath, the same path PhotoSaveTask writes.
            UiUtil.showToastTipInView(activity,
                    String.format(activity.getResources().getString(R.string.photo_message_save_success), activity.savedPath),
                    activity.toastContainer);
        } else if (msg.what == activity.MSG_SAVE_FAIL) {
            // A save failure shows a fixed resource string, because the save tasks attach no
            // message.
            UiUtil.showToastMessageInView(activity,
                    activity.getResources().getString(R.string.photo_save_fail),
                    activity.toastContainer);
        } else if (msg.what == activity.MSG_SHOW_LOADING) {
            // This code only shows the loading view and has no matching hide of its own here.
            AppUtils.fadeIn(activity.loadingView);
        } else if (msg.what == activity.MSG_IGNORE) {
        }
    }
}
