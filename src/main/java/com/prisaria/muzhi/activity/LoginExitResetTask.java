/*
 * Sleeps for two seconds on whatever thread runs it, then clears exitPending on the login activity
 * from that same thread.
 */
package com.prisaria.muzhi.activity;

/**
 * Clears exitPending after 2 s. If interrupted, exitPending stays set.
 */
class LoginExitResetTask implements Runnable {
    final Activity_Login login;
    LoginExitResetTask(Activity_Login login){
        this.login = login;
    }
    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            login.exitPending = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
