package com.prisaria.muzhi.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.muzhi.activity.Activity_Photo;
import com.umeng.analytics.MobclickAgent;

class PhotoClickListener implements View.OnClickListener {
    final PhotoAdapter2.PhotoSlot holder;
    final PhotoAdapter2 outer;
    final int position;

    PhotoClickListener(PhotoAdapter2.PhotoSlot theHolder, PhotoAdapter2 theAdapter, int i) {
        holder = theHolder;
        outer = theAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.context, Activity_Photo.class);
        intent.putExtra("isMine", true);
        intent.putExtra("from", "photos");
        // The list goes through putExtra as a Serializable ArrayList, so every Span must be
        // serializable.
        intent.putExtra("photos", outer.photos);// 图库列表
        intent.putExtra("position", position);// 起始位置
        // Starting from the fragment sends the result to the fragment's onActivityResult. 3003
        // equals REQUEST_PHOTO.
        outer.fragment.startActivityForResult(intent, 3003);
        MobclickAgent.onEvent(outer.context, "my_photo_item_click");
    }
}
