/*
 * Moves the fragment's viewPager to the page index stored under to_index in its arguments;
 * Bundle.getInt gives 0 when the key is absent.
 */
package com.prisaria.muzhi.fragment;

class TaAnswerSetItemRunnable implements Runnable {

    final TaAnswerTabsFragment fragment;

    TaAnswerSetItemRunnable(TaAnswerTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.viewPager.setCurrentItem(fragment.getArguments().getInt("to_index"));
    }
}
