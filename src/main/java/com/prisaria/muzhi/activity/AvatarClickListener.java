package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.muzhi.bean.Photo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

class AvatarClickListener implements View.OnClickListener{

    private final Activity_Ta_Information activity;

    public AvatarClickListener(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The viewer takes a list of Photo, so the single avatar URL is wrapped as a one-item list.
        // "from" marks the avatar source.
        ArrayList<Photo> avatarList = new ArrayList<>();
        Photo photo = new Photo();
        photo.setUrl(activity.taUser.getAvatar());
        avatarList.add(photo);
        //start photo view activity
        Intent intent = new Intent(activity, Activity_Photo.class);
        intent.putExtra("from", "avatar");
        intent.putExtra("photos", avatarList);
        activity.startActivity(intent);

        MobclickAgent.onEvent(activity, "ta_info_click_avatar");
    }
}
