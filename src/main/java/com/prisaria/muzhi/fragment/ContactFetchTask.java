/*
 * Fetches the signed-in user's contacts on a background thread and posts the result to
 * ContactListFragment's handler. MSG_SUCCESS carries the users array as JSON text plus msg,
 * MSG_ERROR carries only msg, and any exception sends 9999 with no data.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class ContactFetchTask implements Runnable {
    final ContactListFragment fragment;

    ContactFetchTask(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new ApiClient(fragment.getActivity()).successMatches();

            if (object.getInt("error") == 0) {
                msg.what = fragment.MSG_SUCCESS;
                // The array travels as text because ContactHandler stores this exact string in
                // prefs as the cache before parsing it.
                bundle.putString("users", object.getJSONArray("users").toString());
                bundle.putString("msg", object.getString("msg"));
                msg.setData(bundle);
                fragment.handler.sendMessage(msg);
            } else {
                msg.what = fragment.MSG_ERROR;
                bundle.putString("msg", object.getString("msg"));
                msg.setData(bundle);
                fragment.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 9999;
            fragment.handler.sendMessage(msg);
        }
    }
}
