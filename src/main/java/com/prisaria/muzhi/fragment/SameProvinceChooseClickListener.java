/*
 * Handles clicks on the floating choose button by opening the area choice dialog through
 * SameProvinceFragment.showChooseDialog, the same path the options menu item takes.
 */
package com.prisaria.muzhi.fragment;

import android.view.View;

class SameProvinceChooseClickListener implements View.OnClickListener {
    final SameProvinceFragment sameProvinceFragment;

    SameProvinceChooseClickListener(SameProvinceFragment sameProvinceFragment) {
        this.sameProvinceFragment = sameProvinceFragment;
    }

    @Override
    public void onClick(View v) {
        sameProvinceFragment.showChooseDialog();
    }
}
