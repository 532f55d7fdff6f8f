/*
 * Forwards a row tap to the adapter's listener with the position captured at bind time, and does
 * nothing when no listener is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class DirItemClickListener implements View.OnClickListener {
    final DirAdapter adapter;
    final int position;

    DirItemClickListener(DirAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDirClick(position);
        }
    }
}
