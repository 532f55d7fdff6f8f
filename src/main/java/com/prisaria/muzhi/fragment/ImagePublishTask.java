/*
 * For each entry of paths, in list order, converts it with FileUtils.toLocalPath, wraps the result
 * as a file Uri and passes it to the conversation's publishBitmap, one at a time on whichever
 * thread runs this task.
 */
package com.prisaria.muzhi.fragment;

import android.net.Uri;

import com.prisaria.muzhi.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

class ImagePublishTask implements Runnable {
    final Fragment_Conversation conversation;
    final ArrayList paths;

    ImagePublishTask(Fragment_Conversation conversation, ArrayList paths) {
        this.conversation = conversation;
        this.paths = paths;
    }

    @Override
    public void run() {
        // Every element must be a String, because the loop casts each element of the raw list as
        // it reads it.
        for (String url : (ArrayList<String>) paths) {
            url = FileUtils.toLocalPath(url);
            Uri uri = Uri.fromFile(new File(url));
            conversation.publishBitmap(uri);
        }
    }
}
