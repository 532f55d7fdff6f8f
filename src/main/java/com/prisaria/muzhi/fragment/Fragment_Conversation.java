/*
 * Replaces the chat screen's image button with a multi-photo picker. A tap records the chat's
 * target id from the activity's intent and opens Activity_Choose_Photo_Multi with request code
 * 4000. When the picker returns RESULT_OK, the chosen paths are passed to ImagePublishTask on a
 * new thread, and an analytics event records how many photos were sent.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisaria.muzhi.activity.Activity_Choose_Photo_Multi;
import com.prisaria.muzhi.util.Constants;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.fragment.ConversationFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Conversation extends ConversationFragment {

    private String targetId;
    private final int photoRequestCode=4000;

    private Uri photoUri;
    private Uri cameraUri;

    @Override
    public void onImageRichTextClick() {
        targetId = getActivity().getIntent().getStringExtra(Constants.TARGET_ID_EXTRA);
        Intent intent = new Intent(this.getActivity(), Activity_Choose_Photo_Multi.class);
        startActivityForResult(intent, photoRequestCode);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case photoRequestCode:
                    // The picker must return a non-null intent whose "path" extra is an ArrayList
                    // of strings. The upload thread starts before the photo count is logged.
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("path");
                    new Thread(new ImagePublishTask(this, paths)).start();
                    Map<String, String> map = new HashMap<>();
                    map.put("conversationSendPhotoNumEach", String.valueOf(paths.size()));//统计发送照片数量
                    MobclickAgent.onEvent(getActivity(), "conversationSendPhotoEach", map);
                    break;
            }
        }
    }
}
