/*
 * Reports a long press to the adapter listener's onItemLongClick, then returns false. The event is
 * therefore not consumed, and the frame's click handler also fires when the finger lifts.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class ContactItemLongClickListener implements View.OnLongClickListener {
    final ContactAdapter owner;
    final int position;

    ContactItemLongClickListener(ContactAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.listener != null) {
            owner.listener.onItemLongClick(position);
        }
        return false;
    }
}
