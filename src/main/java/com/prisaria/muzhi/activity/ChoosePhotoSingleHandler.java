/*
 * Handler for Activity_Choose_Photo_Single that treats every message alike, whatever its code: it
 * fades out the loading view and then shows the photos on this handler's thread.
 */
package com.prisaria.muzhi.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;

class ChoosePhotoSingleHandler extends Handler
{
    final Activity_Choose_Photo_Single activity;

    ChoosePhotoSingleHandler( Activity_Choose_Photo_Single activity )
    {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage( Message msg )
    {
        AppUtils.fadeOut( activity.loadingView );
        activity.showPhotos();
    }
}
