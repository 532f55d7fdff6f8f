package com.prisaria.muzhi.activity;

import android.graphics.Bitmap;
import android.view.View;

class TaAvatarLoadListener implements com.e.a.b.f.a_2 {

    private final Activity_Ta_Information activity;

    public TaAvatarLoadListener(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, com.e.a.b.a.b_2 failReason) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        // Only the callback that receives a Bitmap acts. It sets the avatar before calling
        // onAvatarLoaded.
        activity.avatarView.setImageBitmap(bitmap);
        activity.onAvatarLoaded();
    }

    @Override
    public void b(String s, View view) {

    }
}
