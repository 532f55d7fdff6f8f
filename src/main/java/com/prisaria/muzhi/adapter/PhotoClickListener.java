package com.prisaria.muzhi.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.muzhi.activity.Activity_Photo;
import com.umeng.analytics.MobclickAgent;

class PhotoClickListener implements View.OnClickListener {
    final MyPhotoAdapter.PhotoSlot slot;
    final MyPhotoAdapter adapter;
    final int position;

    PhotoClickListener(MyPhotoAdapter.PhotoSlot slot, MyPhotoAdapter adapter, int position) {
        this.slot = slot;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, Activity_Photo.class);
        intent.putExtra("isMine", true);
        intent.putExtra("from", "photos");
        // The list goes through putExtra as a Serializable ArrayList, so every Photo must be
        // serializable.
        intent.putExtra("photos", adapter.photos);// 图库列表
        intent.putExtra("position", position);// 起始位置
        // Starting from the fragment sends the result to the fragment's onActivityResult.
        adapter.fragment.startActivityForResult(intent, MyPhotoAdapter.REQUEST_PHOTO);
        MobclickAgent.onEvent(adapter.context, "my_photo_item_click");
    }
}
