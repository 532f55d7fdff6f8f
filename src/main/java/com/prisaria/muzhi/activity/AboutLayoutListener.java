/*
 * Waits for the first global layout of the about screen's logo layout, unregisters itself so it
 * runs only once, then starts that activity's animations.
 */
package com.prisaria.muzhi.activity;

import android.view.ViewTreeObserver;

class AboutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final Activity_About_MuZhi activity;

    AboutLayoutListener(Activity_About_MuZhi activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        activity.logoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.startAnimations();
    }

}
