/*
 * Runs when the user confirms deleting a contact. It orders the two uids for the server, removes
 * the row from the list at once, shows the empty tip if nothing remains, and then starts a
 * ContactDeleteTask on a new thread. The row is gone before the server answers.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.prisaria.muzhi.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ContactDeleteListener implements DialogInterface.OnClickListener {
    final ContactLongClickListener longClickListener;

    ContactDeleteListener(ContactLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobclickAgent.onEvent(longClickListener.fragment.getActivity(), "success_contact_longclick_delete");

        String uid1, uid2;
        // A type of "1" puts the contact's uid first and the signed-in uid (stored under "uid",
        // empty if absent) second; any other type reverses the order.
        if (longClickListener.user.getType().equals("1")) {
            uid1 = longClickListener.user.getUid();
            uid2 = longClickListener.fragment.prefs.getString("uid", "");
        } else {
            uid1 = longClickListener.fragment.prefs.getString("uid", "");
            uid2 = longClickListener.user.getUid();
        }

        // notifyItemRemoved is sent before the list shrinks. The rows from position to the new end
        // are then rebound so their positions match. Example: with 5 contacts and position 1, the
        // size becomes 4 and the range is start 1, count 3.
        longClickListener.fragment.adapter.notifyItemRemoved(longClickListener.position);
        longClickListener.fragment.contacts.remove(longClickListener.position);
        longClickListener.fragment.adapter.notifyItemRangeChanged(longClickListener.position, longClickListener.fragment.contacts.size() - longClickListener.position);

        if (longClickListener.fragment.contacts.size() == 0) {
            longClickListener.fragment.emptyTip.setVisibility(View.VISIBLE);
            longClickListener.fragment.listView.setVisibility(View.GONE);
        }

        // The loading view stays up until ContactHandler receives the task's result and fades it
        // out.
        AppUtils.fadeIn(longClickListener.fragment.loadingView);
        new Thread(new ContactDeleteTask(this, uid1, uid2)).start();
    }
}
