package com.prisaria.muzhi.fragment;

class TaAnswerSetItemRunnable implements Runnable {

    final TaAnswerFragment2 fragment;

    TaAnswerSetItemRunnable(TaAnswerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without "to_index", getInt returns 0, which selects the first tab.
        fragment.viewPager.setCurrentItem(fragment.getArguments().getInt("to_index"));
    }
}
