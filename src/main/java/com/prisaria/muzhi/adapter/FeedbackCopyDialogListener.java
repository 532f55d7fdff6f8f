/*
 * Handles a tap in the long-press dialog of a feedback message. The first entry copies the
 * adapter's copyText to the clipboard as plain text and confirms with a toast; any other entry
 * does nothing.
 */
package com.prisaria.muzhi.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.UiUtil;

class FeedbackCopyDialogListener implements DialogInterface.OnClickListener {

    final FeedbackLongClickListener listener;

    FeedbackCopyDialogListener(FeedbackLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped entry in R.array.interact_longclick. copyText was set
        // by the long press just before the dialog opened, so it holds that message's text.
        if (which == 0) {
            ClipboardManager clipboardManager = (ClipboardManager) listener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("feed_back_copy", listener.adapter.copyText);
            clipboardManager.setPrimaryClip(clipData);
            UiUtil.showToastTip(listener.adapter.context, listener.adapter.context.getResources().getString(R.string.already_copy));
        }
    }
}
