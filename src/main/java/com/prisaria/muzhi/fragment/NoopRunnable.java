/*
 * A Runnable whose run does nothing; it only holds the fragment it was built with.
 */
package com.prisaria.muzhi.fragment;

class NoopRunnable implements Runnable {
    final MyQuestionsFragment fragment;


    NoopRunnable(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {}

}
