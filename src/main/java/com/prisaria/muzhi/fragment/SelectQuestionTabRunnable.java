package com.prisaria.muzhi.fragment;

class SelectQuestionTabRunnable implements Runnable {
    final ProfileFragment fragment;

    SelectQuestionTabRunnable(ProfileFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Always selects the questions tab, index 1.
        fragment.viewPager.setCurrentItem(1);
    }
}
