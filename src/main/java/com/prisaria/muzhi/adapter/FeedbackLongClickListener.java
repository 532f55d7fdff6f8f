/*
 * Reacts to a long press on a feedback message by vibrating for 50 ms, saving the message text in
 * the adapter's copyText and opening a list dialog whose choices go to FeedbackCopyDialogListener.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.FeedbackMessage;

class FeedbackLongClickListener implements View.OnLongClickListener {

    final FeedbackAdapter adapter;
    final FeedbackMessage message;

    FeedbackLongClickListener(FeedbackAdapter adapter, FeedbackMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.vibrator = (Vibrator) adapter.context.getSystemService(Context.VIBRATOR_SERVICE);
        adapter.vibrator.vibrate(50);
        // Stored before the dialog shows, because the copy handler reads the text from the
        // adapter, not from the message.
        adapter.copyText = message.getContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setItems(R.array.interact_longclick, new FeedbackCopyDialogListener(this)).create().show();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
