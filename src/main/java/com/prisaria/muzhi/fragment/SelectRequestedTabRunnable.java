/*
 * Selects a pager tab from the fragment's "to_index" argument; getArguments() is read without a
 * check, so it must not be null when this runs.
 */
package com.prisaria.muzhi.fragment;

class SelectRequestedTabRunnable implements Runnable {
    final ProfileFragment fragment;

    SelectRequestedTabRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A missing "to_index" gives 0, the first tab.
        fragment.viewPager.setCurrentItem(fragment.getArguments().getInt("to_index"));
    }
}
