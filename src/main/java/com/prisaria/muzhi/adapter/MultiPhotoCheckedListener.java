/*
 * Forwards each checked-state change of a photo's checkbox, with the new state and the position
 * from its bind, to the adapter's checkedListener if one is set. The adapter detaches this
 * listener before setting the state on a rebind, so only later changes arrive here.
 */
package com.prisaria.muzhi.adapter;

import android.widget.CompoundButton;

class MultiPhotoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MultiPhotoAdapter adapter;
    final int position;

    MultiPhotoCheckedListener(MultiPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (adapter.checkedListener != null) {
            adapter.checkedListener.onCheckedChange(position, isChecked);
        }
    }
}
