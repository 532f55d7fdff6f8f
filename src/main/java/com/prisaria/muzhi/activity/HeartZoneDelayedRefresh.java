package com.prisaria.muzhi.activity;

/**
 * Waits 2 s on its own thread, then calls fetchPoints(true, true). If interrupted, the fetch is
 * skipped.
 */
class HeartZoneDelayedRefresh implements Runnable {
    final Activity_Heart_Zone zone;
    HeartZoneDelayedRefresh(Activity_Heart_Zone zone){
        this.zone = zone;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            zone.fetchPoints(true,true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
