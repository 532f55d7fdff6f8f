/*
 * Passes a tap on a people row to onItemClick with the position bound into it, and ignores the tap
 * while no listener is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class PeopleClickListener implements View.OnClickListener {
    final PeopleAdapter adapter;
    final int position;

    PeopleClickListener(PeopleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
