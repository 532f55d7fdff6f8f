package com.prisaria.muzhi.adapter;

import android.view.View;

class PeopleLongClickListener implements View.OnLongClickListener {
    final PeopleAdapter adapter;
    final int position;

    PeopleLongClickListener(PeopleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(position);
        }
        // Returning true consumes the long press, so the view delivers no normal click on release.
        return true;
    }
}
