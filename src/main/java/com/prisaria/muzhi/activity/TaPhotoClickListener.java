/*
 * Photo grid callbacks for the information screen: tapping a photo opens the full list in
 * Activity_Photo at that position, and the add cell asks to spend points on a meet, confirmed
 * through MatchConfirmListener.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.PhotoAdapter;
import com.umeng.analytics.MobclickAgent;

class TaPhotoClickListener implements PhotoAdapter.OnPhotoClickListener {

    final Activity_Ta_Information activity;

    public TaPhotoClickListener(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(int position) {

        Intent intent = new Intent(activity, Activity_Photo.class);
        // 'photos' marks the list source, where AvatarClickListener sends 'avatar' with a one-item
        // list.
        intent.putExtra("from", "photos");
        intent.putExtra("photos", activity.photos);
        intent.putExtra("position", position);
        activity.startActivity(intent);

        MobclickAgent.onEvent(activity, "ta_info_click_photo_hasmatch");
    }

    @Override
    public void onAddClick() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // It is read as a string with '0' as the default and is used only for display in the
        // message.
        String point = activity.preferences.getString("point", "0");
        // The cost of 2 quoted here matches the 2 that TaInfoHandler deducts on MSG_MEET_SUCCESS.
        // Cancel only closes the dialog.
        builder.setTitle("提示")
                .setMessage("你还没有邂逅Ta，不能查看Ta的照片，确定消耗2颗爱心邂逅Ta吗？\n[当前爱心值：" + point +"]")
                .setPositiveButton(R.string.confirm, new MatchConfirmListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
