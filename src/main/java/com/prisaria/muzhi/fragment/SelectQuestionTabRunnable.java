/*
 * Switches the profile pager to position 1, the MyQuestionsFragment page, when ProfileFragment
 * posts it.
 */
package com.prisaria.muzhi.fragment;

class SelectQuestionTabRunnable implements Runnable {
    final ProfileFragment fragment;

    SelectQuestionTabRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.viewPager.setCurrentItem(1);
    }
}
