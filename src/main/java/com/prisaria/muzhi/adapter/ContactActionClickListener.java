/*
 * Passes a tap on a contact's frame to the owning ContactAdapter's listener as onActionClick,
 * using the row position fixed at bind. Does nothing while no listener is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class ContactActionClickListener implements View.OnClickListener {
    final ContactAdapter owner;
    final int position;

    ContactActionClickListener(ContactAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onActionClick(position);
        }
    }
}
