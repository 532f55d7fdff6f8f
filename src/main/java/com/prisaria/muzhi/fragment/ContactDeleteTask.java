/*
 * Performs the delete call for one contact pair on a background thread and reports back through
 * the fragment's handler, which does the UI work. The message comes from obtainMessage, so it
 * already targets that handler.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Sends the delete request off the main thread. Success sends MSG_DELETED with msg, a server failure
 * sends MSG_DELETE_FAILED with msg, and any exception sends 9999 with no data.
 */
class ContactDeleteTask implements Runnable {
    final ContactDeleteListener deleteListener;
    final String firstUid;
    final String secondUid;

    ContactDeleteTask(ContactDeleteListener deleteListener, String firstUid, String secondUid) {
        this.deleteListener = deleteListener;
        this.firstUid = firstUid;
        this.secondUid = secondUid;
    }

    @Override
    public void run() {
        // The message is obtained before the try block so that the catch branch can reuse it with
        // code 9999.
        Message msg = deleteListener.longClickListener.fragment.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {

            // Any failure here, including a field missing from the JSON reply, jumps to the catch
            // branch.
            JSONObject object = new ApiClient(deleteListener.longClickListener.fragment.getActivity()).deleteMatch(firstUid, secondUid);

            // Only an error value of 0 counts as success. Any other value takes the failure
            // branch, which still reads msg and throws into the catch if msg is absent.
            if (object.getInt("error") == 0) {
                msg.what = deleteListener.longClickListener.fragment.MSG_DELETED;
                bundle.putString("msg", object.getString("msg"));
                // This is the index the row held before ContactDeleteListener removed it from
                // contacts.
                bundle.putInt("position", deleteListener.longClickListener.position);
                msg.setData(bundle);
                deleteListener.longClickListener.fragment.handler.sendMessage(msg);
            } else {
                msg.what = deleteListener.longClickListener.fragment.MSG_DELETE_FAILED;
                bundle.putString("msg", object.getString("msg"));
                msg.setData(bundle);
                deleteListener.longClickListener.fragment.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();

            msg.what = 9999;
            deleteListener.longClickListener.fragment.handler.sendMessage(msg);
        }
    }
}
