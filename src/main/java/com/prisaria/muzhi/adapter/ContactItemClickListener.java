/*
 * Passes a tap on a contact's avatar to ContactAdapter's listener as onItemClick, with the bound
 * row position. The tap is ignored when no listener is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class ContactItemClickListener implements View.OnClickListener {
    final ContactAdapter owner;
    final int position;

    ContactItemClickListener(ContactAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onItemClick(position);
        }
    }
}
