/*
 * Animates the avatar once, then reposts activity.animateRunnable on the handler after animDelay
 * minus two animSteps, so the animation repeats in a loop.
 */
package com.prisaria.muzhi.activity;

class TaAnimateRunnable implements Runnable {

    private final Activity_Ta_Information activity;

    public TaAnimateRunnable(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animate(activity.avatarView);
        activity.handler.postDelayed(activity.animateRunnable, activity.animDelay - activity.animStep * 2);
    }
}
